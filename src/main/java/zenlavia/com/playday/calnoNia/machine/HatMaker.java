/*
 * A 3-by-3 hat maker on BasicMachine, drawn from a building skeleton with the hat maker animation
 * set. The constructor builds the graphic and refreshes the shared WorldObject skeleton bounds. It
 * then sets a 420 by 350 spine bounding box, a storage point at locationPoints[1], the tool panel
 * offsets, the touch handler and the helper photo offset. The tools come from the hat maker list
 * passed through filterTool.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class HatMaker extends BasicMachine {

	public static final int[] base = { 3, 3 };

	public HatMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);

		world_object_model_id = "productionbuilding-27";

		canFlip = true;

		setupGraphic();

		boundingBox = new int[4];

		// Refreshes the static skeletonBounds shared through WorldObject from this skeleton, with
		// the bounding-box flag set, before setupBoundingBox_spine runs.
		WorldObject.skeletonBounds.update(skeleton, true);

		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 420, 350);

		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];

		updateSubObjectLocation();

		toolPanelXOffset = 200;
		toolPanelYOffset = -150;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();

		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 280;
	}

	/**
	 * Only tool index 4 moves 150 to the right; for example, a pivot of 400 becomes 550.
	 */
	@Override
	public int getToolPivotPointX(int index) {
		if (index == 4) {
			return toolPivotPoint[0] + 150;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHatMakerToolList());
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
		worldObjectNo = 128;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HAT_MAKER_SPINE);

		setGraphicPosition();
	}
}
