/*
 * Models a lemon tree on a 1 by 1 tile. The constructor fills the inherited item, tool and timing
 * fields, and setupGraphic rebuilds the sprites whenever the level changes. draw swings the tree,
 * then paints the tree, its fruits, its single flower or its help sign. Fruit and flower sprites
 * are placed from per-level offset tables, and a touch hits either the trunk or leaf sprite or the
 * tree's own grid cell.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class LemonTree extends FruitTree {
	public static final int[] base = { 1, 1 };
	/**
	 * One row per level 0 to 2, holding x and y offset pairs for up to four fruits; level 0 uses
	 * two pairs, level 1 three and level 2 four, with zeros padding the rest.
	 */
	private static int[][] lemonFruitXYDiff = {
			{ 53, 104, 114, 99, 0, 0, 0, 0 },
			{ 44, 199, 21, 115, 90, 125, 0, 0 },
			{ -11, 209, 81, 228, 26, 169, 111, 167 } };

	/**
	 * Holds one x, y pair per level, so only one flower can be placed.
	 */
	private static int[][] flowerXYDiff = {
			/*--01--*/{ 55, 89 },
			/*--02--*/{ 31, 142 },
			/*--03--*/{ 0, 163 } };

	public LemonTree(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, true);
		worldObjectNo = 1508;
		world_object_model_id = "plant-09";
		item_id = "fruit-09";
		removeToolNo = GameSetting.SUPPLY_SAW;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-lemon.png";
		fruitIndex = 8;
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder()
				.getDuration(item_id, null);
		flowerNum = 1;
		sawToolYOffset = -10;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_LEMON)
				.createSprite("fruit-sign");
	}

	@Override
	public TouchAble detectTouch(int touchX, int touchY, int worldGridX,
			int worldGridY) {
		// Touches outside the bounding box, or while treeState is 2 (when draw shows the tool
		// item), never select the tree.
		if (!isInsideBoundingBox(touchX, touchY) || treeState == 2) {
			return null;
		}
		// Indexes 2 and 3 are the trunk and leaf sprites that setupGraphic assigns.
		if (testGraphicTouch(graphicList[2], touchX, touchY)
				|| testGraphicTouch(graphicList[3], touchX, touchY)) {
			return this;
		} else if (game.getWorldCreater().getWorld().getWorldBase()[worldGridX][worldGridY]
				.getWorldObject() == this) {
			return this;
		}
		return null;
	}

	@Override
	public void draw(Batch batch, float elapsed) {

		// Swinging pauses during a touch animation and whenever removeState is above 1; the fruit
		// swing covers all four slots even at lower levels.
		if (!isTouchAnimated
				&& (removeState == 0 || removeState == 1)) {
			swing(elapsed);
			if (isProductionFinished) {
				swingOnTopComponent(elapsed, fruits, 4);
			}
			if (isShowFlower) {
				swingOnTopComponent(elapsed, flowers, flowerNum);
			}
		}

		if (treeState == 2) {
			toolItem.draw(batch, elapsed);
		}

		for (Sprite component : graphicList) {
			component.draw(batch);
		}

		if (isLive) {
			if (isProductionFinished) {
				// Only queue slots holding a production id show a fruit, so each harvested slot
				// disappears on its own.
				for (int i = 0; i < productionQueueNum; i++) {
					if (productionIds[i] != null)
						fruits[i].draw(batch);
				}
			} else if (isShowFlower) {
				flowers[0].draw(batch);
			}
		} else {
			// A dead tree shows its sign only when it is marked for help, not yet helped and below
			// level 4.
			if (isMarkHelp && !isHelped && treeLevel < 4) {
				markSign.draw(batch);
			}
		}

	}

	@Override
	protected void setGraphicPosition() {
		FruitTree.setGraphicPosition(locationPoints[0][0],
				locationPoints[0][1], graphicList, pointXYDiffList,
				baseSize[0]);
	}

	@Override
	protected void setTreeComPos(int x, int y, Sprite[] fruits, Sprite[] flowers) {
		int xDiffIndex = 0;
		int level = treeLevel;
		// Levels 3 and up reuse the level 2 row. y first drops by half a tile height times
		// base[0]; at level 1 the second fruit then sits at (x + 21, y + 115).
		if (level >= 3)
			level = 2;
		y = (int) (y - GameSetting.tileHeight * FruitTree.base[0] * 0.5f);
		for (Sprite component : fruits) {
			component.setPosition(x + lemonFruitXYDiff[level][xDiffIndex], y
					+ lemonFruitXYDiff[level][xDiffIndex + 1]);
			xDiffIndex += 2;
		}
		xDiffIndex = 0;
		for (Sprite component : flowers) {
			component.setPosition(x + flowerXYDiff[level][xDiffIndex], y
					+ flowerXYDiff[level][xDiffIndex + 1]);
			xDiffIndex += 2;
		}
	}

	@Override
	protected void setupGraphic() {
		// Rebuilding happens only on a level change, and the order matters: setGraphicPosition
		// reads pointXYDiffList, detectTouch reads graphicList[2] and [3], and setTreeComPos needs
		// the sprites created by setTreeComGraphic.
		if (graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1508,
					pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(1508, pointXYDiffList,
					treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			treeTrunk = graphicList[2];
			treeLeave = new Sprite[] { graphicList[3] };
			isShowFlower = false;
			// Four fruit slots are always created, matching the widest offset row and the swing
			// count in draw.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers,
					treeLevel);
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits,
					flowers);
			setupBoundingBox();
		}
	}
}
