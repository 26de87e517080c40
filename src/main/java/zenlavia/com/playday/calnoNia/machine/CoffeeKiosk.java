/*
 * Sets up a 2x2 coffee kiosk. It uses a fixed 342 by 399 touch area, places storage at the second
 * location point, offers the coffee kiosk tool list, and applies its own horizontal tool pivot
 * shifts.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class CoffeeKiosk extends BasicMachine {

	public static int[] base = new int[] { 2, 2 };

	public CoffeeKiosk(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, true, 265, 300);
		world_object_model_id = "productionbuilding-15";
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
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 200;
	}
	
	@Override
	public int getToolPivotPointX(int ind) {
		if (ind == 2) {
			return toolPivotPoint[0] - 50;
		} else if (ind >= 5) {
			return toolPivotPoint[0] - 100;
		} else {
			return toolPivotPoint[0];
		}
	}

	@Override
	protected void setupGraphic() {
		// The skeleton lookup depends on worldObjectNo, so it is assigned first.
		worldObjectNo = 115;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.COFFEEKIOSK_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}


	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCoffeeKioskList());
	}

}
