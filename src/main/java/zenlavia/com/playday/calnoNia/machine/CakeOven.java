/*
 * Sets up a 3x3 cake oven. It loads its Spine skeleton, uses a fixed 500 by 400 touch area, places
 * storage at the second location point and offers the cake oven tool list through filterTool.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class CakeOven extends BasicMachine {

	public static final int[] base = new int[] { 3, 3 };


	public CakeOven(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, true, 250, 220);
		world_object_model_id = "productionbuilding-09";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 500, 400);
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 400;
		toolPanelYOffset = -100;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
		helpRequestGraphicPart.getHelpLabelOffset()[1]=350;
	}
	
	@Override
	public int getToolPivotPointX(int ind) {
		if (ind == 2) {
			return toolPivotPoint[0] - 150;
		} else if (ind >= 5) {
			return toolPivotPoint[0] - 150;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	protected void setupGraphic() {
		// worldObjectNo selects the skeleton, so it must be set before the lookup below.
		worldObjectNo = 109;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CAKEOVEN_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCakeOvenToolList());
	}

}
