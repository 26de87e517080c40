/*
 * Configures a 3x3 Spine-animated production building with capacity 3 and three products per
 * production. The constructor builds the skeleton first, because the bounding box, storage
 * location and tool pivots are all derived after it. The tool list comes from world info.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class FeedMill extends BasicMachine{
	public static final int[] base = {3,3};
	
	public FeedMill(FarmGame game,int rowNum, int columnNum, int firstPointX,int firstPointY){
		super(game, rowNum,columnNum,firstPointX,firstPointY, true,false,0,0);
		capacity = 3;
		world_object_model_id = "productionbuilding-02";
		productNumPerProduction = 3;
		
		canFlip = true;
		
		setupGraphic();
		
		boundingBox = new int[4];
		// Bounding box from the anchor with a fixed 427 by 382 size.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 427, 382);
		
		// Storage location is set to locationPoints[1] before updateSubObjectLocation runs.
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();
		
		toolPanelXOffset = 350;
		toolPanelYOffset = -30;
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Size type 2 shifts the pivot left, e.g. 500 becomes 350; other sizes keep it.
		if(sizeType==2){
			return toolPivotPoint[0]-150;
		}else{
			return toolPivotPoint[0];
		}
	}
	
	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getFeedMillToolList();
	}
	
	@Override
	protected void setupGraphic() {
		// worldObjectNo must be set before getBuildingSkeleton reads it, and the skeleton must
		// exist before setGraphicPosition places it.
		worldObjectNo = 102;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.FEEDMILL_SPINE);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
