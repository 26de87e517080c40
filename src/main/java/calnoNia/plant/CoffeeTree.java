/*
 * Draws one single-cell fruit-tree variant whose trunk and leaves are the first two sprites of its
 * graphic list. setupGraphic rebuilds the sprites only when the tree level changes, and
 * setTreeComPos places four fruit slots and one flower from per-level offset tables around the
 * anchor. detectTouch accepts a touch on the leaf sprite or on the tree's own cell, provided it
 * falls inside the bounding box and the tree is not in state 2. draw layers the fruits, flower or
 * help sign above the base sprites.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class CoffeeTree extends FruitTree{
	public static final int[] base = {1, 1};
	// x/y offsets of the fruits per tree level (unused slots stay at 0)
	private static int[][] coffeeFruitXYDiff = {{28, 54, 92, 51, 0, 0, 0, 0}, {31, 53, 93, 47, 63, 103, 0, 0}, {24, 49, 98, 49, 47, 101, 75, 38}};
	private static int[][] flowerXYDiff = {{29, 44}, {26, 49}, {27, 40}};
	
	public CoffeeTree(FarmGame game, int rowNum, int columnNum, int x, int y) {
		super(game, rowNum, columnNum, x, y);
		worldObjectNo = 1505;
		world_object_model_id = "plant-06";
		item_id = "fruit-06";
		removeToolNo = 3619;
		removeToolId = "supply-01-a";
		fruitGroup = 1;
		feedImageName = "product-fruit-coffeeBeans.png";
		// Depends on item_id, which is assigned just above.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE).createSprite("fruit-sign");
	}

	@Override
	protected void setTreeComPos(int x, int y, Sprite[] fruitGraphics, Sprite[] flowerGraphics) {
		// Any level of 3 or more uses the level-2 row.
		int index = treeLevel;
		if(treeLevel>=3)
			index = 2;
		// Half a 96-pixel row below y; a base of 1 gives y-48.
		int rootY = (int) (y-FruitTree.base[0]*96*0.5f);
		int rootX = x;
		int count = 0;
		
		for(Sprite graphic : fruitGraphics) {
			// Example: the third level-1 fruit sits at rootX+63, rootY+103, while the zero fourth
			// pair leaves that slot on the anchor.
			graphic.setPosition(rootX+coffeeFruitXYDiff[index][count], rootY+coffeeFruitXYDiff[index][count+1]);
			count += 2;	
		}
		
		count = 0;
		for(Sprite graphic : flowerGraphics) {
			graphic.setPosition(rootX+flowerXYDiff[index][count], rootY+flowerXYDiff[index][count+1]);
			count += 2;
		}
	}

	@Override
	public TouchAble detectTouch(int x, int y, int targetPosRow, int targetPosColumn) {	
		TouchAble result = this;
		
		if(!isInsideBoundingBox(x, y) || treeState==2)
			result = null;
		else {
			// Leaves or own cell: either one keeps the touch.
			if(!testGraphicTouch(graphicList[1], x, y) && game.getWorldCreater().getWorld().getWorldBase()[targetPosRow][targetPosColumn].getWorldObject()!=this) {
				result = null;
			}
		}

		return result;
	}
	
	@Override
	protected void setupGraphic() {
		// Later calls at the same level return without doing anything, because graphicLevel is
		// updated below.
		if(graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1505, pointXYDiffList, treeLevel, isLive);
			// The offsets must be ready before setGraphicPosition runs.
			FruitTree.setupPointXYDiffList(1505, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			
			// Setup trunk and leave sprites
			treeTrunk = graphicList[0];
			treeLeave = new Sprite[1];
			treeLeave[0] = graphicList[1];
			isShowFlower = false;
			
			// Setup graphic for fruit and flower
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];
			setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			
			setupBoundingBox();
		}
	}
	
	protected void setGraphicPosition() {
		setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Swinging happens only in treeState 2, alongside the removal tool drawn under the tree
		// sprites.
		if(treeState==2) {
			swing(parentAlpha);
			toolItem.draw(batch, parentAlpha);
		}
		
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		} 
		
		if(isLive) {
			if(isProductionFinished) {
				for(int i=0;i<productionQueueNum;i++) {
					// productionQueueNum must not exceed the four fruit slots.
					if(productionIds[i] != null)
						fruits[i].draw(batch);
				}
			} else {
				if(isShowFlower) {
					flowers[0].draw(batch);
				}
			}
		}else if(isMarkHelp && !isHelped && treeLevel<4){
			// When not live and below level 4, the sign stays until the tree is helped.
			markSign.draw(batch);
		}
		
	}

}
