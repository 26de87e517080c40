/*
 * Configures a 2x3 Spine-animated production building whose bounding box is measured from the
 * skeleton itself rather than fixed. The constructor builds the skeleton and updates
 * skeletonBounds, then derives the box, the storage location and the tool pivots. Unlike its
 * sibling machines, it never sets canFlip.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class IceCreamMaker extends BasicMachine{
	public static final int[] base = {2,3};
	
	public IceCreamMaker(FarmGame game,int rowNum, int columnNum, int firstPointX,int firstPointY){
		super(game, rowNum,columnNum,firstPointX,firstPointY, true,false,0,0);
		world_object_model_id = "productionbuilding-12";
		
		setupGraphic();
		boundingBox = new int[4];
		// Must run before the bounding box, because the box reads the width and height it
		// computes.
		skeletonBounds.update(skeleton, true);
		// Bound sizes are truncated to int, e.g. 341.7 becomes 341.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], (int)skeletonBounds.getWidth(), (int)skeletonBounds.getHeight());
		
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
		// Size type 4 moves the pivot 250 right, e.g. 100 becomes 350.
		if(sizeType==4){
			return toolPivotPoint[0]+250;
		}else{
			return toolPivotPoint[0];
		}
	}
	
	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getIceCreamMakerToolList();
	}
	
	@Override
	protected void setupGraphic() {
		// Set before getBuildingSkeleton reads it.
		worldObjectNo = 112;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.ICECREAM_SPINE);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
	
}
