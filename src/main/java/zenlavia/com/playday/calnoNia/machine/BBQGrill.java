/*
 * Sets up a 2x2 grill building on the farm grid. The constructor loads its Spine skeleton, sizes
 * the touch area from that skeleton's measured bounds, places storage and help graphics, and
 * installs the inherited touch handler. Tools come from the grill tool list through filterTool. A
 * worker, added only when addWorker is called, stands at the second location point.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class BBQGrill extends BasicMachine {

	public static final int[] base = new int[] { 2, 2 };

	public BBQGrill(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, true, 100, 120);
		world_object_model_id = "productionbuilding-06";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		// The skeleton must already exist from setupGraphic. Passing true makes SkeletonBounds
		// compute its axis-aligned box, whose width and height, truncated to int, size the touch
		// area.
		skeletonBounds.update(skeleton, true);
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], (int) skeletonBounds.getWidth(), (int) skeletonBounds.getHeight());
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 250;
		toolPanelYOffset = -150;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 180;
		helpRequestGraphicPart.getHelpLabelOffset()[1] = 250;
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
		worldObjectNo = 106;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BBQ_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	protected void addWorker() {
		// The worker is placed at the same second location point used for storage and then left
		// idle.
		isEnableWorker = true;
		machineWorker = new BBQWorker(game, this, game.getSkeletonRenderer(), GraphicManager.WorkerSpine.BBQ_WORKER);
		machineWorker.updatePosition(locationPoints[1][0], locationPoints[1][1]);
		machineWorker.idle();
	}

	private static class BBQWorker extends MachineWorker {

		public BBQWorker(FarmGame game_, BasicMachine machine_, SkeletonRenderer sr_, GraphicManager.WorkerSpine type_) {
			super(game_, machine_, sr_, type_);
			isFaceLeft = false;

			machineReferPosition[0] = 40;
			machineReferPosition[1] = 80;

		}

	}

	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getBBQGrillToolList());
	}

}
