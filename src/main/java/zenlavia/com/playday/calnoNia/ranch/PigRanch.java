/*
 * Configures a pig ranch with room for five animals, fixed animal offsets, and its model and feed
 * identifiers. It builds its layered graphics in the constructor. It draws those layers around the
 * animals so that the animals appear between the back and front parts of the pen. Its tool list
 * comes from the pig ranch tool list, filtered through the inherited filterTool.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.uiObject.UiObject;

public class PigRanch extends Ranch {
	public static final int[] base = new int[] {4, 4};
	
	public PigRanch(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		maxAnimalNum = 5; 
		animalLocation = new int[][]{{186, 30}, {378, 30}, {570, 30}, {260, -70}, {400, -70}, {380, 21+50+5}}; 
		worldObjectNo = 2;
		world_object_model_id = "ranchbuilding-03";
		animalModelId = "productproducer-03";
		collectorNo = GameSetting.BACON_COLLECTOR; 
		feedNo = 2022; 
		// setupGraphic runs before setupBoundingBox and the pivot setup, which then use the
		// location points.
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();
		
		toolPivotPoint = new int[] {locationPoints[0][0], locationPoints[0][1] + 96};
		blockedArea = new int[][] {{1,3}};
		
		ranchBGSound = SoundManager.FarmSound.BGM_PIG;
	}
	
	@Override
	public int getSize() {
		return base[0];
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		playRanchBGSound(parentAlpha); 
		
		// graphics from lastN on are drawn over the animals
		int lastN = 12;
		for (int i = 1; i < lastN; ++i) { 
			graphicList[i].draw(batch);
		}
		
		for (int i = 0; i < currentAnimalNum; ++i) { 
			animals[i].draw(batch, parentAlpha);
		} 
		
		for (int i = lastN; i < 14; ++i) {
			graphicList[i].draw(batch);
		}
	}
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(2, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(PigRanch.base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	@Override
	public void filterTool() {
		// The returned array is dropped, since filterTool changes the listed tools in place.
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getPigRanchToolList(this));
	}
	
	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getPigRanchToolList(this));
	}
	
	@Override
	public void specialDraw(Batch batch, float parentAlpha) {
		graphicList[0].draw(batch); 
	} 
}
