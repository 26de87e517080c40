/*
 * Sets up the sheep kind of ranch animal: its model, product, feed, hit box, sound and graphics,
 * plus a touch handler. Dragging the wool collector onto it harvests and counts toward an
 * achievement. Dragging graphic 2023 onto it feeds it. A plain tap opens the ranch's tool panel
 * and the production bar.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Sheep extends RanchAnimal{
  public Sheep(final FarmGame game, int poX, int poY, Ranch home) {
    super(game, poX, poY, home);
    this.worldObjectNo = 503;
    this.world_object_model_id = "productproducer-04";
    this.item_id = "rawproduct-04";
    this.ingredient_id = "feed-04";
    // The duration is read once here, for the timer bar.
    this.duration =game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
    isFaceLeft = true;
    // The sheep's slot in ranchAnimalEventCounts.
    this.itemIndex = 3;
    // The hit box is 80 by 80 and centred horizontally on poX.
    this.boundingBox = new int[4];
    this.boundingBox[0] = -40;
    this.boundingBox[1] = 0;
    this.boundingBox[2] = 80;
    this.boundingBox[3] = 80;
    this.tapOnSound = SoundManager.FarmSound.TAP_SHEEP;
    final Sheep self = this;
    this.addTouchHandler(new EventHandler(){
      @Override
      public boolean handleDrag(int pointer, int button) {self.touchState = 3; return false;}
      @Override
      public boolean handleInteraction(int pointer, int button) {
        ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem();
        if(dragItem.getGraphicNo() == GameSetting.WOOL_COLLECTOR){ // harvesting tool
          if(Sheep.this.harvest()){
            game.getAchievementHelper().addAchievementCount("achievement-08", 1, true);
          }
        }else if(dragItem.getGraphicNo() == 2023){ // feed item
            Sheep.this.setupProduction();
        }
        // The timer bar closes after any drop, whether or not the item matched.
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        return false;
      }
      @Override
      public boolean handleTouchDown(int pointer, int button) {
        changeColorUnderTouch(skeleton, 1);
        self.touchState = 1;
        return true;
      }
      @Override
      public boolean handleTouchUp(int pointer, int button) {
        changeColorUnderTouch(skeleton, 2);
        // Only a tap that didn't turn into a drag opens the panel.
        if(self.touchState == 1) {
          game.getUiCreater().getProductCreationPanel().openToolPanel(Sheep.this.home, Sheep.this.home.getTools());
          Sheep.this.playTapOnSound();
          Sheep.this.handleOpenProductionBar();
        }
        return true;
      }
    });
  }

  @Override
  protected void setupGraphic(){
    // Runs from the RanchAnimal constructor before worldObjectNo is assigned, so 503 is written
    // here directly.
    skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(503);
    animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_SHEEP);
  }

}
