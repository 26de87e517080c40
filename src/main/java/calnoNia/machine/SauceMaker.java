/*
 * Builds a flippable spine machine with a {2,2} base array. Setup loads the graphic, then sets a
 * fixed-size touch box, storage location, a 250 by -150 tool panel offset, pivots and a touch
 * handler. The pivot moves left for some panel sizes, and the tools are the world info holder's
 * sauce maker list.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SauceMaker extends BasicMachine
{
	public static final int[] base = {2,2};
	
	public SauceMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) 
	{
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0 ,0);
		world_object_model_id = "productionbuilding-21";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// A fixed 342 by 399 box, with no skeleton bounds refresh before it.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);
		
		//storage location [0]x [1]y
		storageLocation[0] = locationPoints[1][0];
		// The storage spot is the second location point.
		storageLocation[1] = locationPoints[1][1];
		
		updateSubObjectLocation();
		
		toolPanelXOffset = 250;
		toolPanelYOffset = -150;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Size types 2 and 5 or above both move the pivot 100 left, and types 3 and 4 leave it as
		// is; for example 400 with type 6 becomes 300.
		if (sizeType == 2) {
			return toolPivotPoint[0] - 100;
		} else if (sizeType >= 5)
			return toolPivotPoint[0] - 100;
		else
			return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools()
	{
		return game.getGameSystemDataHolder().getWorldInforHolder().getSauceMakerToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// Must be set before getBuildingSkeleton reads it.
		worldObjectNo = 122;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SAUCEMAKER_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
