/*
 * Draws one single-cell fruit-tree variant whose trunk and leaves are the third and fourth sprites
 * of its graphic list. setupGraphic rebuilds the sprites only on a level change, and setTreeComPos
 * positions the fruits and the flower from per-level offset tables. detectTouch accepts touches on
 * either of those two sprites or on the tree's own cell. Unless a touch animation is running or
 * removal has gone past state 1, draw swings the tree, together with its fruits or flower, on
 * every frame.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class CacaoTree extends FruitTree{
	/**
	 * Single-cell footprint; setTreeComPos reads FruitTree.base rather than this field.
	 */
	public static final int[] base = {1, 1};
	// x/y offsets of the fruits per tree level (unused slots stay at 0)
	private static int[][] cacaoFruitXYDiff = {{85, 67, 54, 63, 0, 0, 0, 0}, {108, 101, 42, 73, 75, 76, 0, 0}, {18, 85, 110, 101, 53, 67, 59, 147}};
	private static int[][] flowerXYDiff = {{32, 64}, {43, 92}, {16, 91} };
	
	public CacaoTree(FarmGame game, int rowNum, int columnNum, int x, int y) {
		super(game, rowNum, columnNum, x, y);
		worldObjectNo = 1504;
		world_object_model_id = "plant-05";
		item_id = "fruit-05";
		removeToolNo = 3620;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-cacao.png";
		// The duration is looked up by item_id, so item_id has to be assigned first.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CACAO).createSprite("fruit-sign");
	}

	@Override
	protected void setTreeComPos(int x, int y, Sprite[] fruitGraphics, Sprite[] flowerGraphics) {
		int index = treeLevel;
		// Levels 3 and above reuse the level-2 row.
		if(treeLevel>=3)
			index = 2;
		// The anchor is half a 96-pixel row below y; if FruitTree.base[0] is 1, that is y-48.
		int rootY = (int) (y-FruitTree.base[0]*96*0.5f);
		int rootX = x;
		int count = 0;
		
		for(Sprite graphic : fruitGraphics) {
			// At level 2, for example, the fourth fruit goes to rootX+59, rootY+147.
			graphic.setPosition(rootX+cacaoFruitXYDiff[index][count], rootY+cacaoFruitXYDiff[index][count+1]);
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
			// Relies on indices 2 and 3 holding the trunk and the leaves assigned in setupGraphic.
			if(!testGraphicTouch(graphicList[2], x, y) && !testGraphicTouch(graphicList[3], x, y) && game.getWorldCreater().getWorld().getWorldBase()[targetPosRow][targetPosColumn].getWorldObject()!=this) {
				result = null;
			}
		}

		return result;
	}
	
	@Override
	public void setupGraphic() {
		if(graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1504, pointXYDiffList, treeLevel, isLive);
			// The offsets must exist before setGraphicPosition places graphicList.
			FruitTree.setupPointXYDiffList(1504, pointXYDiffList, treeLevel, isLive);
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
			// Positions fruits and the flower only after setTreeComGraphic has filled both arrays.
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
			// Swinging stops while a touch animation plays or once removeState is past 1.
			if(removeState==0 || removeState==1) {
				swing(parentAlpha);
				
				// All four fruit slots and the flower are swung along with the tree before
				// anything is drawn.
				if(isProductionFinished)
					swingOnTopComponent(parentAlpha, fruits, 4);
				if(isShowFlower) 
					swingOnTopComponent(parentAlpha, flowers, flowerNum);
			}
		}
		// The removal tool is drawn first, so the tree sprites cover it.
		if(treeState==2)
			toolItem.draw(batch, parentAlpha);
		
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		} 
		
		if(isLive) {
			if(isProductionFinished) {
				// Only slots with a non-null product id are drawn; productionQueueNum must stay
				// within the four fruit slots.
				for(int i=0;i<productionQueueNum;i++) {
					if(productionIds[i] != null)
						fruits[i].draw(batch);
				}
			} else {
				if(isShowFlower) {
					flowers[0].draw(batch);
				}
			}
		}else if(isMarkHelp && !isHelped && treeLevel<4){
			markSign.draw(batch);
		}
	}

}
