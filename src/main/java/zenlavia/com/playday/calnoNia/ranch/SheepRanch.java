/*
 * Configures the sheep ranch by setting a five-animal cap, six slot positions, wool collector and
 * feed numbers, the sheep background sound and graphics built from world object number 3 on a 4 by
 * 4 base. Drawing layers the building around the animals: graphics 1 to 8 go beneath them and 9
 * and 10 above, while graphic 0 is drawn only in specialDraw. Both getTools and filterTool run the
 * shared lock logic on the sheep ranch tool list.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SheepRanch extends Ranch {
	public static final int[] base = { 4, 4 };

	public SheepRanch(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		

		// Only the first five animalLocation entries are reached through addAnimal with this cap.
		maxAnimalNum = 5;

		animalLocation = new int[][] { { 186, 30 }, { 378, 30 }, { 570, 30 }, { 260, -70 }, { 400, -70 }, { 380, 76 }, };

		worldObjectNo = 3;

		world_object_model_id = "ranchbuilding-04";
		animalModelId = "productproducer-04";
		collectorNo = GameSetting.WOOL_COLLECTOR;
		feedNo = 2023;

		// Graphics must exist before the bounding box and tool anchor, which read locationPoints
		// after setGraphicPosition has placed them.
		setupGraphic();

		boundingBox = new int[4];
		setupBoundingBox();

		// Uses the same 96-unit offset as setupToolPivotPoints.
		toolPivotPoint = new int[] { locationPoints[0][0], locationPoints[0][1] + 96 };
		blockedArea = new int[][] { { 1, 3 } };
		
		ranchBGSound = SoundManager.FarmSound.BGM_SHEEP;
	}

	@Override
	public void draw(Batch batch, float delta) {
		playRanchBGSound(delta);
		
		for (int i = 1; i < 9; i++) {
			graphicList[i].draw(batch);
		}
		
		// Animals drawn here in the order produced by sortAnimals, between the two building
		// layers.
		for (int i = 0; i < currentAnimalNum; i++) {
			animals[i].draw(batch, delta);
		}

		for (int i = 9; i < 11; i++) {
			graphicList[i].draw(batch);
		}
	}

	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getSheepRanchToolList(this));
	}

	@Override
	public int getSize() {
		return base[0];
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getSheepRanchToolList(this));
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(worldObjectNo, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	public void specialDraw(Batch batch, float delta) {
		graphicList[0].draw(batch);
	}

}
