/*
 * A base for the buildings in the fish world that go through a construction lifecycle before they
 * work as normal production machines. setConstructionState picks the starting stage from the
 * server's launched flag and finish time, and creates the spine used for that stage (an
 * old-building spine or a construction scaffold). Taps move the building forward: an unbuilt one
 * opens a build dialog, a finished scaffold starts the launch animation, and a launched one
 * collects or starts production. The scaffold's callback then finishes the launch. draw and update
 * switch on the same stage field, so each stage renders and animates only the spines it owns.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.building.ConstructionSpine;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public abstract class FishWorldMachine extends BasicMachine {
	private final static int UNCONSTRUCT = 0;
	private final static int CONSTRUCTING = 1;
	private final static int LAUNCHED = 2;
	/**
	 * LAUNCHINGA plays only the scaffold's launch animation. LAUNCHINGB draws the machine under
	 * the scaffold after the launch action has been queued.
	 */
	private final static int LAUNCHINGA = 3;
	private final static int LAUNCHINGB = 4;

	/**
	 * Offset passed to the graphic position helper; it is shared by every instance because it is
	 * static.
	 */
	public static final int[] base = { 0, 0 };

	protected ConstructionSpine constructionSpine;
	protected WorldObjectSpine oldMakerSpine;
	protected int machineConstState; // construction state, one of the constants above
	protected int unlockLevel = 0;
	protected String normalFilename;
	protected String oldFilename;

	public FishWorldMachine(FarmGame game, String normalFilename, String oldFilename, int x, int y) {
		// After super(), setupGraphic builds the skeleton and the bounding box is derived from
		// locationPoints, so that order keeps locationPoints and skeleton ready before they are
		// used.
		super(game, 0, 0, x, y, true, false, 0, 0);

		final FishWorldMachine self = this;
		this.sub_class = "pond_production_building";
		this.normalFilename = normalFilename;
		this.oldFilename = oldFilename;

		this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		this.machineBelongType = 1;
		this.canMove = false;

		this.setupGraphic();

		// bounding box
		boundingBox = new int[4];
		// The box is 400 wide and 421 high, starting 200 to the left of the first location point,
		// so it is centred on that x.
		setupBoundingBox_spine(locationPoints[0][0] - 200, locationPoints[1][1], 400, 421);

		// storage position
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];

		updateSubObjectLocation();
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Tint 2 undoes the pressed tint set by touch-down, before movement handling may
				// end the touch.
				changeColorUnderTouch(2);
				if (handleMovementTouchUp(x, y)) {
					return true; // cancel normal behaviour if on_movement is true
				}

				self.handleTouchUp();
				if (FishWorldMachine.this.touchListener != null) {
					FishWorldMachine.this.touchListener.callback();
					// The listener is one-shot: it is cleared after it fires, so a later tap does
					// not call it again.
					FishWorldMachine.this.touchListener = null;
				}

				return true;
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				handleMovementTouchDown(screenX, screenY);
				FishWorldMachine.this.changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return handleMovementDrag(screenX, screenY);
			}
		});
	}

	/**
	 * Index 0 from the scaffold moves the building into the visible launch and queues the server
	 * launch action. Index 1 ends the animation and drops the scaffold, so LAUNCHED draws only the
	 * machine.
	 */
	private void createConstructionCallback() {
		ConstructionSpine.LaunchedCallback callback = new ConstructionSpine.LaunchedCallback() {

			@Override
			public void callback(int indx) {
				if (indx == 0) {
					// queue the launch action
					machineConstState = LAUNCHINGB;
					game.getActionHandler().insertLaunchAction(FishWorldMachine.this.world_object_id, GameSetting.user_id,
							FishWorldMachine.this.world_object_model_id, FishWorldMachine.this.sub_class);

				} else if (indx == 1) {
					// only graphic launching
					constructionSpine = null;
					machineConstState = LAUNCHED;
				}
			}
		};

		constructionSpine.setLaunchedCallback(callback);
	}

	private boolean isConstructionFinished() {
		// Strict comparison: when instantFinishConstructCallback has just set finishTime to now,
		// construction counts as finished from the next millisecond.
		return (FarmGame.currentTimeMillis() > finishTime);
	}

	private void lauch() {
		// From here the state advances only through the scaffold callback set up in
		// createConstructionCallback.
		machineConstState = LAUNCHINGA;
		constructionSpine.setToLauch();
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int camX, int camY) {
		if (isInsideBoundingBox(screenX, screenY) == false) {
			return null;
		}
		return this;
	}

	@Override
	public void draw(Batch spriteBatch, float delta) {
		if (machineConstState == LAUNCHED) {
			super.draw(spriteBatch, delta);

		} else if (machineConstState == CONSTRUCTING) {
			// CONSTRUCTED -> scaffold
			constructionSpine.update(delta);
			constructionSpine.draw(spriteBatch, delta);
			// The isInReadyAni check keeps the ready animation from restarting on every frame
			// after the finish time has passed.
			if (constructionSpine.isInReadyAni() == false && this.finishTime < FarmGame.currentTimeMillis()) {
				constructionSpine.setToReady();
			}

		} else if (machineConstState == UNCONSTRUCT) {
			oldMakerSpine.draw(spriteBatch, delta);

		} else if (machineConstState == LAUNCHINGA) {
			constructionSpine.draw(spriteBatch, delta);

		} else if (machineConstState == LAUNCHINGB) {
			super.draw(spriteBatch, delta);
			constructionSpine.draw(spriteBatch, delta);
		}
		// Only drawProduct uses GL_SRC_ALPHA. The batch is then left at GL_ONE for whatever draws next.
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); // reset to Default
		drawProduct(spriteBatch, 1);
		spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public int getToolPivotPointX(int tool_type) {
		if (tool_type == 4) {
			// Tool type 4 is pivoted 150 units to the right of the stored pivot point.
			return toolPivotPoint[0] + 150;
		}
		return toolPivotPoint[0];
	}

	protected void handleTouchUp() {
		if (machineConstState == LAUNCHED) {
			playTapOnSound();

			// The push animation (state 1, non-looping) starts only from idle and not while a
			// touch animation is still playing.
			if (!isTouchAnimated && state == 0) {
				isTouchAnimated = true;
				setAnimationState(1, false);
			}

			if (productItemList.size() != 0) {
				touchProduct();

			} else {
				game.getUiCreater().getProductCreationPanel().openProductionPanel(this);
			}

		} else if (machineConstState == CONSTRUCTING) {
			if (this.isConstructionFinished()) {
				this.lauch();

			} else {
				// While building, a tap shows a timer bar 96 units above the second location
				// point, with the total duration and finishTime, and nudges the scaffold.
				long total_time = game.getGameSystemDataHolder().getWorldInforHolder()
						.getDuration(get_world_object_model_id(), null);

				int[] coord = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[1][1] + 96);
				game.getUiCreater().closeMenu();
				game.getUiCreater().getProductionTimerBar().openTimerBar(this, "fish-world-construction",
						game.getResourceBundleHandler().getString("worldObject." + get_world_object_model_id() + ".name"), finishTime,
						total_time, coord[0], coord[1], true, get_world_object_model_id());
				constructionSpine.push();
			}

		} else if (machineConstState == UNCONSTRUCT) {
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
				int[] coord = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0] - 200, locationPoints[0][1]);

				// Below the unlock level, only the NetMaker subclass shows a warning; other
				// subclasses get no feedback here.
				if (this.getClass() == NetMaker.class) {
					game.getUiCreater().getTopLayer().showWarningMessage("unlock.netMaker", "", coord[0], coord[1]);
				}

			} else {
				this.showConstructConDialog();
			}
		}
	}

	public void instantFinishConstructCallback(int dmdNumber) {
		// Setting finishTime to now makes isConstructionFinished true, so the next tap launches
		// the building.
		this.finishTime = FarmGame.currentTimeMillis();

		// Horizontal midpoint between the first and third location points: with x values 100 and
		// 300, the effect starts at 200.
		int x = locationPoints[0][0] + (int) ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
		int y = locationPoints[0][1];
		int[] coord = game.getGameSystemDataHolder().convertWorldToUi(x, y);
		game.getTweenEffectTool()
				.addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1,
						coord[0], coord[1], 0, -150, 1.5f, "special-12", "-" + dmdNumber, 0);

		if (this.constructionSpine != null) {
			constructionSpine.setToReady();
		}
	}

	public boolean isNonConstruct() {
		return this.machineConstState == UNCONSTRUCT;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		skeleton.getColor().set(r, g, b, a);

		if (oldMakerSpine != null) {
			oldMakerSpine.setColor(r, g, b, a);
		}

		if (constructionSpine != null) {
			constructionSpine.setColor(r, g, b, a);
		}
	}

	public void setConstructionState(boolean isLaunched, long finish_time) {
		if (isLaunched) {
			this.is_launched = 1;
			this.machineConstState = LAUNCHED;

		} else {
			this.is_launched = 0;
			// A finish time of 0 means building has not started; any other value is the
			// construction deadline.
			if (finish_time == 0) { // not constructed yet -> initial state = 0
				this.machineConstState = UNCONSTRUCT;
				SkeletonData sf = game.getGraphicManager().getSkeletonData("assets/fishWorld/" + oldFilename);
				Skeleton oldSkeleton = new Skeleton(sf);
				oldSkeleton.setFlipX(true);

				com.esotericsoftware.spine.Animation[] animations = new com.esotericsoftware.spine.Animation[2];
				animations[0] = sf.findAnimation("idle");
				animations[1] = sf.findAnimation("push");
				oldMakerSpine = new WorldObjectSpine(oldSkeleton, animations, game.getSkeletonRenderer(), 0, 0);
				oldMakerSpine.setAnimationLoop(false);

			} else { // to construct -> initial state = 1.
				this.finishTime = finish_time;
				this.machineConstState = CONSTRUCTING;
				constructionSpine = game.getFishWorldObjectSetupHelper().createConstructionSpine(2);
				constructionSpine.setAnimation(0);
				createConstructionCallback();

				// A deadline that has already passed shows the ready animation at once, so the
				// player can tap to launch.
				if (finish_time < FarmGame.currentTimeMillis()) {
					constructionSpine.setToReady();
				}
			}
		}
		// Runs last so that the spine created above is positioned at the building's location.
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
		if (this.oldMakerSpine != null) {
			oldMakerSpine.setPosition(locationPoints[0][0], locationPoints[0][1]);
		}

		if (this.constructionSpine != null) {
			constructionSpine.setPosition(locationPoints[0][0], locationPoints[0][1]);
		}
	}

	@Override
	protected void setupGraphic() {
		SkeletonData sf = game.getGraphicManager().getSkeletonData("assets/fishWorld/" + this.normalFilename);
		this.skeleton = new Skeleton(sf);

		this.skeleton.setFlipX(true);
		this.animations = new com.esotericsoftware.spine.Animation[4];
		animations[0] = sf.findAnimation("idle");
		animations[1] = sf.findAnimation("push");
		// Slots 1 and 2 both point to the push animation, so either animation state plays the same
		// clip.
		animations[2] = animations[1];
		animations[3] = sf.findAnimation("working");

		setGraphicPosition();
	}

	@Override
	public void update(float dt) {
		if (machineConstState == LAUNCHED) {
			super.update(dt);

		} else if (machineConstState == CONSTRUCTING) {

		} else if (machineConstState == UNCONSTRUCT) {
			oldMakerSpine.update(dt);

		} else if (machineConstState == LAUNCHINGA) {
			constructionSpine.update(dt);

		} else if (machineConstState == LAUNCHINGB) {
			super.update(dt);
			constructionSpine.update(dt);
		}
	}

	/**
	 * Empty here; a subclass can override it to show its own build dialog.
	 */
	protected void showConstructConDialog() {
	}

}
