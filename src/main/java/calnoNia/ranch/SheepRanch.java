/*
 * Sets up a sheep ranch on the inherited Ranch state: fixed ids, up to five animals with their
 * slot positions, a blocked tile and background music, then builds its graphics and bounding box.
 * Drawing layers the ranch's graphics around the animals so they appear between background and
 * foreground pieces.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import service.SoundManager;

import uiObject.UiObject;

public class SheepRanch extends Ranch{
	
	/**
	 * Footprint in tiles; getSize reports its first entry and setGraphicPosition uses both.
	 */
	public static final int base[] = {4,4};
	
	public SheepRanch(FarmGame game,int rowNum,int columnNum,int firstPointX,int firstPointY){
		super(game,rowNum,columnNum,firstPointX,firstPointY);
		maxAnimalNum = 5;
		animalLocation = new int[][]{{186,30}, {378,30}, {570,30},{260,-70},{400,-70},{380,76}};
		worldObjectNo=3;
		
		world_object_model_id="ranchbuilding-04";
		animalModelId = "productproducer-04";
		collectorNo=3034;
		feedNo=2023;
		
		setupGraphic();
		boundingBox=new int[4];
		setupBoundingBox();
		
		// The tool pivot sits 96 pixels along y from the first location point.
		toolPivotPoint = new int[]{locationPoints[0][0],locationPoints[0][1]+96};
		blockedArea=new int[][]{{1,3}};
		ranchBGSound = SoundManager.FarmSound.BGM_SHEEP;
	}

	@Override
	public void filterTool(){
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getSheepRanchToolList(this));
	}
	
	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getSheepRanchToolList(this));
	}

	@Override
	public int getSize() {
		return base[0];
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(3, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	@Override
	public void specialDraw(Batch batch, float deltaTime) {
		graphicList[0].draw(batch);
	}

	@Override
	public void draw(Batch batch,float deltaTime){
		playRanchBGSound(deltaTime);
		// Pieces 1 to 8 are drawn under the animals and pieces 9 and 10 over them; piece 0 is
		// drawn separately in specialDraw.
		for(int i=1;i<9;i++)graphicList[i].draw(batch);
		
		for(int i=0;i<currentAnimalNum;i++){
			animals[i].draw(batch,deltaTime);
		}
		for(int i=9;i<11;i++)graphicList[i].draw(batch);
	}

}
