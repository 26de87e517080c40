/*
 * Configures a pet house for rabbits, setting its model id, food item, buyable pet models and
 * graphic number, then builds the skeleton and touch bounds and recomputes the tool pivot.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class RabbitHouse extends PetHouse {
	public RabbitHouse(FarmGame game_, int tile_size_row, int tile_size_column,
                       int start_tile_row, int start_tile_column) {
		super(game_, tile_size_row, tile_size_column, start_tile_row,
				start_tile_column);
		world_object_model_id = "ranchbuilding-09";
		petFoodId = "crop-05";
		petModelId = new String[] { "experienceproducer-11",
				"experienceproducer-12" };
		worldObjectNo = 10;
		// Comes after worldObjectNo is set, since the skeleton and animations are looked up by
		// that number.
		setupGraphic();
		boundingBox = new int[4];
		// Touch bounds are a 600 by 500 box anchored at the first point's x and the second point's
		// y.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 600,
				500);
		setupToolPivotPoints();
	}

	public void filterTool() {
		{
			filterTool(game.getGameSystemDataHolder().getWorldInforHolder()
					.getHorseHouseToolList());
		}
	}

	protected void openToolPanel() {
		{
			game.getUiCreater()
			.getProductCreationPanel()
			.openToolPanel(
					this,
					filterTool(game.getGameSystemDataHolder()
							.getWorldInforHolder().getHorseHouseToolList()));
		}
	}

	public static int[] base = { 2, 2 };

	protected void setGraphicPosition() {
		{
			game.getObjectGraphicSetupHelper().setGraphicPosition(base,
					locationPoints[0][0], locationPoints[0][1], skeleton);
		}
	}
}
