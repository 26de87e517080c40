/*
 * Sets up a 3x3 candle maker. It loads its Spine skeleton, uses a fixed 342 by 399 touch area and
 * offers the candle maker tool list. Unlike several sibling machines, it passes false, 0, 0 to the
 * parent constructor and keeps the inherited tool pivot positions.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class CandleMaker extends BasicMachine {

	public static final int[] base = new int[] { 3, 3 };


	public CandleMaker(FarmGame game_, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game_, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		world_object_model_id = "productionbuilding-19";
		canFlip = true;
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];
		updateSubObjectLocation();

		toolPanelXOffset = 250;
		toolPanelYOffset = -150;
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();

		// Only the y offset of the helper photo changes; its x keeps the default.
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 250;
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 120;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CANDLEMAKER_SPINE);
		setGraphicPosition();

	}

	@Override
	protected void setGraphicPosition() {
		// Places the skeleton using the 3x3 base footprint and the first location point.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	public UiObject[] getTools() {
		return this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCandleMakerToolList());
	}

}
