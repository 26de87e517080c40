/*
 * A 3-by-3 feed mill built on BasicMachine and drawn from a building skeleton with the feed mill
 * animation set. The constructor sets a capacity of 3 and 3 products per production, then builds
 * the graphic. Next it sets a 460 by 382 spine bounding box, puts the storage location at
 * locationPoints[1], and sets the tool panel offsets and the touch handler. addWorker creates an
 * idle FeedMillWorker at locationPoints[1]. The tools are the feed mill tool list passed through
 * filterTool.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class FeedMill extends BasicMachine {

	public static final int[] base = { 3, 3 };

	/**
	 * This worker differs from the base MachineWorker only in setting both machineReferPosition
	 * values to 0.
	 */
	private static class FeedMillWorker extends MachineWorker {

		public FeedMillWorker(FarmGame game_, BasicMachine machine, SkeletonRenderer data_, GraphicManager.WorkerSpine workerSpine_) {
			super(game_, machine, data_, workerSpine_);

			machineReferPosition[0] = 0;
			machineReferPosition[1] = 0;
		}
	}

	public FeedMill(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);

		capacity = 3;
		world_object_model_id = "productionbuilding-02";

		productNumPerProduction = 3;

		canFlip = true;

		setupGraphic();

		boundingBox = new int[4];

		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 460, 382);

		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];

		updateSubObjectLocation();

		toolPanelXOffset = 350;
		toolPanelYOffset = -30;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();

		helpRequestGraphicPart.getHelpLabelOffset()[1] = 370;
	}

	@Override
	protected void addWorker() {

		// The worker-enabled flag is set before the worker is created and placed at
		// locationPoints[1] in its idle state.
		isEnableWorker = true;

		machineWorker = new FeedMillWorker(game, this, game.getSkeletonRenderer(),
				GraphicManager.WorkerSpine.FEEDMILL_WORKER);
		machineWorker.updatePosition(locationPoints[1][0], locationPoints[1][1]);
		machineWorker.idle();
	}

	/**
	 * The pivot for tool index 2 moves 150 to the left; for example, 500 becomes 350. Every other
	 * index uses the shared pivot.
	 */
	@Override
	public int getToolPivotPointX(int index) {
		if (index == 2) {
			return toolPivotPoint[0] - 150;
		}
		return toolPivotPoint[0];
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getFeedMillToolList());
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
		worldObjectNo = 102;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.FEEDMILL_SPINE);

		setGraphicPosition();
	}
}
