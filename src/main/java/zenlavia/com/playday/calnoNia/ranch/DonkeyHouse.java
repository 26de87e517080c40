/*
 * Sets up a pet house with a wider 3 by 2 base and a larger 600 by 500 bounding box, and leaves
 * the rest to PetHouse. The ids and the object number are set before setupGraphic, and the
 * bounding box and the tool pivots come after. Tools come from getHorseHouseToolList.
 */
package zenlavia.com.playday.calnoNia.ranch;

import zenlavia.com.playday.farmGame.FarmGame;

public class DonkeyHouse extends PetHouse {

	public static final int[] base = {3, 2};

	public DonkeyHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.world_object_model_id = "ranchbuilding-10";

		this.petFoodId = "crop-05";
		this.petModelId = new String[]{"experienceproducer-13", "experienceproducer-14", "experienceproducer-15"};
		this.worldObjectNo = 11;
		this.setupGraphic();

		this.boundingBox = new int[4];
		// The box uses the x of the first location point and the y of the second.
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 600, 500);

		this.setupToolPivotPoints();
	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList());

	}

	@Override
	protected void openToolPanel() {
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
				filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList()));
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], skeleton);

	}
}
