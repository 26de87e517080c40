/*
 * Animates an arrow graphic that bobs between its base position and 75 units above it, easing into
 * each end. It draws only while visible and while neither the product creation panel nor the gray
 * layer is shown. The fishing variant also hides it during fishing, and any point counts as inside
 * its area.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;

public class ArrowItem extends GraphicItem {
    private int maxIncreaseHeight = 75;//up and down animation height


    /**
     * 0 moves the arrow up and any other value moves it down; update toggles it when a leg ends.
     */
    private int aniState = 0;

    public static class FishWorldArrow extends ArrowItem {

        public FishWorldArrow(FarmGame game, int x, int y) {
            super(game, x, y);
        }

        @Override
        protected boolean isNeedToDraw() {
            return !game.getUiCreater().getProductCreationPanel().isVisible() &&
                    !game.getUiCreater().getGrayLayer().isVisible() &&
                    !game.getGameManager().getFishingManager().isFishing();
        }

    }

    public ArrowItem(FarmGame game, int x, int y) {
        super(game, x, y);
    }

    @Override
    public void draw(Batch batch, float interval) {
        if (isVisible && isNeedToDraw()) {
            graphic.draw(batch);
        }
    }
    
    protected boolean isNeedToDraw(){
        return !game.getUiCreater().getProductCreationPanel().isVisible() &&
                !game.getUiCreater().getGrayLayer().isVisible();
    }

    @Override
    public void update(float interval) {
        if(!isVisible)
            return;

        if (aniState == 0) {
            // The step is the remaining distance times interval*5, so motion slows near the top:
            // poY 100, y 100 and interval 0.016 give a step of 75*0.08 = 6. The direction flips
            // once the step drops to 0.3 or less, about 3.75 units from the end at that interval.
            float increaseH = (poY + maxIncreaseHeight - graphic.getY()) * interval * 5;

            if (graphic.getY() < poY + maxIncreaseHeight && increaseH > 0.3f) {
                graphic.setPosition(poX, graphic.getY() + increaseH);
            } else {
                aniState = 1;
            }
        } else {
            float increaseH = (graphic.getY() - poY) * interval * 5;

            if (graphic.getY() > poY && increaseH > 0.3f) {
                graphic.setPosition(poX, graphic.getY() - increaseH);
            } else {
                aniState = 0;
            }
        }
    }

    @Override
    public boolean isInsideArea(int x, int y, int cameraPoX, int cameraPoY) {
        return true;
    }
}
