/*
 * Sets up a cherry fruit tree, whose help sign is drawn 1.2 times its atlas size. The FruitTree
 * parent calls the layout, drawing and touch hooks below. setupGraphic rebuilds sprites once per
 * level change, uses graphicList entries 2 and 3 as trunk and leaves, then places fruits and a
 * flower from per-level offset tables. draw swings the body and shown parts, then paints the body,
 * and then either ripe fruits or the flower, or the sign on a dead tree.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class CherryTree extends FruitTree{

	public CherryTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, true);

		worldObjectNo = 1502;
		world_object_model_id = "plant-03";
		item_id = "fruit-03";
		removeToolNo = GameSetting.SUPPLY_SAW;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-cherry.png";
		fruitIndex = 2;
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;		
		
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CHERRY).createSprite("fruit-sign");
		// Both sides are scaled by the same factor, so the sign keeps its shape.
		markSign.setSize(markSign.getWidth()*1.2f, markSign.getHeight()*1.2f);
	}


	@Override
	public TouchAble detectTouch(int tx, int ty,int ix, int iy) {
		if ((isInsideBoundingBox(tx, ty)) && (treeState!=2)) {
			// Either body sprite counts as a hit; the tile check at ix, iy catches touches between
			// them. Nothing is reported in treeState 2.
			if (testGraphicTouch(graphicList[2], tx, ty) || testGraphicTouch(graphicList[3], tx, ty)) {
				return this;
			}
			else if (this == game.getWorldCreater().getWorld().getWorldBase()[ix][iy].getWorldObject()){		
				return this;
			}
		}		 
		return null;
	}

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The swing runs only when no touch animation is active and removeState is 0 or 1.
		if ((isTouchAnimated == false) && ((removeState==0) || (removeState==1))){
			swing(parentAlpha);
			if (isProductionFinished){
				swingOnTopComponent(parentAlpha,fruits,4);
			}
			if (isShowFlower){
				swingOnTopComponent(parentAlpha,flowers,flowerNum);
			}
		}
		
		if (treeState == 2){
			toolItem.draw(batch, parentAlpha);
		}
		for (Sprite graphic : graphicList){
			graphic.draw(batch);
		}
		
		if (isLive){		 
			// A live tree shows either ripe fruits or the flower, never both.
			if (isProductionFinished){
				for (int i =0 ; i<productionQueueNum;i++){
					if (productionIds[i] != null){						
						fruits[i].draw(batch);					
					}				 
				}	
			}
			else{
				if (isShowFlower){
					flowers[0].draw(batch);					
				} 					
			}
		}
		else{			
			// The sign needs isMarkHelp set, isHelped clear and treeLevel under 4.
			if ((isMarkHelp) && (!isHelped) && (treeLevel<4)){				
				markSign.draw(batch);
			}
		}
	}

	@Override
	protected void setGraphicPosition() {
		FruitTree.setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);			
	}

	@Override
	protected void setTreeComPos(int px, int py, Sprite[] fruitGraphics,
			Sprite[] flowersGraphics) {
		// Any level of 3 or more reuses the last offset row.
		int level = (treeLevel >= 3)?2:treeLevel;
		
		// Every offset below is added to this anchor, which is py less half of FruitTree.base[0]
		// tile heights.
		int layerTop = (int) (py - 0.5f* FruitTree.base[0]*GameSetting.tileHeight);
		int index = 0;
		
		for (Sprite f:fruitGraphics){
			f.setPosition(px + cherryFruitXYDiff[level][index], layerTop +cherryFruitXYDiff[level][index+1]);
			index+=2;
		}
		
		index = 0; 
		for (Sprite flower:flowersGraphics){
			flower.setPosition(px + flowerXYDiff[level][index], layerTop +flowerXYDiff[level][index+1]);
			index+=2;
		}
	}

	/**
	 * Negative offsets place a sprite left of px. At treeLevel 4 the fourth fruit goes to px - 5,
	 * layerTop + 205.
	 */
	private static int[][] cherryFruitXYDiff ={{50,140,115,125,0,0,0,0},
												{17,179,85,206,149,160,0,0},
												{39,230,183,187,118,241,-5,205}};
	
	
	/**
	 * One x, y pair per level for the single flower, so flowerNum must stay at 1.
	 */
	private static int[][] flowerXYDiff ={{26,95},
											{9,142},
											{-14,183},};
	

	public void setupGraphic(){
		// Rebuilding is keyed on graphicLevel, which is set equal to treeLevel right after the new
		// sprites are made.
		if (this.graphicLevel != treeLevel){
			graphicList = FruitTree.setupGraphic(game, worldObjectNo, pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(worldObjectNo, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			treeTrunk = graphicList[2];
			treeLeave =new Sprite[1];
			treeLeave[0] =  graphicList[3];
			

			isShowFlower = false;

			// The four fruit slots line up with the four pairs in each cherryFruitXYDiff row.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];		
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			setupBoundingBox();
		}
	}
	
	public static final int[] base = {1,1};
}
