/*
 * Builds a 3 by 3 ranch that holds up to four animals, drawn between layers of the graphic from
 * setupGraphic index 4. The constructor fills in the animal slots, ids, collector and feed numbers
 * before setupGraphic. It then sets the bounding box, a tool pivot, the blocked area and the
 * background sound. Tool lists come from the goat ranch list filtered through Ranch, and only
 * specialDraw draws part 0 of the graphic.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.uiObject.UiObject;

public class GoatRanch extends Ranch {

	public static final int[] base = {3, 3};

	public GoatRanch(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.maxAnimalNum = 4;
		this.animalLocation = new int[][]{{116, 20}, {288, 60}, {440, 0}, {240, -50}, {360, -50}, {360, 56}};
		this.worldObjectNo = 4;
		this.world_object_model_id = "ranchbuilding-05";

		this.animalModelId = "productproducer-05";
		this.collectorNo = GameSetting.GMILK_COLLECTOR;
		this.feedNo = 2024;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox();

		this.toolPivotPoint = new int[]{locationPoints[0][0], locationPoints[0][1] + 96};

		this.blockedArea = new int[][]{{1, 3}};
		this.ranchBGSound = SoundManager.FarmSound.BGM_GOAT;

	}

	@Override
	public void draw(Batch batch, float deltaTime) {

		playRanchBGSound(deltaTime);

		// Parts 1 to 7 are drawn before the animals and parts 8 and 9 after them, so the later
		// parts overlap the animals.
		for (int i = 1; i < 8; i++)
			graphicList[i].draw(batch);

		for (int i = 0; i < currentAnimalNum; i++)
			animals[i].draw(batch, deltaTime);

		for (int i = 8; i < 10; i++)
			graphicList[i].draw(batch);

	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getGoatRanchToolList(this));

	}

	@Override
	public int getSize() {
		return base[0];
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getGoatRanchToolList(this));
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], graphicList, pointXYDiffList);
	}

	@Override
	protected void setupGraphic() {
		// Builds the parts and then positions them from the first location point.
		this.graphicList = game.getObjectGraphicSetupHelper().setupGraphic(4, pointXYDiffList);
		this.setGraphicPosition();
	}

	@Override
	public void specialDraw(Batch batch, float deltaTime) {
		graphicList[0].draw(batch);
	}
}
