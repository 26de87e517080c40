/*
 * A hive bee driven by a gdx-ai state machine. It idles at its hive slot, takes off, flies to a
 * random nectar that has honey and dives onto it. It works until collection ends, takes the honey,
 * flies home, dives and deposits it, then re-enters IDLE, which at once tries to work again.
 * update advances realAniTime (which the states check) and ticks the machine, while draw advances
 * skeleton time. Honey moves are reported as actions only in the player's own world.
 * traceBackHoney settles missed time at one honey per full minute.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.service.GraphicManager;

public class Bee extends GameCharacter {
	// beehive is also the home

	private static final float speed = 50.0f;
	/**
	 * ANI_ values are request codes that setAnimationState maps to real animation indices; they
	 * are not indices themselves.
	 */
	public static final int ANI_TREE_IDLE = 0;

	public static final int ANI_FLY = 2;

	public static final int ANI_FLOWER_WORK = 4;

	public static final int ANI_FLYUP = 5;
	public static final int ANI_FLY_DIVE = 7;

	private DefaultStateMachine<Bee, BeeState> beeAIFSM;
	private BeehiveTree.Beehive beehive;

	public static final float minWorkDurationInS = 60f;

	/**
	 * Offset from the flight start to its end; with initialX/initialY it defines the straight line
	 * fly interpolates along.
	 */
	private float diffX, diffY;
	private float initialX, initialY;
	/**
	 * Flight time in seconds: path length divided by speed.
	 */
	private float duration;
	private float elapsed;
	/**
	 * Honey carried now; a value above zero picks the carrying animation variants.
	 */
	private int currentHoney;

	/**
	 * Slot in the hive's beeReferPos table; slot 0 also gets its own idle animation when the hive
	 * is full.
	 */
	private int index;

	private String home_id;

	private Nectar targetNectar;

	/**
	 * Chosen row of Nectar.beeReferPos, i.e. which landing spot around the nectar.
	 */
	private int nectarBeePosIndex;

	/**
	 * Landing point fixed when the flight starts, kept to detect a nectar moved mid-flight.
	 */
	private float targetX, targetY;

	/**
	 * Time spent in the current animation, zeroed by setAnimationState and advanced by update.
	 */
	private float realAniTime;

	/**
	 * Millis of the last honey delivery; collection stops 60 seconds after it.
	 */
	private long lastTranslationTime;
	/**
	 * Scratch list reused by getANectarWithHoney, sized for its cap of 6.
	 */
	private com.badlogic.gdx.utils.Array<Nectar> tempNectars;

	public Bee(FarmGame g) {
		super(g, 0, 0);
		this.sub_class = "nest_producer";

		this.world_object_model_id = "nestproducer-01";
		this.skeletonRenderer = g.getSkeletonRenderer();
		this.beeAIFSM = new DefaultStateMachine<Bee, BeeState>(this, BeeState.IDLE);

		this.locationPoints = new int[3][2];
		this.baseSize = new int[] { 1, 1 };
		this.boundingBox = new int[4];
		this.boundingBox[0] = -70;
		this.boundingBox[1] = -20;
		this.boundingBox[2] = 70;
		this.boundingBox[3] = 80;
		this.setupGraphic();
		this.setLocationLevel(3);
		this.targetNectar = null;
		// Starting the clock now means the first 60-second collection window counts from creation.
		this.lastTranslationTime = FarmGame.currentTimeMillis();
		this.tempNectars = new com.badlogic.gdx.utils.Array<Nectar>(6);
	}

	private void dropHoney() {
		if (this.currentHoney <= 0)
			return;

		this.lastTranslationTime = FarmGame.currentTimeMillis();
		// targetNectar is still set here, because getHoney unregisters the bee but keeps the
		// reference, so its id names where the honey came from.
		this.sendTranslateAction(this.currentHoney, targetNectar.get_world_object_id(), lastTranslationTime);
		this.beehive.addHoney(this.currentHoney);
		this.currentHoney = 0;
	}

	/**
	 * Moves linearly from the start by elapsed/duration and returns true while still flying.
	 * Example: diff (100,0), duration 2 s, after 0.5 s x = start+25. A zero duration jumps
	 * straight to the end.
	 */
	private boolean fly(float deltaT) {
		elapsed += deltaT;
		if (elapsed >= this.duration) {
			elapsed = this.duration;
		}

		float percentage = this.duration > 0 ? elapsed / this.duration : 1.0f;
		this.setPosition((int) (this.initialX + (percentage * this.diffX)),
				(int) (this.initialY + (percentage * this.diffY)));

		return !(elapsed >= this.duration);
	}

	private Nectar getANectarWithHoney() {
		LinkedList<Nectar> nectarlList = game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList();
		int size = nectarlList.size();
		this.tempNectars.clear();
		if (size > 0) {
			int count = 0;
			// if there are too many nectarWithHoney, only choose 6
			for (Nectar nectary : nectarlList) {
				if (nectary.hasHoney()) {
					this.tempNectars.add(nectary);
					count++;
				}
				if (count >= 6)
					break;
			}
		}

		if (this.tempNectars.size > 0) {
			return this.tempNectars.get((int) (Math.random() * this.tempNectars.size));
		}
		return null;
	}

	private void getHoney() {
		if (targetNectar != null) {
			// Replaces any carried amount and unregisters the bee from the nectar.
			this.currentHoney = this.targetNectar.getABitHoney();
			this.targetNectar.removeBee(this);
		}
	}

	private boolean hasCarryHoney() {
		return this.currentHoney > 0;
	}

	private boolean isAnimationFinished() {
		return this.realAniTime >= this.animations[this.animationState].getDuration();
	}

	private boolean isFinishCollection() {
		// Collection ends once more than 60000 ms have passed since the last delivery (last at 0,
		// now 60001 ends it), or when the target is gone or empty.
		if (lastTranslationTime < FarmGame.currentTimeMillis() - 60000L) {
			return true;
		}

		if (this.targetNectar != null) {
			Nectar targetNectar = this.targetNectar;
			if (targetNectar.hasHoney()) {
				return false;
			}

		}
		return true;
	}

	private boolean isNectarOnTargetPosition() {
		if (this.targetNectar != null) {
			Nectar targetNectar = this.targetNectar;
			// Exact comparison against the stored landing point; any difference means the nectar
			// moved since the flight began.
			if (((targetNectar.getMiddleX() + Nectar.beeReferPos[this.nectarBeePosIndex][0]) == this.targetX
					&& (targetNectar.getMiddleY() + Nectar.beeReferPos[this.nectarBeePosIndex][1]) == this.targetY)) {
				return true;
			}
		}
		return false;
	}

	private void sendCollectAction(String targetId, int honeyCount ) {
		if (!this.game.getMessageHandler().isOwnWorld()) {
			return;
		}
		this.game.getActionHandler().insertCollectHoneyAction(targetId, honeyCount);
	}

	private void sendDeliverAction(int honeyCount, long time) {
		if (!this.game.getMessageHandler().isOwnWorld()) {
			return;
		}

		this.game.getActionHandler().insertDeliverHoneyAction(this.world_object_id, honeyCount, time);
	}
	
	private void sendTranslateAction(int honeyCount, String targetId, long time) {
		if (honeyCount <= 0) {
			return;
		}

		// A collect action for the source and a deliver action for the bee are always sent as a
		// pair, and nothing is sent for zero or negative honey.
		sendCollectAction(targetId, honeyCount);

		sendDeliverAction(honeyCount, time);
	}

	private void setAnimationState(int animationIndex, boolean isAnimationLoop) {
		this.isAnimationLoop = isAnimationLoop;
		// Resetting all clocks makes isAnimationFinished measure the new animation from its start.
		this.time = this.lastTime = this.realAniTime = 0;
		switch (animationIndex) {
		case ANI_FLYUP:
			if (this.hasCarryHoney()) {
				this.animationState = 6;
			} else {
				this.animationState = 5;
			}
			break;

		case ANI_FLY_DIVE:
			if (this.hasCarryHoney()) {
				// Carrying dives pick 14 or 15 at random; an empty dive is 13.
				this.animationState = 14 + (int) (Math.random() * 2);
			} else {
				this.animationState = 13;
			}
			break;

		case ANI_FLY:
			if (this.hasCarryHoney()) {
				this.animationState = 8;
			} else {
				this.animationState = 7;
			}
			break;

		case ANI_FLOWER_WORK:
			// Work picks one of the indices 9 to 12.
			this.animationState = 9 + (int) (Math.random() * 4);
			break;

		case ANI_TREE_IDLE:
			// In a full hive, slot 0 plays 4 and other slots 2 or 3; otherwise 0 or 1.
			if (this.beehive.isFullHoney()) {
				if (this.index == 0) {
					this.animationState = 4;
				} else {
					this.animationState = 2 + (int) (Math.random() * 2);
				}
			} else {
				this.animationState = (int) (Math.random() * 2);
			}
			break;
		}
	
	}

	private void setBackHomePath() {
		this.initialX = this.skeleton.getX();
		this.initialY = this.skeleton.getY();

		this.diffX = this.beehive.getWorldX() + BeehiveTree.Beehive.beeReferPos[this.index][0] - this.initialX;
		this.diffY = this.beehive.getWorldY() + BeehiveTree.Beehive.beeReferPos[this.index][1] - this.initialY;

		this.elapsed = 0;
		// Example: diff (300,400) is 500 units long, so the flight takes 500/50 = 10 s.
		this.duration = (float) Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2)) / speed;

		// The skeleton is mirrored when flying left.
		if (diffX < 0) {
			this.skeleton.setFlipX(true);
		} else {
			this.skeleton.setFlipX(false);
		}
	}

	private void setPositionToHome() {
		this.setPosition((int) (this.beehive.getWorldX() + BeehiveTree.Beehive.beeReferPos[this.index][0]),
				(int) (this.beehive.getWorldY() + BeehiveTree.Beehive.beeReferPos[this.index][1]));
	}

	private void setToFlowerPath() {
		if (this.targetNectar == null) {
			// With no target the previous path is left untouched.
			return;
		}
		// A new random landing spot is chosen on each call, so re-aiming after the nectar moves
		// may also change the spot.
		this.nectarBeePosIndex = (int) (Nectar.beeReferPos.length * Math.random());

		this.initialX = this.skeleton.getX();
		this.initialY = this.skeleton.getY();
		this.targetX = targetNectar.getMiddleX() + Nectar.beeReferPos[this.nectarBeePosIndex][0];
		this.targetY = targetNectar.getMiddleY() + Nectar.beeReferPos[this.nectarBeePosIndex][1];
		this.diffX = this.targetX - this.initialX;
		this.diffY = this.targetY - this.initialY;
		this.elapsed = 0;
		this.duration = (float) Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2)) / speed;

		if (diffX < 0) {
			this.skeleton.setFlipX(true);
		} else {
			this.skeleton.setFlipX(false);
		}
	}

	private void setupGraphic() {
		this.skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(1007);
		this.animations = this.game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_BEE);
	}

	private void traceBackHoney() {
		long currentTimeMillis = FarmGame.currentTimeMillis();
		long diffTime = currentTimeMillis - this.lastTranslationTime;
		int honeyCount = this.currentHoney, totalHoney = 0;
		int honeyDiff;
		// Carried honey is credited first, and one minute is taken off the elapsed time for that
		// trip.
		if (honeyCount > 0) {
			this.sendCollectAction(this.targetNectar.get_world_object_id(), honeyCount);
			diffTime = (long) (diffTime - 60000.0f);
			totalHoney = honeyCount;
			this.beehive.addHoney(honeyCount);
			this.lastTranslationTime = currentTimeMillis;
			this.currentHoney = 0;
		}
		int requireHoney = this.beehive.getReqHonetAmount();
		// One honey per full minute elapsed, e.g. 250000 ms gives 4.
		honeyCount = (int) (diffTime / 60000.0f);

		if (honeyCount > 0 && requireHoney > 0) {
			Nectar targetNectar;
			do {
				targetNectar = this.getANectarWithHoney();
				if (targetNectar == null)
					break;

				// Each round takes at most what is still owed by both the time budget and the
				// hive's requirement. Example: 4 minutes with a requirement of 3 takes 3 and
				// stops. The loop also stops when no nectar has honey.
				honeyDiff = targetNectar.getHoney(Math.min(honeyCount, requireHoney));

				this.sendCollectAction(targetNectar.get_world_object_id(), honeyDiff );
				totalHoney += honeyDiff;
				this.beehive.addHoney(honeyDiff);
				honeyCount -= honeyDiff;
				requireHoney -= honeyDiff;
			} while (honeyCount > 0 && requireHoney > 0);
			// The clock is reset only when minute-based honey was attempted, so leftover time
			// under a minute keeps counting.
			this.lastTranslationTime = currentTimeMillis;
			this.currentHoney = 0;
		}
		if (totalHoney > 0) {
			// All honey settled here goes out as one deliver action.
			this.sendDeliverAction(totalHoney, currentTimeMillis);
		}
		this.resetWork();
	}

	public void beehiveMoveCallback() {
		BeeState currentState = this.beeAIFSM.getCurrentState();
		// A bee heading home re-enters FLYTO_HOME to aim at the hive's new spot, and an idle bee
		// takes off to re-home; other states reach the hive through FLYTO_HOME later anyway.
		if (currentState == BeeState.FLYTO_HOME || currentState == BeeState.FLYDOWN_HOME) {
			this.beeAIFSM.changeState(BeeState.FLYTO_HOME);
		} else if (currentState == BeeState.IDLE) {
			this.beeAIFSM.changeState(BeeState.FLYUP_HOME);
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch g, float delta) {
		this.lastTime = this.time;
		this.time += delta;
		// isAnimationLoop comes from the last setAnimationState, so one-shot animations stop on
		// their last frame.
		this.animations[this.animationState].apply(this.skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		this.skeletonRenderer.draw(g, this.skeleton);
	}

	public DefaultStateMachine<Bee, BeeState> getBeeAIFSM() {
		return beeAIFSM;
	}

	public String getHomeId() {
		return this.home_id;
	}

	public boolean isWorking() {
		return !((this.beeAIFSM.getCurrentState() == BeeState.IDLE) || (this.beeAIFSM.getCurrentState() == BeeState.EMPTY));
	}

	public void nectarMoveCallback(Nectar nectar) {
		// Only the nectar this bee is targeting matters.
		if (this.targetNectar != nectar)
			return;

		BeeState currentState = this.beeAIFSM.getCurrentState();
		// A diving bee restarts its flight to recompute the path, and a working bee snaps to the
		// same landing spot on the nectar's new position.
		if (currentState == BeeState.FLYDOWN_WORK) {
			this.beeAIFSM.changeState(BeeState.FLYTO_WORK);
		} else if (currentState == BeeState.WORK) {
			this.setPosition(this.targetNectar.getMiddleX() + Nectar.beeReferPos[this.nectarBeePosIndex][0],
					this.targetNectar.getMiddleY() + Nectar.beeReferPos[this.nectarBeePosIndex][1]);
		}
	}

	public void resetWork() {
		if (this.targetNectar != null) {
			this.targetNectar.removeBee(this);
		}

		// IDLE.enter either parks the bee at its slot or, through tryToWork, moves it to
		// FLYUP_WORK.
		this.beeAIFSM.changeState(BeeState.EMPTY);
		this.beeAIFSM.changeState(BeeState.IDLE);
		if (this.beeAIFSM.getCurrentState() == BeeState.FLYUP_WORK) {

			// When work started, the bee is placed on the flower at once (elapsed = duration makes
			// fly jump to the end) and put straight into WORK, skipping take-off and flight.
			this.setToFlowerPath();
			elapsed = this.duration;
			this.fly(0.0f);
			this.beeAIFSM.changeState(BeeState.WORK);
		}
	}

	/**
	 * Must be called before any state that reads beehive, which includes IDLE.enter.
	 */
	public void setHome(BeehiveTree.Beehive beehive, String home_id, int index) {
		this.beehive = beehive;
		this.home_id = home_id;
		this.index = index;
	}

	public void setHomeId(String home_id) {
		this.home_id = home_id;
	}

	public void setLastTranslationTime(long lastTranslationTime) {
		this.lastTranslationTime = lastTranslationTime;
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		this.skeleton.setPosition(x, y);
		this.setupLocationPoints(x, y);
	}

	public void tryResetLastTranslationTime() {
		// Only a resting bee gets its clock restarted, so idle time before now is never later
		// settled by traceBackHoney.
		if ((this.beeAIFSM.getCurrentState() == BeeState.IDLE || this.beeAIFSM.getCurrentState() == BeeState.EMPTY)) {
			this.lastTranslationTime = FarmGame.currentTimeMillis();
			if (game.getMessageHandler().isOwnWorld()) {
				this.game.getActionHandler().insertResetBeeTime(this.world_object_id);
			}
		}
	}

	public boolean tryToWork() {
		if (this.isWorking())
			return false;

		if (this.beehive.isNeedWorker()) {
			// targetNectar is overwritten even when no nectar is found.
			this.targetNectar = this.getANectarWithHoney();
			if (this.targetNectar != null) {
				this.targetNectar.addBee(this);
				// The bee is registered on the nectar before take-off and unregistered in getHoney
				// or resetWork.
				this.beeAIFSM.changeState(BeeState.FLYUP_WORK);
				return true;
			}
		}

		return false;

	}

	public void tryTraceBackHoney() {
		this.traceBackHoney();
	}

	@Override
	public void update(float deltaT) {
		this.realAniTime += deltaT;
		this.beeAIFSM.update();
	}

	public enum BeeState implements State<Bee> {
		/**
		 * EMPTY does nothing; resetWork passes through it before entering IDLE.
		 */
		EMPTY() {
		}, IDLE() {
			@Override
			public void enter(Bee bee) {
				if (!bee.tryToWork()) {
					bee.setAnimationState(ANI_TREE_IDLE, true);
					bee.setPositionToHome();
				}
			}

			@Override
			public void update(Bee bee) {
				// Each finished idle cycle re-rolls the idle variant.
				if (bee.isAnimationFinished()) {
					bee.setAnimationState(ANI_TREE_IDLE, true);
				}
			}
		},

		FLYUP_WORK() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLYUP, false);
			}

			@Override
			public void update(Bee bee) {
				if (bee.isAnimationFinished()) {
					bee.getBeeAIFSM().changeState(BeeState.FLYTO_WORK);
				}
			}
		},

		FLYTO_WORK() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLY, true);
				bee.setToFlowerPath();

			}

			@Override
			public void update(Bee bee) {
				// Flights advance by the fixed GameSetting.cFrameTime per tick, not by real delta.
				if (!bee.fly(GameSetting.cFrameTime)) {
					if (bee.isNectarOnTargetPosition()) {
						bee.getBeeAIFSM().changeState(BeeState.FLYDOWN_WORK);
					} else {
						// Re-entering FLYTO_WORK re-aims at the nectar's current position.
						bee.getBeeAIFSM().changeState(BeeState.FLYTO_WORK);
					}
				}
			}
		},

		FLYDOWN_WORK() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLY_DIVE, false);
			}

			@Override
			public void update(Bee bee) {
				if (bee.isAnimationFinished()) {
					bee.getBeeAIFSM().changeState(BeeState.WORK);
				}
			}
		},

		WORK() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLOWER_WORK, true);
			}

			@Override
			public void update(Bee bee) {
				if (bee.isAnimationFinished()) {
					bee.setAnimationState(ANI_FLOWER_WORK, true);
				}
				if (bee.isFinishCollection()) {
					// Honey is taken before the state change so FLYUP_HOME's enter already picks
					// the carrying variant.
					bee.getHoney();
					bee.getBeeAIFSM().changeState(BeeState.FLYUP_HOME);
				}
			}

		},

		FLYUP_HOME() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLYUP, false);
			}

			@Override
			public void update(Bee bee) {
				if (bee.isAnimationFinished()) {
					bee.getBeeAIFSM().changeState(BeeState.FLYTO_HOME);
				}
			}
		},

		FLYTO_HOME() {
			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLY, true);
				bee.setBackHomePath();
			}

			@Override
			public void update(Bee bee) {
				if (!bee.fly(GameSetting.cFrameTime)) {
					bee.getBeeAIFSM().changeState(BeeState.FLYDOWN_HOME);
				}
			}
		},

		FLYDOWN_HOME() {

			@Override
			public void enter(Bee bee) {
				bee.setAnimationState(ANI_FLY_DIVE, false);
			}

			@Override
			public void update(Bee bee) {
				if (bee.isAnimationFinished()) {
					// Deposit happens only after the dive ends, and IDLE then tries to start the
					// next trip.
					bee.dropHoney();
					bee.getBeeAIFSM().changeState(BeeState.IDLE);
				}
			}
		};

		/**
		 * Shared no-op hooks for states that don't override them.
		 */
		@Override
		public void enter(Bee entity) {
		}

		@Override
		public void exit(Bee entity) {
		}

		@Override
		public boolean onMessage(Bee entity, com.badlogic.gdx.ai.msg.Telegram Telegram) {
			return false;
		}

		@Override
		public void update(Bee entity) {
		}

	}

}
