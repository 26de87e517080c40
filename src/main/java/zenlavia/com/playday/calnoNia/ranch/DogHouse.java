/*
 * Sets up a pet house with a 2 by 2 base, three pet model ids and a 350 by 300 bounding box, and
 * leaves the rest to PetHouse. The constructor sets the ids and the object number, calls
 * setupGraphic, and then builds the bounding box and the tool pivots.
 */
package zenlavia.com.playday.calnoNia.ranch;

import zenlavia.com.playday.farmGame.FarmGame;

public class DogHouse extends PetHouse {

	public static final int[] base = {2, 2};

	public DogHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.world_object_model_id = "ranchbuilding-06";

		this.petFoodId = "rawproduct-03";
		this.petModelId = new String[]{"experienceproducer-01", "experienceproducer-03", "experienceproducer-06"};
		this.worldObjectNo = 5;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 350, 300);

		this.setupToolPivotPoints();
	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDogHouseToolList());

	}

	@Override
	protected void openToolPanel() {
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
				filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDogHouseToolList()));
	}

	@Override
	protected void setGraphicPosition() {
		// Positions the skeleton from the first location point, using the 2 by 2 base.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], skeleton);
	}
}
