/*
 * Models a fruit tree or bush on the farm grid that ripens a queue of up to four production slots
 * against a wall-clock finish time and lets the player harvest them one at a time. After the last
 * stage the plant turns into a dead stump, which the owner or another player can revive.
 * setupFruitTree fills the queue, then setupTreeCallback rebuilds the sprites, bounding box, tool
 * pivot and sub-object positions, in that order. Touch handlers installed by the main constructor
 * send taps and dragged items to harvest, help marking, feed posting, revival or removal. Each
 * frame, update advances the flower check and ripening, and once setToRemove sets treeState to
 * REMOVING it also plays a timed tool-and-fall animation that ends in removeTree. Static helpers
 * build per-species sprite lists and offset lists, keyed by graphic number and stage.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Obstacle.ObstacleThing;
import calnoNia.building.Building;
import calnoNia.building.dataHolder.FacebookData;

import java.util.LinkedList;

import server.communcationObject.worldObject.Plant;

import service.GraphicManager;
import service.PlayerInformationHolder;
import service.SoundManager;

import tool.EventHandler;
import tool.ObjectGraphicSetupHelper;
import tool.TouchAble;
import tool.TweenEffectObject;

import uiObject.item.ItemThing;
import uiObject.menu.subMenu.FacebookPhoto;

/**
 * Growth stage, liveness and the production queue are shared by the touch handlers, update,
 * harvest and the revive methods. Every shown method that changes stage or liveness follows the
 * change with setupGraphic, so the sprites stop showing the old stage; a new mutator should do the
 * same.
 */
public abstract class FruitTree extends Building {

	// common setting
	public static final int[] base = { 1, 1 };
	/**
	 * Slot letters per growth stage. Row treeLevel gives the suffix appended to world_object_id
	 * for each queue slot, so stage 0 has two slots (a, b), stage 1 has three (c, d, e) and stages
	 * 2 and 3 have four each. A stored id's last character is matched against this row to find its
	 * slot.
	 */
	public static final String[][] productionLoc = { { "a", "b" },
			{ "c", "d", "e" }, { "f", "g", "h", "i" }, { "j", "k", "l", "m" } };
	public static final int FRUIT = 0, BERRY = 1;

	/**
	 * Values of treeState; isRemoving tests only for REMOVING, and setToRemove is the only shown
	 * place that sets it.
	 */
	public static final int LIVE = 0, REMOVING = 2;

	/**
	 * treeLevel values read by the static graphic helpers; LEVEL_FIVE appears only in
	 * setupPointXYDiffList, where it selects the stump offsets.
	 */
	public static final int LEVEL_ONE = 0, LEVEL_TWO = 1, LEVEL_THREE = 2,
			LEVEL_FOUR = 3, LEVEL_FIVE = 4;
	/**
	 * Upper bound on active slots; it sizes productionIds and bounds the fruit hit-test loop in
	 * detectTouchWithFruit, so fruits needs at least this many sprites.
	 */
	public static final int maxProdutionQueueNum = 4;

	/**
	 * Growth stage. harvest raises it by one each time the queue empties, and any step taken from
	 * level 2 or above also marks the tree dead.
	 */
	protected int treeLevel;
	/**
	 * Cleared when a harvest empties the queue past stage 1 and when setupFruitTree decides the
	 * tree has died; set again by the revive paths.
	 */
	protected boolean isLive;
	/**
	 * isProductionFinished is set by grow once finishTime passes; it chooses fruit over flower
	 * sprites for the tap bounce and enables fruit hit testing. isShowFlower is set by update once
	 * less than half the duration remains.
	 */
	protected boolean isProductionFinished = false, isShowFlower = false;

	// for checking flower/fruit
	private float checkFlowerTimer = 0; // time to check

	/**
	 * produtionDuration is in milliseconds, because it is added to FarmGame.currentTimeMillis to
	 * produce finishTime, which is an absolute millisecond timestamp.
	 */
	protected long produtionDuration, finishTime = 0;

	// dataHolder
	protected String[] productionIds;
	/**
	 * Item added to the player's storage on each harvest; it is also the key for the
	 * storage-capacity check and the exp lookups.
	 */
	protected String item_id;
	/**
	 * productionQueueNum is how many leading productionIds slots are in use (2 to 4). fruitGroup 0
	 * selects achievement-17 and a (0, 100) tool-panel offset; any other value selects
	 * achievement-18 and (50, 50).
	 */
	protected int productionQueueNum, graphicLevel = -1, fruitGroup = 0;
	// helper related

	protected boolean isHelped = false, isCardSent = true;
	// swing related
	protected int swingSpeed = 7, swingMaxRange = 10, swingDirection = 0;
	/**
	 * Horizontal vertex shift in pixels that bounces between -swingMaxRange and +swingMaxRange;
	 * swing and swingOnTopComponent both read it, so the trunk, leaves and fruit sway together.
	 */
	protected float currentSwingValue = 0;
	// for removing

	protected int removeToolNo, flowerNum = 4;
	/**
	 * Inventory item consumed by one removal; setToRemove also uses it as the atlas region name
	 * for the tool sprite.
	 */
	protected String removeToolId;
	// for marking help
	protected boolean isMarkHelp = false;
	// for graphic
	protected Sprite[] treeLeave, flowers, fruits;
	/**
	 * markSign is repositioned in every updateSubObjectLocation call, so it has to exist before
	 * setupTreeCallback runs.
	 */
	protected Sprite treeTrunk, markSign;
	// image used for the facebook feed
	protected String feedImageName;

	/**
	 * Sprite offsets per stage: row 0 to 3 holds x,y pairs for the shadow, second shadow or stump,
	 * trunk and leaves sprites, read in pairs by setTreeXY and added to the root point in
	 * setGraphicPosition.
	 */
	public static int[][] appleTreeStrcXY = { { 35, 12, 40, 12, 38, 43, 21, 84 },
			{ 40, 12, 40, 12, 16, 39, -11, 130 }, { 40, 12, 40, 12, 16, 39, -34, 128 },
			{ 40, 12, 79, 39, 31, 56, 19, 162 } };

	public static int[][] cherryTreeStrcXY = { { 30, 10, 0, 0, 15, 40, 0, 0 },
			{ 10, -10, 0, 0, 32, 28, -4, 124 }, { 10, -10, 10, 0, 4, 25, -33, 125 },
			{ 2, -12, 47, 26, -19, 56, 0, 0 } };

	/**
	 * Two-sprite species use four ints per row: the shadow offset followed by the bush offset,
	 * matching the two entries setupGraphic returns for them.
	 */
	public static int[][] raspberryTreeStrXY = { { 34, 4, 56, 26 }, { 14, -10, 29, 12 },
			{ -6, -16, 7, 6 }, { -6, -16, 6, 8 } };

	public static int[][] blackberryTreeStrcXY = { { 25, 1, 31, 9 }, { -2, -17, 16, 11 },
			{ -30, -45, 8, -5 }, { -29, -29, 0, -2 } };

	public static int[][] coffeeTreeStrcXY = { { 21, -4, 14, 16 }, { 15, -1, 16, 3 },
			{ 15, -1, 10, 16 }, { 15, -1, 22, 15 } };

	public static int[][] cacaoTreeStrcXY = { { 36, 11, 0, 0, 10, 43, 0, 0 }, { 36, 11, 0, 0, 0, 43, 26, 142 },
			{ 19, 1, 0, 0, -6, 31, 0, 121 }, { 19, 1, 85, 40, 3, 68, 0, 0 } };

	public static int[][] oliveTreeStrcXY = { { 54, 17, 0, 0, 56, 43, 30, 63 }, { 32, 1, 0, 0, 8, 24, -20, 117 },
			{ 11, -11, 0, 0, -40, 19, -57, 160 }, { 11, -11, 53, 23, -29, 29, -56, 158 } };

	public static int[][] lemonTreeStrXY = { { 50, 24, 0, 0, 69, 40, 49, 79 }, { 37, 16, 0, 0, 29, 40, 14, 132 },
			{ 3, 1, 0, 0, 19, 40, -14, 150 }, { 4, 0, 81, 41, 20, 40, -15, 155 } };

	/**
	 * The tool-panel offsets start at 0 and are replaced in setupTreeCallback according to
	 * fruitGroup; sawToolYOffset is added to the start Y of the 3620 tool in setToRemove.
	 */
	protected int sawToolYOffset = 0, toolPanelXOffset = 0, toolPanelYOffset = 0;

	/**
	 * The removal animation objects are created by setToRemove and driven frame by frame by
	 * showRemoveToolAnimation.
	 */
	protected ItemThing toolItem;
	protected TweenEffectObject toolEffectObject;
	/**
	 * Stays null when the tree had no trunk sprite at removal time; state 2 of the removal
	 * animation checks for that.
	 */
	protected TweenEffectObject[] treeEffectObjects;

	/**
	 * Removal phases: 0 and 1 alternate the tool stroke, 2 plays the tree falling, and anything
	 * higher waits a second before removeTree.
	 */
	protected int removeState = 0;

	/**
	 * Accumulates delta seconds; it is reset on entering phase 2 and phase 3, so each threshold is
	 * measured from the start of that phase.
	 */
	protected float removeTimer = 0;

	/**
	 * Either LIVE (0) or REMOVING (2).
	 */
	protected int treeState = 0;
	/**
	 * Index of the fruit slot last hit by detectTouchWithFruit, or -1; handleInteraction consumes
	 * it for a harvest and then clears it.
	 */
	protected int touchedFruitLoc = -1;

	// for helper
	protected FacebookPhoto helperPhoto;

	/**
	 * Main constructor: starts the plant at stage 0 and alive, allocates the four-slot queue,
	 * picks a random start swing and installs the touch handlers. The pivot built here uses zero
	 * panel offsets, and setupTreeCallback recomputes it later.
	 */
	public FruitTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false);
		sub_class = "plant";
		tapOnSound = SoundManager.FarmSound.TAP_TREEBUSH;
		// for bounding box
		boundingBox = new int[4];
		// Math.random() is in [0, 1), so the start swing falls in [-10, 10); for example 0.75
		// gives 0.75 * 20 - 10 = 5.
		treeLevel = 0;
		isLive = true;
		// setup new array for production Ids
		productionIds = new String[maxProdutionQueueNum];
		// randomize swing value
		currentSwingValue = (float) (Math.random() * (swingMaxRange * 2) - swingMaxRange);
		// setup to tool pivot point
		toolPivotPoint = new int[] { locationPoints[0][0] + toolPanelXOffset, locationPoints[0][1] + toolPanelYOffset };
		// add handler
		final FruitTree tree = this;
		// The handler closes over tree so the anonymous class can pass this FruitTree to the
		// effect tools and call its members.
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				// Only the owner can start moving the object; the colour highlight applies in
				// every world.
				if (game.getMessageHandler().isOwnWorld()) {
					// handle movement and effect
					handleMovementTouchDown(x, y);
				}
				changeColorUnderTouch(1);
				return true;
			}

			// Dragging only moves the object; it returns whatever handleMovementDrag reports.
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			// The release undoes the highlight. When handleMovementTouchUp reports that it
			// consumed the gesture, none of the tap behaviour below runs.
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(x, y)) {
					// isTouchAnimated stops bounce animations from stacking on repeated taps;
					// callback clears it.
					if (!isTouchAnimated) {
						isTouchAnimated = true;
						game.getTouchEffectTool().addGraphicAnimation(tree, treeTrunk, 6,
								0, true);
						// Trunk, leaves and the current top layer bounce together; only the trunk
						// call passes true as the last argument.
						int leaveNum = treeLeave.length;
						for (int i = 0; i < leaveNum; i++) {
							game.getTouchEffectTool().addGraphicAnimation(tree, treeLeave[i],
									6, 0, false);
						}
						// Ripe trees bounce their fruit sprites, and unripe trees bounce their
						// flower sprites.
						if (isProductionFinished) {
							for (Sprite graphic : fruits) {
								game.getTouchEffectTool().addGraphicAnimation(tree, graphic,
										6, 0, false);
							}
						} else {
							for (Sprite graphic : flowers) {
								game.getTouchEffectTool().addGraphicAnimation(tree, graphic,
										6, 0, false);
							}
						}
					}
					// In the owner's world a tap plays the sound, then either finishes a helper's
					// revive, delivers a pending card or opens the menu, checked in that order.
					if (game.getMessageHandler().isOwnWorld()) {
						playTapOnSound();
						// check if it is revived by helper
						if (isHelped) {
							// A helper has revived this dead tree: the owner records the revive
							// under their own ids, and the tree restarts at stage 3.
							if (tree.isLive==false) {
								PlayerInformationHolder playerformationHolder = game
										.getGameSystemDataHolder()
										.getPlayerInformationHolder();
								game.getActionHandler().insertReviveAction(
										world_object_id, GameSetting.user_id,
										playerformationHolder.getFacebookId(),
										FruitTree.this.world_id, false,false);
								graphicLevel -= 1;
								FruitTree.this.isLive=true;
								// Stage 3 with four slots: productionLoc[3] supplies the letters j
								// to m, and setupProduction stamps finishTime as now plus
								// produtionDuration before the sprites are rebuilt and re-flipped.
								treeLevel = 3;
								productionQueueNum = 4;
								setupProduction();
								setupGraphic();
								flipNewStageGraphic();
								// and remove help flag here
								isHelped = false;
								// The helper photo is taken off the map only when no card is
								// pending; if a card is still pending, the photo stays for the
								// card path below.
								if (isCardSent) {
									game.getGameManager()
											.removeTreeHeperPhoto(helperPhoto);
								}
							}
						} else {
							// check if need to send card
							if (!isCardSent) {
								// A card is pending (isCardSent false): this tap sends the gift
								// card action, shows the letter-sent message and removes the
								// helper photo. Setting isCardSent back to true makes the next tap
								// open the menu instead.
								game.getActionHandler().insertSendGiftCard_plant(
										world_object_id);
								game.getUiCreater()
										.getTopLayer()
										.showSpecificMessage(
												game.getResourceBundleHandler()
														.getString(
																"normalPhase.letterSent"));
								if(!isCardSent){
									game.getGameManager().removeTreeHeperPhoto(
											helperPhoto);
								}
									isCardSent = true;
							} else{
								// Nothing pending: show the timer bar or the tool panel, depending
								// on state.
								handleOpenFruitTreeMenu();
							}
							
						}
					}
					else{//for other player's world
						
							// In another player's world a tap on a dead tree tries a revive;
							// revive itself also requires a help mark and stage 3, and it records
							// the current user as helper.
							if(!tree.isLive){
							tree.revive( false, GameSetting.user_id,game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
						}
					}
				}
				return true;
			}
		
			// Dispatches on the graphic number of the item currently dragged onto the tree; each
			// branch checks its own state guard.
			public boolean handleInteraction(int x, int y) {
				// process a interaction to this object with current dnd item
				ItemThing item = game.getGameSystemDataHolder()
						.getCurrentDragItem();
				// Harvesting needs ripe fruit and a slot chosen by detectTouchWithFruit. Resetting
				// the index stops the same drag from harvesting that slot again.
				if ((item.getGraphicNo()==3036)&&isProductionFinished
						&&(touchedFruitLoc!=-1)) {
					harvest(touchedFruitLoc);
					touchedFruitLoc = -1;
				}
				else if((item.getGraphicNo()==3701)&&!isMarkHelp&&!isLive){
					requestHelp();
					game.getGameSystemDataHolder().getPlayerInformationHolder()
							.addOwnDeadMarkedPlant(tree);
					game.getGameManager().getOwnRSSJedisManager()
							.tryTurnOnOrOff();
				}
				// check for sending feed
				else if (item.getGraphicNo() == 3700) {
					// The feed image is feedImageName appended to a fixed image path, and the
					// title is the localized string under worldObject.<model id>.name.
					sendFacebookFeed(
							"http://images.farmgame.example/src/"+feedImageName,
							game.getResourceBundleHandler().getString(
									"worldObject." + world_object_model_id
											+ ".name"));
				}
				// check for removing
				else if (item.getGraphicNo() == removeToolNo && !tree.isRemoving()) {
					if (game.getGameSystemDataHolder()
							.getPlayerInformationHolder()
							.getItemAmount(removeToolId) >= 1) {
						tree.setToRemove();
					} else {
						ObstacleThing.showInstantDialog(game, tree, removeToolId);
					}
				}
				return true;
			}

		});
	}

	/**
	 * Lighter constructor: runs only the shared base setup, with no touch handlers, no queue array
	 * and no random swing, so productionIds stays null and isLive keeps its default false.
	 */
	public FruitTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isPsineGraphic) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, isPsineGraphic);
		sub_class = "plant";
		tapOnSound = SoundManager.FarmSound.TAP_TREEBUSH;
		// for bounding box
		boundingBox = new int[4];
		// setup to tool pivot point
		toolPivotPoint = new int[] { locationPoints[0][0] + toolPanelXOffset, locationPoints[0][1] + toolPanelYOffset };
	}

	/**
	 * Does nothing when the flip state is unchanged. Otherwise it mirrors the base graphics and
	 * their offsets, then the flower and fruit sprites, then recomputes positions and sub-objects.
	 */
	public void setFlip(boolean flip, boolean isResetSpace) {
		if (isFliped != flip) {
			super.setFlip(flip, isResetSpace);
			ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList, flip, baseSize[0],
					baseSize[1]);
			for (Sprite graphic : flowers) {
				graphic.setFlip(flip, false);
			}
			for (Sprite graphic : fruits) {
				graphic.setFlip(flip, false);
			}
			setGraphicPosition();
			updateSubObjectLocation();
		}
	}

	/**
	 * Called after setupGraphic builds new, unflipped sprites, to reapply an existing flip; when
	 * the tree is not flipped there is nothing to undo.
	 */
	public void flipNewStageGraphic() {
		if (isFliped == true) {// only set flip if it is already flip
			ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList, isFliped,
					baseSize[0], baseSize[1]);
			for (Sprite graphic : flowers) {
				graphic.setFlip(isFliped, false);
			}
			for (Sprite graphic : fruits) {
				graphic.setFlip(isFliped, false);
			}
			setGraphicPosition();
			updateSubObjectLocation();
		}

	}

	public void handlePlantData(Plant data){
		
	}
	
	
	
	/**
	 * Restores a tree from saved state. The queue size is treeLevel + 2, capped at 4, so levels 0,
	 * 1, 2 and 3 give 2, 3, 4 and 4 slots.
	 */
	public void setupFruitTree(int treeLevel, String[] productionIds, long finishTime, boolean isMarkHelp) {
		this.treeLevel = treeLevel;
		this.isMarkHelp = isMarkHelp;
		isLive = true; // if the tree has not die, the tree must be live.
		productionQueueNum = treeLevel + 2;
		if (productionQueueNum > maxProdutionQueueNum)
			productionQueueNum = maxProdutionQueueNum;
		// if there is a active production for this tree, set production queue
		// num
		// else, set the production queue to fill the queue
		if (productionIds != null && treeLevel < 4) {
			this.finishTime = finishTime;
			setupProduction(productionIds);
		} else if (treeLevel < 3) {
			setupProduction();
		} else {
			// the tree is die, but need more check
			isLive = false;
			// if the tree is already helped, it must be live
			if (game.getMessageHandler().isOwnWorld() == false && isHelped) {
				isLive = true;
			}
		}
		// Every branch ends here, so the sprites and positions always reflect the state chosen
		// above.
		setupTreeCallback();
	}

	/**
	 * The order matters: the bounding box and pivot depend on the graphics just built, and
	 * updateSubObjectLocation places the fruit, the mark sign and the helper photo at the new
	 * anchor.
	 */
	protected void setupTreeCallback() {
		// set up tree graphic
		setupGraphic();
		// for boundingbox
		setupBoundingBox();

		// For example, with locationPoints[0] = (300, 400), group 0 gives a pivot of (300, 500)
		// and any other group gives (350, 450).
		if(fruitGroup==0){
			toolPanelXOffset = 0;
			toolPanelYOffset = 100;
		}
		else{
			toolPanelXOffset = 50;
			toolPanelYOffset = 50;
		}
			
		
		// setup to tool pivot point
		setupToolPivotPoints();
		// setup to first location
		updateSubObjectLocation();
	}

	// setup a new tree and all information of it
	public void reuse(int rowNum, int columnNum, int firstPointX, int firstPointY) {
		// Moves this instance to a new grid cell: it becomes touchable, its row and column size
		// and pivot cell are reset, and the location points are rebuilt; stage and production are
		// left for setupFruitTree.
		canTouch = true;
		// set column and row
		baseSize[0] = rowNum;
		baseSize[1] = columnNum;
		// reset privotRowAndColumn
		this.privotRowAndColumn[0] = game.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld((int) (firstPointX + 96.0F), firstPointY)[0];
		// The pivot cell is taken from the point 96 pixels to the right of firstPointX, at the
		// same Y.
		this.privotRowAndColumn[1] = game.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld((int) (firstPointX + 96.0F), firstPointY)[1];
		setupLocationPoints(firstPointX, firstPointY);
	}

	/**
	 * Writes into the existing array rather than replacing it, so anyone holding the array from
	 * getToolPivotPoint sees the new values.
	 */
	protected void setupToolPivotPoints() {
		// update toolPivotPoint with new locationPoint if toolPivotPoint is not
		// null
		if (toolPivotPoint != null) {
			toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
			toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
		}
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	public boolean isRemoving() {
		if (treeState == REMOVING) {
			return true;
		}
		return false;
	}

	public boolean isLive() {
		return isLive;
	}

	public boolean isMarkHelp() {
		return isMarkHelp;
	}

	public int getTreeLevel() {
		return treeLevel;
	}
	public int getReomveToolNo(){
		return removeToolNo;
	}

	/**
	 * Empty here; updateSubObjectLocation calls it with the anchor point and the fruit and flower
	 * sprites.
	 */
	protected void setTreeComPos(int x, int y, Sprite[] fruitGraphics, Sprite[] flowerGraphics) {

	}

	/**
	 * Sways the tree by editing the libGDX vertex arrays directly: in a Sprite, indices 0, 5, 10
	 * and 15 are the X of its bottom-left, top-left, top-right and bottom-right corners.
	 */
	protected void swing(float delta) {
		float[] trunkVS = treeTrunk.getVertices();
		float[] leaveOneVS = treeLeave[0].getVertices();

		// update current swing value
		float trunkX2 = treeTrunk.getX();
		float trunkX3 = trunkX2 + treeTrunk.getWidth();
		float leaveOneX2 = treeLeave[0].getX();
		float leaveOneX3 = leaveOneX2 + treeLeave[0].getWidth();


		// Ping-pong between the limits: at speed 7 and delta 0.5 the value rises by 3.5, so from 8
		// it reaches 11.5, exceeds 10 and starts moving back down.
		if (swingDirection == 0) {
			currentSwingValue += swingSpeed * delta;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1; // swing back
			}
		} else {
			currentSwingValue -= swingSpeed * delta;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0; // swing forward
			}
		}
		// move the vertice
		leaveOneVS[0] = currentSwingValue + leaveOneX2;
		// All four corners of the first leaves sprite shift, so the crown slides sideways as a
		// whole.
		leaveOneVS[5] = currentSwingValue + leaveOneX2;
		leaveOneVS[10] = currentSwingValue + leaveOneX3;
		leaveOneVS[15] = currentSwingValue + leaveOneX3;
		// Only the trunk's top corners (indices 5 and 10) move, so the trunk leans from a fixed
		// base instead of sliding.
		trunkVS[5] = currentSwingValue + trunkX2;
		trunkVS[10] = currentSwingValue + trunkX3;


	}

	/**
	 * Moves the fruit or flower sprites with the crown, but only for slots that still hold a
	 * production id; compoNo must not exceed productionIds.length (4).
	 */
	protected void swingOnTopComponent(float delta, Sprite[] componentGraphics, int compoNo) {
		float[] componentVS;
		for (int i = 0; i < compoNo; i++) {
			if(productionIds[i] != null){
				componentVS = componentGraphics[i].getVertices();
				float width = componentGraphics[i].getWidth();
				componentVS[0] = componentGraphics[i].getX() + currentSwingValue;
				componentVS[5] = componentGraphics[i].getX() + currentSwingValue;
				componentVS[10] = componentGraphics[i].getX() + width + currentSwingValue;
				componentVS[15] = componentGraphics[i].getX() + width + currentSwingValue;
			}
		}
	}

	/**
	 * In the owner's world the tree is always touchable. For visitors, only a tree that is marked
	 * for help, not yet helped, at stage 3 and dead can be touched, which is the case revive
	 * accepts.
	 */
	@Override
	public void setCanTouch(boolean isTouchable) {
		// the touch-able is only opened to other players if the tree is marked
		// for help
		if (game.getMessageHandler().isOwnWorld()) {
			this.canTouch = true;
		} else {
			if (isMarkHelp && isHelped == false && treeLevel == 3
					&& !isLive) {
				this.canTouch = true;
			} else {
				this.canTouch = false;
			}

		}

	}

	/**
	 * Clears isTouchAnimated so the next tap can bounce the tree again, and recentres the swing.
	 */
	@Override
	public void callback() {
		isTouchAnimated = false;
		currentSwingValue = 0;
	}
	/**
	 * Setting finishTime to now lets the next grow call mark the production finished. The diamond
	 * cost is shown as a -N label rising 100 pixels from a point 50 pixels past the anchor Y,
	 * converted to UI coordinates.
	 */
	@Override
	public void instantFinishCallback(int diamondNum) {
		// instant finish plant grow => finishTime = now
		finishTime = FarmGame.currentTimeMillis();
		// animate use diamond + point on the time line
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(
				locationPoints[1][0], locationPoints[0][1] + 50);

		game.getTweenEffectTool().addGraphicAnimationReferWorld(
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getItemGraphicNo("special-12"),
				1, xyValue[0], xyValue[1], 0, -100, 1.0f, "special-12", "-"+diamondNum, 0);
		game.getTweenEffectTool().addUseDiamondEffect(xyValue[0], xyValue[1], true);
	}

	/**
	 * A live tree that is still growing opens the timer bar with its slots, name, finish time and
	 * duration. A ripe or dead tree opens the tool panel with the tool list the world info returns
	 * for this tree.
	 */
	protected void handleOpenFruitTreeMenu() {
		// open a tool to ask if the player want to instant finish the
		// plant-growth
		// or open a menu to collect the fruit
		// or just open a notification to inform the user the plant's state
		if (isLive && isProductionFinished == false) {
			int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(
					locationPoints[0][0], locationPoints[0][1]);
			game.getUiCreater().getProductionTimerBar().openTimerBar(this,
					productionIds,
					
					game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name"),
					finishTime, produtionDuration, xyValue[0], xyValue[1], true);
		} else {
			game.getUiCreater()
					.getProductCreationPanel()
					.openToolPanel(
							this,
							game.getGameSystemDataHolder()
									.getWorldInforHolder()
									.getFruitTreeToolList(this));
		}
	}

	/**
	 * Flips to finished once the clock passes finishTime; dead trees never ripen.
	 */
	protected void grow(float delta) {
		if (isLive) {
			// chcek for production
			if (FarmGame.currentTimeMillis() >= finishTime
					&& isProductionFinished == false) {
				isProductionFinished = true;
			}
		}
	}

	/**
	 * Starts a new production: the finish time becomes now plus the duration, and each active slot
	 * gets id world_object_id plus its stage letter, so at level 1 the three slots end in c, d and
	 * e. A dead tree is left unchanged and false is returned.
	 */
	protected boolean setupProduction() {
		boolean result = false;
		if (isLive) {
			isProductionFinished = false;
			this.finishTime = FarmGame.currentTimeMillis() + produtionDuration;
			// setup new production
			for (int i = 0; i < productionQueueNum; i++) {
				
				productionIds[i] = world_object_id + productionLoc[treeLevel][i];
				
			}
			result = true;
		}
		return result;
	}

	/**
	 * Places saved ids into slots by their last character: at level 1 an id ending in e goes to
	 * slot 2. Ids whose suffix is not in the current row are dropped, and finishTime must already
	 * be set by the caller.
	 */
	private void setupProduction(String[] productionIds) {
		isProductionFinished = false;
		for (int i = 0; i < productionIds.length; i++) {
			if (productionIds[i] != null) {
				String lastChar = productionIds[i].substring(productionIds[i]
						.length() - 1);
				for (int j = 0; j < productionQueueNum; j++) {
					if (lastChar.equals(productionLoc[treeLevel][j])) {
						this.productionIds[j] = productionIds[i];
					}
				}
			}
		}
	}

	/**
	 * Harvesting needs room for one more item_id. For a filled slot it adds the item with exp and
	 * achievement effects, records the harvest action and empties the slot.
	 */
	public void harvest(int productionLoc) {
		if (!game.getGameSystemDataHolder().getPlayerInformationHolder()
				.isStorageFull(item_id,1)) {
			if (productionIds[productionLoc] != null) {
				// add item to player information holder
				game.getActionHandler().setActionDebugData(true, item_id,
						true);
				game.getTweenEffectTool().addProductExpAnimation(
						game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.getItemGraphicNo(item_id),
						locationPoints[0][0], locationPoints[0][1], item_id, 1,game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id));
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.addItemAmount(item_id, 1, true);
				game.getActionHandler().setActionDebugData(false, item_id,
						true);
				if(fruitGroup==0){
					game.getAchievementHelper().addAchievementCount("achievement-17", 1,
									true);
				} else{
					game.getAchievementHelper().addAchievementCount("achievement-18", 1,
							true);
				}
				game.getActionHandler().insertHarvestAction(
						productionIds[productionLoc], world_object_id,
						item_id);
				// set productionId to null in queue
				productionIds[productionLoc] = null;
			}
			// check whether the tree is completely harvested or not
			boolean isAllFruitHarvested = true;
			// The emptiness check runs even when the chosen slot was already empty.
			for (int i = 0; i < productionQueueNum; i++) {
				if (productionIds[i] != null) {
					isAllFruitHarvested = false;
					break;
				}
			}
			if (isAllFruitHarvested) {
				// Below level 2 the tree grows: the level and queue size rise by one (capped at 4)
				// and new production starts, so level 0 with 2 slots becomes level 1 with 3.
				if (treeLevel < 2) {
					treeLevel++;
					productionQueueNum++;
					if (productionQueueNum > maxProdutionQueueNum)
						productionQueueNum = maxProdutionQueueNum;
					setupProduction();
					setupGraphic();
					
				} else {
					// From level 2 up, clearing the queue raises the level and kills the tree;
					// level 2 becomes a dead level 3 that can be marked for help.
					treeLevel++;
					isLive = false;
					setupGraphic();
				}
				// The new sprites come from setupGraphic unflipped, so the current flip is
				// reapplied.
				flipNewStageGraphic();
			}

		} else {
			// When storage is full, nothing is harvested; the storage panel and a capacity warning
			// are shown instead.
			game.getUiCreater().getStoragePanel()
					.openStoragePanel(0, 0, 0, true);
			game.getUiCreater().getTopLayer()
					.showWarningMessage("notEnoughCapacity", "");
		}
	}

	/**
	 * Sets the mark locally and records it as an action; the caller handles the dead-plant list.
	 */
	public void requestHelp() {
		// put tree-id to the list of help request
		isMarkHelp = true;
		game.getActionHandler().insertMarkHelpAction(world_object_id);
	}

	public void sendFacebookFeed(String imageLink, String treeName) {
		// Without a connected account, only the login warning is shown.
		if (GameSetting.isFacebookConnected) {
			game.getFacebookUtil().publishFeedDialog(imageLink, treeName);
		} else {
			game.getUiCreater().getTopLayer()
					.showWarningMessage("needFBLogin", "");
		}

	}

	// revive the tree from dead, with a tree of NO production
	protected void revive( boolean isSelf, String helper_id,
			String helper_facebook_id) {
		// Only a marked, dead, stage-3 tree can be revived. The revive is recorded with the
		// helper's ids and rewarded with exp and achievement-19, and the tree comes back alive and
		// unmarked.
		if (isMarkHelp&&treeLevel==3&&isLive==false) {
			game.getActionHandler().insertReviveAction(world_object_id,
					helper_id, helper_facebook_id, world_id,true,false);
			
			// animate exp
			game.getTweenEffectTool().addExpAnimation(locationPoints[0][0],locationPoints[0][1], game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id));
			game.getAchievementHelper().addAchievementCount("achievement-19", 1,
					true);
			graphicLevel -= 1;
			isLive = true;
			isMarkHelp = false;
			// A visitor (isSelf false) can no longer touch the tree after reviving it, which
			// matches setCanTouch's rule for helped trees.
			canTouch = isSelf;
			// setup to start grow the tree again
			isProductionFinished = false;
			setupGraphic();
			flipNewStageGraphic();

		}
	}
	/**
	 * Applies a revive received for a tree in another player's world: only local state and sprites
	 * change, with no action recorded and no reward shown.
	 */
	public void reviveFromRedis(){
		if (game.getMessageHandler().isOwnWorld()==false) {
			graphicLevel -= 1;
			isLive = true;
			isMarkHelp = false;
			canTouch=false;
			// setup to start grow the tree again
			isProductionFinished = false;
			setupGraphic();
			
		}
		
	}

	/**
	 * Starts the removal: the exp is looked up, one tool is consumed, the exp is added as idle exp
	 * and the remove action is recorded. Setting treeState to REMOVING makes update run
	 * showRemoveToolAnimation every frame.
	 */
	public void setToRemove() {
		// consume the remove tool and record the removal
		int addedExp = game.getGameSystemDataHolder()
				.getWorldInforHolder().getExp(
						world_object_model_id);
		game.getActionHandler().setActionDebugData(true,
				removeToolId, true);
		game.getGameSystemDataHolder()
				.getPlayerInformationHolder()
				.addItemAmount(removeToolId, -1,
						false);
		game.getTweenEffectTool().adjustIdleExp(addedExp);
		game.getActionHandler().setActionDebugData(false,
				removeToolId, true);
		game.getActionHandler().insertRemoveAction(
				world_object_id, sub_class);

		// animate the tool effect
		toolEffectObject = new TweenEffectObject();
		// set state to REMOVING
		treeState = REMOVING;

		// Tool 3620 starts at the second location point (raised by sawToolYOffset), mirrored and
		// tilted 30 degrees, and tweens by (-50, 25) over half a second.
		if (removeToolNo == 3620) {
			toolItem = game.getItemPool().getAutoMoveItem(
					removeToolNo,
					locationPoints[1][0],
					locationPoints[1][1] + sawToolYOffset, removeToolId);
			toolItem.getGraphic().setRegion(
					game.getGraphicManager()
							.getAltas(99)
							.findRegion(removeToolId));
			toolItem.getGraphic().setFlip(true, false);
			toolItem.getGraphic().setRotation(30);
			toolEffectObject.setup(toolItem);
			toolEffectObject.duration = 0.5f;
			toolEffectObject.initialX = (int) toolItem.getPoX();
			toolEffectObject.initialY = (int) toolItem.getPoY();
			toolEffectObject.diffX = -50;
			toolEffectObject.diffY = 25;
		} else {
			// Any other tool starts 30 pixels per column of base size to the right of the first
			// point and 30 pixels per column above the second point's Y. It pivots at its
			// bottom-right corner from 35 degrees, with a rotation tween of -35 over a quarter
			// second.
			toolItem = game.getItemPool().getAutoMoveItem(
					removeToolNo,
					locationPoints[0][0] + baseSize[1] * 30,
					locationPoints[1][1] + baseSize[1] * 30, removeToolId);
			toolItem.getGraphic().setRegion(
					game.getGraphicManager()
							.getAltas(99)
							.findRegion(removeToolId));
			toolEffectObject.setup(toolItem);
			toolItem.getGraphic().setFlip(true, false);
			toolItem.getGraphic().setOrigin(
					toolItem.getGraphic().getWidth(), 0);
			toolItem.getGraphic().setRotation(35);
			// start from current rotation degree gently forward the tool down
			toolEffectObject.duration = 0.25f;
			toolEffectObject.initialX = 0;
			toolEffectObject.diffX = -35;
		}

		// Two rotation tweens of 75 make the tree fall. With tool 3620 they take 2 seconds;
		// otherwise they take 0 seconds.
		if (treeTrunk != null) {
			treeEffectObjects = new TweenEffectObject[2];
			for (int i = 0; i < treeEffectObjects.length; i++) {
				treeEffectObjects[i] = new TweenEffectObject();
				treeEffectObjects[i].initialX = 0;
				treeEffectObjects[i].diffX = 75;
				if (removeToolNo == 3620) {
					treeEffectObjects[i].duration = 2f;
				} else {
					treeEffectObjects[i].duration = 0f;
				}

			}
			// The trunk pivots at its base, and the leaves get an origin at the same world point.
			// For example, trunk x = 100 with originX 30 and leaves x = 80 gives leaves originX 30
			// - (80 - 100) = 50, so both turn around x = 130.
			treeTrunk.setOrigin(treeTrunk.getOriginX(), 0);
			treeLeave[0]
					.setOrigin(
							treeTrunk.getOriginX()
									- (treeLeave[0].getX() - treeTrunk.getX()),
							treeTrunk.getOriginY()
									- (treeLeave[0].getY() - treeTrunk.getY()));
			treeEffectObjects[0].setup(treeTrunk, 0, 0);
			// With tool 3620 the trunk and the leaves fall together. Otherwise slot 0 is already
			// marked done (state -1) and both slots point at the trunk.
			if (removeToolNo == 3620) {
				treeEffectObjects[1].setup(treeLeave[0], 0, 0);
			} else {
				treeEffectObjects[0].state = -1;
				treeEffectObjects[1].setup(treeTrunk, 0, 0);
			}

		}

		// intensify swing effect
		swingSpeed = 100;
		// Faster, wider sway during removal: over a 0.016-second frame the sway moves 1.6 pixels
		// at speed 100, against 0.112 at speed 7.
		swingMaxRange = 15;

	}

	/**
	 * Removal state machine advanced once per frame: the tool strokes back and forth, then the
	 * tree falls, then after a pause the object is removed.
	 */
	protected void showRemoveToolAnimation(float delta) {
		removeTimer += delta;

		if (removeState == 0) {
			// check type of tool
			if (removeToolNo == 3619) {
				// Tool 3619 animates through rotation and any other tool through the saw tween.
				// When a stroke finishes, the tween is reset to go back the opposite way (+50) and
				// the machine enters phase 1.
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setRoatateAnimation(
							toolEffectObject, delta);
				} else {
					removeState = 1;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolEffectObject.graphic
							.getRotation();
					toolEffectObject.diffX = 50;
				}
			} else {
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setSawAnimation(toolEffectObject,
							delta);
				} else {
					removeState = 1;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolItem.getPoX();
					toolEffectObject.initialY = (int) toolItem.getPoY();
					toolEffectObject.diffX = 50;
					toolEffectObject.diffY = -25;
				}
			}
		} else if (removeState == 1) {
			// check type of tool
			if (removeToolNo == 3619) {
				// Return stroke. When it ends, the tween is set up for another forward stroke
				// (-50) and the machine goes back to phase 0.
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setRoatateAnimation(
							toolEffectObject, delta);
				} else {
					removeState = 0;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolEffectObject.graphic
							.getRotation();
					toolEffectObject.diffX = -50;

					// The strokes repeat until more than 5 seconds have passed when a stroke ends;
					// then the timer restarts and the tree starts falling.
					if (removeTimer > 5) {
						removeTimer = 0;
						removeState = 2;
					}
				}
			} else {
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setSawAnimation(toolEffectObject,
							delta);
				} else {
					removeState = 0;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolItem.getPoX();
					toolEffectObject.initialY = (int) toolItem.getPoY();
					toolEffectObject.diffX = -50;
					toolEffectObject.diffY = 25;

					if (removeTimer > 5) {
						removeTimer = 0;
						removeState = 2;
					}
				}
			}

		} else if (removeState == 2) {
			// With no trunk there is nothing to fall, so the machine moves straight to the final
			// wait.
			if (treeEffectObjects == null) {
				// some how the tree does not exist
				removeState = 3;
				removeTimer = 0;
			} else {
				// Slot 0's state drives the phase. In the non-3620 setup it is already -1, so this
				// phase passes to 3 on its first frame.
				if (treeEffectObjects[0].state != -1) {
					for (int i = 0; i < treeEffectObjects.length; i++) {
						game.getTweenEffectTool().setRoatateAnimation(
								treeEffectObjects[i],
								delta);
					}
				} else {
					removeState = 3;
					removeTimer = 0;
				}
			}
		} else {
			// One second after the fall, the tree is removed.
			if (removeTimer > 1) {
				removeTree();
			}
		}

	}
	
	/**
	 * Takes the tree out of the world, reverses the idle exp added in setToRemove with the same
	 * getExp amount, and shows that exp as an animation. It then rolls rewards from the exp value
	 * and refreshes shop amount 3 for worldObjectNo.
	 */
	private void removeTree(){
		// remove itself
		game.getWorldCreater().getWorld()
				.removeObject(this, true);
		// animate exp
		int exp = game.getGameSystemDataHolder()
				.getWorldInforHolder().getExp(
						world_object_model_id);
		game.getTweenEffectTool().adjustIdleExp(-exp);
		game.getTweenEffectTool()
				.addExpAnimation(
						locationPoints[1][0],
						locationPoints[1][1],
						exp);
		game.getRewardController().randomRwardItems(
				game.getGameSystemDataHolder()
						.getWorldInforHolder()
						.getExp(world_object_model_id),
				locationPoints[1][0],
				locationPoints[1][1]);
		// update shop storage
		game.getUiCreater()
				.getShopMenu()
				.setItemAmount(
						3,
						worldObjectNo);
	}

	/**
	 * Runs the base update, then the removal animation while removing, then a flower check every
	 * 10 delta units, and finally ripening.
	 */
	public void update(float delta) {
		super.update(delta);

		if(isRemoving()){
			showRemoveToolAnimation(delta);
		}
		if (checkFlowerTimer <= 0) {
			checkFlowerTimer = 10;// 10 second for update graphic
			// For example, with a 60000 ms duration and 20000 ms left, 20000 < 30000 turns flowers
			// on; this method never clears the flag.
			if (finishTime - FarmGame.currentTimeMillis() < (produtionDuration * 0.5f)) {
				isShowFlower = true;

			}
		}
		checkFlowerTimer -= delta;
		grow(delta);
	}

	/**
	 * Returns this tree only if the point is inside the bounding box and a ripe fruit sprite in a
	 * filled slot is under it. All four slots are scanned, so when sprites overlap the highest
	 * matching index wins.
	 */
	public TouchAble detectTouchWithFruit(int x, int y, int extraX, int extraY) {
		TouchAble target = this;
		// outside the bounding box
		if (!isInsideBoundingBox(x, y)) {
			target = null;
		} else {
			// check which fruit is touched
			if (isLive) {
				if (isProductionFinished) {
					touchedFruitLoc = -1;
					for (int fruitIndex = 0; fruitIndex < maxProdutionQueueNum; fruitIndex++) {
						if (productionIds[fruitIndex] != null) {
							if (testGraphicTouch(fruits[fruitIndex], x, y)) {
								touchedFruitLoc = fruitIndex;
							}					
						}
					}
				}
			}
			if (touchedFruitLoc == -1) {
				target = null;
			}

		}
		return target;
	}

	/**
	 * Builds the base sprites for one species and stage from its atlas: four sprites for the trees
	 * and two for the bushes, scaled to display size. pointXYDiffList is not read here.
	 */
	public static Sprite[] setupGraphic(FarmGame game, int objectGraphicNo, LinkedList<int[]> pointXYDiffList, int level,
			boolean isLive) {
		Sprite[] graphicList = null;
		GraphicManager graphicManager = game.getGraphicManager();
		TextureAtlas atlas;

		switch (objectGraphicNo) {
		case 1500:
			graphicList = new Sprite[4];
			atlas = graphicManager.getAltas(GraphicManager.GeneralTexture.PLANT_APPLE);
			// Live trees at levels 0 to 3 get growing graphics, and level 3 reuses the stage-3
			// sprites. Dead trees and anything above level 3 get the stage-4 stump set.
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				Sprite shadowOne = atlas.createSprite("fruit-apple-shadow");
				Sprite shadowTwo = atlas.createSprite("fruit-apple-shadow");
				graphicList[0] = shadowOne;
				graphicList[1] = shadowTwo;
				if (level == LEVEL_ONE) {
					graphicList[2] = atlas.createSprite("fruit-apple-stage1-trunk");
					graphicList[3] = atlas.createSprite("fruit-apple-stage1-leaves");
				} else if (level == LEVEL_TWO) {
					graphicList[2] = atlas.createSprite("fruit-apple-trunk");
					graphicList[3] = atlas.createSprite("fruit-apple-stage2-leaves");
				} else {
					graphicList[2] = atlas.createSprite("fruit-apple-trunk");
					graphicList[3] = atlas.createSprite("fruit-apple-stage3-leaves");
				}
			} else {
				graphicList[0] = atlas.createSprite("fruit-apple-shadow");
				graphicList[1] = atlas.createSprite("fruit-apple-stage4-stump");
				graphicList[2] = atlas.createSprite("fruit-apple-stage4-trunk");
				graphicList[3] = atlas.createSprite("fruit-apple-stage4-leaves");
			}
			// reset size
			for (int i = 0; i < 4; i++) {
				// Every apple sprite ends at 1.25 times its atlas region size.
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}

			break;
		case 1501: {
			graphicList = new Sprite[2];
			atlas = graphicManager
					.getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH);

			Sprite shadowOne;
			// At level one the default shadow is replaced by shadow-1. After the 1.25 pass and the
			// final doubling, a level-3 shadow ends at 1.32 * 1.25 * 2 = 3.3 times its region
			// size.
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				shadowOne = atlas.createSprite("shadow");
				if (level == LEVEL_ONE) {
					shadowOne = atlas.createSprite("shadow-1");
					graphicList[1] = atlas.createSprite("fruit-blackbush-1");
				} else if (level == LEVEL_TWO) {
					graphicList[1] = atlas.createSprite("fruit-blackbush-2");

				} else {
					shadowOne.setSize(shadowOne.getWidth() * 1.32f, shadowOne.getHeight() * 1.32f);
					graphicList[1] = atlas.createSprite("fruit-blackbush-3");
				}
				graphicList[0] = shadowOne;
			} else {
				shadowOne = atlas.createSprite("shadow");
				// set a bigger shadow size
				shadowOne.setSize(shadowOne.getWidth() * 1.22f, shadowOne.getHeight() * 1.22f);
				// A dead bush shadow ends at 1.22 * 1.25 * 2 = 3.05 times its region size.
				graphicList[0] = shadowOne;
				graphicList[1] = atlas.createSprite("fruit-blackbush-4");
			}
			// reset size
			for (int i = 0; i < 2; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}

			// set a double size for shadow
			shadowOne.setSize(shadowOne.getWidth() * 2f, shadowOne.getHeight() * 2f);
			break;
		}
		case 1502:
			graphicList = new Sprite[4];
			atlas = graphicManager.getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY);
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				Sprite shadowOne = atlas.createSprite("fruit-cherry-shadow");
				// Transparent sprites fill unused slots so the list always has four entries,
				// matching the four offset pairs from setTreeXY.
				Sprite shadowTwo = atlas.createSprite("transparent-img");
				graphicList[0] = shadowOne;
				graphicList[1] = shadowTwo;
				if (level == LEVEL_ONE) {
					graphicList[2] = atlas.createSprite("fruit-cherry-stage1-trunk");
					graphicList[3] = atlas.createSprite("transparent-img");
				} else if (level == LEVEL_TWO) {
					graphicList[2] = atlas.createSprite("fruit-cherry-stage2-trunk");
					graphicList[3] = atlas.createSprite("fruit-cherry-stage2-leaves");
					// Shadows from level two on and the stump shadow end at 1.68 * 1.5 = 2.52
					// times size, since every cherry sprite is later scaled by 1.5.
					graphicList[0].setSize(graphicList[0].getWidth() * 1.68f, graphicList[0].getHeight() * 1.68f);
				} else {
					graphicList[2] = atlas.createSprite("fruit-cherry-stage3-trunk");
					graphicList[3] = atlas.createSprite("fruit-cherry-stage3-leaves");
					graphicList[0].setSize(graphicList[0].getWidth() * 1.68f, graphicList[0].getHeight() * 1.68f);
				}
			} else {
				graphicList[0] = atlas.createSprite("fruit-cherry-shadow");
				graphicList[1] = atlas.createSprite("fruit-cherry-stage4-stump");
				graphicList[2] = atlas.createSprite("fruit-cherry-stage4-trunk");
				graphicList[3] = atlas.createSprite("transparent-img");
				graphicList[0].setSize(graphicList[0].getWidth() * 1.68f, graphicList[0].getHeight() * 1.68f);
			}
			// reset size
			for (int i = 0; i < 4; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.5f,
						graphicList[i].getHeight() * 1.5f);
			}
			break;
		case 1503: {

			graphicList = new Sprite[2];
			atlas = graphicManager
					.getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH);
			Sprite shadowOne = atlas.createSprite("shadow");
			graphicList[0] = shadowOne;
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {

				if (level == LEVEL_ONE) {
					graphicList[1] = atlas.createSprite("fruit-raspbush-1");
				} else if (level == LEVEL_TWO) {
					// With the 1.15 pass below, the level-two shadow ends at about 1.41 times size
					// and the level-three or dead shadow at about 1.60.
					shadowOne.setSize(shadowOne.getWidth() * 1.23f, shadowOne.getHeight() * 1.23f);
					graphicList[1] = atlas.createSprite("fruit-raspbush-2");
				} else {
					shadowOne.setSize(shadowOne.getWidth() * 1.39f, shadowOne.getHeight() * 1.39f);
					graphicList[1] = atlas.createSprite("fruit-raspbush-3");
				}

			} else {
				shadowOne.setSize(shadowOne.getWidth() * 1.39f, shadowOne.getHeight() * 1.39f);
				graphicList[0] = shadowOne;
				graphicList[1] = atlas.createSprite("fruit-raspbush-4");
			}
			// set the normal size
			for (int i = 0; i < 2; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.15f,
						graphicList[i].getHeight() * 1.15f);
			}
			break;
		}
		case 1504:
			graphicList = new Sprite[4];
			atlas = graphicManager.getAltas(GraphicManager.GeneralTexture.PLANT_CACAO);
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				Sprite shadowOne, shadowTwo;
				shadowOne = atlas.createSprite("shadow");
				shadowTwo = atlas.createSprite("transparent-img");
				graphicList[0] = shadowOne;
				graphicList[1] = shadowTwo;
				if (level == LEVEL_ONE) {
					graphicList[2] = atlas.createSprite("fruit-cacao-stage1-trunk");
					graphicList[3] = atlas.createSprite("transparent-img");
					// At levels one and two the shadow ends at 0.78 * 1.25 = 0.975 times its
					// region size.
					graphicList[0].setSize(graphicList[0].getWidth() * 0.78f, graphicList[0].getHeight() * 0.78f);
				} else if (level == LEVEL_TWO) {
					graphicList[2] = atlas
							.createSprite("fruit-cacao-stage2-trunk");
					graphicList[3] = atlas
							.createSprite("fruit-cacao-stage2-leaves");
					graphicList[0].setSize(graphicList[0].getWidth() * 0.78f, graphicList[0].getHeight() * 0.78f);
				} else {
					graphicList[2] = atlas
							.createSprite("fruit-cacao-stage3-trunk");
					graphicList[3] = atlas
							.createSprite("fruit-cacao-stage3-leaves");
				}
			} else {
				graphicList[0] = atlas.createSprite("shadow");
				graphicList[1] = atlas.createSprite("fruit-cacao-stage4-stump");
				graphicList[2] = atlas.createSprite("fruit-cacao-stage4-trunk");
				// a place holder
				graphicList[3] = atlas.createSprite("transparent-img");
			}
			// reset graphic size
			for (int i = 0; i < 4; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}
			break;
		case 1505:
			graphicList = new Sprite[2];
			atlas = graphicManager
					.getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE);
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				Sprite shadowOne = atlas.createSprite("shadow");
				if (level == LEVEL_ONE) {
					// The coffee shadow ends at 2 * 1.25 = 2.5 times size at level one and 2.16 *
					// 1.25 = 2.7 times at the later stages.
					shadowOne.setSize(shadowOne.getWidth() * 2f, shadowOne.getHeight() * 2f);
					graphicList[1] = atlas.createSprite("coffeebush_stage1");

				} else if (level == LEVEL_TWO) {
					shadowOne.setSize(shadowOne.getWidth() * 2.16f, shadowOne.getHeight() * 2.16f);
					graphicList[1] = atlas.createSprite("coffeebush_stage2");
				} else {
					shadowOne.setSize(shadowOne.getWidth() * 2.16f, shadowOne.getHeight() * 2.16f);
					graphicList[1] = atlas.createSprite("coffeebush_stage3b");
				}
				graphicList[0] = shadowOne;

			} else {
				Sprite shadowOne = atlas.createSprite("shadow");
				shadowOne.setSize(shadowOne.getWidth() * 2.16f, shadowOne.getHeight() * 2.16f);
				graphicList[0] = shadowOne;
				graphicList[1] = atlas.createSprite("coffeebush_stage4");
			}
			// reset graphic size
			for (int i = 0; i < 2; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}
			break;
		case 1507:
			graphicList = new Sprite[4];
			atlas = graphicManager.getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE);
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE || level == LEVEL_FOUR)) {
				if (level == LEVEL_ONE) {
					graphicList[0] = atlas.createSprite("stage1_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("stage1_trunk");
					graphicList[3] = atlas.createSprite("stage1_leaves");
				} else if (level == LEVEL_TWO) {
					graphicList[0] = atlas.createSprite("stage2_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("stage2_trunk");
					graphicList[3] = atlas.createSprite("stage2_leaves");
				} else {
					graphicList[0] = atlas.createSprite("stage3_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("stage3_trunk");
					graphicList[3] = atlas.createSprite("stage3_leaves");
				}
			} else {
				graphicList[0] = atlas.createSprite("stage3_shadow");
				graphicList[1] = atlas.createSprite("stage4_trunk_bottom");
				graphicList[2] = atlas.createSprite("stage4_trunk");
				graphicList[3] = atlas.createSprite("stage4_leaves");
			}
			// reset graphic size
			graphicList[0].setSize(graphicList[0].getWidth() * 1.6f,graphicList[0].getHeight() * 1.6f);
			// The olive shadow was already scaled by 1.6, so it ends at 2.0 times its region size.
			for (int i = 0; i < 4; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}
			break;
			
		case 1508:
			graphicList = new Sprite[4];
			atlas = graphicManager.getAltas(GraphicManager.GeneralTexture.PLANT_LEMON);
			// Lemon follows the olive layout, but every sprite is scaled only by the common 1.25
			// pass.
			if ((isLive == true)
					&& (level == LEVEL_ONE || level == LEVEL_TWO || level == LEVEL_THREE ||
						level == LEVEL_FOUR)) {
				if (level == LEVEL_ONE) {
					graphicList[0] = atlas.createSprite("s1_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("s1_trunk");
					graphicList[3] = atlas.createSprite("s1_leaves");
				} else if (level == LEVEL_TWO) {
					graphicList[0] = atlas.createSprite("s2_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("s2_trunk");
					graphicList[3] = atlas.createSprite("s2_leaves");
				} else {
					graphicList[0] = atlas.createSprite("s3_shadow");
					graphicList[1] = atlas.createSprite("transparent-img");
					graphicList[2] = atlas.createSprite("s3_trunk");
					graphicList[3] = atlas.createSprite("s3_leaves");
				}
			} else {
				graphicList[0] = atlas.createSprite("s4_shadow");
				graphicList[1] = atlas.createSprite("s4_trunk_lower");
				graphicList[2] = atlas.createSprite("s4_trunk");
				graphicList[3] = atlas.createSprite("s4_leaves");
			}
		
			// reset graphic size
			for (int i = 0; i < 4; i++) {
				graphicList[i].setSize(graphicList[i].getWidth() * 1.25f,
						graphicList[i].getHeight() * 1.25f);
			}
			break;
		}
		// Any graphic number without a case above returns null.
		return graphicList;
	}

	/**
	 * Clears the list and refills it with offset pairs for the chosen stage row. Levels one to
	 * three map to rows 0 to 2, a live level four also uses row 2, and level five or a dead level
	 * four uses row 3 (the stump).
	 */
	public static void setupPointXYDiffList(int objectGraphicNo, LinkedList<int[]> pointXYDiffList, int level,
			boolean isLive) {
		pointXYDiffList.clear();
		switch (objectGraphicNo) {

		case 1500:
		case 1501:
		case 1502:
		case 1505:
		case 1504:
		case 1507:
		case 1503:
		case 1508:
			if (level == LEVEL_ONE) {
				setTreeXY(objectGraphicNo, 0, pointXYDiffList);
			} else if (level == LEVEL_TWO) {
				setTreeXY(objectGraphicNo, 1, pointXYDiffList);
			} else if (level == LEVEL_THREE) {
				setTreeXY(objectGraphicNo, 2, pointXYDiffList);
			} else if (level == LEVEL_FOUR && isLive == true) {
				setTreeXY(objectGraphicNo, 2, pointXYDiffList);
			} else if (((level == LEVEL_FIVE) || (level == LEVEL_FOUR && isLive == false))) {
				setTreeXY(objectGraphicNo, 3, pointXYDiffList);
			}
			break;
		}
	}

	/**
	 * Places each sprite at the root plus its offset; the root is x and y lowered by half a
	 * 96-pixel row per row of size. For example, rowSize 1 at (100, 200) gives root (100, 152),
	 * and the apple stage-0 shadow lands at (135, 164).
	 */
	public static void setGraphicPosition(int x, int y, Sprite[] graphicList,
			LinkedList<int[]> pointXYDiffList, int rowSize) {
		int rootY = (int) (y - rowSize * 96 * 0.5f);
		int rootX = x;
		int i = 0;
		// The offset list needs at least as many entries as graphicList, or get(i) fails.
		for (Sprite graphic : graphicList) {
			graphic.setPosition(pointXYDiffList.get(i)[0] + rootX,
					pointXYDiffList.get(i)[1] + rootY);
			i++;
		}
	}

	/**
	 * Fills flowerGraphics[0] and fruitGraphics[0..3] for a species and stage, so the arrays need
	 * lengths of at least 1 and 4. Level one and level two have their own sprites, and any other
	 * level uses the stage-3 set.
	 */
	public static void setTreeComGraphic(FarmGame game, int objectGraphicNo, Sprite[] fruitGraphics,
			Sprite[] flowerGraphics, int level) {
		TextureAtlas atlas;
		switch (objectGraphicNo) {
		case 1500:
			atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_APPLE);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-apple-stage1-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-apple");
				fruitGraphics[1] = atlas.createSprite("fruit-apple-e");
				fruitGraphics[2] = atlas.createSprite("fruit-apple-e");
				fruitGraphics[3] = atlas.createSprite("fruit-apple-e");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-apple-stage3-flowers");
				// Apple level-two flowers end at 0.85 * 1.25 = 1.0625 times their region size.
				flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 0.85f,
						flowerGraphics[0].getHeight() * 0.85f);
				fruitGraphics[0] = atlas.createSprite("fruit-apple");
				fruitGraphics[1] = atlas.createSprite("fruit-apple-b");
				fruitGraphics[2] = atlas.createSprite("fruit-apple-c");
				fruitGraphics[3] = atlas.createSprite("fruit-apple-c");
			} else {
				flowerGraphics[0] = atlas
						.createSprite("fruit-apple-stage3-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-apple");
				fruitGraphics[1] = atlas.createSprite("fruit-apple-b");
				fruitGraphics[2] = atlas.createSprite("fruit-apple-c");
				fruitGraphics[3] = atlas.createSprite("fruit-apple-d");
			}
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			break;
		case 1501:
			atlas = game.getGraphicManager()
					.getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i] = atlas.createSprite("fruit-blackbush-fruit");
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-blackbush-flower");
				// Level-one blackberries shrink after the 1.25 pass, ending at 1.0625 times size;
				// at the other levels the first fruit is tilted -30 degrees.
				for (int i = 0; i < 4; i++) {
					fruitGraphics[i].setSize(
							fruitGraphics[i].getWidth() * 0.85f,
							fruitGraphics[i].getHeight() * 0.85f);
				}
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-blackbush-flower-b");
				fruitGraphics[0].setRotation(-30);
			} else {
				flowerGraphics[0] = atlas
						.createSprite("fruit-blackbush-flower-c");
				fruitGraphics[0].setRotation(-30);
			}
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			break;
		case 1502:
			atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cherry-stage1-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-cherry-d");
				fruitGraphics[1] = atlas.createSprite("fruit-cherry-d");
				fruitGraphics[2] = atlas.createSprite("fruit-cherry-d");
				fruitGraphics[3] = atlas.createSprite("fruit-cherry-d");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cherry-stage2-flowers");
				flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 0.85f,
						flowerGraphics[0].getHeight() * 0.85f);
				fruitGraphics[0] = atlas.createSprite("fruit-cherry-a");
				fruitGraphics[1] = atlas.createSprite("fruit-cherry-b");
				fruitGraphics[2] = atlas.createSprite("fruit-cherry-c");
				fruitGraphics[3] = atlas.createSprite("fruit-cherry-c");
			} else {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cherry-stage3-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-cherry-a");
				fruitGraphics[1] = atlas.createSprite("fruit-cherry-a");
				fruitGraphics[2] = atlas.createSprite("fruit-cherry-b");
				fruitGraphics[3] = atlas.createSprite("fruit-cherry-c");
			}
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.5f,
					flowerGraphics[0].getHeight() * 1.5f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.5f,
						fruitGraphics[i].getHeight() * 1.5f);
			}
			break;
		case 1503:
			atlas = game.getGraphicManager()
					.getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH);
			// Every raspberry slot uses the same fruit sprite at 1.25 times size; from level two
			// on, the first one is tilted -30 degrees.
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i] = atlas.createSprite("fruit-raspbush-fruit");
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas.createSprite("fruit-raspbush-flower");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-raspbush-flower-b");
				fruitGraphics[0].setRotation(-30);
			} else {
				flowerGraphics[0] = atlas
						.createSprite("fruit-raspbush-flower-c");
				fruitGraphics[0].setRotation(-30);
			}
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.15f,
					flowerGraphics[0].getHeight() * 1.15f);
			break;
		case 1504:
			atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CACAO);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cacao-stage1-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-cacao-b");
				fruitGraphics[1] = atlas.createSprite("fruit-cacao-c");
				fruitGraphics[2] = atlas.createSprite("fruit-cacao-b");
				fruitGraphics[3] = atlas.createSprite("fruit-cacao-b");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cacao-stage2-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-cacao-b");
				fruitGraphics[1] = atlas.createSprite("fruit-cacao-c");
				fruitGraphics[2] = atlas.createSprite("fruit-cacao-e");
				fruitGraphics[3] = atlas.createSprite("fruit-cacao-b");
			} else {
				flowerGraphics[0] = atlas
						.createSprite("fruit-cacao-stage3-flowers");
				fruitGraphics[0] = atlas.createSprite("fruit-cacao-a");
				fruitGraphics[1] = atlas.createSprite("fruit-cacao-c");
				fruitGraphics[2] = atlas.createSprite("fruit-cacao-d");
				fruitGraphics[3] = atlas.createSprite("fruit-cacao-e");
			}

			// reset graphic size
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}

			break;
		case 1505:
			atlas = game.getGraphicManager()
					.getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas.createSprite("stage1_Flower");
				fruitGraphics[0] = atlas.createSprite("stage1_fruit_set_a");
				fruitGraphics[1] = atlas.createSprite("stage1_fruit_set_b");
				fruitGraphics[2] = atlas.createSprite("stage1_fruit_set_b");
				fruitGraphics[3] = atlas.createSprite("stage1_fruit_set_b");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas.createSprite("stage2_Flower");
				fruitGraphics[0] = atlas.createSprite("stage1_fruit_set_a");
				fruitGraphics[1] = atlas.createSprite("stage1_fruit_set_b");
				fruitGraphics[2] = atlas.createSprite("stage2_fruit_set_c");
				fruitGraphics[3] = atlas.createSprite("stage3_fruit_set_b");
			} else {
				flowerGraphics[0] = atlas.createSprite("stage3_Flower");
				fruitGraphics[0] = atlas.createSprite("stage1_fruit_set_a");
				fruitGraphics[1] = atlas.createSprite("stage1_fruit_set_b");
				fruitGraphics[2] = atlas.createSprite("stage3_fruit_set_b");
				fruitGraphics[3] = atlas.createSprite("stage3_fruit_set_d");
			}
			// reset graphic size
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			break;
		case 1507:
			atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas.createSprite("stage1_flowers");
				fruitGraphics[0] = atlas.createSprite("stage1_fruit_a");
				fruitGraphics[1] = atlas.createSprite("stage1_fruit_a");
				fruitGraphics[2] = atlas.createSprite("stage1_fruit_a");
				fruitGraphics[3] = atlas.createSprite("stage1_fruit_a");
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas.createSprite("stage2_flowers");
				fruitGraphics[0] = atlas.createSprite("stage2_fruit_a");
				fruitGraphics[1] = atlas.createSprite("stage2_fruit_a");
				fruitGraphics[2] = atlas.createSprite("stage2_fruit_a");
				fruitGraphics[3] = atlas.createSprite("stage2_fruit_a");
			} else {
				flowerGraphics[0] = atlas.createSprite("stage3_flowers");
				fruitGraphics[0] = atlas.createSprite("stage3_fruit_a");
				fruitGraphics[1] = atlas.createSprite("stage3_fruit_a");
				fruitGraphics[2] = atlas.createSprite("stage3_fruit_b");
				fruitGraphics[3] = atlas.createSprite("stage3_fruit_c");
			}
			// reset graphic size
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			break;
		case 1508:
			atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_LEMON);
			if (level == LEVEL_ONE) {
				flowerGraphics[0] = atlas.createSprite("s1_flowers");
				fruitGraphics[0] = atlas.createSprite("s1_fruits_a");
				fruitGraphics[1] = atlas.createSprite("s1_fruits_a");
				// Some lemon fruit sprites are mirrored horizontally; flipNewStageGraphic later
				// sets the flip of every fruit sprite from isFliped, replacing this.
				fruitGraphics[1].setFlip(true, false);
				fruitGraphics[2] = atlas.createSprite("s1_fruits_a");
				fruitGraphics[3] = atlas.createSprite("s1_fruits_a");
			
			} else if (level == LEVEL_TWO) {
				flowerGraphics[0] = atlas.createSprite("s2_flowers");
				fruitGraphics[0] = atlas.createSprite("s2_fruits_a");
				fruitGraphics[1] = atlas.createSprite("s2_fruits_b");
				fruitGraphics[2] = atlas.createSprite("s2_fruits_b");
				fruitGraphics[2].setFlip(true, false);
				fruitGraphics[3] = atlas.createSprite("s2_fruits_b");
				
			} else {
				flowerGraphics[0] = atlas.createSprite("s3_flowers");
				fruitGraphics[0] = atlas.createSprite("s3_fruits_a");
				fruitGraphics[1] = atlas.createSprite("s3_fruits_a");
				fruitGraphics[1].setFlip(true,false);
				fruitGraphics[2] = atlas.createSprite("s3_fruits_b");
				fruitGraphics[3] = atlas.createSprite("s3_fruits_c");
			}
			// reset graphic size
			flowerGraphics[0].setSize(flowerGraphics[0].getWidth() * 1.25f,
					flowerGraphics[0].getHeight() * 1.25f);
			for (int i = 0; i < 4; i++) {
				fruitGraphics[i].setSize(fruitGraphics[i].getWidth() * 1.25f,
						fruitGraphics[i].getHeight() * 1.25f);
			}
			break;
		}
	}

	/**
	 * Appends x,y pairs from row stage of the species table: four pairs for trees, read from eight
	 * ints, and two for bushes, read from four ints. stage must be 0 to 3.
	 */
	public static void setTreeXY(int objectGraphicNo, int stage, LinkedList<int[]> pointXYDiffList) {
		int[][] xyValue;
		switch (objectGraphicNo) {

		case 1500:
			xyValue = appleTreeStrcXY;
			// For example, apple stage 0 appends (35, 12), (40, 12), (38, 43) and (21, 84).
			for (int i = 0; i < 8; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}
			break;
		case 1501:
			xyValue = blackberryTreeStrcXY;
			for (int i = 0; i < 4; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}
			break;
		case 1502:
			xyValue = cherryTreeStrcXY;
			for (int i = 0; i < 8; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;
		case 1503:
			xyValue = raspberryTreeStrXY;
			for (int i = 0; i < 4; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;
		case 1504:
			xyValue = cacaoTreeStrcXY;
			for (int i = 0; i < 8; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;
		case 1505:
			xyValue = coffeeTreeStrcXY;
			for (int i = 0; i < 4; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;
		case 1507:
			xyValue = oliveTreeStrcXY;
			for (int i = 0; i < 8; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;

		case 1508:
			xyValue = lemonTreeStrXY;
			for (int i = 0; i < 8; i += 2) {
				pointXYDiffList.add(new int[] { xyValue[stage][i],
						xyValue[stage][i + 1] });
			}

			break;
		}
	}

	// for helper
	public void setHelperData(String helperUserId, String helperFBId) {
		// setup helper data
		helperPhoto = new FacebookPhoto(game, 0, 0, 7, 134, 134, false);
		// Builds a photo for the helper from helperFBId with the name hidden, marks the tree as
		// helped so the owner's next tap completes the revive, and registers the photo with the
		// game manager.
		FacebookData facebookData = new FacebookData("", helperFBId, null);
		helperPhoto.setFacebookData(facebookData);
		helperPhoto.inVisibleName();
		isHelped = true;
		game.getGameManager().addTreeReviveHelper(helperPhoto);
	}
	/**
	 * Only the flag changes; no photo is created or removed.
	 */
	public void setIsHelped(boolean helped){
		isHelped = helped;
	}

	/**
	 * Reuses the helper photo if one exists and creates one otherwise. It then clears isCardSent
	 * so the owner's next tap sends the gift card, adds the letter icon and repositions it.
	 */
	public void setIsCardSentTrue(String helperUserId, String helperFBId) {
		// setup helper data
		if(helperPhoto==null){
			helperPhoto = new FacebookPhoto(game, 0, 0, 7, 134, 134, false);
			FacebookData facebookData = new FacebookData("", helperFBId, null);
			helperPhoto.setFacebookData(facebookData);
			helperPhoto.inVisibleName();
			game.getGameManager().addTreeReviveHelper(helperPhoto);
		}
		isCardSent = false;
		helperPhoto.addLetterIcon();
		updateSubObjectLocation();
		
	}

	@Override
	protected void updateSubObjectLocation() {
		// Keeps the fruit, flowers, mark sign and helper photo at the first location point after
		// moves, flips and stage changes.
		setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
		markSign.setPosition(locationPoints[0][0], locationPoints[0][1]);
		// set helper photo position
		if ((isHelped || !isCardSent) && helperPhoto != null) {
			// The photo is drawn only while a helper revive or a card delivery is pending.
			helperPhoto.setPosition(0, 0, locationPoints[0][0],	locationPoints[0][1]);
		}
		
	}
	

}
