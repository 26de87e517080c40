/*
 * A 2-by-2 honey extractor on BasicMachine, drawn from a building skeleton with the honey
 * extractor animation set. The constructor builds the graphic and then sets a 342 by 399 spine
 * bounding box. It then places the storage point at locationPoints[1], sets the tool panel
 * offsets, and sets both help-request offsets. The tools come from the honey extractor list passed
 * through filterTool.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class HoneyExtractor extends BasicMachine {

	public static final int[] base = { 2, 2 };

	public HoneyExtractor(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		world_object_model_id = "productionbuilding-17";

		canFlip = true;

		setupGraphic();

		boundingBox = new int[4];

		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);

		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];

		updateSubObjectLocation();

		toolPanelXOffset = 250;
		toolPanelYOffset = -120;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();

		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 150;
		helpRequestGraphicPart.getHelpLabelOffset()[1] = 260;
	}

	/**
	 * Tool index 2 moves 150 to the left and indices 5 and above move 100 to the left. With a
	 * pivot of 600, index 2 gives 450, index 6 gives 500, and index 3 stays at 600.
	 */
	@Override
	public int getToolPivotPointX(int index) {
		if (index == 2) {
			return toolPivotPoint[0] - 150;
		} else if (index >= 5) {
			return toolPivotPoint[0] - 100;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHoneyExtraToolList());
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],
				skeleton);
	}

	@Override
	protected void setupGraphic() {
		// worldObjectNo is stored and passed to getBuildingSkeleton before the graphic is
		// positioned.
		worldObjectNo = 118;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HONEY_EXTRACTOR_SPINE);

		setGraphicPosition();
	}
}
