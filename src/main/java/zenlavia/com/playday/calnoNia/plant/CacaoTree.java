/*
 * Sets up a cacao fruit tree: the constructor fills the species fields, and the FruitTree parent
 * calls the hooks below. Its body is sprites 2 and 3 of graphicList, used as trunk and leaves and
 * for hit tests. draw adds a swing for the body, ripe fruits and a shown flower whenever no touch
 * animation runs and removeState is 0 or 1. Fruit and flower places come from fixed per-level
 * offset tables, with no mirroring.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class CacaoTree extends FruitTree{

	public CacaoTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum,firstPointX,firstPointY, false,true);
				
		worldObjectNo = 1504;
		world_object_model_id = "plant-05";
		item_id = "fruit-05";
		removeToolNo = GameSetting.SUPPLY_SAW;
		removeToolId = "supply-02-a";
		fruitGroup = 0;
		feedImageName = "product-fruit-cacao.png";
		fruitIndex = 4;
		// The duration is keyed by item_id, which must already be set above.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;				

		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_CACAO).createSprite("fruit-sign");
	}
	

	@Override
	public TouchAble detectTouch(int tx, int ty,int ix, int iy) {
		if ((isInsideBoundingBox(tx, ty)) && (treeState!=2)) {
			// A hit on either the trunk sprite or the leaf sprite counts; otherwise the tile at
			// ix, iy must hold this object.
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
		// The swing is skipped during a touch animation and once removeState passes 1. Fruits
		// swing only when ripe, and all four fruit slots are passed.
		if ((isTouchAnimated == false) && ((removeState==0) || (removeState==1))){
			swing(parentAlpha);
			if (isProductionFinished){
				swingOnTopComponent(parentAlpha,fruits,4);
			}
			if (isShowFlower){
				swingOnTopComponent(parentAlpha,flowers,flowerNum);
			}
		}
		// toolItem is drawn before the tree sprites, so it appears beneath them.
		if (treeState == 2){
			toolItem.draw(batch, parentAlpha);
		}

		for (Sprite graphic : graphicList){
			graphic.draw(batch);
		}
		
		if (isLive){		 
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
	protected void setTreeComPos(int px, int py,Sprite[] fruitGraphics,
			Sprite[] flowersGraphics) {
		// Levels above 2 share the level-2 offsets. For example, treeLevel 5 gives row 2, whose
		// third fruit sits at px + 53, layerTop + 67.
		int level = (treeLevel >= 3)?2:treeLevel;
		
		// The anchor height uses the shared FruitTree.base rather than this tree's baseSize.
		int layerTop = (int) (py - 0.5f* FruitTree.base[0]*GameSetting.tileHeight);
		int index = 0;
		for (Sprite f:fruitGraphics){
			f.setPosition(px + cacaoFruitXYDiff[level][index], layerTop +cacaoFruitXYDiff[level][index+1]);
			index+=2;
		}
		
		index = 0; 
		for (Sprite flower:flowersGraphics){
			flower.setPosition(px + flowerXYDiff[level][index], layerTop +flowerXYDiff[level][index+1]);
			index+=2;
		}
	}


	/**
	 * Four x, y pairs per row, matching the four-slot fruits array. Unused slots at lower levels
	 * hold 0, 0.
	 */
	private static int[][] cacaoFruitXYDiff ={{85,67,54,63,0,0,0,0},
												 {108,101,42,73,75,76,0,0},
												 {18,85,110,101,53,67,59,147}};									
	
	/**
	 * A single pair per level, so flowerNum must stay 1.
	 */
	private static int[][] flowerXYDiff ={{32,64},
											{43,92},
											{16,91},};

	public void setupGraphic(){
		// Nothing is rebuilt while graphicLevel already equals treeLevel.
		if (this.graphicLevel != treeLevel){
			graphicList = FruitTree.setupGraphic(game, worldObjectNo, pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(worldObjectNo, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			// The trunk and leaves are taken from index 2 and 3, the same sprites detectTouch
			// tests.
			treeTrunk = graphicList[2];
			treeLeave =new Sprite[1];
			treeLeave[0] =  graphicList[3];
			
			
			isShowFlower = false;

			// New arrays are made on each rebuild. setTreeComGraphic fills them before
			// setTreeComPos places them.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];		
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			setupBoundingBox();

		}
	}
	
	public static final int[] base = {1,1};

}
