/*
 * Sets up a ranch animal that produces rawproduct-01 from feed-01 and handles its touches. A tap
 * with no drag opens the home's tool panel and production bar. Dropping a dragged item either
 * harvests or starts production, depending on the item's graphic number. The constructor fills
 * inherited fields that the handler and setupGraphic rely on.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Chicken extends RanchAnimal {

	public Chicken(FarmGame game, int x, int y, Ranch ranch) {
		super(game, x, y, ranch);
		
		this.worldObjectNo = 500;
		this.world_object_model_id = "productproducer-01";

		this.item_id = "rawproduct-01";
		this.ingredient_id  = "feed-01";
		// The lookup uses item_id, so item_id must be assigned before this line.
		this.duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(this.item_id, null);
				
		this.isFaceLeft = true;
		this.itemIndex = 0;
		
		this.boundingBox = new int[4];
		boundingBox[0] = -40;
		boundingBox[1] = 0;
		boundingBox[2] = 80;
		boundingBox[3] = 80;
		
		this.tapOnSound = SoundManager.FarmSound.TAP_CHICKEN;

		final Chicken self = this;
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
				// A drag after touch-down sets touchState to 3, so releasing after a drag skips
				// this branch. Only a plain tap, where the state is still 1, opens the panel and
				// production bar.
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

				// The drag item is read without a null check, so an interaction needs one to be
				// present. The achievement count goes up by 1 only when harvest() returns true.
				if(dragItem.getGraphicNo() == GameSetting.EGG_COLLECTOR){
					if(harvest() == true)
						game.getAchievementHelper().addAchievementCount("achievement-05", 1, true);
				} else if(dragItem.getGraphicNo() == 2020){
					setupProduction();
				}

				// This runs on every path, including items that match neither graphic number.
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;		
			}
		});
		
		
	}
	
	@Override
	public void handleOpenProductionBar(){
		super.handleOpenProductionBar();

		// Casts home to ChickenRanch, so this animal must belong to one. The instant-finish button
		// becomes focusable only when a listener is set.
		if(((ChickenRanch)this.home).getInstantFinishListener() != null){
			game.getUiCreater().getProductionTimerBar().setInFinButtonFocusable(true);
		}
	}

	@Override
	protected void setupGraphic() {
		// Uses the same number as worldObjectNo.
		skeleton = this.game.getObjectGraphicSetupHelper().getCharacterSkeleton(500);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_CHICKEN);
	}

}
