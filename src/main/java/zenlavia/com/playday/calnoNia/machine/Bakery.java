/*
 * Sets up a 3x3 bakery that, besides the shared machine setup, replaces the touch handler and
 * holds two optional tutorial callbacks. A tap first finishes any drag move, then collects ready
 * products. Otherwise it plays a one-time tap animation and, unless another target takes the tap,
 * opens the production panel. produce and harvest run the parent logic first, then fire their
 * pending callback and clear it so it runs only once.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class Bakery extends BasicMachine {

	public static final int[] base = new int[] { 3, 3 };

	/**
	 * These are one-shot hooks set through the public setters; null means nothing is waiting.
	 */
	private TutorialAction prodcutionListener = null;
	private TutorialAction harvestListener = null;
	

	public Bakery(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, true, 280, 250);
		world_object_model_id = "productionbuilding-01";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		// The touch area has a fixed 483 by 421 size, anchored at the first location point's x and
		// the second point's y.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 483, 421);
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 250;
		toolPanelYOffset = -100;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
		helpRequestGraphicPart.getHelpLabelOffset()[1]=400;
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 101;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BAKERY_SPINE);
		setGraphicPosition();

	}

	@Override
	public void addSpineTypeTouchHandler() {

		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return handleMovementDrag(screenX, screenY);
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				// Every touch down is reported as handled, whatever the movement logic does with
				// it; touch up later calls changeColorUnderTouch with 2.
				handleMovementTouchDown(screenX, screenY);
				changeColorUnderTouch(1);

				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {

				changeColorUnderTouch(2);

				// The order matters here. A finished move ends the tap, and waiting products are
				// collected before the panel can open, so one tap never both harvests and opens
				// the panel.
				if(handleMovementTouchUp(screenX, screenY)) return true;

				if (productItemList.size() != 0) {

					touchProduct();
					return true;
				}

				// The tap animation starts only while state is 0 and isTouchAnimated is still
				// false; this handler never sets the flag back to false.
				if (!isTouchAnimated && state == 0) {
					isTouchAnimated = true;

					setAnimationState(1, false);

				}

				if(touchOtherThing()) {
					return true;
				}
				playTapOnSound();
				openProductionPanel();
				
				// The slot panel's finish button is made focusable only while a harvest callback
				// is pending.
				if (harvestListener != null) {
					game.getUiCreater().getProductCreationPanel().getSlotPanel().setInFinButtonFocusable(true);
				}
				return true;
			}

		});

	}
	
	@Override
	protected void produce(NonDragableItem item){
		super.produce(item);
		// This runs after the parent, so the callback sees the new production; clearing it means
		// only the first production after setProductionListener triggers it.
		if(prodcutionListener != null){
			prodcutionListener.callback();
			prodcutionListener = null;
		}
	}
	
	@Override
	protected void harvest(String prodUniqueNo, String b_id, int count){
		super.harvest(prodUniqueNo, b_id, count);
		if(harvestListener != null){
			harvestListener.callback();
			harvestListener = null;
		}
		
	}
	

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	protected void addWorker() {
		isEnableWorker = true;
		machineWorker = new BakeryWorker(game, this, game.getSkeletonRenderer(), GraphicManager.WorkerSpine.BAKERY_WORKER);
		machineWorker.updatePosition(locationPoints[1][0], locationPoints[1][1]);
		machineWorker.idle();
	}

	private static class BakeryWorker extends MachineWorker {

		public BakeryWorker(FarmGame game_, BasicMachine machine_, SkeletonRenderer sr_, GraphicManager.WorkerSpine type_) {
			super(game_, machine_, sr_, type_);

			machineReferPosition[0] = -121;
			machineReferPosition[1] = 54;

		}

	}

	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getBakeryBreadToolList());
	}

	/**
	 * This replaces any pending listener, and passing null cancels it.
	 */
	public void setProductionListener(TutorialAction listener){
		prodcutionListener = listener;
	}
	
	public void setHarvestListener(TutorialAction listener){
		harvestListener = listener;
	}

}
