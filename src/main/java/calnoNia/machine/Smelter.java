/*
 * Builds a flippable spine machine with capacity set to 1 and a {2,2} base array. Setup loads the
 * graphic, then derives a fixed-size touch box, storage location, tool panel offsets, pivots and a
 * touch handler. produce adds to an achievement counter after the superclass has finished its own
 * work.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;
import uiObject.item.NonDragableItem;

public class Smelter extends BasicMachine
{
	public static final int[] base = {2,2};
	
	public Smelter(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) 
	{
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 240, 270);
		world_object_model_id = "productionbuilding-10";
		
		canFlip = true;
		
		// Set before setupGraphic and the rest of setup, directly after the superclass
		// constructor.
		capacity = 1;
		
		//setup graphic
		setupGraphic();
		
		//setup bounding box
		boundingBox = new int[4];
		// A fixed 383 by 389 box, with x from the first point and y from the second.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 383, 389);
		
		//storage location [0]x [1]y
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		
		updateSubObjectLocation();
		
		toolPanelXOffset = 300;
		toolPanelYOffset = -150;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}
	
	@Override
	protected void produce(NonDragableItem nonDragableItem)
	{
		// The superclass produce runs first, and each call then adds exactly 1 to the count for
		// "achievement-21".
		super.produce(nonDragableItem);
		game.getAchievementHelper().addAchievementCount("achievement-21", 1, true);
	}
	
	@Override
	public UiObject[] getTools()
	{
		return game.getGameSystemDataHolder().getWorldInforHolder().getSmelterToolList();
	}
	
	@Override
	protected void setupGraphic()
	{
		// Must precede getBuildingSkeleton, which loads by this number.
		worldObjectNo = 110;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SMELTER_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
