/*
 * Shows a construction placeholder on the world map for a building under construction, then swaps
 * in the real building once it is opened. setBuilding has to run right after the constructor,
 * because the touch handler, update and draw all use the wrapped building and the animations that
 * setupGraphic loads. update moves the state from CONSTRUCTING to FINISH once the clock passes
 * finishTime. A tap in FINISH sets OPEN, and update turns that into the open animation (state -1).
 * At 0.6 s into that animation launchBuilding places the real building (state -2), and when the
 * animation ends the site removes itself.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.ranch.ChickenRanch;
import calnoNia.ranch.Ranch;

import java.util.LinkedList;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

public class ConstructionSite extends Building {
	
	/**
	 * Indices into the animations array that setupGraphic fills; ConstructionSpine uses the same
	 * indices.
	 */
	public static final int CONSTR_ANI_WORK = 0;
	public static final int CONSTR_ANI_WORK_PUSH = 1;
	public static final int CONSTR_ANI_READY = 2;
	public static final int CONSTR_ANI_OPEN = 3;

	/**
	 * After OPEN_STATE, update also uses -1 (open animation playing, building not yet placed) and
	 * -2 (building placed, waiting for the animation to end).
	 */
	public static final int CONSTRUCTING_STATE = 0;
	public static final int FINISH_STATE = 1;
	public static final int OPEN_STATE = 2;
	
	/**
	 * Null until setBuilding runs; most methods dereference it.
	 */
	private Building building = null;
	
	/**
	 * setBuilding clears this for TrainStation, Mine and Pier, so touch down never starts a move
	 * for them.
	 */
	private boolean canChangeLocation = true;
	private boolean isLaunched = false;
	/**
	 * Non-zero only for siteType 5; shifts the touch rectangle, the graphic position and the timer
	 * bar anchor.
	 */
	private int xOffset = 0;
	private int yOffset =0;
	
	/**
	 * Epoch milliseconds compared with FarmGame.currentTimeMillis in update; instantFinishCallback
	 * pulls it back to now.
	 */
	private long finishTime;
	private int duration;
	private int state;
	private int siteType;
	
	/**
	 * Footprints for the graphic position helper; siteType 6 reuses 3x3, and unknown types use
	 * 4x4.
	 */
	public static final int[] base_2X2 = {2, 2};	
	public static final int[] base_3X3 = {3, 3};
	public static final int[] base_4X4 = {4, 4};
	
	public ConstructionSite(final FarmGame game, int _rowNum, int _columnNum,
			int x, int y, long _finish_time) {
		super(game, _rowNum, _columnNum, x, y, true);
		finishTime = _finish_time;
		tapOnSound = SoundManager.FarmSound.TAP_CONSTRACTIONSITE;
		isAnimationLoop = false;
		state = CONSTRUCTING_STATE;
		
		final ConstructionSite site = this;
		EventHandler eventHandler = new EventHandler() {
			@Override
			public boolean handleTouchDown(int pointX, int pointY) {
	
				changeColorUnderTouch(1);
				
				// Only movable sites arm a move here; drag and touch-up still run and report
				// whether a move took place.
				if (canChangeLocation == true) {
					handleMovementTouchDown(pointX, pointY);
				}
				return false;					
			}

			@Override
			public boolean handleDrag(int pointX, int pointY) {
				return handleMovementDrag(pointX, pointY);				
			}

			@Override
			public boolean handleTouchUp(int pointX, int pointY) {			
				changeColorUnderTouch(2);
				
				// A touch-up that ended a move is not treated as a tap.
				if (!handleMovementTouchUp(pointX, pointY)) {						
	            	if (state == FINISH_STATE) {
						// Ranch buildings skip the exp and launch-action step but still go on to
						// open.
						if (building != null && !(building instanceof Ranch)) {	
							// The exp is added to the idle counter here and taken back off in
							// launchBuilding, which shows it as a floating gain. The debug flag is
							// on only for this adjustment.
							int expNum = game.getGameSystemDataHolder().getWorldInforHolder().getExp(building.get_world_object_model_id());
							game.getActionHandler().setActionDebugData_exten(true);
							game.getTweenEffectTool().adjustIdleExp(expNum);
							game.getActionHandler().setActionDebugData_exten(false);
							// Exact class match, so a subclass of Pier gets the general launch
							// action.
							if (building.getClass() == Pier.class) {
								game.getActionHandler().insertLaunchPondAction(building.get_world_object_id(), building.get_world_object_model_id());
							} else {
								game.getActionHandler().insertLaunchAction(building.get_world_object_id(), GameSetting.user_id, building.get_world_object_model_id(), building.get_sub_class());
							}
						}
						
						state = OPEN_STATE;
						
						// touchListener fires at most once and is then dropped.
						isLaunched = true;
	            		if (touchListener != null) {
	            			touchListener.callback();
	            			touchListener = null;
	            		}        		
					} else {
						// Anchors the timer bar 96 units above locationPoints[1], shifted by the
						// siteType 5 offsets, then converts the point to UI coordinates.
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0] + xOffset, locationPoints[1][1] + yOffset + 96);
						game.getUiCreater().closeMenu();
						game.getUiCreater().getProductionTimerBar().openTimerBar(site, "construction", 
								game.getResourceBundleHandler().getString("worldObject." + building.get_world_object_model_id() + ".name"), site.finishTime,
								site.duration, xyValue[0], xyValue[1], true);
						
						// Restarts the push animation only after a full push length has elapsed,
						// so rapid taps don't keep resetting it, and it never replaces the open
						// animation.
						if (time >= animations[CONSTR_ANI_WORK_PUSH].getDuration() &&
								animationState != CONSTR_ANI_OPEN) {
							animationState = CONSTR_ANI_WORK_PUSH;
							lastTime = 0;
							time = 0;
						}
						
						playTapOnSound();
					}
				}
	
				return true;
			}
		};
		
		addTouchHandler(eventHandler);
	}
	
	public boolean isLaunched() {
		return isLaunched;
	}
	
	/**
	 * Runs once, from update. It frees the site's cells over the building's base size and adds the
	 * building to the world. It then moves the building onto the site's location and pivot, and
	 * lets it claim its own space.
	 */
	private void launchBuilding() {
		game.getObjectSetupHelper().setSpace(null, building.getBaseSize(), privotRowAndColumn[0], privotRowAndColumn[1]);	
		game.getWorldCreater().getWorld().postAddWorldObject(building); 

		building.set_is_launched(1);
		building.changeLocation(locationPoints[0][0], locationPoints[0][1],
								privotRowAndColumn[0], privotRowAndColumn[1]);
		building.setupSpace();
		int expNum = game.getGameSystemDataHolder().getWorldInforHolder().getExp(building.get_world_object_model_id());
		// Reverses the idle exp added on tap and plays it as an exp animation; skipped for zero
		// exp and for siteType 6.
		if ( expNum > 0 && siteType != 6) {
			game.getTweenEffectTool().adjustIdleExp(-expNum);
			game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1], expNum);			
		}
		
		// The identity check keeps the same ChickenRanch from entering the player's ranch list
		// twice.
		if (building.getClass() == ChickenRanch.class) {
			LinkedList<Ranch> ranches = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
			boolean needAddRanch = true;
			for (Ranch ranch : ranches) {
				if (ranch == building) {
					needAddRanch = false;			
					break;
				}
			}
			
			if (needAddRanch) {
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((Ranch)building);
			}							
		}
		
		// The pool can return null, in which case no particles play.
		ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
		if (effect != null) {
			effect.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
			game.getTweenEffectTool().addWorldParticleEffect(effect);
		}
	}
	
	/**
	 * siteType picks the spine, animations and footprint in setupGraphic, so it is stored before
	 * that call.
	 */
	public void setBuilding(Building building, int siteType) {
		this.building = building;
		this.siteType = siteType;
		// The building takes the site's finish time and stays marked not launched until
		// launchBuilding.
		this.building.setFinishTime(finishTime);
		building.set_is_launched(0);
		world_object_id = this.building.get_world_object_id();
		duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(building.get_world_object_model_id(), null);
		// Allocated before setupGraphic, because setupBoundingBox_spine fills it.
		boundingBox = new int[4];
		
		setupGraphic();
		
		if (building.getClass() == TrainStation.class || building.getClass() == Mine.class) {
			canChangeLocation = false;
		} else if (building.getClass() == Pier.class) {
			canChangeLocation = false;
		} else {
			canChangeLocation = true;
		}
		
		if (building.getClass() == Pier.class) {
			skeleton.setSkin("Pier");
		} else if (building.getClass() == ChickenRanch.class) {
			// the ranch construction spine keeps its default skin
		} else {
			skeleton.setSkin("normal");
		}
	}
	
	/**
	 * Opens the same timer bar that a tap shows during construction, without the push animation or
	 * the sound.
	 */
	public void handleOpenTimerBar() {
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0] + xOffset, locationPoints[1][1] + yOffset + 96);
		game.getUiCreater().closeMenu();
		game.getUiCreater().getProductionTimerBar().openTimerBar(this, "construction", 
				game.getResourceBundleHandler().getString("worldObject." + building.get_world_object_model_id() + ".name"), finishTime,
				duration, xyValue[0], xyValue[1], true);
	}
	
	/**
	 * Reports the model of the building under construction, not of the site.
	 */
	@Override
	public String get_world_object_model_id() {		
		return building.get_world_object_model_id();
	}
	
	@Override
	public TouchAble detectTouch(int pointX, int pointY, int pointer, int button) {
		if (isInsideBoundingBox(pointX, pointY) == true) {
			return this;
		}
		
		return null;
	}
	
	@Override
	protected void setupGraphic() {
		SkeletonData constructionSpine = null;
		if (siteType == 6) {
			constructionSpine = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.RANCH_CONSTRUCTION_SPINE);
		} else {
			constructionSpine = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.CONSTRUCTION_SPINE);
		}
		
		skeleton =  new Skeleton(constructionSpine);
		animations = new Animation[4];
		
		// Each case fills all four animation slots and sets a touch rectangle sized to match.
		switch(siteType) {
			case 2:
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("2x2_working");
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("2x2_working_push");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("2x2_ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("2x2_open");
				
				setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
						400,350);
				break;
				
			case 3:
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("3x3_working");
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("3x3_working_push");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("3x3_ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("3x3_open");
				
				setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
						550,500);
				break;
				
			case 4:
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("4x4_working");
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("4x4_working_push");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("4x4_ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("4x4_open");
				
				setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
						700,600);
				break;
				
			case 5:
				xOffset = 80;	
				yOffset = -20;
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("mine-cover_working");
				// The mine cover has no separate push animation, so a tap replays the working one.
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("mine-cover_working");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("mine-cover_ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("mine-cover_open");
				
				setupBoundingBox_spine(locationPoints[0][0] + xOffset, locationPoints[1][1] + yOffset, 
						350,350);
				
				break;
				
			case 6:
				// This spine has only ready and open, so the three slots before opening all play
				// ready.
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("ready");
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("ready");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("open");
				setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
						550,500);
				break;
				
			default:				
				animations[CONSTR_ANI_WORK] = constructionSpine.findAnimation("4x4_working");
				animations[CONSTR_ANI_WORK_PUSH] = constructionSpine.findAnimation("4x4_working_push");
				animations[CONSTR_ANI_READY] = constructionSpine.findAnimation("4x4_ready");
				animations[CONSTR_ANI_OPEN] = constructionSpine.findAnimation("4x4_open");
				setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
						700,600);
				break;
		}
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		switch(siteType) {
			case 2:
				game.getObjectGraphicSetupHelper().setGraphicPosition(
						base_2X2, locationPoints[0][0], locationPoints[0][1], skeleton);
				break;
				
			case 3:
			case 6:
				game.getObjectGraphicSetupHelper().setGraphicPosition(
						base_3X3, locationPoints[0][0], locationPoints[0][1], skeleton);
				break;
				
			case 4:
				game.getObjectGraphicSetupHelper().setGraphicPosition(
						base_4X4, locationPoints[0][0], locationPoints[0][1], skeleton);
				break;
				
			case 5:
				game.getObjectGraphicSetupHelper().setGraphicPosition(
						base_2X2, locationPoints[0][0] + xOffset, locationPoints[0][1] + yOffset, skeleton);
				break;
				
			default:
				game.getObjectGraphicSetupHelper().setGraphicPosition(
						base_4X4, locationPoints[0][0], locationPoints[0][1], skeleton);
				break;
		}
	}
	
	@Override
    public void instantFinishCallback(int gemNum) {
		// Once the clock moves past this value, the next update switches to FINISH_STATE.
		finishTime = FarmGame.currentTimeMillis();
		// Horizontal midpoint between locationPoints[0] and [2]: with 100 and 300 it is 100 + (200
		// * 0.5) = 200.
		int x = locationPoints[0][0] + (int)((locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
		int y = locationPoints[0][1];
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(x,y);
		// Floats the gem cost up from that point; for gemNum 5 the label reads -5.
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1,
				xyValue[0], xyValue[1], 0, -150, 1.5f, "special-12", "-" + gemNum, 0);
    }	
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if (state == CONSTRUCTING_STATE) {
			if (FarmGame.currentTimeMillis() > finishTime) {
				state = FINISH_STATE;
				animationState = CONSTR_ANI_READY;
				time = 0;
				// Flags the building as ready; the site itself waits for a tap.
				building.setIsReadyToLaunch(true);
			}
		} else if (state == OPEN_STATE) {
			// OPEN_STATE lasts a single update: it starts the open animation and moves on to -1.
			animationState = CONSTR_ANI_OPEN;
			time = 0;
			state = -1;
		} else if (state == -1 || state == -2) {
			// draw advances time at half speed in these states, so 0.6 s of animation takes twice
			// as many frames.
			if (time >= 0.6f && state == -1) {
				launchBuilding();
				state = -2;
				game.getGameManager().getButterflyManager().createBuildingLaunchBF(locationPoints[0][0], locationPoints[1][1], 
						building.getBaseSize()[0], building.getBaseSize()[1]);
			} else if (time >= animations[animationState].getDuration() && state == -2) {
				// Removes only the site; the building placed by launchBuilding stays in the world.
				game.getWorldCreater().getWorld().removeObject(this,false);
			}
		}
	}
		
	@Override
	public void draw(Batch batch, float deltaTime) {
		// Halves both the skeleton update and the growth of time, which update compares against
		// its thresholds.
		if (state == -1 || state == -2) {
			deltaTime *= 0.5f;
		}
		
		// Applies the span from the previous draw up to now; time is advanced afterwards, so
		// update reads the value the last draw reached.
		animations[animationState].apply(skeleton, lastTime, time,
				isAnimationLoop, null);		
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw(batch, skeleton);
		
		lastTime = time;
		time += deltaTime;
	}
	
}
