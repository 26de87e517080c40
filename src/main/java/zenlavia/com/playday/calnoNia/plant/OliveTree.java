/*
 * Defines the olive tree, a sprite-layered fruit tree. The constructor sets its ids, saw removal
 * tool, atlas sign and a production duration from world data. setupGraphic rebuilds the layers and
 * fruit and flower sprites only when treeLevel changes, and places them with per-level offset
 * tables. draw swings the layers, then draws them with fruit for filled queue slots, a flower, or
 * the help sign on a dead tree.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class OliveTree extends FruitTree{
	
	public static final int[] base = {1,1};
	
	public OliveTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, true);
		
		worldObjectNo = 1507;
		world_object_model_id = "plant-08";
		item_id = "fruit-08";
		
		removeToolNo = GameSetting.SUPPLY_SAW;
		removeToolId =  "supply-02-a";
		
		fruitGroup = 0;
		feedImageName = "product-fruit-olive.png";
		fruitIndex = 7;
		
		produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id,null);
		flowerNum = 1;
		
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_OLIVE).createSprite("fruit-sign");
	}
	
	/**
	 * Rows are levels 0, 1 and 2+, each with x,y pairs for four fruit sprites; zero pairs fill
	 * unused slots at lower levels.
	 */
	private static int[][] oliveFruitXYDiff = {
		{49,79,85,63,0,0,0,0},
		{1,153,64,168, 137,151,0,0},
        {-30,188,42,235, 49,183,145,201},
	};
	/**
	 * One flower offset per level row, matching the fruit rows.
	 */
	private static int[][] flowerXYDiff = {
		{46,76},
		{-1,126},
		{-43,163}
	};
	
	@Override
	public TouchAble detectTouch(int x, int y, int column, int row) {

		// No hit while removing (treeState 2) or outside the bounding box.
		if(!isInsideBoundingBox(x, y)||treeState==2){
			return null;
		}
		
		//shake zone
		if(testGraphicTouch(graphicList[2], x, y)||testGraphicTouch(graphicList[3], x, y)){
			return this;
		}else{
			// Outside the trunk and leaf sprites, a touch hits only if the touched tile holds this
			// tree.
			TouchAble checkedObject = game.getWorldCreater().getWorld().getWorldBase()[column][row].getWorldObject();
			if(checkedObject == this){
				return this;
			}else{
				return null;
			}
		}
	}

	@Override
	protected void setGraphicPosition() {
		FruitTree.setGraphicPosition(
				locationPoints[0][0],
				locationPoints[0][1],
				graphicList, 
				pointXYDiffList,
				baseSize[0]);
	}
	
	@Override
	protected void setTreeComPos(int x, int y, Sprite[] frut, Sprite[] flower){
		int x_i_a,y_i_a,k;
		// Levels above 2 share the last row. Example: treeLevel 4 uses row 2, treeLevel 1 uses row
		// 1.
		int fruitXYDiffLev = treeLevel>=3?2:treeLevel;
		x_i_a = x;
		y_i_a = (int) (y - FruitTree.base[0]*GameSetting.tileHeight*0.5f);
		
		k = 0;
		for(Sprite img:frut){
			// k steps by two, so sprite n reads pair 2n,2n+1; four fruits use all eight values.
			img.setPosition(x_i_a + oliveFruitXYDiff[fruitXYDiffLev][k], y_i_a + oliveFruitXYDiff[fruitXYDiffLev][k + 1]);
			k += 2;
		}
		
		k = 0;
		for(Sprite img:flower){
			img.setPosition(x_i_a + flowerXYDiff[fruitXYDiffLev][k], y_i_a + flowerXYDiff[fruitXYDiffLev][k + 1]);
			k += 2;
		}
    	
	}
	
	@Override
	public void setupGraphic(){
		// graphicLevel records the level last built, so repeat calls cost nothing.
		if(graphicLevel==treeLevel){
			return;
		}
		
		graphicList = FruitTree.setupGraphic(game, 1507, pointXYDiffList, treeLevel, isLive);
		FruitTree.setupPointXYDiffList(1507, pointXYDiffList, treeLevel, isLive);
		
		graphicLevel = treeLevel;
		setGraphicPosition();
		// Layers 2 and 3 double as trunk and leaves and as the touch zones in detectTouch.
		treeTrunk = graphicList[2];
		treeLeave = new Sprite[1];
		treeLeave[0] = graphicList[3];
		isShowFlower = false;
		fruits = new Sprite[4];
		flowers = new Sprite[flowerNum];
		FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
		setTreeComPos(locationPoints[0][0],locationPoints[0][1],fruits,flowers);
		setupBoundingBox();
	}

	@Override
	public void draw(Batch spriteBatch, float delta) {
				
		// Swinging pauses during a touch animation or when removeState is past 1.
		if(!isTouchAnimated&&(removeState==0||removeState==1)){
			swing(delta);
			if(isProductionFinished){
				swingOnTopComponent(delta,fruits,4);
			}
			
			if(isShowFlower){
				swingOnTopComponent(delta,flowers,flowerNum);
			}
		}
		
		if(treeState==2){
			toolItem.draw(spriteBatch, delta);
		}
		
		for(Sprite img:graphicList){
			img.draw(spriteBatch);
		}
		
		if(isLive){
			if(isProductionFinished){	
				// Only queue slots holding a production id show a fruit.
				for(int i=0;i<productionQueueNum;i++){
					if(productionIds[i]==null) continue;
					fruits[i].draw(spriteBatch);
				}
			}else if(isShowFlower){
				flowers[0].draw(spriteBatch);
			}
		}else if(isMarkHelp&&!isHelped&&treeLevel<4){
			markSign.draw(spriteBatch);
		}

	}

}
