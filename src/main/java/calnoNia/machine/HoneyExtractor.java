/*
 * Configures a 2x2 Spine-animated production building whose tools come from world info. The
 * constructor builds the skeleton, then a fixed-size bounding box, the storage location and the
 * tool pivots. Spine touch handling is added last.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class HoneyExtractor extends BasicMachine{
	public static final int[] base = {2,2};
	
	public HoneyExtractor(FarmGame game,int rowNum, int columnNum, int firstPointX,int firstPointY){
		super(game, rowNum,columnNum,firstPointX,firstPointY, true,false,0,0);
		world_object_model_id = "productionbuilding-17";
		
		canFlip = true;
		
		setupGraphic();
		
		boundingBox = new int[4];
		// Fixed 342 by 399 bounding box from the anchor.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);
		
		// Storage location is locationPoints[1], set before updateSubObjectLocation.
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();
		
		toolPanelXOffset = 250;
		toolPanelYOffset = -120;
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Size 2 shifts the pivot 150 left, and size 5 or more shifts it 100 left, e.g. size 6
		// with pivot 400 gives 300; sizes 3 and 4 keep it.
		if(sizeType==2){
			return toolPivotPoint[0]-150;
		}else if(sizeType>=5){
			return toolPivotPoint[0]-100;
		}else{
			return toolPivotPoint[0];
		}
	}

	@Override
	protected void setupGraphic() {
		// Set before getBuildingSkeleton reads it; setGraphicPosition needs the skeleton in place.
		worldObjectNo = 118;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HONEY_EXTRACTOR_SPINE);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
	
	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getHoneyExtraToolList();
	}
}
