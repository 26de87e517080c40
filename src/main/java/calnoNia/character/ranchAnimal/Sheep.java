/*
 * Configures the sheep variant: its model, product and feed ids, touch box and sound, plus the
 * handlers that connect taps and dragged items to the shared production flow. A tap without a drag
 * opens the ranch tool panel and the production bar. A dropped shear harvests, and a dropped feed
 * starts production.
 */
package calnoNia.character.ranchAnimal;

import farmGame.FarmGame;

import calnoNia.ranch.Ranch;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;

import uiObject.item.ItemThing;

public class Sheep extends RanchAnimal{

	public Sheep(FarmGame game, int poX, int poY, Ranch home) {
		super(game, poX, poY, home);
		
		worldObjectNo=503;
		
		world_object_model_id="productproducer-04";
		item_id="rawproduct-04";
		ingredient_id="feed-04";
		
		// Read once here, so the timer bar uses the duration configured when the sheep is created.
		duration=game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		isFaceLeft=true;
		// The touch box spans 40 pixels on each side of poX, and from poY to poY+80.
		boundingBox=new int[4];
		boundingBox[0]=-40;
		boundingBox[1]=0;
		boundingBox[2]=80;
		boundingBox[3]=80;
		
		tapOnSound=SoundManager.FarmSound.TAP_SHEEP;
		//touch setup
	    
        Sheep sheep=this;
        // touchState 1 marks a press and 3 marks a drag; only a press released without dragging
        // counts as a tap.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                changeColorUnderTouch(skeleton,1);
                sheep.touchState=1;
                return true;
            }
            
            @Override
            public boolean handleDrag(int x, int y) {
                sheep.touchState=3;
                return false;
            }
            
            @Override
            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(skeleton,2);

                if(sheep.touchState == 1) {
                    game.getUiCreater().getProductCreationPanel().openToolPanel(sheep.home, sheep.home.getTools());
                    playTapOnSound();
                    handleOpenProductionBar();
                }
                return true;
            }
            
            @Override
            public boolean handleInteraction(int x, int y) {
            	ItemThing item= game.getGameSystemDataHolder().getCurrentDragItem();
            	// 3034: shear, 2023: sheep feed
            	if (item.getGraphicNo()==3034) {
            		// The achievement counts only successful harvests.
            		if (harvest()) {
            			game.getAchievementHelper().addAchievementCount("achievement-08", 1, true);
					}
            	}else if(item.getGraphicNo()==2023){
            		setupProduction();
            	}
            	// The timer bar closes after any drop, whatever item was dragged.
            	game.getUiCreater().getProductionTimerBar().closeTimeBar();
        		return false;
            }
        });
	}

	@Override
	protected void setupGraphic() {
		// Called from the base constructor, before this class's constructor assigns its own
		// fields.
		skeleton=game.getObjectGraphicSetupHelper().getCharacterSkeleton(503);
		animations=game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_SHEEP);
	}
	
}
