/*
 * Models a growing fruit tree or berry bush on the farm grid. It fills per-level fruit slots with
 * production ids, ripens them against a wall-clock finish time, lets the player pick each slot,
 * and moves the tree up through growth levels until it dies. A dead tree can be revived by a
 * marked helper on the owner's world or by a visitor, and it can be cut down with a removal tool
 * that plays a scripted tool-and-topple animation before the object leaves the world. update
 * drives the timed parts: the removal animation, a throttled flower check, and grow, which latches
 * the ripe flag. Static helpers build each species' sprites and offset tables keyed by treeId, and
 * instance methods rebuild graphics after every level change and then reapply mirroring.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.server.communcationObject.worldObject.Plant;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectObject;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;

/**
 * The hooks onProductionFinish, onFruitHarvest, onShowFlower, onCallRemove and setTreeComPos are
 * empty here and are where species-specific behaviour plugs in. productionQueueNum stays 0 until
 * setupFruitTree sets it, so no slot is filled before that call.
 */
public abstract class FruitTree extends Building {
	public static final int[] base = { 1, 1 };
	/**
	 * Cap on productionQueueNum and the number of slots detectTouchWithFruit scans.
	 */
	public static final int maxProdutionQueueNum = 4;

	/**
	 * Per-species offset tables. Row r holds the layout for one growth row chosen by
	 * setupPointXYDiffList, read as (x, y) pairs, one pair per sprite from setupGraphic, relative
	 * to the tree's x and a base y. Eight-value rows serve the four-sprite trees and four-value
	 * rows the two-sprite bushes; row 0 here yields (35,12), (40,12), (38,43), (21,84).
	 */
	public static int[][] appleTreeStrcXY = {
			{ 35, 12, 40, 12, 38, 43, 21, 84 },
			{ 40, 12, 40, 12, 16, 39, -11, 130 },
			{ 40, 12, 40, 12, 16, 39, -34, 128 },
			{ 40, 12, 79, 39, 31, 56, 19, 162 } };
	public static int[][] cherryTreeStrcXY = {
			{ 30, 10, 0, 0, 15, 40, 0, 0 },
			{ 10, -10, 0, 0, 32, 28, -4, 124 },
			{ 10, -10, 10, 0, 4, 25, -33, 125 },
			{ 2, -12, 47, 26, -19, 56, 0, 0 } };
	/**
	 * Four values per row give two offsets, matching the two sprites setupGraphic builds for this
	 * bush.
	 */
	public static int[][] raspberryTreeStrXY = { { 34, 4, 56, 26 },
			{ 14, -10, 29, 12 }, { -6, -16, 7, 6 }, { -6, -16, 6, 8 } };
	public static int[][] blackberryTreeStrcXY = { { 25, 1, 31, 9 },
			{ -2, -17, 16, 11 }, { -30, -45, 8, -5 }, { -29, -29, 0, -2 } };
	public static int[][] coffeeTreeStrcXY = { { 21, -4, 14, 16 },
			{ 15, -1, 16, 3 }, { 15, -1, 10, 16 }, { 15, -1, 22, 15 } };
	public static int[][] cacaoTreeStrcXY = {
			{ 36, 11, 0, 0, 10, 43, 0, 0 },
			{ 36, 11, 0, 0, 0, 43, 26, 142 },
			{ 19, 1, 0, 0, -6, 31, 0, 121 },
			{ 19, 1, 85, 40, 3, 68, 0, 0 } };
	public static int[][] oliveTreeStrcXY = {
			{ 54, 17, 0, 0, 56, 43, 30, 63 },
			{ 32, 1, 0, 0, 8, 24, -20, 117 },
			{ 11, -11, 0, 0, -40, 19, -57, 160 },
			{ 11, -11, 53, 23, -29, 29, -56, 158 } };
	public static int[][] lemonTreeStrXY = {
			{ 50, 24, 0, 0, 69, 40, 49, 79 },
			{ 37, 16, 0, 0, 29, 40, 14, 132 },
			{ 3, 1, 0, 0, 19, 40, -14, 150 },
			{ 4, 0, 81, 41, 20, 40, -15, 155 } };
	public static int[][] orangeTreeStrXY = {
			{ 64, 30, 0, 0, 47, 43, 38, 74 },
			{ 57, 29, 0, 0, 20, 48, 9, 127 },
			{ 47, 24, 0, 0, -29, 42, -47, 86 },
			{ 47, 24, 80, 39, -24, 59, -43, 83 } };
	public static int[][] peachTreeStrXY = {
			{ 70, 30, 0, 0, 61, 42, 35, 67 },
			{ 54, 23, 0, 0, 24, 39, -5, 111 },
			{ 43, 18, 0, 0, -32, 37, -34, 121 },
			{ 43, 18, 77, 37, -33, 65, -33, 119 } };

	/**
	 * Both are milliseconds on the FarmGame.currentTimeMillis clock; finishTime is when the
	 * current batch ripens, since setupProduction sets it to now plus produtionDuration.
	 */
	protected long finishTime = 0, produtionDuration;
	/**
	 * isShowFlower latches once onShowFlower has fired; isLive false means the tree is dead and
	 * waiting for revival.
	 */
	protected boolean isProductionFinished = false, isShowFlower = false,
			isLive;
	/**
	 * Countdown decremented by frame delta that limits the flower check in update to one run per
	 * 10 delta units.
	 */
	private float checkFlowerTimer = 0;
	/**
	 * treeLevel indexes productionLoc and runs from 0 to 4; productionQueueNum is how many slots
	 * that level uses; fruitIndex picks this species' counter in
	 * ProductCreationPanel.fruitEventCounts.
	 */
	protected int flowerNum = 4, treeLevel = 0, graphicLevel = -1,
			productionQueueNum, fruitIndex;
	/**
	 * One entry per fruit slot; a non-null id means an unpicked fruit sits in that slot.
	 */
	protected String[] productionIds;
	/**
	 * True once a helper has revived this tree remotely; the owner's next tap on the dead tree
	 * completes the revival.
	 */
	protected boolean isHelped = false;
	protected FacebookPhoto helperPhoto;
	/**
	 * FRUIT or BERRY; selects the achievement counted on harvest and the tool panel offsets in
	 * setupTreeCallback.
	 */
	protected int fruitGroup = 0;
	/**
	 * False while a helper's card waits to be collected by the owner's next tap.
	 */
	protected boolean isCardSent = true;

	/**
	 * swingDirection 0 moves currentSwingValue up and 1 moves it down; swingSpeed is units per
	 * delta and swingMaxRange the turn-around bound.
	 */
	protected int swingSpeed = 7, swingMaxRange = 10, swingDirection = 0;
	protected float currentSwingValue = 0;

	protected Sprite treeTrunk;
	/**
	 * flowers and fruits are indexed like the fruit slots; fruits[i] is the sprite hit-tested for
	 * slot i.
	 */
	protected Sprite[] treeLeave, flowers, fruits;
	protected Sprite markSign;

	/**
	 * Tweens for the trunk and leaves while being removed; setToRemove only creates them when
	 * treeTrunk exists.
	 */
	protected TweenEffectObject[] treeEffectObjects;
	protected TweenEffectObject toolEffectObject;
	protected ItemThing toolItem;

	protected String removeToolId, feedImageName;
	protected String item_id;
	/**
	 * Graphic number of the item that removes this tree, compared with the dragged item in
	 * handleInteraction; removeToolId is the matching item id used for stock and atlas lookups.
	 */
	protected int removeToolNo;
	protected boolean isMarkHelp = false;
	/**
	 * removeState 0 and 1 swing the tool back and forth, 2 topples the tree and 3 waits before
	 * removal; removeTimer accumulates delta across these steps.
	 */
	protected int removeState = 0;
	protected float removeTimer = 0;
	/**
	 * Set to REMOVING by setToRemove; update only runs the removal animation in that state.
	 */
	protected int treeState = 0;
	protected int sawToolYOffset = 0, toolPanelXOffset = 0, toolPanelYOffset = 0;
	/**
	 * Slot hit by the last detectTouchWithFruit call, or -1; handleInteraction consumes it and
	 * clears it.
	 */
	protected int touchedFruitLoc = -1;

	/**
	 * Letter suffixes for production ids, one row per treeLevel: level 0 has two slots, level 1
	 * three, levels 2 and 3 four. setupProduction(String[]) uses the last character of a saved id
	 * to find its slot in this table.
	 */
	public static final String[][] productionLoc = { { "a", "b" },
			{ "c", "d", "e" }, { "f", "g", "h", "i" }, { "j", "k", "l", "m" } };

	/**
	 * These values overlap because they belong to different fields: levels go in treeLevel, FRUIT
	 * and BERRY in fruitGroup, and REMOVING in treeState.
	 */
	public static final int LIVE = 0, LEVEL_ONE = 0, LEVEL_TWO = 1,
			LEVEL_THREE = 2, LEVEL_FOUR = 3, LEVEL_FIVE = 4, FRUIT = 0,
			BERRY = 1, REMOVING = 2;

	/**
	 * Only a tree built for play (isBuild) gets a live state, a four-entry productionIds array, a
	 * random sway phase and touch handlers; otherwise productionIds stays null.
	 */
	public FruitTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY,
			boolean isGraphicSpine, boolean isBuild) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);
		sub_class = "plant";
		tapOnSound = SoundManager.FarmSound.TAP_TREEBUSH;

		// toolPivotPoint is allocated only after super(...) returns, so setupToolPivotPoints
		// returns early on any earlier call. The panel offsets are still 0 here and get their real
		// values in setupTreeCallback.
		boundingBox = new int[4];
		toolPivotPoint = new int[2];

		toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
		toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;

		if (isBuild) {
			treeLevel = LEVEL_ONE;
			isLive = true;
			productionIds = new String[4];
			// Random start in [-swingMaxRange, swingMaxRange). With the default 10 this is
			// Math.random() * 20 - 10, so trees placed together do not sway in step.
			currentSwingValue = (float) (Math.random() * (swingMaxRange * 2.0f) - swingMaxRange);

			// Captured for the anonymous handler, where this refers to the handler.
			final FruitTree self = this;

			addTouchHandler(new EventHandler() {

				@Override
				public boolean handleTouchDown(int worldX, int worldY) {
					// Only the owner can drag the tree; visitors still get the touch tint below.
					if (game.getMessageHandler().isOwnWorld()) {
						handleMovementTouchDown(worldX, worldY);
					}
					changeColorUnderTouch(1);
					return true;
				}

				@Override
				public boolean handleInteraction(int worldX, int worldY) {
					ItemThing tempItem = game.getGameSystemDataHolder()
							.getCurrentDragItem();

					// The collector only acts on a ripe tree whose fruit slot was found by
					// detectTouchWithFruit before this call.
					if (tempItem.getGraphicNo() == GameSetting.FRUIT_COLLECTOR) {
						if (isProductionFinished && touchedFruitLoc != -1) {
							// Computed before harvest because harvest clears the slot. The event
							// counter rises only when a fruit was there and storage had room,
							// which are the same conditions under which harvest really picks it.
							boolean isPicked = productionIds[touchedFruitLoc] != null
									&& !game.getGameSystemDataHolder()
											.getPlayerInformationHolder()
											.isStorageFull(item_id, 1);
							harvest(touchedFruitLoc);
							// Cleared so a later interaction cannot pick the same slot again
							// without a new hit test.
							touchedFruitLoc = -1;
							if (isPicked) {
								ProductCreationPanel.fruitEventCounts[fruitIndex]++;
							}
							return true;
						}
					}

					// Dragging item 3701 onto a dead tree that is not yet marked marks it for help
					// and adds it to the player's list of marked dead plants.
					if (tempItem.getGraphicNo() == 3701) {
						if (!isMarkHelp && !isLive) {
							requestHelp();
							PlayerInformationHolder playerInformationHolder = game
									.getGameSystemDataHolder()
									.getPlayerInformationHolder();
							playerInformationHolder.addOwnDeadMarkedPlant(self);
							return true;
						}
					}

					// Item 3700 posts a feed entry with an empty title and the localized tree name
					// as the message.
					if (tempItem.getGraphicNo() == 3700) {
						sendFacebookFeed(
								"",
								game.getResourceBundleHandler().getString(
										"worldObject." + world_object_model_id
												+ ".name"));
					} else if (tempItem.getGraphicNo() == removeToolNo && !isRemoving()) {
						// The remove tool is only taken while the tree is not already being
						// removed. With at least one in stock removal starts; otherwise a dialog
						// for the missing tool id appears. Every branch of this handler reports
						// the interaction as consumed.
						if (game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.getItemAmount(removeToolId) >= 1) {
							self.setToRemove();
							return true;
						} else {
							ObstacleThing.showInstantDialog(game, self,
									removeToolId);
						}
					}

					return true;
				};

				@Override
				public boolean handleDrag(int worldX, int worldY) {
					return handleMovementDrag(worldX, worldY);
				}

				@Override
				public boolean handleTouchUp(int worldX, int worldY) {
					changeColorUnderTouch(2);
					// If the touch ended a move, the tap behaviour below is skipped.
					if (handleMovementTouchUp(worldX, worldY)) {
						return true;
					}

					// isTouchAnimated blocks stacking wobble animations until callback clears it.
					// Only the trunk call passes true, and once the batch is ripe the fruits
					// wobble instead of the flowers.
					if (!isTouchAnimated) {
						isTouchAnimated = true;
						game.getTouchEffectTool().addGraphicAnimation(self,
								treeTrunk, 6, 0, true);
						for (int i = 0, size = treeLeave.length; i < size; i++) {
							game.getTouchEffectTool().addGraphicAnimation(self,
									treeLeave[i], 6, 0, false);
						}

						if (isProductionFinished) {
							for (Sprite graphic : fruits) {
								game.getTouchEffectTool().addGraphicAnimation(
										self, graphic, 6, 0, false);
							}
						} else {
							for (Sprite graphic : flowers) {
								game.getTouchEffectTool().addGraphicAnimation(
										self, graphic, 6, 0, false);
							}
						}
					}

					// On the owner's world a tap resolves in this order: a pending remote revival,
					// then a pending helper card, otherwise the fruit tree menu.
					if (game.getMessageHandler().isOwnWorld()) {
						playTapOnSound();
						if (isHelped) {
							// Completes a revival a helper started. The tree restarts at
							// LEVEL_FOUR with all four slots (suffixes j to m); when those are all
							// picked, harvest moves it to LEVEL_FIVE and it dies again.
							if (!self.isLive) {
								PlayerInformationHolder playerInformationHolder = game
										.getGameSystemDataHolder()
										.getPlayerInformationHolder();
								game.getActionHandler()
										.insertReviveAction(world_object_id,
												GameSetting.user_id,
												playerInformationHolder
														.getFacebookId(),
												world_id, false, false);
								// graphicLevel is stepped back before setupGraphic here just as in
								// revive, and flipNewStageGraphic then reapplies any mirroring to
								// the rebuilt sprites.
								graphicLevel--;
								isLive = true;
								treeLevel = LEVEL_FOUR;
								productionQueueNum = maxProdutionQueueNum;
								setupProduction();
								setupGraphic();
								flipNewStageGraphic();
								isHelped = false;

								// The helper photo is dropped here only when no card is pending;
								// otherwise it stays for the card tap.
								if (isCardSent) {
									game.getGameManager().removeTreeHeperPhoto(
											helperPhoto);
								}
							}
						} else if (!isCardSent) {
							// Collects a helper's card: it reports the card, shows a confirmation
							// and removes the helper photo. isCardSent goes back to true, so the
							// next tap opens the menu.
							game.getActionHandler().insertSendGiftCard_plant(
									world_object_id);
							game.getUiCreater()
									.getTopLayer()
									.showSpecificMessage(
											game.getResourceBundleHandler()
													.getString(
															"normalPhase.letterSent"));
							if (!isCardSent) {
								game.getGameManager().removeTreeHeperPhoto(
										helperPhoto);
							}
							isCardSent = true;
						} else {
							handleOpenFruitTreeMenu();
						}
					} else {
						// Visitors can only act on a dead tree; revive checks its own conditions
						// (marked for help, LEVEL_FOUR) before doing anything.
						if (self.isLive == false) {
							revive(false, GameSetting.user_id,
									game.getGameSystemDataHolder()
											.getPlayerInformationHolder()
											.getFacebookId());
						}
					}
					return true;
				};
			});
		}
	}

	public void handlePlantData(Plant plantData) {
	}

	public boolean isLive() {
		return isLive;
	}

	public boolean isRemoving() {
		return treeState == REMOVING;
	}

	/**
	 * Returns this tree when a ripe fruit sprite is under the point and records the slot in
	 * touchedFruitLoc. All four slots are scanned, so when sprites overlap the last hit wins, and
	 * slots with null ids are skipped, so a picked fruit cannot be hit. A point outside the
	 * bounding box returns null without changing touchedFruitLoc.
	 */
	public TouchAble detectTouchWithFruit(int worldX, int worldY, int newX,
			int newY) {
		if (!isInsideBoundingBox(worldX, worldY)) {
			return null;
		}

		if (isLive) {
			if (isProductionFinished) {

				touchedFruitLoc = -1;
				for (int i = 0; i < maxProdutionQueueNum; i++) {
					if (productionIds[i] != null
							&& (testGraphicTouch(fruits[i], worldX, worldY))) {
						touchedFruitLoc = i;
					}
				}
			}
		}

		if (touchedFruitLoc != -1) {
			return this;
		}

		return null;
	}

	/**
	 * Reapplies the current horizontal flip after a level change has rebuilt graphicList, flowers
	 * and fruits. Unlike setFlip it does not compare with the previous state, so it can run after
	 * each rebuild; positions and sub-objects are recomputed because flipping changes the offsets.
	 */
	public void flipNewStageGraphic() {
		if (!isFliped) {
			return;
		}

		ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList,
				isFliped, baseSize[0], baseSize[1]);

		for (Sprite graphic : flowers) {
			graphic.setFlip(isFliped, false);
		}

		for (Sprite graphic : fruits) {
			graphic.setFlip(isFliped, false);
		}

		setGraphicPosition();
		updateSubObjectLocation();
	}

	public int getReomveToolNo() {
		return removeToolNo;
	}

	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	/**
	 * Latches isProductionFinished the first time the clock reaches finishTime while the tree is
	 * alive, so onProductionFinish fires once; setupProduction and revive clear the latch again.
	 */
	protected void grow(float delta) {
		if (isLive) {
			if (FarmGame.currentTimeMillis() >= finishTime) {
				if (isProductionFinished == false) {
					isProductionFinished = true;
					onProductionFinish();
				}
			}
		}
	}

	/**
	 * A live tree still ripening shows the timer bar at the tree's UI position with its slot ids,
	 * finish time and duration. A ripe or dead tree opens the tool panel with the tools listed for
	 * this tree.
	 */
	protected void handleOpenFruitTreeMenu() {
		if (isLive && !isProductionFinished) {
			int[] uiPos = game.getGameSystemDataHolder()
					.convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
			game.getUiCreater()
					.getProductionTimerBar()
					.openTimerBar(
							this,
							productionIds,
							game.getResourceBundleHandler().getString(
									"worldObject." + world_object_model_id
											+ ".name"), finishTime,
							produtionDuration, uiPos[0], uiPos[1], true,
							item_id);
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
	 * Picks one slot and then checks whether the whole level is used up. A full storage stops
	 * before any change, opening the storage panel and showing a warning instead.
	 */
	public void harvest(int index) {
		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();
		if (playerInformationHolder.isStorageFull(item_id, 1)) {
			game.getUiCreater().getStoragePanel()
					.openStoragePanel(0, 0, 0, true);
			game.getUiCreater()
					.getTopLayer()
					.showWarningMessage("notEnoughCapacity", "");
			return;
		}

		// An empty slot is simply skipped, but the level check below still runs.
		if (productionIds[index] != null) {

			// setActionDebugData brackets the item change, set before addItemAmount and reset
			// after it, as setToRemove does for the tool.
			game.getActionHandler().setActionDebugData(true, item_id, true);

			game.getTweenEffectTool().addProductExpAnimation(
					playerInformationHolder.getItemGraphicNo(item_id),
					locationPoints[0][0], locationPoints[0][1], item_id, 1,
					game.getGameSystemDataHolder().getWorldInforHolder()
							.getExp(item_id));
			playerInformationHolder.addItemAmount(item_id, 1, true);

			game.getActionHandler().setActionDebugData(false, item_id, true);

			// FRUIT trees count toward achievement-17; any other group counts toward
			// achievement-18.
			if (fruitGroup == FRUIT) {
				game.getAchievementHelper().addAchievementCount(
						"achievement-17", 1, true);
			} else {
				game.getAchievementHelper().addAchievementCount(
						"achievement-18", 1, true);
			}

			// The harvest action is reported with the slot's id before the slot is cleared; the
			// onFruitHarvest hook then gets the slot index.
			game.getActionHandler().insertHarvestAction(productionIds[index],
					world_object_id, item_id);
			productionIds[index] = null;
			onFruitHarvest(index);
		}

		// Only the first productionQueueNum slots count toward a finished level.
		boolean allNull = true;

		for (int i = 0; i < productionQueueNum; i++) {
			if (productionIds[i] != null) {
				allNull = false;
				break;
			}
		}

		// Levels 0 and 1 advance with one more slot each and start a new batch: level 0 with 2
		// slots becomes level 1 with 3, then level 2 with 4, capped at maxProdutionQueueNum. From
		// level 2 on, a finished tree moves up one level and dies, so level 2 becomes a dead
		// LEVEL_FOUR and a revived LEVEL_FOUR becomes a dead LEVEL_FIVE.
		if (allNull) {
			if (treeLevel < LEVEL_THREE) {
				treeLevel++;
				productionQueueNum++;
				if (productionQueueNum > maxProdutionQueueNum) {
					productionQueueNum = maxProdutionQueueNum;
				}
				setupProduction();
				setupGraphic();
			} else {
				treeLevel++;
				isLive = false;
				setupGraphic();
			}
			// The graphics were rebuilt for the new level, so any mirroring is applied again.
			flipNewStageGraphic();
		}
	}

	@Override
	public void instantFinishCallback(int diamondCost) {
		finishTime = FarmGame.currentTimeMillis();
		int[] worldPos = game.getGameSystemDataHolder().convertWorldToUi(
				locationPoints[1][0], locationPoints[0][1] + 50);
		game.getTweenEffectTool().addGraphicAnimationReferWorld(
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getItemGraphicNo("special-12"),
				1, worldPos[0],
				worldPos[1], 0, -100, 1, "special-12", "-" + diamondCost, 0);
		game.getTweenEffectTool().addUseDiamondEffect(worldPos[0], worldPos[1],
				true);
	}

	/**
	 * Restores a tree from saved state. The slot count is treeLevel + 2 capped at 4: level 0 gives
	 * 2, level 2 gives 4, level 3 gives 5 capped to 4. Saved ids come back with their saved finish
	 * time below LEVEL_FIVE; without saved ids, levels below LEVEL_FOUR start a fresh batch;
	 * anything else is a dead tree, shown alive only to a visitor when a helper already revived
	 * it.
	 */
	public void setupFruitTree(int treeLevel,
			String[] productionInforIds, long productionFinishTime,
			boolean isMarkHelp) {
		this.treeLevel = treeLevel;
		this.isMarkHelp = isMarkHelp;
		isLive = true;
		productionQueueNum = treeLevel + 2;
		if (productionQueueNum > maxProdutionQueueNum) {
			productionQueueNum = maxProdutionQueueNum;
		}

		if (productionInforIds != null && treeLevel < LEVEL_FIVE) {
			finishTime = productionFinishTime;
			setupProduction(productionInforIds);
		} else if (treeLevel < LEVEL_FOUR) {
			setupProduction();
		} else {
			isLive = false;
			if (!game.getMessageHandler().isOwnWorld() && isHelped) {
				isLive = true;
			}
		}

		// Graphics, bounding box and pivot are set up in every branch, live or dead.
		setupTreeCallback();
	}

	/**
	 * Order matters here: the panel offsets must be set before setupToolPivotPoints reads them,
	 * and updateSubObjectLocation runs last on the final positions. Fruit trees offset the tool
	 * panel by (0, 100) from the first location point, bushes by (50, 50).
	 */
	protected void setupTreeCallback() {
		setupGraphic();
		setupBoundingBox();

		if (fruitGroup == FRUIT) {
			toolPanelXOffset = 0;
			toolPanelYOffset = 100;
		} else {
			toolPanelXOffset = 50;
			toolPanelYOffset = 50;
		}

		setupToolPivotPoints();
		updateSubObjectLocation();
	}

	/**
	 * Starts a new batch from now. Each of the first productionQueueNum slots gets world_object_id
	 * plus that level's letter; for example an object id w9 at level 1 gives w9c, w9d and w9e. A
	 * dead tree gets nothing and false is returned. productionQueueNum must not exceed the length
	 * of productionLoc[treeLevel] (2, 3, 4, 4).
	 */
	protected boolean setupProduction() {
		if (isLive) {
			isProductionFinished = false;
			finishTime = FarmGame.currentTimeMillis() + produtionDuration;
			for (int i = 0; i < productionQueueNum; i++) {
				productionIds[i] = world_object_id + productionLoc[treeLevel][i];
			}
			return true;
		}
		return false;
	}

	/**
	 * Puts saved ids back into their slots by their last character: at level 1 an id ending in e
	 * lands in slot 2, since productionLoc[1] is c, d, e. Null entries and ids whose letter is not
	 * in the level's row are skipped, and unmatched slots keep their old contents. The caller sets
	 * finishTime, and isLive is not checked here.
	 */
	private void setupProduction(String[] productionInfroIds) {
		isProductionFinished = false;
		for (int i = 0; i < productionInfroIds.length; i++) {
			if (productionInfroIds[i] != null) {
				String treeLevelStr = productionInfroIds[i]
						.substring(productionInfroIds[i].length() - 1);
				for (int j = 0; j < productionQueueNum; j++) {
					if (treeLevelStr.equals(productionLoc[treeLevel][j])) {
						productionIds[j] = productionInfroIds[i];
					}
				}
			}
		}
	}

	/**
	 * Empty hooks called on ripening, after each picked slot and when flowers first show; they do
	 * nothing in this class.
	 */
	protected void onProductionFinish() {}

	protected void onFruitHarvest(int index) {}

	protected void onShowFlower() {}

	@Override
	protected void setupToolPivotPoints() {
		if (toolPivotPoint == null) {
			return;
		}
		toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
		toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
	}

	/**
	 * Without a connected account only a login warning is shown.
	 */
	public void sendFacebookFeed(String title, String message) {
		if (GameSetting.isFacebookConnected) {
			game.getFacebookUtil().publishFeedDialog(title, message);
		} else {
			game.getUiCreater().getTopLayer()
					.showWarningMessage("needFBLogin", "");
		}
	}

	/**
	 * Marks this tree as wanting help and reports it; revive and setCanTouch only let a visitor
	 * act on a marked tree.
	 */
	public void requestHelp() {
		isMarkHelp = true;
		game.getActionHandler().insertMarkHelpAction(world_object_id);
	}

	protected void onCallRemove() {}

	/**
	 * Starts removal: spends one remove tool, credits the model's exp as idle exp (removeTree
	 * later takes it back and shows it as earned), reports the removal and prepares the tool and
	 * tree tweens that showRemoveToolAnimation plays from the next update on.
	 */
	@Override
	public void setToRemove() {
		int exp = game.getGameSystemDataHolder().getWorldInforHolder()
				.getExp(world_object_model_id);
		game.getActionHandler().setActionDebugData(true, removeToolId, true);
		game.getGameSystemDataHolder().getPlayerInformationHolder()
				.addItemAmount(removeToolId, -1, false);
		game.getTweenEffectTool().adjustIdleExp(exp);
		game.getActionHandler().setActionDebugData(false, removeToolId, true);
		game.getActionHandler().insertRemoveAction(world_object_id, sub_class);
		toolEffectObject = new TweenEffectObject();

		treeState = REMOVING;

		// The saw starts at the second location point plus sawToolYOffset, mirrored and tilted 30
		// degrees, and slides by (-50, 25) over 0.5; showRemoveToolAnimation reverses that offset
		// on each pass.
		if (removeToolNo == GameSetting.SUPPLY_SAW) {
			toolItem = game.getItemPool().getAutoMoveItem(removeToolNo,
					locationPoints[1][0],
					locationPoints[1][1] + sawToolYOffset, removeToolId);
			toolItem.getGraphic().setRegion(
					game.getGraphicManager().getAltas(99)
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
			// Any other tool is placed baseSize[1] * 30 from the location points on both axes (30
			// and 30 for a one-by-one footprint) and pivots on its bottom-right corner. Its tween
			// fields hold angles, since the axe path in showRemoveToolAnimation feeds the
			// graphic's rotation into initialX.
			toolItem = game.getItemPool().getAutoMoveItem(
					removeToolNo,
					locationPoints[0][0] + baseSize[1] * 30,
					locationPoints[1][1] + baseSize[1] * 30, removeToolId);
			toolItem.getGraphic().setRegion(
					game.getGraphicManager().getAltas(99)
							.findRegion(removeToolId));
			toolEffectObject.setup(toolItem);

			toolItem.getGraphic().setFlip(true, false);
			toolItem.getGraphic().setOrigin(toolItem.getGraphic().getWidth(), 0);
			toolItem.getGraphic().setRotation(35);
			toolEffectObject.duration = 0.25f;
			toolEffectObject.initialX = 0;
			toolEffectObject.diffX = -35;
		}

		// The tree parts only topple when a trunk sprite exists; if treeEffectObjects is still
		// null, removeState 2 moves on at once.
		if (treeTrunk != null) {
			treeEffectObjects = new TweenEffectObject[2];
			for (int i = 0; i < treeEffectObjects.length; i++) {
				treeEffectObjects[i] = new TweenEffectObject();
				treeEffectObjects[i].initialX = 0;
				treeEffectObjects[i].diffX = 75;
				if (removeToolNo == GameSetting.SUPPLY_SAW) {
					treeEffectObjects[i].duration = 2f;
				} else {
					treeEffectObjects[i].duration = 0;
				}
			}

			// The trunk pivots on its bottom edge, and the leaves get the same world pivot in
			// their own coordinates. For example, trunk x 100 with originX 20 and leaves x 90 give
			// the leaves originX 20 - (90 - 100) = 30, both at world x 120, so the two rotate as
			// one piece.
			treeTrunk.setOrigin(treeTrunk.getOriginX(), 0);
			treeLeave[0].setOrigin(
					treeTrunk.getOriginX()
							- (treeLeave[0].getX() - treeTrunk.getX()),
					treeTrunk.getOriginY()
							- (treeLeave[0].getY() - treeTrunk.getY()));

			treeEffectObjects[0].setup(treeTrunk, 0, 0);
			// With the saw, trunk and leaves both turn by 75 over 2. Otherwise effect 0 is marked
			// finished at once, so removeState 2, which only watches effect 0, moves straight on.
			if (removeToolNo == GameSetting.SUPPLY_SAW) {
				treeEffectObjects[1].setup(treeLeave[0], 0, 0);
			} else {
				treeEffectObjects[0].state = -1;
				treeEffectObjects[1].setup(treeTrunk, 0, 0);
			}
		}

		// Faster, wider sway while being removed, compared with the starting 7 and 10.
		swingSpeed = 100;
		swingMaxRange = 15;

		onCallRemove();
		// After the onCallRemove hook the cut is tracked with the model id.
		game.getDataTrackHelper()
				.getDataTrackUtil()
				.trackFruitCut(
						world_object_model_id,
						game.getDataTrackHelper().updateEventUserProperty());
	}

	/**
	 * Visitor-side revival, which only acts on a tree that is marked for help, at LEVEL_FOUR and
	 * dead. It reports the revive, shows the item's exp and counts achievement-19, then shows the
	 * tree alive without changing treeLevel or starting a batch; canTouch takes the isPaying
	 * value.
	 */
	protected void revive(boolean isPaying, String userId, String facebookId) {
		if (isMarkHelp && treeLevel == LEVEL_FOUR && !isLive) {
			game.getActionHandler().insertReviveAction(world_object_id, userId,
					facebookId, world_id, true, false);
			game.getTweenEffectTool().addExpAnimation(locationPoints[0][0],
					locationPoints[0][1],
					game.getGameSystemDataHolder().getWorldInforHolder()
							.getExp(item_id));
			game.getAchievementHelper().addAchievementCount(
					"achievement-19", 1, true);
			graphicLevel--;
			isLive = true;
			isMarkHelp = false;
			canTouch = isPaying;
			isProductionFinished = false;
			setupGraphic();
			flipNewStageGraphic();
		}
	}

	/**
	 * Last step of removal: takes the object out of the world, reverses the idle exp credited in
	 * setToRemove while showing the same amount as an exp animation, passes that exp to the random
	 * reward roll, and updates the shop menu's amount for this object number.
	 */
	protected void removeTree() {
		game.getWorldCreater().getWorld().removeObject(this, true);
		int exp = game.getGameSystemDataHolder().getWorldInforHolder()
				.getExp(world_object_model_id);

		game.getTweenEffectTool().adjustIdleExp(-exp);
		game.getTweenEffectTool().addExpAnimation(locationPoints[1][0],
				locationPoints[1][1], exp);
		game.getRewardController()
				.randomRwardItems(
						game.getGameSystemDataHolder().getWorldInforHolder()
								.getExp(world_object_model_id),
						locationPoints[1][0], locationPoints[1][1]);
		game.getUiCreater().getShopMenu()
				.setItemAmount(3, worldObjectNo);
	}

	protected void showRemoveToolAnimation(float delta) {
		removeTimer += delta;
		// States 0 and 1 alternate: when the current tween reports state -1, it is reset in the
		// opposite direction and the state flips. For the axe the tween runs on rotation, starting
		// at the current angle and turning by plus or minus 50; for the saw it runs on position,
		// by plus or minus (50, -25).
		if (removeState == 0) {
			if (removeToolNo == GameSetting.SUPPLY_AXE) {
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setRoatateAnimation(
							toolEffectObject, delta);
				} else {
					removeState++;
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
					removeState++;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolItem.getPoX();
					toolEffectObject.initialY = (int) toolItem.getPoY();
					toolEffectObject.diffX = 50;
					toolEffectObject.diffY = -25;
				}
			}
		} else if (removeState == 1) {
			if (removeToolNo == GameSetting.SUPPLY_AXE) {
				if (toolEffectObject.state != -1) {
					game.getTweenEffectTool().setRoatateAnimation(
							toolEffectObject, delta);
				} else {
					removeState--;
					toolEffectObject.reset();
					toolEffectObject.initialX = (int) toolEffectObject.graphic
							.getRotation();
					toolEffectObject.diffX = -50;
					// Once removeTimer passes 5, the end of a return stroke hands over to state 2
					// instead of starting another swing; the check only happens when a stroke ends
					// in state 1.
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
					removeState--;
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
			// State 2 rotates all tree effect objects until effect 0 finishes, or skips them if
			// none exist, then resets the timer for state 3.
			if (treeEffectObjects != null
					&& treeEffectObjects[0].state != -1) {
				for (int i = 0; i < treeEffectObjects.length; i++) {
					game.getTweenEffectTool().setRoatateAnimation(
							treeEffectObjects[i], delta);
				}
			} else {
				removeState++;
				removeTimer = 0;
			}
		} else {
			// State 3 waits just over 1 unit of delta before the tree is removed.
			if (removeTimer > 1) {
				removeTree();
			}
		}
	}

	/**
	 * Sways the tree by writing straight into the sprites' vertex arrays; in libGDX's sprite
	 * layout indices 0, 5, 10 and 15 are the x coordinates of the bottom-left, top-left, top-right
	 * and bottom-right corners. treeTrunk and treeLeave[0] must be set.
	 */
	protected void swing(float delta) {
		float[] trunkVerticesList = treeTrunk.getVertices();
		float[] leaveVerticesList = treeLeave[0].getVertices();

		float trunkLeftX = treeTrunk.getX();
		float trunkRightX = trunkLeftX + treeTrunk.getWidth();
		float leaveLeftX = treeLeave[0].getX();
		float leaveRightX = leaveLeftX + treeLeave[0].getWidth();

		// currentSwingValue moves by swingSpeed * delta and turns once past plus or minus
		// swingMaxRange, so it can overshoot by up to one step: with speed 7, delta 0.5 and value
		// 9 it reaches 12.5, beyond 10, and then heads down.
		if (swingDirection == 0) {
			currentSwingValue += swingSpeed * delta;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {
			currentSwingValue -= swingSpeed * delta;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}

		// x coordinates of the four vertices sit at indices 0, 5, 10 and 15
		leaveVerticesList[0] = leaveLeftX + currentSwingValue;
		leaveVerticesList[5] = leaveLeftX + currentSwingValue;
		leaveVerticesList[10] = leaveRightX + currentSwingValue;
		leaveVerticesList[15] = leaveRightX + currentSwingValue;

		// The trunk only moves its top corners, indices 5 and 10, so it leans from a fixed base
		// while the leaves shift as a whole.
		trunkVerticesList[5] = trunkLeftX + currentSwingValue;
		trunkVerticesList[10] = trunkRightX + currentSwingValue;
	}

	/**
	 * Shifts the whole quad of each of the first level components whose slot still holds a fruit
	 * by the current sway; level must not exceed the lengths of productionIds and componentList.
	 */
	protected void swingOnTopComponent(float delta, Sprite[] componentList,
			int level) {
		for (int i = 0; i < level; i++) {
			if (productionIds[i] != null) {
				float[] verticesList = componentList[i].getVertices();
				float width = componentList[i].getWidth();
				verticesList[0] = componentList[i].getX() + currentSwingValue;
				verticesList[5] = componentList[i].getX() + currentSwingValue;
				verticesList[10] = componentList[i].getX() + width
						+ currentSwingValue;
				verticesList[15] = componentList[i].getX() + width
						+ currentSwingValue;
			}
		}
	}

	/**
	 * Places graphic i at offset i of pointXYDiffList from (treeX, baseY), where baseY lies half a
	 * tile height per row below treeY: rowNum 2 gives baseY = treeY - tileHeight. The list needs
	 * at least as many entries as there are graphics.
	 */
	public static void setGraphicPosition(int treeX, int treeY,
			Sprite[] graphics, LinkedList<int[]> pointXYDiffList, int rowNum) {
		int baseY = (int) (treeY - rowNum * GameSetting.tileHeight * 0.5f);
		int i = 0;
		for (Sprite graphic : graphics) {
			graphic.setPosition(pointXYDiffList.get(i)[0] + treeX,
					pointXYDiffList.get(i)[1] + baseY);
			i++;
		}
	}

	/**
	 * Appends row level of the chosen species table as (x, y) pairs. Ids 1500 to 1510 other than
	 * 1506 select the tables in the chain, and any other id adds nothing. Each pair is a new
	 * array, so callers can change it without altering the tables.
	 */
	public static void setTreeXY(int treeId, int level,
			LinkedList<int[]> pointXYDiffList) {
		int[][] treeXY;
		if (treeId == 1500) {
			treeXY = appleTreeStrcXY;
		} else if (treeId == 1501) {
			treeXY = blackberryTreeStrcXY;
		} else if (treeId == 1502) {
			treeXY = cherryTreeStrcXY;
		} else if (treeId == 1503) {
			treeXY = raspberryTreeStrXY;
		} else if (treeId == 1504) {
			treeXY = cacaoTreeStrcXY;
		} else if (treeId == 1505) {
			treeXY = coffeeTreeStrcXY;
		} else if (treeId == 1507) {
			treeXY = oliveTreeStrcXY;
		} else if (treeId == 1508) {
			treeXY = lemonTreeStrXY;
		} else if (treeId == 1509) {
			treeXY = orangeTreeStrXY;
		} else if (treeId == 1510) {
			treeXY = peachTreeStrXY;
		} else {
			return;
		}

		for (int i = 0; i < treeXY[level].length; i += 2) {
			pointXYDiffList.add(new int[] { treeXY[level][i],
					treeXY[level][i + 1] });
		}
	}

	/**
	 * Chooses the table row for a growth level: levels 0, 1 and 2 use their own row; level 3
	 * reuses row 2 on the owner's world but row 3 elsewhere; level 4 uses row 3. Tree id 1506 and
	 * any other level leave the list empty, because it is cleared first.
	 */
	public static void setupPointXYDiffList(int treeId,
			LinkedList<int[]> pointXYDiffList, int level, boolean isOwnWorld) {
		pointXYDiffList.clear();
		if (treeId != 1506) {
			if (level == 0) {
				setTreeXY(treeId, 0, pointXYDiffList);
			} else if (level == 1) {
				setTreeXY(treeId, 1, pointXYDiffList);
			} else if (level == 2) {
				setTreeXY(treeId, 2, pointXYDiffList);
			} else if (level == 3 && isOwnWorld) {
				setTreeXY(treeId, 2, pointXYDiffList);
			} else if (level == 4 || (level == 3 && !isOwnWorld)) {
				setTreeXY(treeId, 3, pointXYDiffList);
			}
		}
	}

	/**
	 * Builds the base sprites for one species and stage: four for trees (shadow, a second layer,
	 * trunk, leaves) and two for bushes (shadow, bush). On the owner's world stage indices 0 to 3
	 * give the growing look, with 2 and 3 sharing the last branch; any other stage, and every
	 * stage seen elsewhere, gives the stage-4 set. Unknown ids, 1506 included, return null.
	 * setSize calls compound, so a sprite's final scale is the product of every factor applied to
	 * it.
	 */
	public static Sprite[] setupGraphic(FarmGame g, int treeId,
			LinkedList<int[]> pointXYDiffList, int stageIndex, boolean isOwnWorld) {
		GraphicManager gm = g.getGraphicManager();
		Sprite[] graphicListTemp = null;

		if (treeId == 1500) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_APPLE);
			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				Sprite tempShadow = altas.createSprite("fruit-apple-shadow");
				Sprite tempShadow1 = altas.createSprite("fruit-apple-shadow");
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = tempShadow1;
				if (stageIndex == 0) {
					graphicListTemp[2] = altas.createSprite("fruit-apple-stage1-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-apple-stage1-leaves");
				} else if (stageIndex == 1) {
					graphicListTemp[2] = altas.createSprite("fruit-apple-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-apple-stage2-leaves");
				} else {
					graphicListTemp[2] = altas.createSprite("fruit-apple-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-apple-stage3-leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("fruit-apple-shadow");
				graphicListTemp[1] = altas.createSprite("fruit-apple-stage4-stump");
				graphicListTemp[2] = altas.createSprite("fruit-apple-stage4-trunk");
				graphicListTemp[3] = altas.createSprite("fruit-apple-stage4-leaves");
			}

			// Every apple sprite ends at 1.25 times its region size.
			for (int i = 0; i < 4; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1501) {
			graphicListTemp = new Sprite[2];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH);
			Sprite tempShadow;

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				tempShadow = altas.createSprite("shadow");
				if (stageIndex == 0) {
					// Stage 0 swaps in the shadow-1 region, and the shadow sprite created just
					// above is dropped.
					tempShadow = altas.createSprite("shadow-1");
					graphicListTemp[1] = altas.createSprite("fruit-blackbush-1");
				} else if (stageIndex == 1) {
					graphicListTemp[1] = altas.createSprite("fruit-blackbush-2");
				} else {
					tempShadow.setSize(1.32f * tempShadow.getWidth(), 1.32f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("fruit-blackbush-3");
				}
				graphicListTemp[0] = tempShadow;
			} else {
				tempShadow = altas.createSprite("shadow");
				tempShadow.setSize(1.22f * tempShadow.getWidth(), 1.22f * tempShadow.getHeight());
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = altas.createSprite("fruit-blackbush-4");
			}

			for (int i = 0; i < 2; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}

			// tempShadow is the same sprite as graphicListTemp[0], so this factor comes on top of
			// 1.25. Stages 0 and 1 end at 2.5 times, stages 2 and 3 at 1.32 * 1.25 * 2 = 3.3, and
			// the stage-4 set at 1.22 * 1.25 * 2 = 3.05.
			tempShadow.setSize(2 * tempShadow.getWidth(), 2 * tempShadow.getHeight());
		} else if (treeId == 1502) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				Sprite tempShadow = altas.createSprite("fruit-cherry-shadow");
				Sprite tempShadow1 = altas.createSprite("transparent-img");
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = tempShadow1;
				if (stageIndex == 0) {
					graphicListTemp[2] = altas.createSprite("fruit-cherry-stage1-trunk");
					graphicListTemp[3] = altas.createSprite("transparent-img");
				} else if (stageIndex == 1) {
					graphicListTemp[2] = altas.createSprite("fruit-cherry-stage2-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-cherry-stage2-leaves");
					// Combined with the 1.5 loop below, the cherry shadow ends at 1.68 * 1.5 =
					// 2.52 times at stages 1 to 3 and in the stage-4 set, but at 1.5 at stage 0.
					graphicListTemp[0].setSize(1.68f * graphicListTemp[0].getWidth(), 1.68f
							* graphicListTemp[0].getHeight());
				} else {
					graphicListTemp[2] = altas.createSprite("fruit-cherry-stage3-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-cherry-stage3-leaves");
					graphicListTemp[0].setSize(1.68f * graphicListTemp[0].getWidth(), 1.68f
							* graphicListTemp[0].getHeight());
				}
			} else {
				graphicListTemp[0] = altas.createSprite("fruit-cherry-shadow");
				graphicListTemp[1] = altas.createSprite("fruit-cherry-stage4-stump");
				graphicListTemp[2] = altas.createSprite("fruit-cherry-stage4-trunk");
				graphicListTemp[3] = altas.createSprite("transparent-img");
				graphicListTemp[0].setSize(1.68f * graphicListTemp[0].getWidth(), 1.68f
						* graphicListTemp[0].getHeight());
			}

			for (int i = 0; i < 4; i++) {
				graphicListTemp[i].setSize(1.5f * graphicListTemp[i].getWidth(), 1.5f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1503) {
			graphicListTemp = new Sprite[2];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH);
			Sprite tempShadow = altas.createSprite("shadow");
			graphicListTemp[0] = tempShadow;

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				if (stageIndex == 0) {
					graphicListTemp[1] = altas.createSprite("fruit-raspbush-1");
				} else if (stageIndex == 1) {
					// After the 1.15 loop the shadow is 1.15 times at stage 0, about 1.41 at stage
					// 1, and about 1.60 at stages 2 and 3 and in the stage-4 set.
					tempShadow.setSize(1.23f * tempShadow.getWidth(), 1.23f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("fruit-raspbush-2");
				} else {
					tempShadow.setSize(1.39f * tempShadow.getWidth(), 1.39f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("fruit-raspbush-3");
				}
			} else {
				tempShadow.setSize(1.39f * tempShadow.getWidth(), 1.39f * tempShadow.getHeight());
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = altas.createSprite("fruit-raspbush-4");
			}

			for (int i = 0; i < 2; i++) {
				graphicListTemp[i].setSize(1.15f * graphicListTemp[i].getWidth(), 1.15f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1504) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_CACAO);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				Sprite tempShadow = altas.createSprite("shadow");
				Sprite tempShadow1 = altas.createSprite("transparent-img");
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = tempShadow1;
				if (stageIndex == 0) {
					graphicListTemp[2] = altas.createSprite("fruit-cacao-stage1-trunk");
					graphicListTemp[3] = altas.createSprite("transparent-img");
					// Stages 0 and 1 shrink the shadow, leaving 0.78 * 1.25 = 0.975 times after
					// the loop; the later sets get 1.25.
					graphicListTemp[0].setSize(0.78f * graphicListTemp[0].getWidth(), 0.78f
							* graphicListTemp[0].getHeight());
				} else if (stageIndex == 1) {
					graphicListTemp[2] = altas.createSprite("fruit-cacao-stage2-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-cacao-stage2-leaves");
					graphicListTemp[0].setSize(0.78f * graphicListTemp[0].getWidth(), 0.78f
							* graphicListTemp[0].getHeight());
				} else {
					graphicListTemp[2] = altas.createSprite("fruit-cacao-stage3-trunk");
					graphicListTemp[3] = altas.createSprite("fruit-cacao-stage3-leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("shadow");
				graphicListTemp[1] = altas.createSprite("fruit-cacao-stage4-stump");
				graphicListTemp[2] = altas.createSprite("fruit-cacao-stage4-trunk");
				graphicListTemp[3] = altas.createSprite("transparent-img");
			}

			for (int i = 0; i < 4; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1505) {
			graphicListTemp = new Sprite[2];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				Sprite tempShadow = altas.createSprite("shadow");
				if (stageIndex == 0) {
					// With the loop, the shadow ends at 2.0 * 1.25 = 2.5 times at stage 0 and 2.16
					// * 1.25 = 2.7 times otherwise.
					tempShadow.setSize(2.0f * tempShadow.getWidth(), 2.0f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("coffeebush_stage1");
				} else if (stageIndex == 1) {
					tempShadow.setSize(2.16f * tempShadow.getWidth(), 2.16f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("coffeebush_stage2");
				} else {
					tempShadow.setSize(2.16f * tempShadow.getWidth(), 2.16f * tempShadow.getHeight());
					graphicListTemp[1] = altas.createSprite("coffeebush_stage3b");
				}
				graphicListTemp[0] = tempShadow;
			} else {
				Sprite tempShadow = altas.createSprite("shadow");
				tempShadow.setSize(2.16f * tempShadow.getWidth(), 2.16f * tempShadow.getHeight());
				graphicListTemp[0] = tempShadow;
				graphicListTemp[1] = altas.createSprite("coffeebush_stage4");
			}

			for (int i = 0; i < 2; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1507) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				if (stageIndex == 0) {
					graphicListTemp[0] = altas.createSprite("stage1_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("stage1_trunk");
					graphicListTemp[3] = altas.createSprite("stage1_leaves");
				} else if (stageIndex == 1) {
					graphicListTemp[0] = altas.createSprite("stage2_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("stage2_trunk");
					graphicListTemp[3] = altas.createSprite("stage2_leaves");
				} else {
					graphicListTemp[0] = altas.createSprite("stage3_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("stage3_trunk");
					graphicListTemp[3] = altas.createSprite("stage3_leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("stage3_shadow");
				graphicListTemp[1] = altas.createSprite("stage4_trunk_bottom");
				graphicListTemp[2] = altas.createSprite("stage4_trunk");
				graphicListTemp[3] = altas.createSprite("stage4_leaves");
			}

			// The olive shadow gets 1.6 here and 1.25 in the loop, 2.0 times overall.
			graphicListTemp[0].setSize(1.6f * graphicListTemp[0].getWidth(), 1.6f
					* graphicListTemp[0].getHeight());
			for (int i = 0; i < 4; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1508) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_LEMON);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				if (stageIndex == 0) {
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s1_trunk");
					graphicListTemp[3] = altas.createSprite("s1_leaves");
				} else if (stageIndex == 1) {
					graphicListTemp[0] = altas.createSprite("s2_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s2_trunk");
					graphicListTemp[3] = altas.createSprite("s2_leaves");
				} else {
					graphicListTemp[0] = altas.createSprite("s3_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s3_trunk");
					graphicListTemp[3] = altas.createSprite("s3_leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("s4_shadow");
				graphicListTemp[1] = altas.createSprite("s4_trunk_lower");
				graphicListTemp[2] = altas.createSprite("s4_trunk");
				graphicListTemp[3] = altas.createSprite("s4_leaves");
			}

			for (int i = 0; i < 4; i++) {
				graphicListTemp[i].setSize(1.25f * graphicListTemp[i].getWidth(), 1.25f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1509) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_ORANGE);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				if (stageIndex == 0) {
					// Orange always uses the s1_shadow region and only varies its scale: 1 at
					// stage 0, 1.22 at stage 1, and 1.52 from stage 2 and in the stage-4 set.
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s1_trunk");
					graphicListTemp[3] = altas.createSprite("s1_leaves");
				} else if (stageIndex == 1) {
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[0].setSize(1.22f * graphicListTemp[0].getWidth(), 1.22f
							* graphicListTemp[0].getHeight());
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s2_trunk");
					graphicListTemp[3] = altas.createSprite("s2_leaves");
				} else {
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[0].setSize(1.52f * graphicListTemp[0].getWidth(), 1.52f
							* graphicListTemp[0].getHeight());
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s3_trunk");
					graphicListTemp[3] = altas.createSprite("s3_leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("s1_shadow");
				graphicListTemp[0].setSize(1.52f * graphicListTemp[0].getWidth(), 1.52f
						* graphicListTemp[0].getHeight());
				graphicListTemp[1] = altas.createSprite("s4_trunk_lower");
				graphicListTemp[2] = altas.createSprite("s4_trunk");
				graphicListTemp[3] = altas.createSprite("s4_leaves");
			}

			// the shadow at index 0 is not scaled here
			for (int i = 1; i < 4; i++) {
				graphicListTemp[i].setSize(1.02f * graphicListTemp[i].getWidth(), 1.02f
						* graphicListTemp[i].getHeight());
			}
		} else if (treeId == 1510) {
			graphicListTemp = new Sprite[4];
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_PEACH);

			if (isOwnWorld && (stageIndex == 0 || stageIndex == 1
					|| stageIndex == 2 || stageIndex == 3)) {
				if (stageIndex == 0) {
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s1_trunk");
					graphicListTemp[3] = altas.createSprite("s1_leaves");
				} else if (stageIndex == 1) {
					// Peach scales the same s1_shadow region to 1, 1.35 or 1.73 in the same
					// pattern as orange.
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[0].setSize(1.35f * graphicListTemp[0].getWidth(), 1.35f
							* graphicListTemp[0].getHeight());
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s2_trunk");
					graphicListTemp[3] = altas.createSprite("s2_leaves");
				} else {
					graphicListTemp[0] = altas.createSprite("s1_shadow");
					graphicListTemp[0].setSize(1.73f * graphicListTemp[0].getWidth(), 1.73f
							* graphicListTemp[0].getHeight());
					graphicListTemp[1] = altas.createSprite("transparent-img");
					graphicListTemp[2] = altas.createSprite("s3_trunk");
					graphicListTemp[3] = altas.createSprite("s3_leaves");
				}
			} else {
				graphicListTemp[0] = altas.createSprite("s1_shadow");
				graphicListTemp[0].setSize(1.73f * graphicListTemp[0].getWidth(), 1.73f
						* graphicListTemp[0].getHeight());
				graphicListTemp[1] = altas.createSprite("s4_trunk_lower");
				graphicListTemp[2] = altas.createSprite("s4_trunk");
				graphicListTemp[3] = altas.createSprite("s4_leaves");
			}

			// the shadow at index 0 is not scaled here
			for (int i = 1; i < 4; i++) {
				graphicListTemp[i].setSize(1.086f * graphicListTemp[i].getWidth(), 1.086f
						* graphicListTemp[i].getHeight());
			}
		}

		// Null here means the treeId matched no branch.
		return graphicListTemp;
	}

	/**
	 * Empty hook called by updateSubObjectLocation with fruits as the first list and flowers as
	 * the second, the same order in which setTreeComGraphic fills them.
	 */
	protected void setTreeComPos(int treeX, int treeY, Sprite[] componentList,
			Sprite[] componentList2) {
	}

	/**
	 * Fills componentList with four fruit sprites and componentList2[0] with the flower sprite for
	 * a species. stageId 0 and 1 have their own sets and any other value gets the third. Both
	 * arrays must already hold at least four and one entries, and an id with no branch leaves them
	 * untouched.
	 */
	public static void setTreeComGraphic(FarmGame g, int treeId,
			Sprite[] componentList, Sprite[] componentList2, int stageId) {
		GraphicManager gm = g.getGraphicManager();
		if (treeId == 1500) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_APPLE);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("fruit-apple-stage1-flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-apple");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-apple-e");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-apple-e");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-apple-e");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("fruit-apple-stage3-flowers");
				tempShadow.setSize(0.85f * tempShadow.getWidth(), 0.85f * tempShadow.getHeight());
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-apple");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-apple-b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-apple-c");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-apple-c");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("fruit-apple-stage3-flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-apple");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-apple-b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-apple-c");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-apple-d");
				componentList[3] = tempShadow4;
			}

			// The stage-1 apple flower ends at 0.85 * 1.25 = 1.0625 times; the other apple parts
			// end at 1.25.
			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}

		} else if (treeId == 1508) {

			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_LEMON);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("s1_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s1_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s1_fruits_a");
				componentList[1] = tempShadow2;
				// libGDX setFlip sets the mirroring absolutely, so a later setFlip on the fruits,
				// as in setFlip or flipNewStageGraphic below, replaces this per-slot mirroring.
				componentList[1].setFlip(true, false);

				Sprite tempShadow3 = altas.createSprite("s1_fruits_a");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s1_fruits_a");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("s2_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s2_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s2_fruits_b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s2_fruits_b");
				componentList[2] = tempShadow3;
				componentList[2].setFlip(true, false);

				Sprite tempShadow4 = altas.createSprite("s2_fruits_b");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("s3_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s3_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s3_fruits_a");
				componentList[1] = tempShadow2;
				componentList[1].setFlip(true, false);

				Sprite tempShadow3 = altas.createSprite("s3_fruits_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s3_fruits_c");
				componentList[3] = tempShadow4;
			}

			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}
		} else if (treeId == 1510) {

			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_PEACH);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("s1_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s1_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s1_fruits_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s1_fruits_a");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s1_fruits_a");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("s2_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s2_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s2_fruits_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s2_fruits_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s2_fruits_a");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("s3_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s3_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s3_fruits_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s3_fruits_b");
				componentList[2] = tempShadow3;
				componentList[2].setFlip(true, false);

				Sprite tempShadow4 = altas.createSprite("s3_fruits_b");
				componentList[3] = tempShadow4;
			}

			componentList2[0].setSize(1.086f * componentList2[0].getWidth(), 1.086f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.086f * componentList[i].getWidth(), 1.086f
						* componentList[i].getHeight());
			}

		} else if (treeId == 1509) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_ORANGE);
			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("s1_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s1_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s1_fruits_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s1_fruits_a");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s1_fruits_a");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("s2_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s2_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s2_fruits_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s2_fruits_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s2_fruits_a");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("s3_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("s3_fruits_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("s3_fruits_b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("s3_fruits_c");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("s3_fruits_b");
				componentList[3] = tempShadow4;
			}

			componentList2[0].setSize(1.02f * componentList2[0].getWidth(), 1.02f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.02f * componentList[i].getWidth(), 1.02f
						* componentList[i].getHeight());
			}

		} else if (treeId == 1507) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE);
			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("stage1_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage1_fruit_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage1_fruit_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage1_fruit_a");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage1_fruit_a");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("stage2_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage2_fruit_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage2_fruit_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage2_fruit_a");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage2_fruit_a");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("stage3_flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage3_fruit_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage3_fruit_a");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage3_fruit_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage3_fruit_c");
				componentList[3] = tempShadow4;
			}
			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}

		} else if (treeId == 1504) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_CACAO);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("fruit-cacao-stage1-flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-cacao-b");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-cacao-c");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-cacao-b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-cacao-b");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("fruit-cacao-stage2-flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-cacao-b");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-cacao-c");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-cacao-e");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-cacao-b");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("fruit-cacao-stage3-flowers");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-cacao-a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("fruit-cacao-c");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("fruit-cacao-d");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("fruit-cacao-e");
				componentList[3] = tempShadow4;
			}

			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}
		} else if (treeId == 1505) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("stage1_Flower");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage1_fruit_set_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage1_fruit_set_b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage1_fruit_set_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage1_fruit_set_b");
				componentList[3] = tempShadow4;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("stage2_Flower");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage1_fruit_set_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage1_fruit_set_b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage2_fruit_set_c");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage3_fruit_set_b");
				componentList[3] = tempShadow4;
			} else {
				Sprite tempShadow = altas.createSprite("stage3_Flower");
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("stage1_fruit_set_a");
				componentList[0] = tempShadow1;

				Sprite tempShadow2 = altas.createSprite("stage1_fruit_set_b");
				componentList[1] = tempShadow2;

				Sprite tempShadow3 = altas.createSprite("stage3_fruit_set_b");
				componentList[2] = tempShadow3;

				Sprite tempShadow4 = altas.createSprite("stage3_fruit_set_d");
				componentList[3] = tempShadow4;
			}

			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

			for (int i = 0; i < 4; i++) {
				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}
		} else if (treeId == 1502) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY);

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("fruit-cherry-stage1-flowers");
				// Cherry sprites are scaled one by one at 1.5; the stage-1 flower gets 0.85 first,
				// 1.275 overall.
				tempShadow.setSize(1.5f * tempShadow.getWidth(), 1.5f * tempShadow.getHeight());
				componentList2[0] = tempShadow;

				Sprite tempShadow1 = altas.createSprite("fruit-cherry-d");
				componentList[0] = tempShadow1;
				componentList[0].setSize(1.5f * componentList[0].getWidth(), 1.5f
						* componentList[0].getHeight());

				Sprite tempShadow2 = altas.createSprite("fruit-cherry-d");
				componentList[1] = tempShadow2;
				componentList[1].setSize(1.5f * componentList[1].getWidth(), 1.5f
						* componentList[1].getHeight());

				Sprite tempShadow3 = altas.createSprite("fruit-cherry-d");
				componentList[2] = tempShadow3;
				componentList[2].setSize(1.5f * componentList[2].getWidth(), 1.5f
						* componentList[2].getHeight());

				Sprite tempShadow4 = altas.createSprite("fruit-cherry-d");
				componentList[3] = tempShadow4;
				componentList[3].setSize(1.5f * componentList[3].getWidth(), 1.5f
						* componentList[3].getHeight());
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("fruit-cherry-stage2-flowers");
				tempShadow.setSize(0.85f * tempShadow.getWidth(), 0.85f * tempShadow.getHeight());
				componentList2[0] = tempShadow;
				componentList2[0].setSize(1.5f * componentList2[0].getWidth(), 1.5f
						* componentList2[0].getHeight());

				Sprite tempShadow1 = altas.createSprite("fruit-cherry-a");
				componentList[0] = tempShadow1;
				componentList[0].setSize(1.5f * componentList[0].getWidth(), 1.5f
						* componentList[0].getHeight());

				Sprite tempShadow2 = altas.createSprite("fruit-cherry-b");
				componentList[1] = tempShadow2;
				componentList[1].setSize(1.5f * componentList[1].getWidth(), 1.5f
						* componentList[1].getHeight());

				Sprite tempShadow3 = altas.createSprite("fruit-cherry-c");
				componentList[2] = tempShadow3;
				componentList[2].setSize(1.5f * componentList[2].getWidth(), 1.5f
						* componentList[2].getHeight());

				Sprite tempShadow4 = altas.createSprite("fruit-cherry-c");
				componentList[3] = tempShadow4;
				componentList[3].setSize(1.5f * componentList[3].getWidth(), 1.5f
						* componentList[3].getHeight());
			} else {
				Sprite tempShadow = altas.createSprite("fruit-cherry-stage3-flowers");
				componentList2[0] = tempShadow;
				componentList2[0].setSize(1.5f * componentList2[0].getWidth(), 1.5f
						* componentList2[0].getHeight());

				Sprite tempShadow1 = altas.createSprite("fruit-cherry-a");
				componentList[0] = tempShadow1;
				componentList[0].setSize(1.5f * componentList[0].getWidth(), 1.5f
						* componentList[0].getHeight());

				Sprite tempShadow2 = altas.createSprite("fruit-cherry-a");
				componentList[1] = tempShadow2;
				componentList[1].setSize(1.5f * componentList[1].getWidth(), 1.5f
						* componentList[1].getHeight());

				Sprite tempShadow3 = altas.createSprite("fruit-cherry-b");
				componentList[2] = tempShadow3;
				componentList[2].setSize(1.5f * componentList[2].getWidth(), 1.5f
						* componentList[2].getHeight());

				Sprite tempShadow4 = altas.createSprite("fruit-cherry-c");
				componentList[3] = tempShadow4;
				componentList[3].setSize(1.5f * componentList[3].getWidth(), 1.5f
						* componentList[3].getHeight());
			}

		} else if (treeId == 1503) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH);

			// The bushes use one fruit region in all four slots; from stage 1 on, slot 0 is tilted
			// by -30 degrees.
			for (int i = 0; i < 4; i++) {
				Sprite tempFruits = altas.createSprite("fruit-raspbush-fruit");
				componentList[i] = tempFruits;

				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("fruit-raspbush-flower");
				componentList2[0] = tempShadow;
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("fruit-raspbush-flower-b");
				componentList2[0] = tempShadow;

				componentList[0].setRotation(-30);
			} else {
				Sprite tempShadow = altas.createSprite("fruit-raspbush-flower-c");
				componentList2[0] = tempShadow;

				componentList[0].setRotation(-30);
			}

			componentList2[0].setSize(1.15f * componentList2[0].getWidth(), 1.15f
					* componentList2[0].getHeight());

		} else if (treeId == 1501) {
			TextureAtlas altas = gm
					.getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH);

			for (int i = 0; i < 4; i++) {
				Sprite tempFruits = altas.createSprite("fruit-blackbush-fruit");
				componentList[i] = tempFruits;

				componentList[i].setSize(1.25f * componentList[i].getWidth(), 1.25f
						* componentList[i].getHeight());
			}

			if (stageId == 0) {
				Sprite tempShadow = altas.createSprite("fruit-blackbush-flower");
				componentList2[0] = tempShadow;

				// At stage 0 the blackberry fruits shrink further, to 1.25 * 0.85 = 1.0625 times.
				for (int i = 0; i < 4; i++) {
					componentList[i].setSize(0.85f * componentList[i].getWidth(), 0.85f
							* componentList[i].getHeight());
				}
			} else if (stageId == 1) {
				Sprite tempShadow = altas.createSprite("fruit-blackbush-flower-b");
				componentList2[0] = tempShadow;

				componentList[0].setRotation(-30);
			} else {
				Sprite tempShadow = altas.createSprite("fruit-blackbush-flower-c");
				componentList2[0] = tempShadow;

				componentList[0].setRotation(-30);
			}

			componentList2[0].setSize(1.25f * componentList2[0].getWidth(), 1.25f
					* componentList2[0].getHeight());

		}
	}

	/**
	 * Clears isTouchAnimated so the next touch-up can start the wobble again, and recentres the
	 * sway.
	 */
	@Override
	public void callback() {
		isTouchAnimated = false;
		currentSwingValue = 0;
	}

	/**
	 * Repositions fruits and flowers through setTreeComPos, the mark sign, and the helper photo
	 * while a revival or card is pending; markSign must be set before this runs.
	 */
	@Override
	protected void updateSubObjectLocation() {
		setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits,
				flowers);

		markSign.setPosition(locationPoints[0][0], locationPoints[0][1]);

		if (isHelped || !isCardSent) {
			if (helperPhoto != null)
				helperPhoto.setPosition(0, 0, locationPoints[0][0],
						locationPoints[0][1]);
		}
	}

	public void setIsHelped(boolean isHelped) {
		this.isHelped = isHelped;
	}

	/**
	 * Records a remote helper: builds a 134-by-134 photo without a name for the given id,
	 * registers it with the game manager and sets isHelped, so the owner's next tap on the dead
	 * tree completes the revival.
	 */
	public void setHelperData(String userId, String fbId) {
		helperPhoto = new FacebookPhoto(game, 0, 0, 7, 134, 134, false);
		FacebookData fbData = new FacebookData("", fbId, null);
		helperPhoto.setFacebookData(fbData);
		helperPhoto.inVisibleName();
		isHelped = true;
		game.getGameManager().addTreeReviveHelper(helperPhoto);
	}

	/**
	 * Marks a helper card as waiting (isCardSent false) so the owner's next tap collects it. The
	 * photo is created and registered only if none exists, and the letter icon is added to it.
	 */
	public void setIsCardSentTrue(String userId, String fbId) {
		if (helperPhoto == null) {
			helperPhoto = new FacebookPhoto(game, 0, 0, 7, 134, 134, false);
			FacebookData fbData = new FacebookData("", fbId, null);
			helperPhoto.setFacebookData(fbData);
			helperPhoto.inVisibleName();
			game.getGameManager().addTreeReviveHelper(helperPhoto);
		}
		isCardSent = false;
		helperPhoto.addLetterIcon();
		updateSubObjectLocation();
	}

	/**
	 * Places the object at new world coordinates with a new footprint, taking the pivot row and
	 * column from the point 96 to the right of worldX, and makes it touchable again.
	 */
	public void reuse(int row, int col, int worldX, int worldY) {
		canTouch = true;
		baseSize[0] = row;
		baseSize[1] = col;
		privotRowAndColumn[0] = game.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld((int) (worldX + 96.0f), worldY)[0];
		privotRowAndColumn[1] = game.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld((int) (worldX + 96.0f), worldY)[1];
		setupLocationPoints(worldX, worldY);
	}

	/**
	 * Per frame: the removal animation runs only while REMOVING. The flower check runs on the
	 * first update and then each time checkFlowerTimer, reset to 10, counts down through zero;
	 * grow runs every frame.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);

		if (treeState == REMOVING) {
			showRemoveToolAnimation(delta);
		}

		if (checkFlowerTimer <= 0) {
			checkFlowerTimer = 10;
			if (!isProductionFinished) {
				// Flowers appear once less than half the batch time remains: with a 600000 ms
				// duration and 200000 ms left, 200000 < 300000, so onShowFlower fires.
				if ((finishTime - FarmGame.currentTimeMillis()) < (produtionDuration * 0.5f)) {
					if (!isShowFlower) {
						isShowFlower = true;
						onShowFlower();
					}
				}
			}
		}
		checkFlowerTimer -= delta;

		grow(delta);
	}

	/**
	 * The owner can always touch the tree; a visitor only when it is marked for help, not yet
	 * helped, at LEVEL_FOUR and dead, the same conditions revive acts on.
	 */
	@Override
	public void setCanTouch(boolean isPaying) {
		if (game.getMessageHandler().isOwnWorld()) {
			canTouch = true;
		} else {
			if (isMarkHelp == false || isHelped == true
					|| treeLevel != LEVEL_FOUR || isLive) {
				canTouch = false;
			} else {
				canTouch = true;
			}
		}
	}

	public boolean isMarkHelp() {
		return isMarkHelp;
	}

	@Override
	public void setFlip(boolean flipX, boolean isResetSpace) {
		// Only the horizontal flip is compared, so a call with the same flipX does nothing, even
		// if isResetSpace differs.
		if (isFliped == flipX) {
			return;
		}

		// After the base flip, the sprites, flowers and fruits are mirrored and repositioned in
		// the same way as in flipNewStageGraphic.
		super.setFlip(flipX, isResetSpace);

		ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList,
				flipX, baseSize[0], baseSize[1]);

		for (Sprite graphic : flowers) {
			graphic.setFlip(flipX, false);
		}

		for (Sprite graphic : fruits) {
			graphic.setFlip(flipX, false);
		}

		setGraphicPosition();
		updateSubObjectLocation();
	}
}
