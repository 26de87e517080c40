/*
 * Builds a 4 by 4 ranch that holds up to five animals and has a tutorial hook on animal purchase.
 * The constructor sets the animal slots, ids, collector and feed numbers, and calls setupGraphic
 * with index 1. It then sets the bounding box, the tool pivot, the blocked area and the background
 * sound. draw layers the graphic parts around the animals, and part 0 is left to specialDraw.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UiObject;

public class MilkCowRanch extends Ranch {

	public static final int[] base = {4, 4};

	private TutorialAction buyAnimalListener;

	public MilkCowRanch(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.maxAnimalNum = 5;
		// Six x,y slots, one more than the maxAnimalNum of five.
		this.animalLocation = new int[][]{{186, 30}, {378, 30}, {570, 30}, {260, -70}, {400, -70}, {380, 76}};
		this.worldObjectNo = 1;
		this.world_object_model_id = "ranchbuilding-02";

		this.animalModelId = "productproducer-02";
		this.collectorNo = GameSetting.MILK_COLLECTOR;
		this.feedNo = 2021;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox();

		this.toolPivotPoint = new int[]{locationPoints[0][0], locationPoints[0][1] + 96};

		this.blockedArea = new int[][]{{1, 3}};

		this.ranchBGSound = SoundManager.FarmSound.BGM_COW;
	}

	@Override
	public boolean addAnimal(RanchAnimal animal) {
		// Runs the purchase listener once, only after Ranch has accepted the animal, and then
		// drops it. If the add is rejected, the listener stays pending.
		if (super.addAnimal(animal)) {
			if (buyAnimalListener != null){
				buyAnimalListener.callback();
				buyAnimalListener = null;
			}
			return true;
		} else
			return false;

	}

	@Override
	public void draw(Batch batch, float deltaTime) {

		playRanchBGSound(deltaTime);

		// Batch draws in call order, so parts 1 to 19 go behind the animals and parts 20 and 21
		// are drawn over them.
		for (int i = 1; i < 20; i++)
			graphicList[i].draw(batch);

		for (int i = 0; i < currentAnimalNum; i++)
			animals[i].draw(batch, deltaTime);

		for (int i = 20; i < 22; i++)
			graphicList[i].draw(batch);

	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getMilkCowRanchToolList(this));

	}

	@Override
	public int getSize() {
		// Returns 4, the first entry of base.
		return base[0];
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getMilkCowRanchToolList(this));
	}

	public void setBuyAnimalListener(TutorialAction buyAnimalListener){
		this.buyAnimalListener = buyAnimalListener;
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], graphicList, pointXYDiffList);
	}

	@Override
	protected void setupGraphic() {
		this.graphicList = game.getObjectGraphicSetupHelper().setupGraphic(1, pointXYDiffList);
		this.setGraphicPosition();
	}

	@Override
	public void specialDraw(Batch batch, float deltaTime) {
		graphicList[0].draw(batch);
	}

}
