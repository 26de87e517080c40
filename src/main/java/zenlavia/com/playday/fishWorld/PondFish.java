/*
 * Simulates one pond fish whose behaviour runs on a gdx-ai DefaultStateMachine over the
 * PondFishState constants. update adds the frame time to a shared timer and steps the machine.
 * Each state's enter and update call private helpers that pick a speed vector and a depth range,
 * and move or moveBack then applies them over a fixed frame time. Depth is clamped to that range
 * and also sets the spine's alpha. A zone must be set with setFishZone before any movement, and a
 * lure with setCurrentLure before the lure states run.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.tool.BoundingBox;

public class PondFish extends GameObject {
	private static final float ACTIVE_WEIGHT = 50;
	private static final float PASSIVE_WEIGHT = 35;
	private static final float STANDARD_WEIGHT = 20;
	/**
	 * Escape sub-modes chosen in escape(): PASSIVE drifts toward the fishing point, ACTIVE pushes
	 * away from it.
	 */
	private static final int ACTIVE = 0;
	private static final int PASSIVE = 1;
	/**
	 * Seconds left in the current escape sub-mode, counted down with the real frame delta.
	 */
	private float actionTimer;
	private int state;
	
	
	
	/**
	 * The constants are shared singletons, so all per-fish data lives on PondFish; timed states
	 * reset the fish's time on enter and compare getTime against their limits.
	 */
	public enum PondFishState implements State<PondFish> {

		SWIM_BACK() { 										// swimming back into the fish zone
			@Override
			public void enter(PondFish entity) {
				entity.calculateMoveBackSpeed();
			}

			@Override
			public void update(PondFish entity) {
				// moveBack returns true while the fish is still outside the zone, so it keeps
				// heading for the zone's middle and switches to SWIM once inside.
				if (!entity.moveBack())
					entity.getAIFSM().changeState(PondFishState.SWIM);
			}

		},
		SWIM() { 											// normal swimming state
			@Override
			public void enter(PondFish entity) {
				entity.setAnimation(0);
				entity.setTime(0);
				entity.randomNormalSpeed();
				entity.setIsVisible(true);
			}

			@Override
			public void update(PondFish entity) {

				// move(true) rejects a step that would leave the zone; inside, a new random
				// direction is tried, but a fish already outside (for example 182 units off after
				// a jump) must swim back.
				if (!entity.move(true)) { 							// check moving legally in fish zone
					if (entity.isInFishZone()) {
						entity.randomNormalSpeed();
					} else {
						entity.getAIFSM().changeState(PondFishState.SWIM_BACK);
					}
				}
				// Every 5 seconds there is a 70% chance of a jump; otherwise the fish only gets a
				// new random speed.
				if (entity.getTime() > 5) {									// jump randomly
					entity.setTime(0);
					if (Math.random() > 0.3f) {
						entity.getAIFSM().changeState(PondFishState.JUMP);
					} else {
						entity.randomNormalSpeed();
					}
				}

			}

		},
		FORCE_JUMP() { 
			@Override
			public void enter(PondFish entity) {
				// Unlike JUMP this ignores the limit on fish jumping at once; a refused jump (fish
				// hidden) returns straight to SWIM.
				if (entity.jump(true))
					entity.setTime(0);
				else
					entity.getAIFSM().changeState(PondFishState.SWIM);
			}

			@Override
			public void update(PondFish entity) {
				// The fish stays hidden for 5 seconds, drifting within the zone, and SWIM's enter
				// makes it visible again.
				if (entity.getTime() > 5) {
					entity.getAIFSM().changeState(PondFishState.SWIM);

				} else
					entity.move(true);

			}

		},
		JUMP() { 											// jumping state from swimming
			@Override
			public void enter(PondFish entity) {
				// Jumps only while the effect manager reports no other fish jumping.
				if (entity.jump(false))
					entity.setTime(0);
				else
					entity.getAIFSM().changeState(PondFishState.SWIM);
			}

			@Override
			public void update(PondFish entity) {
				if (entity.getTime() > 5) {
					entity.getAIFSM().changeState(PondFishState.SWIM);

				} else
					entity.move(true);

			}

		},
		RUN_AWAY() {
			@Override
			public void enter(PondFish entity) {
				entity.calculateRunAwaySpeed();
				entity.setTime(0);
			}

			@Override
			public void update(PondFish entity) {
				entity.move(true);
				// After 2 seconds a selected fish goes for the lure and any other fish hides in
				// IDLE.
				if (entity.getTime() > 2.0f) {
					if (entity.isSelected()) {
						entity.getAIFSM().changeState(PondFishState.CHASE_LURE);
					} else {
						entity.getAIFSM().changeState(PondFishState.IDLE);
					}
				}

			}
		},
		RUN_AWAY_AND_BACK() {
			@Override
			public void enter(PondFish entity) {
				entity.calculateRunAwaySpeed();
				entity.setTime(0);
			}

			@Override
			public void update(PondFish entity) {
				entity.move(true);
				// Same flight as RUN_AWAY, but after 2.5 seconds the fish simply resumes swimming.
				if (entity.getTime() > 2.5f)
					entity.getAIFSM().changeState(PondFishState.SWIM);

			}
		},
		CHASE_LURE() { 
			@Override
			public void enter(PondFish entity) {
				entity.setIsVisible(true);
			}

			@Override
			public void update(PondFish entity) {
				entity.updateSpeedToLure();
				// No zone check, so the fish may leave the zone to follow the lure.
				entity.move(false);
				// The test is a square of half-width 40 around the lure, not a circle.
				if (entity.isLureNearArea(40)) {
					entity.getAIFSM().changeState(PondFishState.EAT_LURE_PHASE1);
				}

			}
		},
		EAT_LURE_PHASE1() { 
			@Override
			public void enter(PondFish entity) {
				entity.setTime(0);
				entity.eatLurePhaseOne();
			}

			@Override
			public void update(PondFish entity) {
				if (entity.getTime() > 1.0f) {
					// The wider 50-unit square lets a lure that shifted slightly still count as
					// near after the 1 second wait.
					if (!entity.isLureNearArea(50)) {
						entity.getAIFSM().changeState(PondFishState.CHASE_LURE);
					} else {
						entity.getAIFSM().changeState(PondFishState.EAT_LURE_PHASE2);
					}

				}

			}
		},
		/**
		 * There is no update, so the fish stays here until code outside the enum changes the
		 * state.
		 */
		EAT_LURE_PHASE2() { 
			@Override
			public void enter(PondFish entity) {
				entity.setTime(0);
				entity.eatLurePhaseTwo();
			}

		},
		ESCAPE() {
			@Override
			public void enter(PondFish entity) {
				// Animation 1 plays only while escaping; exit restores animation 0.
				entity.setAnimation(1);

			}

			@Override
			public void exit(PondFish entity) {
				entity.setAnimation(0);

			}

			@Override
			public void update(PondFish entity) {
				entity.escape();
			}

		},IDLE() { 											// hidden state
			@Override
			public void enter(PondFish entity) {
				entity.setIsVisible(false);
			}

		};

		/**
		 * Defaults let each constant override only what it needs; onMessage returns false, so
		 * telegrams are not handled.
		 */
		@Override
		public void enter(PondFish entity) {
		}

		@Override
		public void exit(PondFish entity) {
		}

		@Override
		public boolean onMessage(PondFish entity, com.badlogic.gdx.ai.msg.Telegram telegram) {
			return false;
		}

		@Override
		public void update(PondFish entity) {
		}
	}

	/**
	 * x and y are units per second, z is depth change per second.
	 */
	private Vector3 speed = new Vector3();
	private float x;
	private float y;
	private DefaultStateMachine<PondFish, PondFishState> pondFishFSM;
	/**
	 * Minimum and maximum depth used by setDepth; each speed picker replaces both.
	 */
	private float[] depthRange = { 0, 1 };
	private float depth;
	private WorldObjectSpine worldObjectSpine;
	private boolean isVisible = true;
	private boolean isAllowJump = true;
	private FishZone fishZone;
	/**
	 * Seconds since the current state last reset it, advanced in update.
	 */
	private float time = 0;
	private boolean isSelected = false;
	private PhysicRope.Lure currentLure;
	private Vector2 fishingPoint = new Vector2();
	private FarmGame game;
	private final float weight = 30;

	public PondFish(FarmGame game, WorldObjectSpine worldObjectSpine) {
		this.game = game;
		this.worldObjectSpine = worldObjectSpine;
		// The machine starts in SWIM; randomNormalSpeed gives the fish an initial heading.
		pondFishFSM = new DefaultStateMachine<PondFish, PondFishState>(this, PondFishState.SWIM);
		randomNormalSpeed();
	}

	/**
	 * Speed aims from the fish at the middle of the zone's box. The depth component is 0 during
	 * nor() and only then gets a random value in [-0.5, 0.5). Depth bounds become min [0.1, 0.3) and
	 * max [0.3, 0.45), so min never exceeds max.
	 */
	private void calculateMoveBackSpeed() {// to move back area in fish zone
		AABBBoundingBox boundingBox = fishZone.getAABBBoundingBox();
		speed.x = boundingBox.getMiddleX() - x;
		speed.y = boundingBox.getMiddleY() - y;
		speed.z = 0;
		speed.nor();
		// Example: fish at (0, 0) and zone middle at (30, 40) give the unit vector (0.6, 0.8), so
		// speed becomes (36, 48).
		speed.x *= 60;
		speed.y *= 60;
		speed.z = (float) (Math.random() * 1) - 0.5f;
		depthRange[0] = (float) (Math.random() * 0.2f) + 0.1f;
		depthRange[1] = (float) (Math.random() * 0.15f) + 0.3f;
		// Flip is true when speed.x, which move() adds to x, is positive.
		if (speed.x > 0) {
			worldObjectSpine.setFlip(true);
		} else {
			worldObjectSpine.setFlip(false);
		}

	}

	private void calculateRunAwaySpeed() {
		speed.x = (float) (Math.random() * 2 - 1);
		// speed.x is forced to a magnitude of 250 with a random sign. The negative depth speed
		// pulls depth, and with it alpha, toward the new minimum of 0.
		speed.x = (speed.x / Math.abs(speed.x)) * 250;
		// speed.y is in [-50, 50) and the new maximum depth is in [0.2, 0.35).
		speed.y = (float) (Math.random() * 100) - 50;
		speed.z = -0.15f;
		depthRange[0] = 0;
		depthRange[1] = (float) (Math.random() * 0.15f) + 0.2f;

		if (speed.x > 0) {
			worldObjectSpine.setFlip(true);
		} else {
			worldObjectSpine.setFlip(false);
		}

	}

	private void eatLurePhaseOne() {
		// Both eating phases delegate to the lure, so currentLure must be set first.
		currentLure.eatLurePhaseOne();

	}

	private void eatLurePhaseTwo() {
		currentLure.eatLurePhaseTwo();
	}

	private void escape() {
		// Unlike move, escape uses the real frame delta and touches neither depth nor the zone
		// bounds.
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (actionTimer > 0) actionTimer -=deltaTime;
		else if  (actionTimer <= 0) {
			// Each time the timer runs out, a new sub-mode is drawn: 45% PASSIVE, 55% ACTIVE.
			if (Math.random() < 0.45f){
				state = PASSIVE;
			}else state = ACTIVE;
			
			if (state == PASSIVE) {
				actionTimer = (float) Math.random()*0.85714287f;
				// PASSIVE lasts up to about 0.86 seconds at a third of the offset to the fishing
				// point, for example an offset (90, 0) gives speed (30, 0).
				speed.set(this.fishingPoint.x-x, this.fishingPoint.y-y,0);
				speed.scl(0.33333334f);
			}else {
				
				actionTimer = (float) Math.random()*0.6f;;
				speed.set(this.fishingPoint.x-x, this.fishingPoint.y-y,0);
				float speedLength = speed.len();
				speed.nor();
				// The unit direction to the fishing point is turned by a random angle in [-90, 90)
				// degrees about z, then scaled by a negative factor in [45, 90), so the fish heads
				// broadly away.
				speed.rotate((float) (Math.random()*180 - 90), 0, 0, 1);
				speed.scl(-(float) ((Math.random()*30)*1.5 + 45));
				float newSpeedLength = speed.len();
				if (newSpeedLength > 120) {
					speed.scl(0.2f);
					newSpeedLength = speed.len();
				}
				// A far fishing point slows the push: a distance of 200 and a speed of 60 give a
				// ratio of 0.3, raised to 0.5, so the speed becomes 30.
				if (speedLength > newSpeedLength ) {
					float ratio = newSpeedLength/speedLength;
					if (ratio <0.5f) ratio = 0.5f;
					speed.scl(ratio);
				}
			}
		
		
		}
		
		
		// Each axis is capped at 120 units per second every frame, whichever sub-mode set it.
		if (Math.abs(speed.x) > 120) {
			speed.x = (speed.x < 0) ? -120f : 120;
		}
		if (Math.abs(speed.y) > 120) {
			speed.y = (speed.y < 0) ? -120f : 120f;
		}
		
		float newX = (speed.x * deltaTime) + x;								// move in speed* frame time
		float newY = (speed.y * deltaTime) + y;
		setPosition(newX, newY);
		
		
		
		if (speed.x > 0) {
			worldObjectSpine.setFlip(true);
		} else {
			worldObjectSpine.setFlip(false);
		}

		
		
	}

	private boolean isInFishZone() {
		// Position is truncated to int before the box test.
		return fishZone.getBoundingBox().isInBoundBox((int) x, (int) y);
	}

	private boolean isLureNearArea(float distance) {
		// Strict bounds: with distance 40 and the lure at (100, 100), x must be in the open range
		// (60, 140).
		return (x > currentLure.getX() - distance && x < currentLure.getX() + distance&& y > currentLure.getY() - distance
				&& y < currentLure.getY() + distance);
	}

	private boolean jump(boolean ignoreJumpLimit) {
		if (isVisible && isAllowJump
				&& (game.getFishAnimationEffectManager().getCurrentJumpFishCount() < 1 || ignoreJumpLimit)) {

			// Hiding first makes setDepth pin depth to the range minimum, whatever value is
			// passed.
			setIsVisible(false);
			setDepth(0);
			boolean isRight = false;
			if (Math.random() > 0.5f) {
				isRight = true;
			}
			// The effect plays at the current spot with a random fish mode id from the zone;
			// showJumpCollect passes 0 in the last argument where this passes 1.
			game.getFishAnimationEffectManager().addWorldFishAnimationEffect(fishZone.getARanFishModeId(), (int) x, (int) y,
					isRight, 1);
			// The fish is moved 182 units to the side the jump went, which may leave it outside
			// the zone.
			setPosition((isRight) ? x + 182 : x - 182, y);
			return true;
		}
		return false;
	}

	private boolean move(boolean isCheckFishZone) {
		// Uses a fixed frame time rather than the delta passed to update.
		float deltaTime = GameSetting.cFrameTime;
		float newX = (speed.x * deltaTime) + x;								// move in speed* frame time
		float newY = (speed.y * deltaTime) + y;
		float newZ = (speed.z * deltaTime) + depth;
		// Depth changes even when the x/y step below is rejected.
		this.setDepth(newZ);
		BoundingBox boundingBox = fishZone.getBoundingBox();
		if (isCheckFishZone) {
			// A rejected step leaves the position unchanged and returns false so the caller can
			// react.
			if (boundingBox.isInBoundBox((int) (newX), (int) newY)) {
				setPosition(newX, newY);
				return true;
			} else
				return false;
		} else {
			setPosition(newX, newY);
			return true;
		}

	}

	private boolean moveBack() {
		float deltaTime = GameSetting.cFrameTime;
		// Moves without any bounds check.
		float newX = (speed.x * deltaTime) + x;								// move in speed* frame time
		float newY = (speed.y * deltaTime) + y;
		float newZ = (speed.z * deltaTime) + depth;
		this.setDepth(newZ);
		setPosition(newX, newY);
		// Tests the new position; true means the fish is still outside and SWIM_BACK should
		// continue.
		if (!fishZone.getBoundingBox().isInBoundBox((int) (x), (int) y)) {
			return true;
		}
		return false;

	}

	/**
	 * speed.x falls in [-30, 30), speed.y in [-15, 15), and depth speed in [-0.25, 0.25). Min
	 * depth is in [0.05, 0.15) and max in [0.2, 0.35), so the range is never empty.
	 */
	private void randomNormalSpeed() {
		speed.x = (float) (Math.random() * 60) - 30;
		speed.y = (float) (Math.random() * 30) - 15;
		speed.z = (float) (Math.random() * 0.5f) - 0.25f;
		depthRange[0] = (float) (Math.random() * 0.1f) + 0.05f;
		depthRange[1] = (float) (Math.random() * 0.15f) + 0.2f;
		// Flip is set when the fish heads right, matching the other speed pickers.
		if (speed.x > 0) {
			worldObjectSpine.setFlip(true);
		} else {
			worldObjectSpine.setFlip(false);
		}

	}

	private void setAnimation(int id) {
		worldObjectSpine.setAnimation(id);
	}

	private void updateSpeedToLure() {
		// If the fish sits exactly on the lure the offset is zero and the speed stays zero.
		speed.set((currentLure.getX() - x), currentLure.getY() - y, 0);
		speed.nor();
		// x/y speed becomes 60 per second toward the lure; z is then forced to 0.15, so the fish
		// rises toward its maximum depth.
		speed.scl(60, 60, 1);
		speed.z = 0.15f;
		if (speed.x > 0) {
			worldObjectSpine.setFlip(true);
		} else {
			worldObjectSpine.setFlip(false);
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		if (isVisible) {
			// The spine animation only advances while visible, so a hidden fish's animation
			// pauses.
			worldObjectSpine.update(delta);
			worldObjectSpine.draw(batch, delta);
		}
	}

	public DefaultStateMachine<PondFish, PondFishState> getAIFSM() {
		return pondFishFSM;
	}

	/**
	 * Get time.
	 * 
	 * @return time as float.
	 */
	public float getTime() {
		return time;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void setCurrentLure(PhysicRope.Lure currentLure) {
		this.currentLure = currentLure;

	}

	public void setDepth(float depth) {
		if (isVisible) {
			// Example: with range [0.1, 0.3], a request of 0.5 becomes 0.3 and the sprite is drawn
			// at alpha 0.3.
			if (depth < depthRange[0]) {
				depth = depthRange[0];
			} else if (depth > depthRange[1]) {
				depth = depthRange[1];
			}
		} else {
			// A hidden fish is always held at the range minimum.
			depth = depthRange[0];
		}
		this.depth = depth;
		worldObjectSpine.setAlpha(this.depth);
	}

	public void setFishZone(FishZone fishZone) {
		this.fishZone = fishZone;
	}

	/**
	 * Set is selected field.
	 * (to convenient in world fish chasing state)
	 * @param isSelected current fish is selected or not
	 */
	public void setIsSelected(boolean isSelected) {
		// RUN_AWAY reads this to choose between CHASE_LURE and IDLE.
		this.isSelected = isSelected;
	}

	/**
	 * Set visible true or false.
	 * 
	 * @param isVisible
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;

	}

	/**
	 * Set fish position.
	 * 
	 * @param x position in x axis
	 * @param y position in y axis
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		// The spine receives truncated int coordinates while x and y keep their fractions.
		worldObjectSpine.setPosition((int) x, (int) y);
	}

	/**
	 * Set time.
	 * 
	 * @param time time as float
	 */
	public void setTime(float time) {
		this.time = time;
	}

	/**
	 * Make the fish disappear and play the jump animation of the currently caught fish.
	 */
	public void showJumpCollect() {

		// Unlike jump, this runs regardless of visibility or the jump limit and uses the fishing
		// manager's current fish id.
		setIsVisible(false);
		setDepth(0);

		boolean isRight = false;
		if (Math.random() > 0.5f) {
			isRight = true;
		}
		String fishId = game.getGameManager().getFishingManager().getCurrentFishId();
		game.getFishAnimationEffectManager().addWorldFishAnimationEffect(
				fishId, (int) x, (int) y, isRight, 0);
		setPosition((isRight) ? x + 182 : x - 182,
				y);

	}

	@Override
	public boolean isInsideArea(int startX, int startY, int width, int height) {
		// Returns true for any area, so every area query matches this fish.
		return true;
	}

	@Override
	public void update(float deltaTime) {
		// Time is advanced before the machine runs, so states see this frame's time.
		time += deltaTime;
		pondFishFSM.update();

	}

	public void updateFishingPoint(float x, float y) {
		// ESCAPE steers relative to this point.
		this.fishingPoint.set(x, y);
		
	}

}
