/*
 * Sets up a pet house with a 2 by 2 base and three pet model ids, and leaves the rest to PetHouse.
 * The constructor sets the ids and the object number, calls setupGraphic, and then sets up the
 * bounding box and the tool pivots, in that order.
 */
package zenlavia.com.playday.calnoNia.ranch;

import zenlavia.com.playday.farmGame.FarmGame;

public class CatHouse extends PetHouse {

	public static final int[] base = {2, 2};

	public CatHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.world_object_model_id = "ranchbuilding-07";

		this.petFoodId = "rawproduct-02";
		this.petModelId = new String[]{"experienceproducer-02", "experienceproducer-04", "experienceproducer-07"};
		this.worldObjectNo = 6;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 350, 300);

		this.setupToolPivotPoints();
	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList());

	}

	@Override
	protected void openToolPanel() {
		// Opens the product creation panel for this house, passing it the filtered tool list.
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
				filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList()));
	}

	@Override
	protected void setGraphicPosition() {
		// Positions the skeleton from the first location point, using the 2 by 2 base.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], skeleton);

	}
}
