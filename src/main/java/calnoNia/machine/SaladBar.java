/*
 * Builds a flippable spine machine. The constructor runs the superclass setup, positions the
 * skeleton, then derives a fixed-size touch box, storage location, tool panel offsets, pivots and
 * a touch handler from the location points. Its tools are the world info holder's salad bar list.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SaladBar extends BasicMachine{
	public static final int[] base = {3,3};
	
	public SaladBar(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0 ,0);
		world_object_model_id = "productionbuilding-23";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// Needs the skeleton that setupGraphic assigned just above.
		skeletonBounds.update(skeleton, true);
		// The size is fixed at 420 by 350, with x from the first point and y from the second.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 420, 350);
		
		//storage location [0]x [1]y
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
		// Only size type 4 moves the pivot, 150 units right: 300 becomes 450.
		if (sizeType == 4) {
			return toolPivotPoint[0] + 150;
		} else
			return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools()
	{
		return game.getGameSystemDataHolder().getWorldInforHolder().getSaladBarToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// Must precede getBuildingSkeleton, which loads by this number.
		worldObjectNo = 124;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SALAD_BAR_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
