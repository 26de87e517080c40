/*
 * Builds a flippable spine machine with a {2,2} base array passed to the graphic positioning
 * helper. The constructor loads the graphic before deriving the touch box, storage location, tool
 * panel offsets, pivots and touch handler. Its tools are the world info holder's sandwich bar
 * list.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SandwichBar extends BasicMachine
{
	public static final int[] base = {2,2};
	
	public SandwichBar(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) 
	{
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		world_object_model_id = "productionbuilding-24";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// The skeleton read here exists only because setupGraphic ran first.
		skeletonBounds.update(skeleton, true);
		// A fixed 320 by 350 box, taking x from the first point and y from the second.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 320, 350);
		
		//storage location [0]x [1]y
		storageLocation[0] = locationPoints[1][0];
		// The storage spot is the second location point.
		storageLocation[1] = locationPoints[1][1];
		
		updateSubObjectLocation();
		
		toolPanelXOffset = 200;
		toolPanelYOffset = -150;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Only size type 4 moves the pivot, 150 units to the right; for example 200 becomes 350.
		if (sizeType == 4) {
			return toolPivotPoint[0] + 150;
		} else
			return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools()
	{
		return game.getGameSystemDataHolder().getWorldInforHolder().getSandwichBarToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// Chooses the skeleton loaded on the next line.
		worldObjectNo = 125;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SANDWICH_BAR_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
