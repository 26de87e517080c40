/*
 * Sets up a peach fruit tree on top of FruitTree. The constructor fills in the tree's ids, removal
 * tool, fruit group and production duration, and creates the help-mark sprite. setupGraphic
 * rebuilds the sprites only when the tree level has changed. It then places the body, fruits and
 * flowers using per-level offset tables and resets the bounding box. detectTouch tests the
 * bounding box, then the trunk and leaf sprites, then the ownership of the tapped world tile. draw
 * swings the tree and shows fruits, a flower or the help mark, depending on state.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class PeachTree extends FruitTree{
	public static final int[] base = new int[]{1,1};

	public PeachTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, true);
		this.worldObjectNo = 1510;
		this.world_object_model_id = "plant-11";
		this.item_id = "fruit-11";
		this.removeToolNo  = GameSetting.SUPPLY_SAW;
		this.removeToolId  = "supply-02-a";
		this.fruitGroup = 0;
		this.feedImageName = "product-fruit-peach.png";
		this.fruitIndex = 10;

		this.produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		this.flowerNum = 1;
		markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_PEACH).createSprite("fruit-sign");
	}

	@Override
	public TouchAble detectTouch(int xReferCanvas, int yReferCanvas, int xPosition, int yPosition) {
		// tree state 2: the tree is being cut down
		if(this.isInsideBoundingBox(xReferCanvas, yReferCanvas) && this.treeState != 2){
			// Indices 2 and 3 are the sprites that setupGraphic stores as trunk and leaves, so a
			// hit on either one selects the tree.
			if(testGraphicTouch(this.graphicList[2], xReferCanvas, yReferCanvas) || testGraphicTouch(this.graphicList[3], xReferCanvas, yReferCanvas)){
				return this;
			}
			else if(game.getWorldCreater().getWorld().getWorldBase()[xPosition][yPosition].getWorldObject() == this){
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
		// Swing animation pauses while a touch animation plays, and only runs in remove states 0
		// and 1.
		if(!this.isTouchAnimated){
			if(this.removeState == 0 || this.removeState == 1){
				this.swing(deltaTime);
				if(this.isProductionFinished){
					// All four fruit sprites are swung, even those whose slot is empty and will
					// not be drawn.
					swingOnTopComponent(deltaTime, fruits, 4);

				}
				if(this.isShowFlower){
					swingOnTopComponent(deltaTime, flowers, flowerNum);
				}	
			}
		}
		// The cutting tool is drawn before the body sprites, so the body is layered over it in the
		// batch.
		if(this.treeState == 2){
			toolItem.draw(batch, deltaTime);
		}
		for(Sprite graphic: this.graphicList){
			graphic.draw(batch);
		}
		if(isLive){
			if(isProductionFinished){
				// Only slots with a non-null production id show a fruit. fruits has four entries,
				// so productionQueueNum must not exceed 4.
				for(int i = 0; i < productionQueueNum; i++){
					if(productionIds[i]!=null){
						this.fruits[i].draw(batch);
					}
				}
			}
			else if(isShowFlower){
				// Only the first flower is drawn, which matches flowerNum being 1.
				this.flowers[0].draw(batch);
			}
		}	
		else{
			// For a tree that is not live, the help mark appears only if help was requested, not
			// yet given, and the level is below 4.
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
	 * Each row is a render level holding x,y pairs for fruit slots 0 to 3. Unused slots are 0,0,
	 * so level 0 places two fruits, level 1 three and level 2 four.
	 */
	private static int[][] peachFruitXYDiff =  {{81,111,57,74,0,0,0,0},{82,184,11,149,83,111,0,0},{-7,221,-7,123,93,245,92,143}};
	/**
	 * One x,y pair per render level for the single flower. For example, level 1 puts it at x+18,
	 * basey+134.
	 */
	private static int[][] flowerXYDiff= {{48,90},{18,134},{-10,144}};

	@Override
	protected void setTreeComPos(int xReferWorldStage, int yReferWorldStage,
			Sprite[] fruits, Sprite[] flowers) {
		// levels from 3 upwards share the last row of offsets
		int renderTreeLevel = this.treeLevel >= 3?2:this.treeLevel;
		int triangleY=yReferWorldStage;
		// Uses FruitTree.base[0] rather than this class's base or baseSize.
		int basey=(int) (triangleY-FruitTree.base[0]*GameSetting.tileHeight*0.5f);
		
		int index = 0;
		for(Sprite fruit: fruits){
			// Fruit i reads columns 2i and 2i+1. For example, level 1, fruit 1 lands at x+11,
			// basey+149.
			fruit.setPosition(xReferWorldStage+peachFruitXYDiff[renderTreeLevel][index], basey + peachFruitXYDiff[renderTreeLevel][index+1]);
			index+=2;
		}
		index =0;
		for(Sprite flower: flowers){
			flower.setPosition(xReferWorldStage+flowerXYDiff[renderTreeLevel][index], basey + flowerXYDiff[renderTreeLevel][index+1]);
			index+=2;
		}
	}

	@Override
	public void setupGraphic() {
		// graphicLevel records the level the sprites were built for, so repeated calls at the same
		// level do nothing.
		if(this.graphicLevel != this.treeLevel){
			this.graphicList = setupGraphic(game,1510,pointXYDiffList,this.treeLevel,isLive);
			setupPointXYDiffList(1510,pointXYDiffList,this.treeLevel,isLive);
			// The level is recorded before positioning, so a failure later in the block would
			// still skip the rebuild next time.
			this.graphicLevel = this.treeLevel;
			setGraphicPosition();
			treeTrunk = this.graphicList[2];
			treeLeave = new Sprite[]{this.graphicList[3]};
			// Flowers start hidden after every rebuild.
			isShowFlower = false;

			// Fresh arrays are made on each rebuild. Four fruit slots match the four pairs in each
			// offset row.
			fruits = new Sprite[4];
			flowers = new Sprite[flowerNum];
			setTreeComGraphic(game,this.worldObjectNo,fruits,flowers,this.treeLevel);
			// Positions can only be set after setTreeComGraphic has filled the arrays.
			setTreeComPos(this.locationPoints[0][0], this.locationPoints[0][1], fruits, flowers);

			// The bounding box is computed last, after all sprites have their new positions.
			setupBoundingBox();

		}
	}

}
