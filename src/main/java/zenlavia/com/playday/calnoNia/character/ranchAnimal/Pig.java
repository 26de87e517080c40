/*
 * Defines a ranch animal producing rawproduct-03 from feed-03, with touch handling shared in shape
 * with the other ranch animals. A press and release with no drag in between opens the tool panel
 * and production bar. A drop harvests with BACON_COLLECTOR or starts production with the other
 * accepted graphic number. The constructor sets inherited fields before the handler and graphics
 * use them.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Pig extends RanchAnimal {

	public Pig(FarmGame game, int x, int y, Ranch ranch) {
		super(game, x, y, ranch);
		
		this.worldObjectNo = 502;
		this.world_object_model_id = "productproducer-03";
		
		this.item_id = "rawproduct-03";
		this.ingredient_id  = "feed-03";
		
		// This is computed from item_id, so item_id has to be set first.
		this.duration = this.game.getGameSystemDataHolder().getWorldInforHolder().getDuration(this.item_id, null);
		
		this.isFaceLeft = true;
		this.itemIndex = 2;
		
		this.boundingBox = new int[4];
		boundingBox[0] = -40;
		boundingBox[1] = 0;
		boundingBox[2] = 80;
		boundingBox[3] = 80;
		
		this.tapOnSound = SoundManager.FarmSound.TAP_PIG;
		
		final Pig self = this;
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
				// A drag replaces state 1 with 3, so only an undragged tap reaches the panel and
				// sound.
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

				// dragItem is used without a null check. A successful harvest, and only that, adds
				// one to the achievement count.
				if(dragItem.getGraphicNo() == GameSetting.BACON_COLLECTOR){
					if(harvest() == true)
						game.getAchievementHelper().addAchievementCount("achievement-07", 1, true);
				} else if(dragItem.getGraphicNo() == 2022){
					setupProduction();
				}

				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;		
			}
		});
		
		
	}

	@Override
	protected void setupGraphic() {
		// Uses the same number as worldObjectNo.
		skeleton = this.game.getObjectGraphicSetupHelper().getCharacterSkeleton(502);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_PIG);		
	}

}
