/*
 * Builds a flippable spine machine whose superclass call receives true and 300, 250 where several
 * sibling machines pass false and zeros. Setup runs graphic first, then a fixed-size touch box,
 * storage location, tool panel offsets, pivots and a touch handler. Its pivot x moves left for
 * several panel sizes.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class PieOven extends BasicMachine{
	public static final int[] base = {3,3};
	
	public PieOven(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 300, 250);
		world_object_model_id = "productionbuilding-07";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// A fixed 518 by 356 box, anchored at the first point's x and the second point's y, with
		// no skeleton bounds refresh beforehand.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 518, 356);
		
		//storage location [0]x [1]y
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		
		updateSubObjectLocation();
		
		toolPanelXOffset = 400;
		toolPanelYOffset = -100;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Size types 2 and 5 or above move the pivot 150 left, type 3 moves it 50 left, and any
		// other type leaves it as is; for example 500 with type 3 becomes 450.
		if (sizeType == 2) {
			return toolPivotPoint[0] - 150;
		} else if (sizeType == 3)
			return toolPivotPoint[0] - 50;
		else if (sizeType >= 5) {
			return toolPivotPoint[0] - 150;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	public UiObject[] getTools()
	{
		// Tools come from the world info holder's pie oven list.
		return game.getGameSystemDataHolder().getWorldInforHolder().getPieOvenToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		worldObjectNo = 107;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PIEOVEN_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
