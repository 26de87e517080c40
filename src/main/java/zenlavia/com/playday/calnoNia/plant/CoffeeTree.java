/*
 * Sets up a coffee fruit tree: the constructor fills the species fields, and the FruitTree parent
 * calls the hooks below. It uses graphicList entry 0 as the trunk and entry 1 as the leaves.
 * Fruits and one flower are placed from per-level offset tables, with no mirroring. The tree
 * swings only in treeState 2, where toolItem is also drawn.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class CoffeeTree extends FruitTree{

	public CoffeeTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX,firstPointY, false, true);
		
		worldObjectNo = 1505;
		world_object_model_id = "plant-06";
		item_id = "fruit-06";
		removeToolNo = GameSetting.SUPPLY_AXE;
		removeToolId = "supply-01-a";
		fruitGroup = 1;
		feedImageName = "product-fruit-coffeeBeans.png";
		fruitIndex = 6;
		// item_id is the lookup key here, so it must be set first.
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		flowerNum = 1;			
		
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_COFFEE).createSprite("fruit-sign");	
	}
	


	@Override
	public TouchAble detectTouch(int tx, int ty,int ix, int iy) {
		if ((isInsideBoundingBox(tx, ty)) && (treeState!=2)) {
			// Only the leaf sprite is hit-tested; a touch elsewhere still counts if the tile at
			// ix, iy holds this object.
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
		// The swing happens only in treeState 2, together with toolItem, which ends up beneath the
		// tree sprites.
		if (treeState == 2){
			swing(parentAlpha);
			toolItem.draw(batch, parentAlpha);
		}
		for (Sprite graphic : graphicList){
			graphic.draw(batch);
		}
		
		if (isLive){		 
			if (isProductionFinished){
				// Empty production slots are skipped, so only queued products show fruit.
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
	protected void setTreeComPos(int px, int py, Sprite[] fruitTextures,
			Sprite[] flowerTextures) {
		int level = (treeLevel >= 3)?2:treeLevel;
		
		// Offsets are added to this anchor, half of FruitTree.base[0] tile heights below py.
		int layerTop = (int) (py - 0.5f* FruitTree.base[0]*GameSetting.tileHeight);
		int index = 0;
		
		// Each sprite takes the next x, y pair. At level 2 the fourth fruit sits at px + 75,
		// layerTop + 38.
		for (Sprite f:fruitTextures){
			f.setPosition(px + coffeeFruitXYDiff[level][index], layerTop +coffeeFruitXYDiff[level][index+1]);
			index+=2;
		}
		
		index = 0; 
		for (Sprite flower:flowerTextures){
			flower.setPosition(px + flowerXYDiff[level][index], layerTop +flowerXYDiff[level][index+1]);
			index+=2;
		}
	}


	/**
	 * Four pairs per row fit the four-slot fruits array, and the zero pairs at levels 0 and 1 fill
	 * slots past those levels.
	 */
	private static int[][] coffeeFruitXYDiff ={{28,54,92,51,0,0,0,0},							
												{31,53,93,47,63,103,0,0},
												{24,49,98,49,47,101,75,38}};
	
	
	/**
	 * A single flower pair per level, so flowerNum must stay 1.
	 */
	private static int[][] flowerXYDiff ={{29,44},
											{26,49},
											{27,40},};
	
	protected void setupGraphic(){
		// Rebuilds only after treeLevel changes; graphicLevel records the level that was built.
		if (this.graphicLevel != treeLevel){			
			graphicList = FruitTree.setupGraphic(game, worldObjectNo, pointXYDiffList, treeLevel, isLive);
			FruitTree.setupPointXYDiffList(worldObjectNo, pointXYDiffList, treeLevel, isLive);
			graphicLevel = treeLevel;
			setGraphicPosition();
			// The trunk and leaves come from entries 0 and 1, and detectTouch tests entry 1.
			treeTrunk = graphicList[0];
			treeLeave =new Sprite[1];
			treeLeave[0] =  graphicList[1];

			isShowFlower = false;

			// The sprites are filled by setTreeComGraphic, placed next, and the bounding box is
			// set up last.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];		
			FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
			setTreeComPos(locationPoints[0][0], locationPoints[0][1], fruits, flowers);
			
			setupBoundingBox();
		}
	}
	
	public static final int[] base = {1,1};
}
