/*
 * Sets up a pet house with a 2 by 2 base, two pet model ids and its own food id, and leaves the
 * rest to PetHouse. The ids and the object number are set before setupGraphic. The bounding box
 * and the tool pivots follow, and tool panels use the deer house tool list.
 */
package zenlavia.com.playday.calnoNia.ranch;

import zenlavia.com.playday.farmGame.FarmGame;

public class DeerHouse extends PetHouse {

	public static final int[] base = {2, 2};

	public DeerHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.world_object_model_id = "ranchbuilding-12";

		this.petFoodId = "crop-02";
		this.petModelId = new String[]{"experienceproducer-18", "experienceproducer-19"};
		this.worldObjectNo = 13;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 350, 300);

		this.setupToolPivotPoints();
	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDeerHouseToolList());

	}

	@Override
	protected void openToolPanel() {
		// Hands this house and its filtered tool list to the product creation panel.
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
				filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDeerHouseToolList()));
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], skeleton);

	}
}
