/*
 * Sets up a 2x2 candy machine. It loads its Spine skeleton, uses a fixed 342 by 399 touch area,
 * stores output at the second location point and offers the candy machine tool list through
 * filterTool.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class CandyMachine extends BasicMachine {

	public static final int[] base = new int[] { 2, 2 };


	public CandyMachine(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		world_object_model_id = "productionbuilding-20";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		// As in the sibling machines, the touch box takes x from the first location point and y
		// from the second.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 250;
		toolPanelYOffset = -150;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
		// Only the y offsets of the help photo and label change, leaving x at its default.
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 200;
		helpRequestGraphicPart.getHelpLabelOffset()[1] = 260;
	}
	
	@Override
	public int getToolPivotPointX(int ind) {
		if (ind == 2) {
			return toolPivotPoint[0] - 100;
		} else if (ind >= 5) {
			return toolPivotPoint[0] - 100;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 121;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CANDYMACHINE_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}


	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCandyMachineToolList());
	}

}
