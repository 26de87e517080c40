/*
 * Sets up the chicken ranch animal's product data, tap sound and touch box, then registers a touch
 * handler. A plain tap opens the ranch tool panel and production timer bar, while dropping a
 * dragged item harvests or starts production depending on the item's graphic number. The bar
 * override also enables the instant-finish button when the chicken ranch has a listener set.
 */
package calnoNia.character.ranchAnimal;

import farmGame.FarmGame;

import calnoNia.ranch.ChickenRanch;
import calnoNia.ranch.Ranch;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;

import uiObject.item.ItemThing;

public class Chicken extends RanchAnimal {
	public Chicken(FarmGame game_, int poX_, int poY_, Ranch home_) {
		super(game_, poX_, poY_, home_);

		// General information
		worldObjectNo = 500;
		world_object_model_id = "productproducer-01";
		item_id = "rawproduct-01";
		ingredient_id = "feed-01";
		// Must follow the item_id assignment, since the production duration is looked up by that
		// id.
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
		tapOnSound = SoundManager.FarmSound.TAP_CHICKEN;

		// Captured so the anonymous handler below can reach this animal's touchState and home.
		final Chicken chicken = this;

		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x_, int y_) {
				changeColorUnderTouch(skeleton, 1);
				((Chicken) chicken).touchState = 1;
				return true;
			}

			@Override
			public boolean handleDrag(int x_, int y_) {
				((Chicken) chicken).touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x_, int y_) {
				changeColorUnderTouch(skeleton, 2);
				// Still 1 only if no drag followed touch down, so a drag never opens the panel.
				if (((Chicken) chicken).touchState == 1) {
					game.getUiCreater().getProductCreationPanel().openToolPanel(chicken.home, chicken.home.getTools());
					playTapOnSound();
					handleOpenProductionBar();
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int x_, int y_) {
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				// The achievement is counted only when harvest() succeeds; any other graphic
				// number just closes the timer bar.
				if (item.getGraphicNo() == 3031) {
					// Harvest tool
					if (harvest()) {
						game.getAchievementHelper().addAchievementCount("achievement-05", 1, true);
					}
				} else if (item.getGraphicNo() == 2020) {
					setupProduction();
				}
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;
			}
		});
	}

	@Override
	public void handleOpenProductionBar() {
		super.handleOpenProductionBar();
		// Casts home, so a Chicken whose home is not a ChickenRanch throws ClassCastException
		// here.
		if (((ChickenRanch)home).getInstantFinishListener() != null) {
			game.getUiCreater().getProductionTimerBar().setInFinButtonFocusable(true);
		}
	}

	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(500);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_CHICKEN);
	}

}
