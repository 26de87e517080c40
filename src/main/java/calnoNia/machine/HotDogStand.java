/*
 * Configures a 2x2 Spine-animated production building with world-info tools. The constructor
 * builds the skeleton and refreshes skeletonBounds from it. It then derives a fixed-size bounding
 * box, the storage location and the tool pivots before attaching Spine touch handling.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class HotDogStand extends BasicMachine{
	public static final int[] base = {2,2};
	
	public HotDogStand(FarmGame game,int rowNum, int columnNum, int firstPointX,int firstPointY){
		super(game, rowNum,columnNum,firstPointX,firstPointY, true,false,0,0);
		world_object_model_id = "productionbuilding-29";
		
		canFlip = true;
		
		setupGraphic();
		boundingBox = new int[4];
		// Must follow setupGraphic, as it reads the skeleton just built.
		skeletonBounds.update(skeleton, true);
		// Fixed 320 by 350 size from the anchor.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 320, 350);
		
		// Storage location is locationPoints[1], set before updateSubObjectLocation.
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();
		
		toolPanelXOffset = 200;
		toolPanelYOffset = -150;
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Size type 4 moves the pivot 150 right, e.g. 200 becomes 350; others keep it.
		if(sizeType==4){
			return toolPivotPoint[0]+150;
		}else{
			return toolPivotPoint[0];
		}
	}
	
	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getHotDogStandToolList();
	}

	@Override
	protected void setupGraphic() {
		// worldObjectNo precedes the skeleton lookup that depends on it.
		worldObjectNo = 130;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HOT_DOG_STAND_SPINE);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
