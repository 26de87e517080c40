/*
 * Sets up a rabbit house as a pet house with a food crop, two buyable pet models and its own
 * skeleton graphics. The constructor builds the graphics, then a 600 by 500 touch box, then the
 * tool pivot. The tool panel opens with the food tool filtered by level and by whether any rabbit
 * is hungry.
 */
package zenlavia.com.playday.calnoNia.ranch;

import zenlavia.com.playday.farmGame.FarmGame;

public class RabbitHouse extends PetHouse {
	public static int[] base = new int[] {2, 2};

	public RabbitHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		world_object_model_id = "ranchbuilding-09";
		petFoodId = "crop-05";
		petModelId = new String[] {"experienceproducer-11", "experienceproducer-12"};
		worldObjectNo = 10;
		setupGraphic();
		
		boundingBox = new int[4];
		// The bounding box is anchored at the first location point's x and the second location
		// point's y.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 600, 500);
		setupToolPivotPoints();
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList());
	}
	
	@Override
	protected void openToolPanel() {
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList()));
	}
	

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(RabbitHouse.base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
	
}
