/*
 * Builds a flippable spine machine. Its superclass call receives true and 240, 190, and setup then
 * loads the graphic before a fixed-size touch box, storage location, tool panel offsets, pivots
 * and a touch handler. The pivot x is left to the superclass.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SoupKitchen extends BasicMachine{
	public static final int[] base = {3,3};
	
	public SoupKitchen(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 240, 190);
		world_object_model_id = "productionbuilding-18";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// A fixed 420 by 399 box, with x from the first point and y from the second.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 420, 399);
		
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
	public UiObject[] getTools()
	{
		// Tools come from the world info holder's soup kitchen list.
		return game.getGameSystemDataHolder().getWorldInforHolder().getSoupKitchenToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// Must be set before getBuildingSkeleton reads it.
		worldObjectNo = 119;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SOUPKITCHEN_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
