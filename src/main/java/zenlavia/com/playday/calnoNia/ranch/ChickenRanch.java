/*
 * Builds a 3 by 3 ranch whose animals are drawn between layers of a multi-part graphic, and which
 * can notify tutorial steps. The constructor sets the animal slots, model ids, collector and feed
 * numbers before setupGraphic. It then sets the bounding box, the tool pivot, the blocked area and
 * the background sound. addAnimal and animationInstantFinishCallback each fire their stored
 * TutorialAction once and then clear it. draw and specialDraw split the graphic list, and only
 * specialDraw draws part 0.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UiObject;

public class ChickenRanch extends Ranch {

	public static final int[] base = {3, 3};
	private TutorialAction buyAnimalListener, instantFinishListener;

	public ChickenRanch(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		// Holds six x,y offsets for animal placement; maxAnimalNum keeps the value Ranch gives it.
		this.animalLocation = new int[][]{{116, 20}, {288, 0}, {480, 0}, {220, -50}, {360, -50}, {360, 56}};
		this.worldObjectNo = 0;
		this.world_object_model_id = "ranchbuilding-01";

		this.animalModelId = "productproducer-01";
		this.collectorNo = GameSetting.EGG_COLLECTOR;
		this.feedNo = 2020;
		this.setupGraphic();

		this.boundingBox = new int[4];
		this.setupBoundingBox();

		// Tools pivot on the first location point, shifted by 96 in y.
		this.toolPivotPoint = new int[]{locationPoints[0][0], locationPoints[0][1] + 96};

		this.blockedArea = new int[][]{{0, 2}};
		this.ranchBGSound = SoundManager.FarmSound.BGM_CHICKEN;

	}

	@Override
	public boolean addAnimal(RanchAnimal animal) {
		// The listener fires only when the base class accepted the animal. It is then set to null,
		// so later purchases do not fire it again.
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
	public void animationInstantFinishCallback(){
		// This is a one-shot hook: it runs the stored action and then clears it.
		if (instantFinishListener != null){
			instantFinishListener.callback();
			instantFinishListener = null;
		}
	}

	@Override
	public void draw(Batch batch, float deltaTime) {

		playRanchBGSound(deltaTime);

		// Batch draws in call order, so parts 1 to 7 sit behind the animals and parts 8 and 9 are
		// drawn over them.
		for (int i = 1; i < 8; i++)
			graphicList[i].draw(batch);

		for (int i = 0; i < currentAnimalNum; i++)
			animals[i].draw(batch, deltaTime);

		for (int i = 8; i < 10; i++)
			graphicList[i].draw(batch);

	}

	@Override
	public void filterTool() {
		this.filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(this));

	}

	public TutorialAction getInstantFinishListener(){
		return instantFinishListener;
	}

	@Override
	public int getSize() {
		// Returns 3, the first entry of base.
		return base[0];
	}

	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(this));
	}

	public void setBuyAnimalListener(TutorialAction buyAnimalListener){
		this.buyAnimalListener = buyAnimalListener;
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], graphicList, pointXYDiffList);
	}

	public void setInstantFinishListener(TutorialAction instantFinishListener){
		this.instantFinishListener = instantFinishListener;
	}

	@Override
	protected void setupGraphic() {
		this.graphicList = game.getObjectGraphicSetupHelper().setupGraphic(0, pointXYDiffList);
		this.setGraphicPosition();
	}

	@Override
	public void specialDraw(Batch batch, float deltaTime) {
		graphicList[0].draw(batch);
	}
}
