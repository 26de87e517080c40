/*
 * Sets up the goat ranch animal: its product and feed ids, production duration, tap sound and
 * touch box, plus a touch handler. A tap without a drag opens the ranch tool panel and production
 * timer bar, and dropping a dragged item onto the goat harvests or starts production according to
 * the item's graphic number.
 */
package calnoNia.character.ranchAnimal;

import farmGame.FarmGame;

import calnoNia.ranch.Ranch;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;

import uiObject.item.ItemThing;

public class Goat extends RanchAnimal {
	public Goat(FarmGame game_, int poX_, int poY_, Ranch home_) {
		super(game_, poX_, poY_, home_);

		// General information
		worldObjectNo = 504;
		world_object_model_id = "productproducer-05";
		item_id = "rawproduct-05";
		ingredient_id = "feed-05";
		// Runs after item_id is assigned because the duration is read by that id.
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
		tapOnSound = SoundManager.FarmSound.TAP_GOAT;

		final Goat goat = this;

		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x_, int y_) {
				changeColorUnderTouch(skeleton, 1);
				((Goat) goat).touchState = 1;
				return true;
			}

			@Override
			public boolean handleDrag(int x_, int y_) {
				((Goat) goat).touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x_, int y_) {
				changeColorUnderTouch(skeleton, 2);
				if (((Goat) goat).touchState == 1) {
					game.getUiCreater().getProductCreationPanel().openToolPanel(goat.home, goat.home.getTools());
					playTapOnSound();
					handleOpenProductionBar();
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int x_, int y_) {
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				if (item.getGraphicNo() == 3035) {
					// Harvest tool
					if (harvest()) {
						// Counted only when harvest() returns true.
						game.getAchievementHelper().addAchievementCount("achievement-09", 1, true);
					}
				} else if (item.getGraphicNo() == 2024) {
					setupProduction();
				}
				// Runs for every dropped item, including ones that match neither graphic number.
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;
			}
		});
	}

	@Override
	protected void setupGraphic() {
		// Uses the same number as worldObjectNo.
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(504);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_GOAT);
	}
}
