/*
 * Sets up a fruit tree that can be mirrored: the constructor fills the species fields, and the
 * FruitTree parent then calls the layout, drawing and touch hooks below. setupGraphic rebuilds the
 * sprites only after treeLevel changes. It then places fruit and flower sprites from the static
 * offset tables, reflecting them when isFliped is set. draw paints the body and then fruits or one
 * flower on top.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class BlackberryTree extends FruitTree {

	public BlackberryTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum,firstPointX,firstPointY, false, true);
		canFlip = true;	
		
		worldObjectNo = 1501;
		world_object_model_id = "plant-04";
		item_id = "fruit-04";
		removeToolNo = GameSetting.SUPPLY_AXE;
		removeToolId = "supply-01-a";
		fruitGroup = 1;
		feedImageName = "product-fruit-blackberry.png";
		fruitIndex = 3;
		// The duration is looked up by item_id, so item_id must be assigned before this line.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;				

		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_BALCKBUSH).createSprite("fruit-sign");
	}


	@Override
	public TouchAble detectTouch(int tx, int ty,int ix, int iy) {
		// While treeState is 2 no touch is reported; otherwise the point must first fall inside
		// the bounding box.
		if ((isInsideBoundingBox(tx, ty)) && (treeState!=2)) {
			if ((testGraphicTouch(graphicList[1], tx, ty))) {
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
		// In treeState 2 the tree swings, and toolItem is drawn before, and so beneath, the tree
		// sprites.
		if (treeState == 2){
			swing(parentAlpha);
			toolItem.draw(batch, parentAlpha);
		}

		for (Sprite graphic : graphicList){
			graphic.draw(batch);
		}
		
		if (isLive){		 
			if (isProductionFinished){
				// Only slots with a non-null production id show a fruit, so a partly filled queue
				// shows fewer fruits.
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
			// A dead tree shows the sign only when it is marked for help, not yet helped and below
			// level 4.
			if ((isMarkHelp) && (!isHelped) && (treeLevel<4)){				
				markSign.draw(batch);
			}
		}
	}
	
	@Override
	protected void setGraphicPosition(){
		FruitTree.setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);	
	}


	
	@Override
	protected void setTreeComPos(int px, int py, Sprite[] fruitGraphics,
			Sprite[] flowersGraphics) {		
		
		// Levels 0, 1 and 2 each pick their own offset row; any level from 3 up reuses row 2.
		int level = (treeLevel >= 3)?2:treeLevel;
		
		int layerTop = (int) (py - 0.5f* baseSize[0]*GameSetting.tileHeight);
		
		if (isFliped == false){

			// Offsets are read as x, y pairs, so sprite n uses entries 2n and 2n+1; at level 1 the
			// second fruit lands at px + 121, layerTop + 51.
			int index = 0;
			for (Sprite f:fruitGraphics){
				f.setPosition(px + blackberryFruitXYDiff[level][index], layerTop +blackberryFruitXYDiff[level][index+1]);
				index+=2;
			}
			
			index = 0; 
			for (Sprite flower:flowersGraphics){
				flower.setPosition(px + flowerXYDiff[level][index], layerTop +flowerXYDiff[level][index+1]);
				index+=2;
			}
			
		}
		else{
			// Mirrored x is baseWidth - offset - f.getWidth(). With baseSize {1,2}, baseWidth is 0.5 * 3
			// * 192 = 288.
			int baseWidth = (int) (0.5f*(baseSize[0]+baseSize[1])*GameSetting.tileWidth);
			int index = 0;
			
			for (Sprite f:fruitGraphics){
				f.setPosition(px + (baseWidth - blackberryFruitXYDiff[level][index] - f.getWidth()), 
						layerTop + blackberryFruitXYDiff[level][index+1]);
				index+=2;
			}
			
			index = 0; 
			for (Sprite flower:flowersGraphics){
				flower.setPosition(px + (baseWidth - flowerXYDiff[level][index]-flower.getWidth()), 
						layerTop + flowerXYDiff[level][index+1]);
				index+=2;
			}			
		}		
	}
	
	/**
	 * Each row holds four x, y pairs, one per slot of the four-element fruits array; a zero pair
	 * puts a sprite at px, layerTop.
	 */
	private static int[][] blackberryFruitXYDiff ={{43,20,163,80,0,0,0,0},
												 {59,26,121,51,182,80,0,0},
												 {17,21,92,28,139,60,206,90}};
	
	
	/**
	 * One pair per row matches a flowerNum of 1; a larger flowerNum would index past these rows.
	 */
	private static int[][] flowerXYDiff ={{38,27},
											{24,27},
											{5,8},};
	

	protected void setupGraphic(){
		if (this.graphicLevel != treeLevel){			
			graphicList = FruitTree.setupGraphic(game, worldObjectNo, pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(worldObjectNo, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			// Positioning runs after setupPointXYDiffList, since it reads the offsets that call
			// fills.
			setGraphicPosition();
			treeTrunk = graphicList[0];
			treeLeave =new Sprite[1];
			treeLeave[0] =  graphicList[1];			
			
			
			isShowFlower = false;

			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];		
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			// The sprites must be created by setTreeComGraphic before they are placed, and the
			// bounding box is set up last, after everything is positioned.
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			setupBoundingBox();
		}
	}
	
	public static final int[] base = {1,2};
}
