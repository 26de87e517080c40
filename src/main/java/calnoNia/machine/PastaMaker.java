/*
 * Builds a flippable spine machine whose touch box is sized from the skeleton's own bounds. The
 * constructor orders setup so the graphic exists before bounds, storage location, tool panel
 * offsets, pivots and touch handling are derived from the location points. The tools are the world
 * info holder's pasta maker list.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class PastaMaker extends BasicMachine
{
	public static final int[] base = {3,3};
	
	public PastaMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) 
	{
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		world_object_model_id = "productionbuilding-26";
		
		canFlip = true;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// The bounds must be refreshed from the skeleton that setupGraphic just assigned, because
		// their width and height, truncated to int, size the box below.
		skeletonBounds.update(skeleton, true);
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], (int)skeletonBounds.getWidth(), (int)skeletonBounds.getHeight());
		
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
		// Only size type 4 shifts the pivot, 150 to the right, so 400 becomes 550.
		if (sizeType == 4) {
			return toolPivotPoint[0] + 150;
		} else
			return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools()
	{
		return game.getGameSystemDataHolder().getWorldInforHolder().getPastaMakerToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// This number chooses which skeleton getBuildingSkeleton returns, so it must be set before
		// that call.
		worldObjectNo = 127;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PASTA_MAKER_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
