/*
 * Models an apple tree whose sprites are rebuilt when its level changes, with fruit and flower
 * sprites placed at fixed per-level offsets. Drawing sways the tree and shows fruit only for
 * filled production slots. A dead tree can show a help sign, and touches count only on the trunk,
 * the leaves or the tree's own tile.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class AppleTree extends FruitTree{

	/**
	 * Each row is one tree level and holds x,y offset pairs for the four fruit sprites; level 0
	 * uses only two of them and leaves the rest at 0,0.
	 */
	private static int[][] appleFruitXYDiff={{41,112,107,108,0,0,0,0},{37,201,32,150,122,160,0,0},{12,164,37,257,64,168,117,166}};
	private static int[][] flowerXYDiff={{29,92},{-5,133},{-26,136}};

	public static final int base[]={1,1};

	public AppleTree(FarmGame game,int rowNum,int columnNum,int firstPointX,int firstPointY){
		super(game,rowNum,columnNum,firstPointX,firstPointY);
		worldObjectNo=1500;
		world_object_model_id="plant-01";
		item_id="fruit-01";
		removeToolNo=3620;
		removeToolId="supply-02-a";
		fruitGroup=0;
		feedImageName="product-fruit-apple.png";
		produtionDuration=game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id,null);
		flowerNum=1;
		markSign=game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_APPLE).createSprite("fruit-sign");
	}
	@Override
	protected void setTreeComPos(int x,int y,Sprite[] fruitGraphics,Sprite[] flowerGraphics){
		// Levels 3 and above reuse the offsets in row 2.
		int index=treeLevel;
		if(index>=3)
			index=2;
		y=(int) (y-FruitTree.base[0]*96*0.5f);
		int count=0;
		for (Sprite graphic:fruitGraphics) {
			// At level 0 with x=100, the first fruit lands at x=141 and the second at x=207, with
			// each y offset added to the lowered baseline.
			graphic.setPosition(x+appleFruitXYDiff[index][count], y+appleFruitXYDiff[index][count+1]);
			count+=2;
		}
		count=0;
		for (Sprite graphic:flowerGraphics) {
			graphic.setPosition(x+flowerXYDiff[index][count], y+flowerXYDiff[index][count+1]);
			count+=2;
		}
	}
	@Override
	public TouchAble detectTouch(int x,int y,int row,int column) {
		TouchAble target=this;
		if(isInsideBoundingBox(x, y) && treeState!=2){
			// only the trunk, the leaves or the tree's own tile count as a hit
			if(!testGraphicTouch(graphicList[2], x, y) && !testGraphicTouch(graphicList[3], x, y) && game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject()!=this){
				target=null;
			}
		}else{
			target=null;
		}
		return target;
	}
	@Override
	public void setupGraphic() {
		// Skips the rebuild while the built graphics already match the current level.
		if(graphicLevel!=treeLevel){
			graphicList=FruitTree.setupGraphic(game,1500,pointXYDiffList,treeLevel,isLive);
			FruitTree.setupPointXYDiffList(1500,pointXYDiffList,treeLevel,isLive);
			graphicLevel=treeLevel;

			// Runs after the offset list is filled, because positioning reads pointXYDiffList; in
			// graphicList, index 2 is the trunk and index 3 is the leaves.
			setGraphicPosition();
			treeTrunk=graphicList[2];
			treeLeave=new Sprite[1];
			treeLeave[0]=graphicList[3];
			isShowFlower=false;
			fruits=new Sprite[4];
			flowers=new Sprite[flowerNum];
			setTreeComGraphic(game,worldObjectNo, fruits, flowers,treeLevel);
			setTreeComPos(locationPoints[0][0],locationPoints[0][1], fruits, flowers);
			setupBoundingBox();
		}
	}
	@Override
	protected void setGraphicPosition() {
		FruitTree.setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]);
	}
	@Override
	public void draw(Batch batch,float delta){
		// Swaying runs only when no touch animation is playing and removeState is 0 or 1.
		if(!isTouchAnimated && (removeState==0 || removeState==1)){
			swing(delta);
			if(isProductionFinished){
				swingOnTopComponent(delta,fruits,4);
			}
			if(isShowFlower){
				swingOnTopComponent(delta,flowers,flowerNum);
			}
		}
		// Drawn before the tree sprites, so the tree appears on top of it.
		if(treeState==2){
			toolItem.draw(batch, delta);
		}
		for (Sprite graphic:graphicList) {
			graphic.draw(batch);
		}
		if(isLive){
			if(isProductionFinished){
				// Fruit i shows only when production slot i holds an id.
				for(int i=0;i<productionQueueNum;i++){
					if(productionIds[i]!=null)
						fruits[i].draw(batch);
				}
			}else if(isShowFlower){
				flowers[0].draw(batch);
			}
		}else{
			if(isMarkHelp && !isHelped && treeLevel<4){
				markSign.draw(batch);
			}
		}
	}
}
