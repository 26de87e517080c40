/*
 * Sets up a 3-by-3 goat ranch. The constructor sets six animal slot offsets, ids, the collector
 * and feed numbers, the sound and one blocked tile, then builds the graphic list. There are no
 * tutorial hooks. draw plays the background sound, draws graphic layers 1 to 7, then the animals,
 * then layers 8 and 9 on top. Layer 0 comes from specialDraw.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import service.SoundManager;

import uiObject.UiObject;

public class GoatRanch extends Ranch{
	
	public static final int [] base={3,3};
	
	public GoatRanch (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		// Caps the ranch at 4 animals, so only the first four of the six slot offsets below can be
		// used.
		maxAnimalNum = 4;
		animalLocation = new int[][]{{116,20},{288,60},{440,0},{240,-50},{360,-50},{360,56}};
		worldObjectNo = 4;
		world_object_model_id = "ranchbuilding-05";
		
		animalModelId = "productproducer-05";
		collectorNo = 3035;
		feedNo = 2024;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox();
		
		toolPivotPoint = new int[]{locationPoints [0][0], locationPoints [0][1]+96};
		blockedArea = new int [][]{{1,3}};
		ranchBGSound = SoundManager.FarmSound.BGM_GOAT;
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getGoatRanchToolList(this));
	}
	
	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getGoatRanchToolList(this));
	}
	
	@Override
	public int getSize() {
		// Returns 3, the first base dimension.
		return base[0];
	}
	
	@Override
	protected void setupGraphic (){
		// Graphic set 4 matches worldObjectNo.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(4, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition (){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], graphicList, pointXYDiffList);
	}
	
	
	
	@Override
	public void specialDraw (Batch batch, float delta){
		graphicList[0].draw(batch);
	}
	
	@Override
	public void draw (Batch batch, float delta){
		playRanchBGSound(delta);
		// graphicList needs at least 10 entries for these loops. The animals loop stops at
		// currentAnimalNum, so empty slots are never drawn.
		int i;
		for (i=1; i<8; i++){
			graphicList[i].draw(batch);
		}
		
		for (i=0; i<currentAnimalNum; i++){
			animals [i].draw(batch, delta);
		}
		
		for (i=8; i<10; i++){
			graphicList[i].draw(batch);
		}
	}

}
