/*
 * Draws one single-cell fruit-tree variant whose trunk and leaves are the third and fourth sprites
 * of its graphic list, and whose help sign is enlarged. setupGraphic rebuilds the sprites only
 * when the level changes, and setTreeComPos places four fruit slots and one flower from per-level
 * offsets, some of which reach left of the anchor. detectTouch accepts touches on the trunk, on
 * the leaves or on the tree's own cell. draw swings the tree and its on-top parts unless a touch
 * animation runs or removal is past state 1, then draws the sprites, fruits, flower or help sign.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class CherryTree extends FruitTree{
	public static final int[] base = {1, 1};
	// x/y offsets of the fruits per tree level (unused slots stay at 0)
	private static int[][] cherryFruitXYDiff = {{50, 140, 115, 125, 0, 0, 0, 0}, {17, 179, 85, 206, 149, 160, 0, 0}, {39, 230, 183, 187, 118, 241, -5, 205}};
	/**
	 * The level-2 flower x of -14 likewise sits left of the anchor.
	 */
	private static int[][] flowerXYDiff = {{26, 95}, {9, 142}, {-14, 183} };
	
	public CherryTree(FarmGame game, int rowNum, int columnNum, int x, int y) {
		super(game, rowNum, columnNum, x, y);
		worldObjectNo = 1502;
		world_object_model_id = "plant-03";
		item_id = "fruit-03";
		removeToolNo = 3620;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-cherry.png";
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY).createSprite("fruit-sign");
		// Scales the sign by 1.2 in both directions; a 50x40 sprite becomes 60x48.
		markSign.setSize(markSign.getWidth()*1.2f, markSign.getHeight()*1.2f);
	}

	@Override
	protected void setTreeComPos(int x, int y, Sprite[] fruitGraphics, Sprite[] flowerGraphics) {
		int index = treeLevel;
		// Levels 3 and above share the level-2 offsets.
		if(treeLevel>=3)
			index = 2;
		// With FruitTree.base[0] of 1, rootY is y-48.
		int rootY = (int) (y-FruitTree.base[0]*96*0.5f);
		int rootX = x;
		int count = 0;
		
		for(Sprite graphic : fruitGraphics) {
			graphic.setPosition(rootX+cherryFruitXYDiff[index][count], rootY+cherryFruitXYDiff[index][count+1]);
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
			// Only a miss on both trunk and leaves, plus a cell that holds another object, rejects
			// the touch.
			if(!testGraphicTouch(graphicList[2], x, y) && !testGraphicTouch(graphicList[3], x, y) && game.getWorldCreater().getWorld().getWorldBase()[targetPosRow][targetPosColumn].getWorldObject()!=this) {
				result = null;
			}
		}

		return result;
	}
	
	@Override
	public void setupGraphic() {
		if(graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1502, pointXYDiffList, treeLevel, isLive);
			// Offsets are loaded before setGraphicPosition, which depends on them.
			FruitTree.setupPointXYDiffList(1502, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			
			// Setup trunk and leave sprites
			treeTrunk = graphicList[2];
			treeLeave = new Sprite[1];
			treeLeave[0] = graphicList[3];
			isShowFlower = false;
			
			// Setup graphic for fruit and flower
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];
			setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			// Fruits and flower are placed only after setTreeComGraphic has created their sprites.
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			
			setupBoundingBox();
		}
	}
	
	protected void setGraphicPosition() {
		setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!isTouchAnimated) {
			// States 0 and 1 keep swinging; later removal states freeze the tree.
			if(removeState==0 || removeState==1) {
				swing(parentAlpha);
				
				if(isProductionFinished)
					swingOnTopComponent(parentAlpha, fruits, 4);
				if(isShowFlower) 
					swingOnTopComponent(parentAlpha, flowers, flowerNum);
			}
		}
		if(treeState==2)
			toolItem.draw(batch, parentAlpha);
		
		
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		} 
		
		if(isLive) {
			if(isProductionFinished) {
				for(int i=0;i<productionQueueNum;i++) {
					// Each non-null product id shows the fruit in the same slot index.
					if(productionIds[i] != null)
						fruits[i].draw(batch);
				}
			} else {
				if(isShowFlower) {
					flowers[0].draw(batch);
				}
			}
		}else if(isMarkHelp && !isHelped && treeLevel<4){
			// When not live, the sign appears below level 4 until help arrives.
			markSign.draw(batch);
		}
		
	}

}
