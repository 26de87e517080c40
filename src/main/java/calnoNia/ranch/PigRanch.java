/*
 * Configures a ranch for up to five animals that uses a multi-part sprite graphic instead of a
 * skeleton. It draws its layers around the animals so that the last two overlay them.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import service.SoundManager;

import uiObject.UiObject;

public class PigRanch extends Ranch {

	public static final int[] base = { 4, 4 };

	public PigRanch(FarmGame game_, int tile_size_row, int tile_size_column,
                    int start_tile_row, int start_tile_column) {
		super(game_, tile_size_row, tile_size_column, start_tile_row,
				start_tile_column);
		{
			maxAnimalNum = 5;
			// Six slots are listed, but addAnimal stops at maxAnimalNum, so only the first five
			// are used.
			animalLocation = new int[][] { { 186, 30 }, { 378, 30 },
					{ 570, 30 }, { 260, -70 }, { 400, -70 }, { 380, 76 } };
			worldObjectNo = 2;
			world_object_model_id = "ranchbuilding-03";

			animalModelId = "productproducer-03";
			collectorNo = 3033;
			feedNo = 2022;
		}
		{
			setupGraphic();
			boundingBox = new int[4];
			setupBoundingBox();
		}
		{
			// The same pivot, 96 above the first location point, that Ranch.setupToolPivotPoints
			// recomputes.
			toolPivotPoint = new int[] { locationPoints[0][0],
					locationPoints[0][1] + 96 };
		}
		blockedArea = new int[][] { { 1, 3 } };
		ranchBGSound = SoundManager.FarmSound.BGM_PIG;
	}

	/**
	 * Only the lock state set on the tools matters here; the returned array is discarded.
	 */
	public void filterTool() {
		{
			filterTool(game.getGameSystemDataHolder().getWorldInforHolder()
					.getPigRanchToolList(this));
		}
	}

	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder()
				.getPigRanchToolList(this));
	}

	public int getSize() {
		return base[0];
	}

	protected void setupGraphic() {
		{
			graphicList = game.getObjectGraphicSetupHelper().setupGraphic(
					2, pointXYDiffList);
			setGraphicPosition();
		}
	}

	protected void setGraphicPosition() {
		{
			game.getObjectGraphicSetupHelper().setGraphicPosition(base,
					locationPoints[0][0], locationPoints[0][1], graphicList,
					pointXYDiffList);
		}
	}

	public void specialDraw(Batch batch, float deltaTime) {
		graphicList[0].draw(batch);
	}

	public void draw(Batch batch, float deltaTime) {
		// Called from draw, so the ten-second sound timer advances only while the ranch is drawn.
		playRanchBGSound(deltaTime);
		int i;
		// Layers 1 to 11 go under the animals and 12 and 13 over them, while layer 0 is drawn
		// separately by specialDraw, so graphicList needs at least 14 entries.
		for (i = 1; i < 12; i++) {
			graphicList[i].draw(batch);
		}
		for (i = 0; i < currentAnimalNum; i++) {
			animals[i].draw(batch, deltaTime);
		}
		for (i = 12; i < 14; i++) {
			graphicList[i].draw(batch);
		}
	}
}
