/*
 * Stands in for a building while it is under construction, then launches that building into the
 * world and removes itself. setBuilding() binds the real building and picks the site type,
 * skeleton, animations, hit box and help-graphic offsets; most later calls dereference building
 * and skeleton, so they rely on it having run. update() drives the state field from
 * CONSTRUCTING_STATE to FINISH_STATE once the clock passes finishTime; a tap then sets OPEN_STATE,
 * which becomes -1 (open animation playing), then -2 after launchBuilding(), then removal when the
 * open animation ends. Taps while constructing open the timer bar and, for machines, a guild
 * help-request tool panel. draw() advances animation time and renders the help board, label and
 * helper photos held in helpRequestGraphicPart.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;

public class ConstructionSite extends Building {

	/**
	 * Footprints in grid cells, handed to the graphic setup helper to place the skeleton for each
	 * site type.
	 */
	public static final int[] base_2X2 = new int[] { 2, 2 };
	public static final int[] base_3X3 = new int[] { 3, 3 };
	public static final int[] base_4X4 = new int[] { 4, 4 };

	/**
	 * Indices into the animations array that setupGraphic fills for the current site type.
	 */
	public static final int CONSTR_ANI_WORK = 0;
	public static final int CONSTR_ANI_WORK_PUSH = 1;
	public static final int CONSTR_ANI_READY = 2;
	public static final int CONSTR_ANI_OPEN = 3;

	/**
	 * The building being constructed; null until setBuilding is called.
	 */
	private Building building = null;
	/**
	 * Set false in setBuilding for TrainStation, Mine and Pier, so a touch down on those sites
	 * never starts a move.
	 */
	private boolean canChangeLocation = true;
	private boolean isLaunched = false;
	/**
	 * Pixel shift that is nonzero only for site type 5 (80, -20); it moves the hit box, the
	 * skeleton position and the timer bar anchor.
	 */
	private int xOffset = 0;
	private int yOffset = 0;
	
	/**
	 * Snapshot taken from a BasicMachine building in tryCreateHelpBoard; draw reads its completed
	 * time whenever a help board exists.
	 */
	private HelpRequestData helpRequestData;
	private BasicMachine.HelpRequestGraphicPart helpRequestGraphicPart;
	/**
	 * Seconds accumulated in draw; each time it reaches 2 the help-label eligibility is recomputed
	 * and the counter restarts.
	 */
	private float checkHelpTime;
	private boolean canDrawHelpLabel;
	/**
	 * Makes the cleanup of an expired help request run once per board; tryCreateHelpBoard resets
	 * it.
	 */
	private boolean helpRequestTriggerEnd = false;
	/**
	 * Remaining seconds of the photo exit animation set by removeHelperPhoto, which keeps photos
	 * drawn after helperSize drops to 0.
	 */
	private float photoAnimationTime;
	private int helperSize;
	private int duration;
	/**
	 * 2, 3 and 4 are square sites, 5 uses the mine-cover animations with an offset, 6 uses the
	 * ranch spine; any other value gets the 4x4 setup.
	 */
	private int siteType;
	/**
	 * Epoch milliseconds compared against FarmGame.currentTimeMillis(); passing it moves the site
	 * to FINISH_STATE.
	 */
	private long finishTime;

	/**
	 * Besides the three constants below, update uses -1 (open animation playing, launch pending)
	 * and -2 (launched, waiting for the animation to end).
	 */
	private int state;
	public static final int CONSTRUCTING_STATE = 0;
	public static final int FINISH_STATE = 1;
	public static final int OPEN_STATE = 2;

	/**
	 * Polygon for the precise hit test; only site types 2, 3, 4 and the default case set it, so
	 * types 5 and 6 are hit-tested by the rectangle alone.
	 */
	private BoundingBoxAttachment spineBoundingBox;

	public ConstructionSite(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY,
			long constructionFinishTime) {

		super(game, rowNum, columnNum, firstPointX, firstPointY, true);

		finishTime = constructionFinishTime;

		tapOnSound = SoundManager.FarmSound.TAP_CONSTRACTIONSITE;
		isAnimationLoop = false;

		state = CONSTRUCTING_STATE;
		// Captured so the anonymous handler can pass the site itself to the tool panel and timer
		// bar.
		final ConstructionSite self = this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int xScene, int yScene) {
				return handleMovementDrag(xScene, yScene);
			}

			@Override
			public boolean handleInteraction(int dragEndXScene, int dragEndYScene) {
				// Dropping the help-request tool on a machine site marks the machine for
				// construction help; the drop is consumed either way.
				if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() == GameSetting.HELP_REQUEST_TOOL
						&& building instanceof BasicMachine) {
					((BasicMachine) building).markConstructionHelpRequest();
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int xScene, int yScene) {

				changeColorUnderTouch(1);

				if (canChangeLocation)
					handleMovementTouchDown(xScene, yScene);

				// Returning false leaves the touch down unconsumed.
				return false;
			}

			@Override
			public boolean handleTouchUp(int xScene, int yScene) {

				changeColorUnderTouch(2);

				// A finished drag-move ends the tap here, so no menu or launch follows a move.
				if (handleMovementTouchUp(xScene, yScene))
					return true;

				if (building instanceof BasicMachine) {
					((BasicMachine) building).removeHelpPhoto();
				}

				// A tap on a finished site launches it. Non-ranch buildings first get their exp
				// added as idle exp here; launchBuilding later subtracts the same amount and plays
				// it as an exp animation, e.g. exp 30 gives +30 idle now and -30 idle plus a +30
				// animation at launch.
				if (state == FINISH_STATE) {

					if (building != null && !(building instanceof Ranch)) {

						int worldObjectAddExp = game.getGameSystemDataHolder().getWorldInforHolder()
								.getExp(building.get_world_object_model_id());

						// The debug flag is raised only for the duration of the idle exp
						// adjustment.
						game.getActionHandler().setActionDebugData_exten(true);
						game.getTweenEffectTool().adjustIdleExp(worldObjectAddExp);
						game.getActionHandler().setActionDebugData_exten(false);

						// insert launch action
						if (building.getClass() == Pier.class) {
							game.getActionHandler().insertLaunchPondAction(building.get_world_object_id(),
									building.get_world_object_model_id());
						} else {
							game.getActionHandler().insertLaunchAction(building.get_world_object_id(),
									GameSetting.user_id, building.get_world_object_model_id(),
									building.get_sub_class());
						}
					}

					// update picks up OPEN_STATE on its next call and starts the open animation.
					state = OPEN_STATE;
					isLaunched = true;

					game.getUiCreater().closeMenu();
					// The listener fires once and is then cleared.
					if (touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}

					return true;
				}

				// Tap while still constructing: replace any open menu with the timer bar and, if
				// allowed, the tool panel.
				game.getUiCreater().closeMenu();

				// open tool menu feature
				int playerLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
				int playerExp = game.getGameSystemDataHolder().getPlayerInformationHolder().getExp();

				// The tool panel opens only for machines when MQTT is on and the player has
				// reached the unlock level and exp; with unlock level 10 and unlock exp 50, level
				// 10 with exp 30 opens nothing, while level 10 with exp 50 or level 11 opens it.
				if (GameSetting.mqttEnable && building instanceof BasicMachine) {

					if (playerLevel < MQTTManager.unlocklevel
							|| (playerLevel == MQTTManager.unlocklevel && playerExp < MQTTManager.unlockExp))
						;

					else {

						HelpRequestData nextHelpRequestData = ((BasicMachine) building).getHelpRequestData();

						UiObject[] menuObjects = game.getGameSystemDataHolder().getWorldInforHolder()
								.getConstructionSiteTool();

						// The first tool slot stays locked unless every check below passes: guild
						// joined, no request on this machine, no other active construction help,
						// and time still left.
						if (!game.getGameManager().getMqttManager().hasJoinedGuild()) {
							// didn't join any guild
							game.getUiCreater().getTopLayer().forceSetDrawInfo(
									game.getResourceBundleHandler().getString("normalPhase.joinguild"));
							menuObjects[0].setIsLock(true);

						} else if (!nextHelpRequestData.help_request_id.equals("")) {

							// A completed time still in the future means the request is running;
							// otherwise one was already used for this machine.
							if (nextHelpRequestData.completed >= FarmGame.currentTimeMillis()) {
								// already requested help
								game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler()
										.getString("normalPhase.isrequestinghelp.head"));
							} else {
								game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler()
										.getString("normalPhase.usedtorequesthelp.head"));
							}
							menuObjects[0].setIsLock(true);
						}
						
						else if (game.getGameSystemDataHolder().getPlayerInformationHolder()
								.getHelpRequestDataHolder().hasActiveContructionHelp()) {
							// already requested help
							game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler()
									.getString("normalPhase.usedtorequesthelp.head"));
							menuObjects[0].setIsLock(true);
						}
						
						else if(self.finishTime <= FarmGame.currentTimeMillis()){
							//error-handling
							menuObjects[0].setIsLock(true);
						}
						else {
							menuObjects[0].setIsLock(false);
							game.getUiCreater().getTopLayer().forceSetDrawInfo("");
						}

						game.getUiCreater().getProductCreationPanel().openToolPanel(self, menuObjects);
					}
				}

				// open timer bar
				int position[];
				// The timer bar is anchored 96 px above locationPoints[1], plus the type-5 offset,
				// converted to UI coordinates.
				position = game.getGameSystemDataHolder()
						.convertWorldToUi(locationPoints[1][0] + xOffset, locationPoints[1][1] + yOffset + 96);
				game.getUiCreater().getProductionTimerBar().openTimerBar(self, "construction",
						game.getResourceBundleHandler()
								.getString("worldObject." + building.get_world_object_model_id() + ".name"),
						self.finishTime, duration, position[0], position[1], true, ConstructionSite.this.get_world_object_model_id());

				// The push animation restarts only after the current one has run for the push
				// animation's length, so rapid taps do not cut it off, and never once the open
				// animation has started.
				if (time >= animations[CONSTR_ANI_WORK_PUSH].getDuration() && animationState != CONSTR_ANI_OPEN)
				{
					animationState = CONSTR_ANI_WORK_PUSH;
					// Both times reset so the next apply plays from the start without mixing in
					// the old pose.
					lastTime = time = 0;
				}

				playTapOnSound();

				return true;
			}
		});

		helpRequestGraphicPart = new BasicMachine.HelpRequestGraphicPart(game, game.getSkeletonRenderer());

	}

	/**
	 * Frees the grid cells at the site's pivot, adds the real building to the world at the site's
	 * current position and refills the cells with it; clearing must come before fillSpace so the
	 * building's own cells are not wiped.
	 */
	private void launchBuilding() {

		game.getObjectSetupHelper().setSpace(null, building.getBaseSize(), privotRowAndColumn[0],
				privotRowAndColumn[1]);

		// re-create object in world
		game.getWorldCreater().getWorld().postAddWorldObject(building);
		building.set_is_launched(1);

		
		// add new location
		building.changeLocation(locationPoints[0][0], locationPoints[0][1], privotRowAndColumn[0], privotRowAndColumn[1]);
		building.fillSpace();

		int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(building.get_world_object_model_id());
		
		// Ranch sites (type 6) never get the exp effect; other sites undo the idle exp added on
		// tap and play the exp animation and reward roll instead.
		if (exp > 0 && siteType != 6) {

			game.getTweenEffectTool().adjustIdleExp(-exp);
			game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1], exp);
			game.getRewardController().randomRwardItems(exp, locationPoints[1][0], locationPoints[1][1]);
		}

		// A ChickenRanch is added to the player's ranch list only when the same instance is not
		// already there.
		if (building.getClass() == ChickenRanch.class) {
			boolean hasBuilding = true;
			for (Ranch r : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList()) {
				if (r == building) {
					hasBuilding = false;
					break;
				}
			}
			if (hasBuilding)
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((Ranch) building);
		}

		// Drops the machine's back-reference set in setBuilding, since the site is about to be
		// removed.
		if (building instanceof BasicMachine) {
			((BasicMachine) building).setConstructionSiteRef(null);
		}

		// particle effect
		ParticleEffectPool.PooledEffect particle = game.getGraphicManager().getParticleEffect(2);
		if (particle != null) {
			particle.setPosition(locationPoints[1][0], locationPoints[1][1]+150);
			game.getTweenEffectTool().addWorldParticleEffect(particle);
		}
	}
	
	/**
	 * True only for a machine building that allows a help mark while the finish time is still
	 * ahead.
	 */
	public boolean canMarkConstructionHelp(){
		return (building instanceof BasicMachine) && ((BasicMachine) building).canMarkConstructionHelp() 
				&& finishTime > FarmGame.currentTimeMillis();
	}

	/**
	 * The building and the help graphics follow the site, so moving the site keeps them aligned.
	 */
	@Override
	public void changeLocation(int xTarget, int yTarget, int setXposition, int setYPosition) {
		super.changeLocation(xTarget, yTarget, setXposition, setYPosition);

		// move the building along with the site
		building.changeLocation(locationPoints[0][0], locationPoints[0][1], privotRowAndColumn[0], privotRowAndColumn[1]);
		helpRequestGraphicPart.changeLocation(skeleton.getX(), skeleton.getY());
	}

	/**
	 * Two-stage hit test: the rectangle first, then the spine polygon when one exists.
	 */
	@Override
	public TouchAble detectTouch(int xSceneTouch, int ySceneTouch, int xWorldTouch, int yWorldTouch) {

		if (!isInsideBoundingBox(xSceneTouch, ySceneTouch))
			return null;

		if (spineBoundingBox != null) {

			// update bounds from the skeleton to know the attachment's position
			WorldObject.skeletonBounds.update(skeleton, false);
			if (WorldObject.skeletonBounds.containsPoint(WorldObject.skeletonBounds.getPolygon(spineBoundingBox), xSceneTouch,
					ySceneTouch))
				return this;
			else
				return null;

		} else
			return this;
	}

	/**
	 * Renders the site and its help-request visuals, then advances the animation clock that update
	 * reads.
	 */
	@Override
	public void draw(Batch batch, float interval) {

		float deltaTime;
		// While opening and launching, animations run at half speed, e.g. an interval of 0.016 s
		// advances time by 0.008 s.
		if (state == -1 || state == -2) {
			deltaTime = interval * 0.5f;
		}
		
		else
			deltaTime = interval;

		// Poses the skeleton for the span from lastTime to time before computing world transforms
		// and drawing.
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw(batch, skeleton);

		// Help visuals are shown only while the site is touchable.
		if (canTouch) {

			helpRequestGraphicPart.update(deltaTime);

			// draw help request graphic
			if (helpRequestGraphicPart.hasHelpBoard()) {
				// The board is drawn while the request has time left; after it expires the request
				// is removed from the MQTT manager and the guild chat once.
				if (helpRequestData.completed > FarmGame.currentTimeMillis()) {
					helpRequestGraphicPart.drawHelpBoard(batch, deltaTime);
				} else {
					if (!helpRequestTriggerEnd) {
						helpRequestTriggerEnd = true;
						// remove help request from mqttManager
						game.getGameManager().getMqttManager().removeMarkHelpRequest(helpRequestData.help_request_id);
						game.getUiCreater().getGuildChatMenu().removeHelpSlot(helpRequestData.help_request_id);
					}
				}
			}

			// try to create mark (if can)
			checkHelpTime += deltaTime;

			if (checkHelpTime >= 2.0f) {
				checkHelpTime = 0.0f;
				canDrawHelpLabel = canMarkConstructionHelp();
				if (canDrawHelpLabel)
					helpRequestGraphicPart.tryCreateHelpLabel(skeleton.getX(), skeleton.getY());
			}

			if (canDrawHelpLabel) {
				helpRequestGraphicPart.drawHelpLabel(batch, deltaTime);
			}

			// draw photo (if can)
			if (helperSize > 0 || photoAnimationTime > 0) {
				photoAnimationTime -= deltaTime;
				helpRequestGraphicPart.drawHelperPhoto(batch, deltaTime);
			}
		}

		// Time only advances here, so the launch delay and removal checks in update progress only
		// while the site is drawn.
		lastTime = time;
		time += deltaTime;
	}

	/**
	 * Reports the building's model id, so the timer bar and menus show the building rather than
	 * the site.
	 */
	@Override
	public String get_world_object_model_id() {
		return building.get_world_object_model_id();
	}
	
	/**
	 * Same timer bar as the tap path, but closes any open menu first; usable from outside the
	 * touch handler.
	 */
	public void handleOpenTimerBar(){
		// open timer bar
		int position[];
		position = game.getGameSystemDataHolder()
				.convertWorldToUi(locationPoints[1][0] + xOffset, locationPoints[1][1] + yOffset + 96);
		
		game.getUiCreater().closeMenu();
		
		game.getUiCreater().getProductionTimerBar().openTimerBar(this, "construction",
				game.getResourceBundleHandler()
						.getString("worldObject." + building.get_world_object_model_id() + ".name"),
				finishTime, duration, position[0], position[1], true, get_world_object_model_id());
	}

	/**
	 * Sets finishTime to now, so update moves to FINISH_STATE once the clock moves strictly past
	 * it. The cost animation starts at the top edge midway between corners 0 and 2, e.g. x 100 and
	 * 300 give x 200.
	 */
	@Override
	public void instantFinishCallback(int cost) {

		finishTime = FarmGame.currentTimeMillis();

		// play graphic animation
		int x = locationPoints[0][0] + (int) ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
		int y = locationPoints[0][1];
		int position[] = game.getGameSystemDataHolder().convertWorldToUi(x, y);
		String itemSubClass = "special-12";
		int itemGraphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getItemGraphicNo(itemSubClass);

		game.getTweenEffectTool().addGraphicAnimationReferWorld(itemGraphicNo, 1, position[0], position[1], 0, -150,
				1.5f, itemSubClass, "-" + cost, 0);

		// Expiring the help request too lets draw run its cleanup on the next frame.
		if (helpRequestData != null) {
			helpRequestData.completed = finishTime;
		}

		game.getUiCreater().closeMenu();
	}

	public boolean isLaunched() {
		return isLaunched;
	}

	/**
	 * Moves to the next photo animation, capped at index 7 (index 6 becomes 7, 7 stays 7), and
	 * keeps it drawn for that animation's duration after helperSize is cleared.
	 */
	public void removeHelperPhoto() {
		int ptr = helpRequestGraphicPart.getPhotoAnimationIndex() + 1;
		if (ptr > 7)
			ptr = 7;
		helpRequestGraphicPart.setPhotoAnimation(ptr);
		photoAnimationTime = helpRequestGraphicPart.getPhotoAnimationDuration(ptr);
		helpRequestGraphicPart.resetTime();
		helperSize = 0;
	}

	/**
	 * Must run before the site is drawn or updated; it pushes finishTime to the building, copies
	 * its id and duration, then builds the graphics for the given site type.
	 */
	public void setBuilding(Building building, int siteType) {

		this.building = building;
		this.siteType = siteType;
		this.building.setFinishTime(finishTime);
		this.building.set_is_launched(0);
		
		this.world_object_id = this.building.get_world_object_id();
		this.duration = game.getGameSystemDataHolder().getWorldInforHolder()
				.getDuration(building.get_world_object_model_id(), null);
		// A fresh four-entry array is created before setupGraphic, which sets up the spine
		// bounding box.
		this.boundingBox = new int[4];
		setupGraphic();

		// These three building types are fixed in place while under construction.
		if (building.getClass() == TrainStation.class || building.getClass() == Mine.class
				|| building.getClass() == Pier.class) {
			canChangeLocation = false;
		} else
			canChangeLocation = true;

		// ChickenRanch keeps the skeleton's default skin; every other non-Pier building gets the
		// normal skin.
		if (building.getClass() == Pier.class) {
			skeleton.setSkin("Pier");
		} else if (building.getClass() == ChickenRanch.class){
			
		}else
			skeleton.setSkin("normal");

		// setup reference
		if (building instanceof BasicMachine) {
			((BasicMachine) building).setConstructionSiteRef(this);
		}
	}

	/**
	 * Only the site's own time changes; the building's finish time is not updated here.
	 */
	@Override
	public void setFinishTime(long time) {
		finishTime = time;
	}

	/**
	 * Places the skeleton by site type and raises the help label and helper photo by 240, 320 or
	 * 450 px to match the site's height.
	 */
	@Override
	protected void setGraphicPosition() {

		switch (siteType) {

		case 2:
			// 2X2 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_2X2, locationPoints[0][0], locationPoints[0][1],
					skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 240;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 240;
			break;
		case 3:
			// 3X3 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_3X3, locationPoints[0][0], locationPoints[0][1],
					skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 320;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 320;
			break;
		case 4:
			// 4X4 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_4X4, locationPoints[0][0], locationPoints[0][1],
					skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 450;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 450;
			break;
		// Only site type 5 applies the extra offset when placing the skeleton.
		case 5:
			// 2X2 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_2X2, locationPoints[0][0] + xOffset,
					locationPoints[0][1] + yOffset, skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 240;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 240;
			break;
		case 6:
			// 3X3 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_3X3, locationPoints[0][0], locationPoints[0][1],
				skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 320;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 320;
			break;	
		default:
			// 4X4 graphic
			game.getObjectGraphicSetupHelper().setGraphicPosition(base_4X4, locationPoints[0][0], locationPoints[0][1],
					skeleton);
			helpRequestGraphicPart.getHelpLabelOffset()[1] = 450;
			helpRequestGraphicPart.getHelperPhotoOffset()[1] = 450;
			break;

		}
	}

	/**
	 * Builds the skeleton and its four animations for the site type, sets the hit box size, then
	 * positions the graphic.
	 */
	@Override
	protected void setupGraphic() {
		SkeletonData constructionSkeletonData;
		if(siteType == 6)
		//For Ranch
			constructionSkeletonData = game.getGraphicManager()
				.getBuildingSkeletonData(GraphicManager.BuildingSpine.RANCH_CONSTRUCTION_SPINE);
		else
			constructionSkeletonData = game.getGraphicManager()
				.getBuildingSkeletonData(GraphicManager.BuildingSpine.CONSTRUCTION_SPINE);

		this.skeleton = new Skeleton(constructionSkeletonData);

		animations = new com.esotericsoftware.spine.Animation[4];

		switch (siteType) {

		case 2:

			animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("2x2_working");
			animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("2x2_working_push");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("2x2_ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("2x2_open");

			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 400, 350);

			// get attachment
			spineBoundingBox = (BoundingBoxAttachment) skeleton.getAttachment("2x2", "2x2");

			break;

		case 3:

			animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("3x3_working");
			animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("3x3_working_push");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("3x3_ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("3x3_open");

			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 550, 500);

			// get attachment
			spineBoundingBox = (BoundingBoxAttachment) skeleton.getAttachment("3x3", "3x3");

			break;

		case 4:
			animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("4x4_working");
			animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("4x4_working_push");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("4x4_ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("4x4_open");

			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 700, 600);

			// get attachment
			spineBoundingBox = (BoundingBoxAttachment) skeleton.getAttachment("4x4", "4x4");

			break;

		// The offsets are set before the hit box and setGraphicPosition use them; working and push
		// share one animation.
		case 5:

			xOffset = 80;
			yOffset = -20;

			animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("mine-cover_working");
			animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("mine-cover_working");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("mine-cover_ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("mine-cover_open");

			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0] + xOffset, locationPoints[1][1] + yOffset, 350, 350);
			break;
		// The ranch spine reuses its ready animation for both work states.
		case 6:
			//For Ranch
            animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("ready");
            animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("ready");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("open");
			
			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 630, 500);
			break;
		default:
			animations[CONSTR_ANI_WORK] = constructionSkeletonData.findAnimation("4x4_working");
			animations[CONSTR_ANI_WORK_PUSH] = constructionSkeletonData.findAnimation("4x4_working_push");
			animations[CONSTR_ANI_READY] = constructionSkeletonData.findAnimation("4x4_ready");
			animations[CONSTR_ANI_OPEN] = constructionSkeletonData.findAnimation("4x4_open");
			
			// to define world place of bounding box
			setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 700, 600);

			// get attachment
			spineBoundingBox = (BoundingBoxAttachment) skeleton.getAttachment("2x2", "4x4");
			break;
		}

		// Runs last, after the skeleton and any offsets exist.
		setGraphicPosition();
	}
	
	/**
	 * Refreshes the help-request snapshot for machines; for other buildings the previous snapshot
	 * is kept.
	 */
	public void tryCreateHelpBoard(){

		if(building instanceof BasicMachine){
			helpRequestData = ((BasicMachine) building).getHelpRequestData();
			helpRequestTriggerEnd = false;
		}
		
		helpRequestGraphicPart.tryCreateHelpBoard(skeleton.getX(), skeleton.getY());
	}
	
	/**
	 * Empty string when no snapshot has been taken.
	 */
	public String tryGetHelpRequestId(){
		if(helpRequestData != null)
			return helpRequestData.help_request_id;
		return "";
	}

	/**
	 * Advances the construction state machine; draw's clock supplies time.
	 */
	@Override
	public void update(float deltaTime) {

		super.update(deltaTime);

		// Strictly greater, so the site stays constructing at the exact finish millisecond.
		if (state == CONSTRUCTING_STATE && FarmGame.currentTimeMillis() > finishTime) {

			state = FINISH_STATE;
			animationState = CONSTR_ANI_READY;
			time = 0;

			building.setIsReadyToLaunch(true);

		} else if (state == OPEN_STATE) {

			animationState = CONSTR_ANI_OPEN;
			time = 0;
			// Moving straight to -1 starts the open animation only once.
			state = -1;

		} else if (state == -1 || state == -2) {

			// delay before launching
			if (time >= 0.6f && state == -1) {
				// launch building
				launchBuilding();

				// change state to avoid re-loop transition
				state = -2;

				// show fly animation
				game.getGameManager().getButterflyManager().createBuildingLaunchBF(locationPoints[0][0],
						locationPoints[1][1], building.getBaseSize()[0], building.getBaseSize()[1]);
			}

			// end of animation
			else if (time >= animations[animationState].getDuration() && state == -2) {

				// The launch has already happened, so only the site leaves the world.
				game.getWorldCreater().getWorld().removeObject(this, false);
			}
		}
	}
	
	/**
	 * Up to three helpers map to photo animation 2n (0 gives 0, 2 gives 4, 3 gives 6); more than
	 * three also use 6, from which removeHelperPhoto steps to 7.
	 */
	public void updateHelperPhoto(int helperSize){
        this.helperSize = helperSize;
        
        if(helperSize <= 3)
        	// (x,x,_x) to (_x,_x,_x)
        	helpRequestGraphicPart.setPhotoAnimation(helperSize * 2);
        else
        	//  (___) to (_x_)
        	helpRequestGraphicPart.setPhotoAnimation(6);
        helpRequestGraphicPart.tryCreateHelperPhoto(skeleton.getX(), skeleton.getY());
	}

}
