/*
 * Lays out an olive fruit tree from sprite layers: trunk, leaves, four fruit slots and one flower,
 * each placed from offset tables chosen by tree level. setupGraphic builds the sprites when the
 * level differs from the last one built, positions them, then sets the bounding box. detectTouch
 * and draw share the trunk and leaf indexes in graphicList and the fruits and flowers arrays
 * filled there.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class OliveTree extends FruitTree {

	public static final int [] base = new int [] {1, 1};
	/**
	 * Rows are clamped levels 0 to 2 with four x,y pairs each; zero pairs put unused fruit slots
	 * on the root, so level 2 is the only level with all four set.
	 */
	private static int oliveFruitXYDiff [][] = new int [][] {{49, 79, 85, 63, 0, 0, 0, 0}, {1, 153, 64, 168, 137, 151, 0, 0}, {-30, 188, 42, 235, 49, 183, 145, 201}};
	/**
	 * One flower pair per level, matching flowerNum 1.
	 */
	private static int flowerXYDiff [][] = new int [][] {{46, 76}, {-1, 126}, {-43, 163}};
	
	public OliveTree(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		worldObjectNo = 1507;
		world_object_model_id = "plant-08";
		item_id = "fruit-08";
		removeToolNo = 3620;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-olive.png";
		
		// Requires item_id to be set first, since the duration is looked up by it.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		
		flowerNum = 1;
		
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE).createSprite("fruit-sign");
		
	}

	
	/**
	 * 設定樹身果實所有物件的位置
	 */
	@Override
	protected void setTreeComPos(int x, int y, Sprite fruitGraphics [], Sprite flowerGraphics []) {
		
		int level = treeLevel;

		// Levels past 2 use the level-2 row, so any higher treeLevel still finds a row.
		if (level >= 3) {
			level = 2;
		}
		
		// Offsets are measured from a root half of 96 times FruitTree.base[0] below y.
		int rootY = (int) (y - FruitTree.base [0] * 96 * 0.5f);
		int rootX = x;
		
		
		
		
		// Each fruit consumes two entries; at level 1 the third fruit goes to (x+137, rootY+151).
		int i = 0;
		for (Sprite sprite : fruitGraphics) {
			sprite.setPosition(rootX + oliveFruitXYDiff[level][i], rootY + oliveFruitXYDiff[level][i+1]);
			i = i + 2;
		}

		i = 0;
		for (Sprite sprite : flowerGraphics) {
			sprite.setPosition(rootX + flowerXYDiff [level][i], rootY + flowerXYDiff [level][i+1]);
			i = i + 2;
		}
		
	}
	
	@Override public TouchAble detectTouch(int x, int y, int row, int column) {
		TouchAble touchAble;
		
		
		// No touches while treeState is 2, when the removal tool is shown.
		if (!this.isInsideBoundingBox(x,y) || treeState == 2) {
			touchAble = null;
		}
		else {
			 if (testGraphicTouch(graphicList[2], x, y) || testGraphicTouch(graphicList[3], x, y)) {
				 touchAble = this;
			 }
			 else if (game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject() == this) {
				 touchAble = this;
			 }
			 else {
				 touchAble = null;
			 }
		}
		
		return touchAble;
	}
	@Override
	public void setupGraphic() {
		
		// Skips the rebuild when the level is unchanged.
		if (graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1507, pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(1507, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			
			
			setGraphicPosition();
			
			//設置樹幹和發光圈
			treeTrunk = graphicList[2];
			treeLeave = new Sprite [1];
			treeLeave [0] = graphicList[3];
			isShowFlower = false;
			
			// Four slots match the four pairs per row in oliveFruitXYDiff.
			fruits = new Sprite [4];
			flowers = new Sprite [flowerNum];
			
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			this.setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			
			
			// Computed after every sprite is placed.
			setupBoundingBox();
		}
	
	}

	@Override
	protected void setGraphicPosition() {
		FruitTree.setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);
	}
	

	@Override
	public void draw(Batch batch, float delta) {
		
		// No sway while a touch animation runs or once removeState passes 1.
		if (!isTouchAnimated && (removeState == 0 || removeState == 1)) {
			this.swing(delta);
			if (isProductionFinished) {
				this.swingOnTopComponent(delta, fruits, 4);
			}
			
			if (isShowFlower) {
				this.swingOnTopComponent(delta, flowers, flowerNum);
			}

		}
		
		if (treeState == 2) {
			toolItem.draw(batch, delta);
		}
		
		for (Sprite sprite : graphicList) {
			sprite.draw(batch);
		}
		
		if (isLive) {
			if (isProductionFinished) {
				// Draws a fruit only for queue slots with a production id, within the four slots
				// of fruits.
				for (int i = 0; i < productionQueueNum; i++) {
					if (productionIds[i] != null) {
						fruits[i].draw(batch);
					}
				}

			}
			else {
				if (isShowFlower) {
					flowers[0].draw(batch);
				}
			}
		}
		else {
			// The help sign shows on a dead tree while it is marked, unhelped and below level 4.
			if (isMarkHelp && !isHelped && treeLevel < 4) {
				markSign.draw(batch);
			}
		}

	}

}
