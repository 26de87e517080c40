/*
 * Sets up a 4x4 dairy, the largest footprint here, with a fixed 750 by 554 touch area and the
 * dairy tool list. A worker is added only when addWorker is called and stands at the second
 * location point. The constructor follows its siblings' order: skeleton first, then the touch box,
 * storage point and tool pivots, and finally the touch handler.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class Dairy extends BasicMachine {

	public static final int[] base = new int[] { 4, 4 };

	public Dairy(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, true, 450, 300);
		world_object_model_id = "productionbuilding-03";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		// The touch box takes x from the first location point and y from the second, using the
		// fixed 750 by 554 size.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 750, 554);
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 300;
		toolPanelYOffset = -100;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
		
		// Only the y offsets change; they are the largest help offsets among these machines.
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 400;
		helpRequestGraphicPart.getHelpLabelOffset()[1] = 480;
	}
	
	@Override
	public int getToolPivotPointX(int ind) {
		if (ind == 4) {
			return toolPivotPoint[0] + 150;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 103;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.DAIRY_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	protected void addWorker() {
		// The worker exists only after this call; it is placed at the second location point and
		// left idle.
		isEnableWorker = true;
		machineWorker = new DairyWorker(game, this, game.getSkeletonRenderer(), GraphicManager.WorkerSpine.DAIRY_WORKER);
		machineWorker.updatePosition(locationPoints[1][0], locationPoints[1][1]);
		machineWorker.idle();
	}
	
	private static class DairyWorker extends MachineWorker {
		
		public DairyWorker(FarmGame game_, BasicMachine machine_, SkeletonRenderer sr_, GraphicManager.WorkerSpine type_) {
			super(game_, machine_, sr_, type_);
			
			 // These are set after the parent constructor returns, so the parent's own setup ran
			 // with the earlier values.
			 machineReferPosition[0] = -142;
			 machineReferPosition[1] = 82;
			 isFaceLeft = false;
			
		}
	}

	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDairyToolList());
	}
	
}
