/*
 * Lets the player drag a shop item onto the world tile grid, preview it and then place it and pay
 * for it. setObject runs first: it records the category, footprint and ids, builds the preview (a
 * sprite list, a Spine skeleton, or a real decorator object used as the preview) and starts the
 * drag. inputDragSignal then adjusts the pointer tile into a pivot tile, tints the preview to show
 * whether it can be placed and moves it there, and draw renders the preview every frame while the
 * drag is on. inputUpSignal ends the drag, checks the cost or decorator storage and builds the
 * world object for the category. On success it calls setupObjectData, which assigns ids, adds the
 * object to the world, charges through useCost, records actions and tracking, and sets the shop
 * list index that the shop menu update reads afterwards.
 */
package zenlavia.com.playday.tool;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.TrainStation;
import zenlavia.com.playday.calnoNia.building.dataHolder.TicketCost;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Pet;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Bee;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.calnoNia.decoration.SpineSpriteMixBoundary;
import zenlavia.com.playday.calnoNia.decoration.TileDecorator;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

public class DragShopProductHelper {


	private FarmGame game;

	/**
	 * Preview sprites for the sprite-based categories, positioned using the offsets in
	 * dragPointXYDiffList; setObject sets it to null before building a preview, so it stays null
	 * for Spine categories. DECORATOR_BOU_CATEGORY drawing indexes entries 0 to 4, so that
	 * category needs at least five sprites.
	 */
	private Sprite[] dragGraphicList;



	/**
	 * Preview skeleton for the Spine categories; setObject does not clear it when a sprite
	 * category is chosen, so the tint reset at the end of inputUpSignal acts on the last skeleton
	 * loaded.
	 */
	private Skeleton skeleton;
	private SkeletonRenderer skeletonRenderer;
	private com.esotericsoftware.spine.Animation animation;

	private TileDecorator tileDecorator;

	/**
	 * Playback clock for the Spine preview: setObject resets time to 0 and draw advances it by
	 * each frame's delta, so the animation restarts with every new drag.
	 */
	private Array<Event> events = new Array<Event>();
	private float time = 0;
	private float lastTime = 0;

	/**
	 * Per-sprite offsets filled when the preview graphic is built and read when positioning it;
	 * inputUpSignal clears the list when the drag ends.
	 */
	private LinkedList<int[]> dragPointXYDiffList;
	/**
	 * Copy of the object's two footprint dimensions; it is a separate array, so swapping the
	 * values for a flipped plant leaves the array returned by getObjectBase untouched.
	 */
	private int[] dragBaseSize = new int[2];

	/**
	 * Adjusted pivot tile from the latest inputDragSignal, used for placement in inputUpSignal and
	 * as the starting tile when setObject builds the two decorator-object previews.
	 */
	private int pivotRow;
	private int pivotColumn;

	private int privotX;
	private int privotY;

	private String objectUniqueId = null;
	private int objectGraphicNo = -1;
	/**
	 * Only set for the graphic numbers listed in setObject; any other animal or pet keeps the
	 * value from an earlier drag.
	 */
	private int homeGraphicNo =-1;
	/**
	 * Written by setupObjectData and read right after it in inputUpSignal to update the shop menu.
	 */
	private int shopListIndex =0;

	private boolean isDraging = false;
	/**
	 * Toggled by each failed placement; the next PLANT_CATEGORY preview and placement are flipped
	 * while it is true.
	 */
	private boolean isPlantFlip = false;

	/**
	 * Category codes passed by the caller of setObject; each picks the preview representation, the
	 * positioning call in inputDragSignal and the setup call in inputUpSignal.
	 */
	public static final int NORMAL_CATEGORY = 0;
	public static final int RANCHANIMAL_CATEGORY = 1;
	public static final int DECORATOR_CATEGORY = 2;
	public static final int DECORATOR_BOU_CATEGORY = 3;
	public static final int BUILDING_SPINE_CATEGORY = 4;
	public static final int PET_CATEGORY = 5;
	public static final int DECORATOR_SPINE_CATEGORY = 6;
	public static final int PLANT_CATEGORY = 7;
	public static final int DECORATOR_TREE_CATEGORY = 8;
	public static final int PLANT_SPINE_CATEGORY = 9;
	public static final int DECORATOR_SSMIX_BOU_CATEGORY = 10;
	public static final int DECORATOR_TRAIL_CATEGORY = 11;

	private SpineSpriteMixBoundary spineSpriteMixBoundary;
	private int currentItemCategory = NORMAL_CATEGORY;

	/**
	 * Indexed by the cost type minus one, so type 1 gives the coin key, type 2 the ticket key and
	 * type 3 the diamond key.
	 */
	private final String[]	costNotEnoughKey = {
			"warning.notEnough.coin",
			"warning.notEnough.ticket",
			"warning.notEnough.diamond"
	};

	public DragShopProductHelper(FarmGame game) {

		this.game = game;
		dragPointXYDiffList = new LinkedList<int[]>();

		// The shared renderer is fetched once here; draw uses it for every Spine preview.
		skeletonRenderer = game.getSkeletonRenderer();

	}

	// 扣除花費（金幣、鑽石或票券），回傳花費的金幣數
	private int useCost(String worldObjectModelId, int poX, int poY) {

		GameSystemDataHolder gameSystemDataHolder = game.getGameSystemDataHolder();
		PlayerInformationHolder playerInformationHolder = gameSystemDataHolder.getPlayerInformationHolder();

		// The coin price is looked up using the number of this model the player already owns.
		// Coins take precedence: a positive coin price is charged and returned at once. Otherwise
		// a positive diamond price is charged, and only when neither is positive is the ticket
		// cost used. Only the coin path returns a nonzero value; for example, with 0 coins and 5
		// diamonds, 5 diamonds are deducted and tracked and the method returns 0.
		int reqMoney = gameSystemDataHolder.getWorldInforHolder().getReqMoney(worldObjectModelId, playerInformationHolder.getObjectAmount(worldObjectModelId));

		if (reqMoney > 0) {

			playerInformationHolder.adjustMoney(-reqMoney);
			game.getTweenEffectTool().addUseProduct("coin", poX, poY, reqMoney, 0f);
			return reqMoney;
		}

		int reqDiamond = gameSystemDataHolder.getWorldInforHolder().getReqDiamond(worldObjectModelId, playerInformationHolder.getObjectAmount(worldObjectModelId));

		if (reqDiamond > 0) {

			playerInformationHolder.adjustDiamond(-reqDiamond);
			game.getTweenEffectTool().addUseProduct("premium-coin", poX, poY, reqDiamond, 0f);
			game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(worldObjectModelId, "buy", reqDiamond, game.getDataTrackHelper().updateEventUserProperty());

		}	else {

			TicketCost ticketCost = gameSystemDataHolder.getWorldInforHolder().getTicketCost(worldObjectModelId);

			if (ticketCost != null) {

				// Reads exactly four cost slots, so getCostDatas must have at least four entries;
				// null slots are skipped. Each effect is delayed by i × 0.3 s, so the third slot's
				// effect starts at 0.6 s.
				for (int i = 0; i < 4; i++) {

					TicketCost.CostData costData = ticketCost.getCostDatas()[i];

					if (costData != null) {

						// A negative quantity takes the tickets out of the player's item amounts.
						playerInformationHolder.addItemAmount(costData.ticket_id, -costData.quantity, false);
						game.getTweenEffectTool().addUseProduct(costData.ticket_id, poX, poY, costData.quantity, i * 0.3f);
					}
				}
			}
		}

		return 0;
	}

	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch , float deltaTime){

		// Nothing is drawn unless a drag is in progress; setObject turns the drag on and
		// inputUpSignal turns it off.
		if (isDraging) {

			Tile[][] worldbase = game.getWorldCreater().getWorld().getWorldBase();

			// Sprite categories draw every preview sprite in list order. DECORATOR_BOU_CATEGORY is
			// not in this branch because it has its own neighbour-aware drawing below.
			if (currentItemCategory == NORMAL_CATEGORY || currentItemCategory == DECORATOR_CATEGORY
					|| currentItemCategory == PLANT_CATEGORY
					|| currentItemCategory == DECORATOR_TREE_CATEGORY) {
				for (Sprite graphic : dragGraphicList) {

					graphic.draw(batch);
				}
			}	else if (currentItemCategory == RANCHANIMAL_CATEGORY
					|| currentItemCategory == BUILDING_SPINE_CATEGORY
					|| currentItemCategory == PET_CATEGORY
					|| currentItemCategory == DECORATOR_SPINE_CATEGORY
					|| currentItemCategory == DragShopProductHelper.PLANT_SPINE_CATEGORY) {
				if (skeleton != null) {


					// The animation is applied over the interval from lastTime to time with
					// looping on, and fired events are gathered into the cleared list. World
					// transforms are then recomputed before rendering. The cast requires the batch
					// to be a PolygonSpriteBatch for these categories.
					lastTime = time;
					time += deltaTime;
					events.clear();

					animation.apply(skeleton, lastTime, time, true, events, 1f, false, false);

					skeleton.updateWorldTransform();
					skeleton.update(deltaTime);

					skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
				}
			}	else if (currentItemCategory == DECORATOR_BOU_CATEGORY) {

				// Boundary decorators always draw the centre piece (index 2) and draw an edge
				// piece only toward a neighbour tile holding an object with the same graphic
				// number: index 0 for row+1, 1 for column+1, 3 for column-1 and 4 for row-1. The
				// bounds checks keep each lookup inside the grid. For example, if only the tile at
				// row+1 matches, pieces 0 and 2 are drawn.
				if (pivotRow + 1 < GameSetting.worldRowNum) {
					if (worldbase[pivotRow + 1][pivotColumn].getWorldObject() != null) {
						if (worldbase[pivotRow + 1][pivotColumn].getWorldObject().getWorldObjectNo() == objectGraphicNo) {
							dragGraphicList[0].draw(batch);
						}
					}
				}

				if (pivotColumn + 1 < GameSetting.worldColumnNum) {
					if (worldbase[pivotRow][pivotColumn + 1].getWorldObject() != null) {
						if (worldbase[pivotRow][pivotColumn + 1].getWorldObject().getWorldObjectNo() == objectGraphicNo) {
							dragGraphicList[1].draw(batch);
						}
					}
				}

				dragGraphicList[2].draw(batch);

				if (pivotColumn - 1 >= 0) {
					if (worldbase[pivotRow][pivotColumn - 1].getWorldObject() != null) {
						if (worldbase[pivotRow][pivotColumn - 1].getWorldObject().getWorldObjectNo() == objectGraphicNo) {
							dragGraphicList[3].draw(batch);
						}
					}
				}

				if (pivotRow - 1 >= 0) {
					if (worldbase[pivotRow - 1][pivotColumn].getWorldObject() != null) {
						if (worldbase[pivotRow - 1][pivotColumn].getWorldObject().getWorldObjectNo() == objectGraphicNo) {
							dragGraphicList[4].draw(batch);
						}
					}

				}

			}	else if (currentItemCategory == DECORATOR_SSMIX_BOU_CATEGORY) {

				spineSpriteMixBoundary.draw(batch, deltaTime);

			}	else if (currentItemCategory == DECORATOR_TRAIL_CATEGORY) {

				tileDecorator.draw(batch, deltaTime);

			}
		}
	}

	public boolean getIsDraging() {

		return isDraging;
	}
	/**
	 * The first two arguments are the tile under the pointer and the last two are its pixel
	 * position. Only animals and pets use the pixel position directly.
	 */
	public void inputDragSignal(int pivotRowINA ,int pivotColumINA ,int pivotX ,int pivotY) {


		int pivotRow = 0;
		int pivotColumn = 0;

		Tile[][] worldbase = game.getWorldCreater().getWorld().getWorldBase();

		// Larger footprints move the pivot away from the pointer tile. If the first dimension is
		// at least 2, the pivot moves one row up and one column down. Otherwise, if only the
		// second dimension is at least 2, it moves one column up. Each shift is clamped only on
		// the side it moves toward. For example, pointer (5,0) with a 2×2 base gives (6,-1), which
		// is clamped to (6,0).
		if (dragBaseSize[0] >= 2) {

			pivotRow = pivotRowINA + 1;
			pivotColumn = pivotColumINA - 1;

			if (pivotRow >= GameSetting.worldRowNum) {
				pivotRow = GameSetting.worldRowNum - 1;
			}
			if (pivotColumn < 0) {
				pivotColumn = 0;
			}


		}	else if (dragBaseSize[1] >= 2) {

			pivotRow = pivotRowINA;
			pivotColumn = pivotColumINA + 1;

			if (pivotColumn >= GameSetting.worldColumnNum) {
				pivotColumn = GameSetting.worldColumnNum - 1;
			}

		}	else{

			pivotRow = pivotRowINA;
			pivotColumn = pivotColumINA;
		}

		// Stored so that inputUpSignal places the object on the same tile the preview showed.
		this.pivotRow = pivotRow;
		this.pivotColumn = pivotColumn;

		// Sprite previews are tinted for the adjusted pivot and anchored at that tile's pixel
		// position plus 48 on y, the same offset the Spine and decorator-object previews use.
		if ((currentItemCategory == NORMAL_CATEGORY || currentItemCategory == DECORATOR_CATEGORY
				|| currentItemCategory == DECORATOR_BOU_CATEGORY
				|| currentItemCategory == PLANT_CATEGORY || currentItemCategory == DECORATOR_TREE_CATEGORY)) {

			game.getObjectSetupHelper().showDeadTypeObjectMovingColor(dragGraphicList  ,dragBaseSize ,pivotRow ,pivotColumn );

			game.getObjectGraphicSetupHelper().setGraphicPosition(dragBaseSize, worldbase[pivotRow][pivotColumn].getPoX(), worldbase[pivotRow][pivotColumn].getPoY() + 48, dragGraphicList  ,dragPointXYDiffList);


		} else if (currentItemCategory == RANCHANIMAL_CATEGORY && skeleton != null) {

			// Animals follow the raw pointer pixel position, and their tint is checked against the
			// raw pointer tile rather than the adjusted pivot.
			game.getObjectSetupHelper().showAnimalObjectMovingColor(objectGraphicNo, homeGraphicNo, skeleton, pivotX, pivotY, pivotRowINA, pivotColumINA);
			skeleton.setX(pivotX);
			skeleton.setY(pivotY);

		}	else if ((currentItemCategory == BUILDING_SPINE_CATEGORY || currentItemCategory == DECORATOR_SPINE_CATEGORY || currentItemCategory == PLANT_SPINE_CATEGORY) && skeleton != null) {

			game.getObjectSetupHelper().showDeadTypeObjectMovingColor(skeleton, dragBaseSize, pivotRow, pivotColumn);

			game.getObjectGraphicSetupHelper().setGraphicPosition(dragBaseSize, worldbase[pivotRow][pivotColumn].getPoX(), worldbase[pivotRow][pivotColumn].getPoY() + 48, skeleton);


		}	else if (currentItemCategory == PET_CATEGORY && skeleton != null) {

			game.getObjectSetupHelper().showPetMovingColor(skeleton, pivotRowINA, pivotColumINA);
			skeleton.setX(pivotX);
			skeleton.setY(pivotY);


		}	else if (currentItemCategory == DECORATOR_SSMIX_BOU_CATEGORY) {

			// The decorator-object previews are real world objects, so they are moved with their
			// own changeLocation, which receives both pixels and tile indices.
			game.getObjectSetupHelper().showDeadTypeObjectMovingColor(spineSpriteMixBoundary,dragBaseSize, pivotRow, pivotColumn);

			spineSpriteMixBoundary.changeLocation(worldbase[pivotRow][pivotColumn].getPoX(), worldbase[pivotRow][pivotColumn].getPoY() + 48,pivotRow,pivotColumn);

		}	else if (currentItemCategory == DECORATOR_TRAIL_CATEGORY) {

			game.getObjectSetupHelper().showDeadTypeObjectMovingColor(tileDecorator,dragBaseSize, pivotRow, pivotColumn);

			tileDecorator.changeLocation(worldbase[pivotRow][pivotColumn].getPoX(), worldbase[pivotRow][pivotColumn].getPoY() + 48, pivotRow , pivotColumn );

		}
	}

	public void inputUpSignal() {

		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		WorldObject tempObject = null;

		// The drag ends and the shop menu reopens before any check, so a failed or refused
		// placement still ends the drag.
		isDraging = false;
		dragPointXYDiffList.clear();

		game.getUiCreater().getShopMenu().open();


		if (currentItemCategory == DECORATOR_TRAIL_CATEGORY && tileDecorator != null) {

			tileDecorator.changeLocation(worldBase[2][2].getPoX(), worldBase[2][2].getPoY(), 2, 2);// FIXME 注意這裡的 2, 2 是寫死的
		}

		// Placement is refused only when the cost check fails and the item is also absent from
		// decorator storage, so a stored decoration can be placed without being affordable. The
		// early return skips the isPlantFlip toggle and the skeleton tint reset at the end of this
		// method.
		if (!game.getGameSystemDataHolder().getPlayerInformationHolder().checkCost(objectUniqueId) && !game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().hasObjectInStorage(objectUniqueId)) {

			int poX = worldBase[pivotRow][pivotColumn].getPoX();
			int poY = worldBase[pivotRow][pivotColumn].getPoY();

			// The warning appears at the pivot tile, converted from world coordinates to UI
			// coordinates.
			int[] uiLocation = game.getGameSystemDataHolder().convertWorldToUi(poX, poY);

			int costType = game.getGameSystemDataHolder().getPlayerInformationHolder().getCurrentCheckCostType();
			if (costType < 1 ||  costType > 3) costType = 1; // 預防錯誤回傳
			game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString(costNotEnoughKey[costType - 1]), uiLocation[0], uiLocation[1]);

			return;

		}	else if (currentItemCategory == PLANT_CATEGORY || currentItemCategory == PLANT_SPINE_CATEGORY) {// PlantTypeObject 種植植物方法須特別處理


			// For graphic number 1506, tryResetBeeTranslationTime is called before the space
			// check, so it runs whether or not planting succeeds.
			if (objectGraphicNo == 1506) {
				game.getGameManager().tryResetBeeTranslationTime();
			}

			if (game.getObjectSetupHelper().isEnoughSpace(dragBaseSize, pivotRow, pivotColumn)) { // 確認植物佔的格子有空間

				tempObject = game.getObjectSetupHelper().setupPlantTypeObject(objectGraphicNo, pivotRow, pivotColumn, false, false, true);
			}

		}	else { // 其他

			if (currentItemCategory == NORMAL_CATEGORY || currentItemCategory == BUILDING_SPINE_CATEGORY) {

				// NORMAL and BUILDING_SPINE items are both built by setupDeadTypeObject.
				tempObject = game.getObjectSetupHelper().setupDeadTypeObject(objectGraphicNo, pivotRow, pivotColumn, false, true, true);

			}	else if (currentItemCategory == RANCHANIMAL_CATEGORY) {

				// Animals are placed at the pivot tile's pixel position plus (96, 48), and their
				// row and column are recomputed from that point. Their tile can therefore differ
				// from the pivot.
				int worldX = worldBase[pivotRow][pivotColumn].getPoX() + 96;
				int worldY = worldBase[pivotRow][pivotColumn].getPoY() + 48;
				int[] rowColumns = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(worldX, worldY);
				tempObject = game.getObjectSetupHelper().setupAnimalObject(objectGraphicNo, homeGraphicNo, worldX, worldY, rowColumns[0], rowColumns[1]);

			}	else if (currentItemCategory == DECORATOR_CATEGORY || currentItemCategory == DECORATOR_TREE_CATEGORY || currentItemCategory == DECORATOR_BOU_CATEGORY || currentItemCategory == DECORATOR_SPINE_CATEGORY) {

				tempObject =  game.getObjectSetupHelper().setupDecoratorTypeObject(objectUniqueId, objectGraphicNo, pivotRow, pivotColumn, false, true, true);

			}	else if (currentItemCategory == PET_CATEGORY) {

				tempObject =  game.getObjectSetupHelper().setupPet(objectUniqueId, objectGraphicNo, worldBase[pivotRow][pivotColumn].getPoX() + 96, worldBase[pivotRow][pivotColumn].getPoY() + 48, pivotRow, pivotColumn, true, false);


			}	else if (currentItemCategory == DECORATOR_SSMIX_BOU_CATEGORY) {

				tempObject = game.getObjectSetupHelper().setupDecoratorTypeObject(objectUniqueId, objectGraphicNo, pivotRow, pivotColumn, false, true, true);;
				// The placed object is a new object from setupDecoratorTypeObject, not the
				// preview. Dropping the preview reference makes the next setObject build a fresh
				// one.
				spineSpriteMixBoundary = null;

			}	else if (currentItemCategory == DECORATOR_TRAIL_CATEGORY) {

				tempObject = game.getObjectSetupHelper().setupDecoratorTypeObject(objectUniqueId, objectGraphicNo, pivotRow, pivotColumn, false, true, true);;
				tileDecorator = null;

			}
		}

		if (tempObject != null) {

			// setupObjectData charges the cost and sets shopListIndex, so it must run before the
			// two shop menu calls that read that index.
			setupObjectData(tempObject, pivotRow, pivotColumn);

			game.getUiCreater().getShopMenu().setItemAmount(shopListIndex, objectGraphicNo);
			game.getUiCreater().getShopMenu().minusContentCost(shopListIndex, objectGraphicNo);

			if (objectGraphicNo == 100 && Math.random() > 0.5) {// 隨機一半機率翻轉

				tempObject.setFlip(true, true);
				game.getActionHandler().insertRotateAction(tempObject);
			}

			// Only sprite plants take the stored flip; PLANT_SPINE_CATEGORY plants are never
			// flipped here.
			if (currentItemCategory == PLANT_CATEGORY && isPlantFlip) {

				tempObject.setFlip(true, true);
				game.getActionHandler().insertRotateAction(tempObject);
			}

		}	else {// 沒有種到植物或建築物

			// A failed placement in any category toggles the flag, so the next sprite-plant
			// preview alternates its orientation.
			isPlantFlip = !isPlantFlip;
		}

		if (skeleton != null) skeleton.getColor().set(1, 1, 1, 1);// 由於有拖動過，顏色設回

	}
	public void setIsDraging(boolean isDraging) {
		this.isDraging = isDraging;
	}

	/**
	 * The category must be set first because every branch below depends on it; ids are stored and
	 * the drag flag is set only after the preview exists.
	 */
	public void setObject(String worldObjectModeID , int graphicelementNo ,int currentItemCategory) {


		boolean isPlantFlipTemp;
		this.currentItemCategory =currentItemCategory ;

		int[] dragBaseSize = game.getObjectGraphicSetupHelper().getObjectBase(graphicelementNo);
		this.dragBaseSize[0] = dragBaseSize[0];
		this.dragBaseSize[1] = dragBaseSize[1];

		// Cleared so that a Spine or decorator-object category never keeps the sprites of an
		// earlier drag.
		dragGraphicList = null;

		// 建立拖拉物件圖
		if (currentItemCategory == NORMAL_CATEGORY || currentItemCategory == PLANT_CATEGORY || currentItemCategory == DECORATOR_TREE_CATEGORY) {

			dragGraphicList = game.getObjectGraphicSetupHelper().setupGraphic( graphicelementNo ,dragPointXYDiffList);
			game.getObjectGraphicSetupHelper().setGraphicPosition( this.dragBaseSize ,privotX ,privotY , dragGraphicList , dragPointXYDiffList);

			// A flipped plant swaps its two footprint dimensions (for example, [1,2] becomes
			// [2,1]) and then flips the sprites using the swapped sizes. inputDragSignal therefore
			// adjusts the pivot for the rotated footprint.
			if (currentItemCategory == PLANT_CATEGORY && isPlantFlip) {

				isPlantFlipTemp = isPlantFlip;
				int tempBase = this.dragBaseSize[0];
				this.dragBaseSize[0] = this.dragBaseSize[1];
				this.dragBaseSize[1] = tempBase;
				ObjectGraphicSetupHelper.flipGraphicList(dragGraphicList, dragPointXYDiffList, isPlantFlipTemp, this.dragBaseSize[0], this.dragBaseSize[1]);

			}


		}	else if (currentItemCategory == RANCHANIMAL_CATEGORY || currentItemCategory == PET_CATEGORY){

			time = 0;
			skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(graphicelementNo);
			com.esotericsoftware.spine.Animation[] rigonList = game.getObjectGraphicSetupHelper().getCharacterAnimation(graphicelementNo);
			// The first animation in the returned list is used as the looping preview animation.
			animation = rigonList[0];

			// Graphic numbers 500 to 504 map to home numbers 0 to 4, and 1007 maps to 68.
			if (graphicelementNo == 500) {

				homeGraphicNo = 0;

			}	else if (graphicelementNo == 501) {

				homeGraphicNo = 1;

			}	else if (graphicelementNo == 502) {

				homeGraphicNo = 2;

			}	else if (graphicelementNo == 503) {

				homeGraphicNo = 3;

			}	else if (graphicelementNo == 504) {

				homeGraphicNo = 4;

			}	else if (graphicelementNo == 1007) {

				homeGraphicNo = 68;
			}

		}	else if (currentItemCategory == DECORATOR_CATEGORY || currentItemCategory == DECORATOR_BOU_CATEGORY) {

			dragGraphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(graphicelementNo, dragPointXYDiffList);
			game.getObjectGraphicSetupHelper().setGraphicPosition( this.dragBaseSize ,privotX ,privotY , dragGraphicList , dragPointXYDiffList);

		}	else if (currentItemCategory == DECORATOR_SPINE_CATEGORY) {

			time = 0;
			skeleton = game.getObjectGraphicSetupHelper().getDecoratorSkeleton(graphicelementNo);
			com.esotericsoftware.spine.Animation[] rigonList = game.getObjectGraphicSetupHelper().getDecoratorAnimation(graphicelementNo);
			animation = rigonList[0];

		}	else if (currentItemCategory == BUILDING_SPINE_CATEGORY || currentItemCategory == PLANT_SPINE_CATEGORY) {

			time = 0;
			skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(graphicelementNo);
			com.esotericsoftware.spine.Animation[] rigonList = game.getObjectGraphicSetupHelper().getBuildingAnimation(graphicelementNo);
			animation = rigonList[0];

		}	else if (currentItemCategory == DECORATOR_SSMIX_BOU_CATEGORY) {

			// The preview is built as a real decorator at the current pivot, which is the pivot
			// left by the previous drag, with all three flags false. The cast requires
			// setupDecoratorTypeObject to return this type for the given graphic number. Only the
			// mix boundary is told it is being dragged.
			spineSpriteMixBoundary = (SpineSpriteMixBoundary) game.getObjectSetupHelper().setupDecoratorTypeObject(worldObjectModeID, graphicelementNo, pivotRow, pivotColumn,false, false, false);
			spineSpriteMixBoundary.setIsDraging(true);

		}	else if (currentItemCategory == DECORATOR_TRAIL_CATEGORY) {

			tileDecorator = (TileDecorator) game.getObjectSetupHelper().setupDecoratorTypeObject(worldObjectModeID, graphicelementNo, pivotRow, pivotColumn,false, false, false);

		}



		this.objectUniqueId = worldObjectModeID;
		this.objectGraphicNo = graphicelementNo;

		setIsDraging(true);

	}


	/**
	 * Dispatches on the object's sub class string. Most branches give the object a new id, attach
	 * the player's world id, add it to the world or a construction site, charge through useCost,
	 * record an action, set shopListIndex and send tracking. Times are formatted in US locale at
	 * GMT+8, and a sub class that matches no branch is left unchanged.
	 */
	public void setupObjectData(WorldObject worldObject, int pivotRow, int pivotColumn) {

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0800"));

		String objSubClass = worldObject.get_sub_class();

		// Turned on before charging; every branch that charges turns it off again right after
		// useCost.
		game.getActionHandler().setActionDebugData_exten_ticket(true);// 有花費時

		if (objSubClass.equals("production_building")) {

			// The id is the user id with the current millisecond count appended to it.
			worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());

			// The finish time is the current game time plus the model's duration in the same unit;
			// for example, a duration of 60000 finishes one minute later.
			int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(worldObject.get_world_object_model_id(), null);
			long finishTime = FarmGame.currentTimeMillis() + duration;
			Date finishTime1 = new Date(finishTime );

			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());

			String save = worldObject.get_world_object_model_id();

			// Farm slots and beehive trees go straight into the world. Every other production
			// building must be a Machine and is placed as a construction site that finishes at
			// finishTime.
			if (worldObject.getClass() == FarmSlot.class || worldObject.getClass() == BeehiveTree.class) {

				game.getWorldCreater().getWorld().addObject(worldObject, true);

			}	else {

				Machine machine = (Machine) worldObject;
				game.getObjectSetupHelper().setupConstructionSite(machine, finishTime, pivotRow, pivotColumn);

			}

			// The exact class comparison means achievement-15 counts every production building
			// except these four classes, including subclasses of them.
			if (worldObject.getClass() != FarmSlot.class && worldObject.getClass() != TrainStation.class && worldObject.getClass() != Mine.class && worldObject.getClass() != Pier.class) {

				game.getAchievementHelper().addAchievementCount("achievement-15", 1, false);

			}

			if (worldObject.getClass() == BeehiveTree.class) {

				BeehiveTree beehiveTree = (BeehiveTree) worldObject;
				// A new beehive tree gets a beehive and starts at level 0.
				beehiveTree.addBeehive();

				beehiveTree.setLevel(0);

			}
			// The model id saved earlier is charged, with the cost effect shown at the object's
			// first location point.
			useCost(save, worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);
			game.getActionHandler().setActionDebugData_exten_ticket(false);
			game.getActionHandler().insertConstructAction(worldObject, formatter.format(finishTime1));

			// Farm slots and beehive trees use shop list 0, like ranch buildings; other production
			// buildings use list 2.
			if (worldObject.getClass() == FarmSlot.class || worldObject.getClass() == BeehiveTree.class) {

				shopListIndex = 0;

			}	else {

				shopListIndex = 2;

			}

			game.getDataTrackHelper().getDataTrackUtil().trackBuyBuilding(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}	else if (objSubClass.equals("ranch_building") ) {

			worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());

			// Ranch buildings record their construct action with the current time, so no build
			// wait is attached.
			Date finishTime = new Date(FarmGame.currentTimeMillis());

			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
			String save = worldObject.get_world_object_model_id();

			game.getWorldCreater().getWorld().addObject(worldObject, true);

			useCost(save, worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);
			game.getActionHandler().setActionDebugData_exten_ticket(false);
			game.getActionHandler().insertConstructAction(worldObject, formatter.format(finishTime));
			shopListIndex = 0;

			game.getDataTrackHelper().getDataTrackUtil().trackBuyBuilding(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}	else if (objSubClass.equals("producer") || objSubClass.equals("nest_producer")) {

			worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());
			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());

			String save = worldObject.get_world_object_model_id();

			// In this branch only bees are added to the world; the bee is then switched to the
			// FLYUP_HOME state and counted toward achievement-40.
			boolean isBee = worldObject instanceof Bee;

			if (isBee) {

				Bee tempBee = (Bee) worldObject;
				game.getWorldCreater().getWorld().addObject(worldObject, true);
				tempBee.getBeeAIFSM().changeState(Bee.BeeState.FLYUP_HOME);

				game.getAchievementHelper().addAchievementCount("achievement-40", 1, true);
			}

			// Producers show the cost effect at the object's middle point, not at a location
			// point.
			useCost(save, worldObject.getMiddleX(), worldObject.getMiddleY());
			game.getActionHandler().setActionDebugData_exten_ticket(false);

			// The spawn action carries the home id; RanchAnimal is checked before Bee.
			if (worldObject instanceof RanchAnimal) {

				game.getActionHandler().insertSpawnAction(worldObject, ((RanchAnimal)worldObject).get_home_id());

			}	else if (isBee) {

				game.getActionHandler().insertSpawnAction(worldObject, ((Bee)worldObject).getHomeId());

			}

			shopListIndex = 1;

			game.getDataTrackHelper().getDataTrackUtil().trackBuyBuilding(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}	else if (objSubClass.equals("experience_producer")) {

			worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());
			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());

			// experience_producer objects must be Pets, since the cast is unconditional.
			Pet tempPet = (Pet) worldObject;

			String save = tempPet.get_world_object_model_id();
			game.getWorldCreater().getWorld().addObject(worldObject, true);

			game.getAchievementHelper().addAchievementCount("achievement-22", 1, true);

			useCost(save, worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);
			game.getActionHandler().setActionDebugData_exten_ticket(false);

			game.getActionHandler().insertSpawnAction(worldObject, tempPet.get_home_id());

			shopListIndex = 1;

			game.getDataTrackHelper().getDataTrackUtil().trackBuyPet(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}	else if (objSubClass.equals("plant")) {

			worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());

			Date finishTime = new Date(FarmGame.currentTimeMillis());

			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());

			String save = worldObject.get_world_object_model_id();

			if (worldObject instanceof FruitTree)
			{

				FruitTree fruitTree = (FruitTree) worldObject;
				// A new fruit tree is initialised with zero and null state before it enters the
				// world.
				fruitTree.setupFruitTree(0, null, 0L, false);
			}

			game.getWorldCreater().getWorld().addObject(worldObject, true);

			useCost(save, worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);

			game.getActionHandler().setActionDebugData_exten_ticket(false);
			game.getActionHandler().insertConstructAction(worldObject, formatter.format(finishTime));

			shopListIndex = 3;
			game.getDataTrackHelper().getDataTrackUtil().trackFruitStart(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}	else if (objSubClass.equals("decoration")) {



			// The storage holder for this model id and graphic number must exist, since it is
			// dereferenced directly. A non-null id means the decoration comes from storage: it
			// keeps that id, pays nothing and records a storage-placement action. A null id means
			// a new purchase: it is charged, grants exp and a random reward, and records a
			// construct action.
			String uniqueID = game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(worldObject.get_world_object_model_id(), worldObject.getWorldObjectNo()).getWorldObjectId();

			if (uniqueID != null) {

				worldObject.set_world_object_id(uniqueID);

			}	else {

				worldObject.set_world_object_id(GameSetting.user_id + System.currentTimeMillis());
			}

			worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
			Date finishTime = new Date(FarmGame.currentTimeMillis());

			game.getWorldCreater().getWorld().addObject(worldObject, true);

			if (uniqueID == null) {

				int costCoin = useCost(worldObject.get_world_object_model_id(), worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);

				int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(worldObject.get_world_object_model_id());
				// The exp animation is offset 96 px to the right of the first location point.
				game.getTweenEffectTool().addExpAnimation(worldObject.getLocationPoints()[0][0] + 96, worldObject.getLocationPoints()[0][1], exp);
				game.getRewardController().randomRwardItems(exp, worldObject.getLocationPoints()[0][0], worldObject.getLocationPoints()[0][1]);
				game.getActionHandler().setActionDebugData_exten_ticket(false);
				game.getActionHandler().insertConstructAction(worldObject, formatter.format(finishTime));

				// achievement-16 grows by the coins spent; because useCost returns 0 for diamond
				// and ticket purchases, those add nothing.
				game.getAchievementHelper().addAchievementCount("achievement-16", costCoin, true);

			}	else {

				game.getActionHandler().insertDecoratorStorageAction(worldObject.get_world_object_id(), worldObject.getPrivotRowAndColumn()[0], worldObject.getPrivotRowAndColumn()[1]);
			}

			// Decorations use shop list 4, plants use 3, and animals and pets use 1.
			shopListIndex = 4;
			game.getDataTrackHelper().getDataTrackUtil().trackBuyDeco(worldObject.get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());

		}
	}

}
