/*
 * Tutorial step that has the player fish in fish zone 0. show registers this action as that zone's
 * fishing-action listener. It also places the shared arrow item at the middle of the zone's
 * bounding box, centred horizontally by half the arrow's width. callback hides the arrow and
 * completes the step; end completes it but leaves the arrow visible, and update does nothing.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.uiObject.item.ArrowItem;

public class FishingAction extends TutorialAction  {

    private FishZone fishZone;


    public FishingAction(FarmGame farmGame, int id){
        super(farmGame, id);
    }

    @Override
    public void callback() {
        this.game.getFishWorldCreater().getArrowItem().setIsVisible(false);
        isFullfilled = true;
    }

    @Override
    protected void end() {
        isFullfilled = true;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {
        this.fishZone = this.game.getFishWorldCreater().getFishZone(0);
        fishZone.setFishingActionListener(this);

        final ArrowItem arrowItem = this.game.getFishWorldCreater().getArrowItem();
        arrowItem.setPoX((int) (fishZone.getAABBBoundingBox().getMiddleX() - arrowItem.getWidth()*0.5f));
        arrowItem.setPoY(fishZone.getAABBBoundingBox().getMiddleY());
        arrowItem.setIsVisible(true);
    }

}
