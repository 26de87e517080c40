/*
 * Configures a ranch animal that produces rawproduct-02 from feed-02 and reacts to touch. A tap
 * opens the home's tool panel and production bar, but a drag between press and release suppresses
 * this. An item dropped on the animal triggers a harvest when it is MILK_COLLECTOR, or production
 * when it has the other accepted graphic number. setupGraphic loads the skeleton and spine
 * animation.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class MilkCow extends RanchAnimal {

	public MilkCow(FarmGame game, int x, int y, Ranch ranch) {
		super(game, x, y, ranch);
		
		this.worldObjectNo = 501;
		this.world_object_model_id = "productproducer-02";
		
		this.item_id = "rawproduct-02";
		this.ingredient_id  = "feed-02";
		
		// item_id must already hold the product id here, because the duration is looked up from
		// it.
		this.duration = this.game.getGameSystemDataHolder().getWorldInforHolder().getDuration(this.item_id, null);
		
		this.isFaceLeft = true;
		this.itemIndex = 1;
		
		this.boundingBox = new int[4];
		boundingBox[0] = -40;
		boundingBox[1] = 0;
		boundingBox[2] = 80;
		boundingBox[3] = 80;
		
		this.tapOnSound = SoundManager.FarmSound.TAP_COW;

		final MilkCow self = this;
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
				// State 1 survives only if no drag happened, since handleDrag sets 3. For example,
				// down then up opens the panel, while down, drag, then up does not.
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

				
				// There is no null check on dragItem, so a drag item must be current. The
				// achievement counter is incremented only when harvest() returns true.
				if(dragItem.getGraphicNo() == GameSetting.MILK_COLLECTOR){
					if(harvest() == true)
						game.getAchievementHelper().addAchievementCount("achievement-06", 1, true);
				} else if(dragItem.getGraphicNo() == 2021){
					setupProduction();
				}

				// Closes the timer bar whether or not either branch matched.
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;		
			}
		});
		
		
	}

	@Override
	protected void setupGraphic() {
		skeleton = this.game.getObjectGraphicSetupHelper().getCharacterSkeleton(501);
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_MILKCOW);		
	}

}
