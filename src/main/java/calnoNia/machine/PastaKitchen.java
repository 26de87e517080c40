/*
 * Builds a flippable spine-animated machine. The constructor runs the superclass setup, then loads
 * and positions the skeleton, then derives the touch box, storage spot, tool panel offsets, pivot
 * points and touch handler from the location points. Tools come from the world info holder's pasta
 * kitchen list.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class PastaKitchen extends BasicMachine {
	public static final int[] base = { 3, 3 };

	public PastaKitchen(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0,
				0);
		world_object_model_id = "productionbuilding-28";
		canFlip = true;

		// setup graphic
		setupGraphic();

		// setup bounding box
		boundingBox = new int[4];
		// setupGraphic has to come first because it assigns the skeleton that this call reads.
		skeletonBounds.update(skeleton, true);
		// The box takes its x from the first location point and its y from the second, with a
		// fixed size of 420 by 450.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 420,
				450);

		// storage location [0]x [1]y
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
		// Only size type 4 moves the pivot, 150 units right; for example a pivot x of 600 becomes
		// 750.
		if (sizeType == 4) {
			return toolPivotPoint[0] + 150;
		} else
			return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder()
				.getPastaKitchenToolList();
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 129;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(
				worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(
				GraphicManager.BuildingSpine.PASTA_KITCHEN_SPINE);

		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1], skeleton);
	}
}
