/*
 * Sets up a flippable raspberry bush on top of FruitTree, with ids, axe removal and production
 * duration filled in by the constructor. setupGraphic rebuilds the sprites when the level changes.
 * Fruits and flowers are placed from per-level offset tables, and the offsets are mirrored
 * horizontally when the bush is flipped. Touch is accepted on the leaf sprite or on the world tile
 * the bush owns. draw swings the bush only while it is being cut down. It then draws the body, the
 * fruits for filled slots, a flower, or the help mark.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class RaspberryTree extends FruitTree{
	public static final int[] base = new int[]{1,2};

	public RaspberryTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, true);
		// Enables flipping, which makes setTreeComPos take its mirrored branch whenever isFliped
		// is set.
		this.canFlip = true;
		this.worldObjectNo = 1503;
		this.world_object_model_id = "plant-02";
		this.item_id = "fruit-02";
		this.removeToolNo = GameSetting.SUPPLY_AXE;
		this.removeToolId = "supply-01-a";
		this.fruitGroup = 1;
		this.feedImageName = "product-fruit-raspberry.png";
		this.fruitIndex = 1;

		this.produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		this.flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH).createSprite("fruit-sign");

	}

	@Override
	public TouchAble detectTouch(int xReferCanvas, int yReferCanvas, int xposition, int yposition) {
		// tree state 2: the tree is being cut down
		if(isInsideBoundingBox(xReferCanvas, yReferCanvas) && this.treeState != 2){
			// Only index 1, stored as the leaves in setupGraphic, is hit-tested; a hit on the
			// trunk at index 0 is not.
			if(testGraphicTouch(this.graphicList[1], xReferCanvas, yReferCanvas)){
				return this;
			}
			else if(game.getWorldCreater().getWorld().getWorldBase()[xposition][yposition].getWorldObject() == this){
				return this;
			}
			else{
				return null;
			}	
		}
		else{
			return null;
		}
	}

	@Override
	public void draw(Batch batch, float deltaTime) {
		// Unlike other states, swinging here happens only during cutting, together with the tool
		// animation.
		if(this.treeState == 2){
			this.swing(deltaTime);
			toolItem.draw(batch, deltaTime);
		}

		for(Sprite graphic: this.graphicList){
			graphic.draw(batch);
		}
		if(isLive){
			if(isProductionFinished){
				// Only slots with a non-null production id are drawn, and at most four exist
				// because fruits has length 4.
				for(int i = 0; i < productionQueueNum; i++){
					if(productionIds[i]!=null){
						this.fruits[i].draw(batch);
					}
				}
			}
			else if(isShowFlower){
				this.flowers[0].draw(batch);
			}
		}
		else{
			// A bush that is not live shows the help mark only when help is requested, not yet
			// given, and the level is below 4.
			if(isMarkHelp && !isHelped && treeLevel < 4){
				markSign.draw(batch);
			}
			
		}
	}

	@Override
	protected void setGraphicPosition() {
		setGraphicPosition(this.locationPoints[0][0],this.locationPoints[0][1],graphicList,pointXYDiffList,baseSize[0]);	
	}
	
	/**
	 * x,y pairs per render level for fruit slots 0 to 3. Zero pairs mark unused slots: two fruits
	 * at level 0, three at level 1, four at level 2.
	 */
	private static int[][] raspberryFruitXYDiff =  {{74,36,139,64,0,0,0,0},{47,28,118,47,180,81,0,0},{19,24,86,30,135,63,192,95}};
	/**
	 * One flower offset per render level.
	 */
	private static int[][] flowerXYDiff = {{85,40},{63,36},{20,26}};
	@Override
	protected void setTreeComPos(int xReferWorldStage, int yReferWorldStage,
			Sprite[] fruits, Sprite[] flowers) {


		// levels from 3 upwards share the last row of offsets
		int renderTreeLevel = this.treeLevel >= 3?2:this.treeLevel;
		int triangleY=yReferWorldStage;
		// The vertical anchor is lowered by half of baseSize[0] tile heights from the given y.
		int basey=(int) (triangleY-this.baseSize[0]*GameSetting.tileHeight*0.5f);
		
		int index = 0;
		if(!isFliped){
			for(Sprite fruit: fruits){
				// Fruit i uses columns 2i and 2i+1. For example, level 2, fruit 3 lands at x+192,
				// basey+95.
				fruit.setPosition(xReferWorldStage+raspberryFruitXYDiff[renderTreeLevel][index], basey + raspberryFruitXYDiff[renderTreeLevel][index+1]);
				index+=2;
			}
			index =0;
			for(Sprite flower: flowers){
				flower.setPosition(xReferWorldStage+flowerXYDiff[renderTreeLevel][index], basey + flowerXYDiff[renderTreeLevel][index+1]);
				index+=2;
			}
		}
		else{
			// mirror the offsets horizontally across the tree's width
			int flipWidth=(int) ((this.baseSize[0]+this.baseSize[1])*GameSetting.tileWidth*0.5f);
			for(Sprite fruit: fruits){
				// For example, level 0, fruit 0 goes to x + flipWidth - 74 - width.
				fruit.setPosition(xReferWorldStage + (flipWidth-raspberryFruitXYDiff[renderTreeLevel][index] - fruit.getWidth()) , basey + raspberryFruitXYDiff[renderTreeLevel][index+1]);
				index+=2;
			}
			index =0;
			for(Sprite flower: flowers){
				flower.setPosition(xReferWorldStage + (flipWidth-flowerXYDiff[renderTreeLevel][index]- flower.getWidth()) , basey + flowerXYDiff[renderTreeLevel][index+1]);
				index+=2;
			}
		}
	}

	@Override
	protected void setupGraphic() {
		// Rebuilding only when the level differs keeps repeated calls cheap and keeps existing
		// sprite state.
		if(this.graphicLevel != this.treeLevel){
			this.graphicList = setupGraphic(game, 1503,pointXYDiffList,treeLevel,this.isLive);
			setupPointXYDiffList(1503,pointXYDiffList,this.treeLevel,isLive);
			this.graphicLevel = this.treeLevel;
			this.setGraphicPosition();

			// Here the trunk is index 0 and the leaves are index 1, a different layout from the
			// sprite list of other trees.
			treeTrunk = this.graphicList[0];
			treeLeave = new Sprite[]{this.graphicList[1]};
			
			isShowFlower = false;

			// Four fruit slots match the four pairs in each row of raspberryFruitXYDiff.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];
			setTreeComGraphic(game,this.worldObjectNo,fruits,flowers,this.treeLevel);
			// Positioning must follow setTreeComGraphic, because it reads each sprite's width in
			// the flipped branch.
			setTreeComPos(this.locationPoints[0][0], this.locationPoints[0][1], fruits, flowers);

			// The bounding box is set last, once all sprites are placed.
			this.setupBoundingBox();
		}

	}

}
