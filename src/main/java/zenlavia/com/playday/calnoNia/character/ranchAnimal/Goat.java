/*
 * Sets up a ranch animal that yields rawproduct-05 from feed-05 and wires its touch events.
 * Pressing and releasing without a drag shows the home's tools and the production bar. A dropped
 * item harvests the product when it is GMILK_COLLECTOR, or starts production for the other
 * accepted graphic number. The timer bar closes afterwards either way.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Goat extends RanchAnimal {

	public Goat(FarmGame game, int x, int y, Ranch ranch) {
		super(game, x, y, ranch);
		
		this.worldObjectNo = 504;
		this.world_object_model_id = "productproducer-05";
		
		this.item_id = "rawproduct-05";
		this.ingredient_id  = "feed-05";
		
		// This depends on item_id, which is set just above, so the order of these assignments
		// matters.
		this.duration = this.game.getGameSystemDataHolder().getWorldInforHolder().getDuration(this.item_id, null);
		
		this.isFaceLeft = true;
		this.itemIndex = 4;
		
		this.boundingBox = new int[4];
		boundingBox[0] = -40;
		boundingBox[1] = 0;
		boundingBox[2] = 80;
		boundingBox[3] = 80;
		
		this.tapOnSound = SoundManager.FarmSound.TAP_GOAT;
		
		final Goat self = this;
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int x, int y) {
				// touch state 3: dragging
				self.touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton, 1);
				// touch state 1: touched down
				self.touchState = 1;
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);
				// handleDrag overwrites the 1 from touch-down with 3. A drag-then-release
				// therefore only restores the colour and never opens the tool panel.
				if (self.touchState == 1) {
					//show tool panel
					game.getUiCreater().getProductCreationPanel().openToolPanel(home, home.getTools());
					playTapOnSound();
					handleOpenProductionBar();
					
					return true;
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int x, int y) {
				//check dragged item and interact
				ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem();

				// dragItem is dereferenced directly, so a current drag item must exist. The
				// achievement count rises by one only on a successful harvest.
				if(dragItem.getGraphicNo() == GameSetting.GMILK_COLLECTOR){
					if(harvest() == true)
						game.getAchievementHelper().addAchievementCount("achievement-09", 1, true);
				} else if(dragItem.getGraphicNo() == 2024){
					setupProduction();
				}

				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;		
			}
		});
		
		
	}

	@Override
	protected void setupGraphic() {
		// The skeleton number matches the worldObjectNo set in the constructor.
		skeleton = this.game.getObjectGraphicSetupHelper().getCharacterSkeleton(504);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_GOAT);		
	}

}
