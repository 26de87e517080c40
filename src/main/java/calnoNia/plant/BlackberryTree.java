/*
 * Draws one fruit-tree variant with a two-cell footprint that can also be drawn mirrored.
 * setupGraphic rebuilds the sprites only when the tree level has changed, then places trunk,
 * leaves, four fruit slots and one flower around the anchor in locationPoints[0]. setTreeComPos
 * takes offsets from per-level tables and switches to mirrored x offsets when isFliped is set.
 * detectTouch accepts a touch inside the bounding box only if it hits the leaf sprite or the
 * touched cell holds this tree. draw layers the base sprites under fruits, the flower or the help
 * sign, depending on live and production state.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class BlackberryTree extends FruitTree{
	/**
	 * Footprint as two cells; declaring it here hides FruitTree.base inside this class.
	 */
	public static final int[] base = {1, 2};
	// x/y offsets of the fruits per tree level (unused slots stay at 0)
	private static int[][] blackberryFruitXYDiff = {{43, 20, 163, 80, 0, 0, 0, 0}, {59, 26, 121, 51, 182, 80, 0, 0}, {17, 21, 92, 28, 139, 60, 206, 90}};	
	/**
	 * One x/y pair per level, because flowers is sized by flowerNum, which the constructor sets to
	 * 1.
	 */
	private static int[][] flowerXYDiff = {{38, 27}, {24, 27}, {5, 8}};
	
	public BlackberryTree(FarmGame game, int rowNum, int columnNum, int x, int y) {
		super(game, rowNum, columnNum, x, y);
		// Lets setTreeComPos take the mirrored branch whenever isFliped is set.
		canFlip = true;
		worldObjectNo = 1501;
		world_object_model_id = "plant-04";
		item_id = "fruit-04";
		removeToolNo = 3619;
		removeToolId = "supply-01-a";
		fruitGroup = 1;
		feedImageName = "product-fruit-blackberry.png";
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH).createSprite("fruit-sign");
	}

	@Override
	protected void setTreeComPos(int x, int y, Sprite[] fruitGraphics, Sprite[] flowerGraphics) {
		// Levels 3 and above reuse the level-2 row, the last row in each table.
		int index = treeLevel;
		if(treeLevel>=3)
			index = 2;
		// The anchor sits half a 96-pixel row below y; with baseSize[0] of 1 that is y-48.
		int rootY = (int) (y-baseSize[0]*96*0.5f);
		int rootX = x;
		int count = 0;		
		
		if(!isFliped) {
			for(Sprite graphic : fruitGraphics) {
				graphic.setPosition(rootX+blackberryFruitXYDiff[index][count], rootY+blackberryFruitXYDiff[index][count+1]);
				count += 2;
			}
			
			count = 0;
			for(Sprite graphic : flowerGraphics) {
				graphic.setPosition(rootX+flowerXYDiff[index][count], rootY+flowerXYDiff[index][count+1]);
				count += 2;
			}
		} else {
			// mirror the offsets inside the bounding box
			int boundBoxWidth = (int) ((baseSize[0]+baseSize[1])*192*0.5f);
			count = 0;
			for(Sprite graphic : fruitGraphics) {
				// Example: if baseSize is {1, 2}, the box is 288 wide, so the first level-0 fruit
				// of width w lands at rootX+288-43-w, which puts its right edge where its left
				// edge was.
				graphic.setPosition(rootX+(boundBoxWidth-blackberryFruitXYDiff[index][count]-graphic.getWidth()), rootY+blackberryFruitXYDiff[index][count+1]);
				count += 2;
			}
			
			count = 0;
			for(Sprite graphic : flowerGraphics) {
				graphic.setPosition(rootX+(boundBoxWidth-flowerXYDiff[index][count]-graphic.getWidth()), rootY+flowerXYDiff[index][count+1]);
				count += 2;
			}
		}
	}

	@Override
	public TouchAble detectTouch(int x, int y, int targetPosRow, int targetPosColumn) {	
		TouchAble result = this;
		
		// A tree in treeState 2 never reacts to touches.
		if(!isInsideBoundingBox(x, y) || treeState==2)
			result = null;
		else {
			// Inside the box, a hit on the leaf sprite or on the tree's own grid cell still
			// counts.
			if(!testGraphicTouch(graphicList[1], x, y) && game.getWorldCreater().getWorld().getWorldBase()[targetPosRow][targetPosColumn].getWorldObject()!=this) {
				result = null;
			}
		}

		return result;
	}
	
	@Override
	protected void setupGraphic() {
		// Rebuilds only after a level change; assigning graphicLevel below turns later calls into
		// no-ops.
		if(graphicLevel != treeLevel) {
			graphicList = FruitTree.setupGraphic(game, 1501, pointXYDiffList, treeLevel, isLive);
			// The offsets must be loaded before setGraphicPosition reads them.
			FruitTree.setupPointXYDiffList(1501, pointXYDiffList, treeLevel, isLive);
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
			// Four slots match the four pairs per offset row; at lower levels the trailing zero
			// pairs place unused slots on the anchor.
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
		if(treeState==2) {
			swing(parentAlpha);
			toolItem.draw(batch, parentAlpha);
		}
		
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		}
		
		if(isLive) {
			if(isProductionFinished) {
				// Each queue slot holding a non-null product id shows its fruit, so
				// productionQueueNum must not exceed the four fruit slots.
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
			// When not live, the help sign shows below level 4 until the tree is helped.
			markSign.draw(batch);
		}
	}

}
