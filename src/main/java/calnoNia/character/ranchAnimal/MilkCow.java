/*
 * Sets up the milk cow ranch animal with its product, feed and model ids, production duration, tap
 * sound and touch box, then registers a touch handler. Touch down sets touchState to 1 and a drag
 * sets it to 3, and touch up opens the ranch tool panel and production timer bar only while it is
 * still 1. A dropped item harvests or starts production, chosen by its graphic number.
 */
package calnoNia.character.ranchAnimal;

import farmGame.FarmGame;

import calnoNia.ranch.Ranch;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;

import uiObject.item.ItemThing;

public class MilkCow extends RanchAnimal {
	public MilkCow(FarmGame game_, int poX_, int poY_, Ranch home_) {
		super(game_, poX_, poY_, home_);

		// General information
		worldObjectNo = 501;
		world_object_model_id = "productproducer-02";
		item_id = "rawproduct-02";
		ingredient_id = "feed-02";
		// Needs item_id set first, as the duration is looked up by it.
		duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);

		// Graphic
		isFaceLeft = true;

		// Rendering
		boundingBox = new int[4];
		boundingBox[0] = -40;
		boundingBox[1] = 0;
		boundingBox[2] = 80;
		boundingBox[3] = 80;

		// Tapping
		tapOnSound = SoundManager.FarmSound.TAP_COW;

		// Captured so the anonymous handler can reach this cow's fields.
		final MilkCow milkCow = this;

		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x_, int y_) {
				changeColorUnderTouch(skeleton, 1);
				((MilkCow) milkCow).touchState = 1;
				return true;
			}

			@Override
			public boolean handleDrag(int x_, int y_) {
				((MilkCow) milkCow).touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x_, int y_) {
				changeColorUnderTouch(skeleton, 2);
				if (((MilkCow) milkCow).touchState == 1) {
					game.getUiCreater().getProductCreationPanel().openToolPanel(milkCow.home, milkCow.home.getTools());
					playTapOnSound();
					handleOpenProductionBar();
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int x_, int y_) {
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				if (item.getGraphicNo() == 3032) {
					// Harvest tool
					if (harvest()) {
						// Only a successful harvest() adds to the achievement count.
						game.getAchievementHelper().addAchievementCount("achievement-06", 1, true);
					}
				} else if (item.getGraphicNo() == 2021) {
					setupProduction();
				}
				// Closes the timer bar whatever item was dropped.
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;
			}
		});
	}

	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(501);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_MILKCOW);
	}
}
