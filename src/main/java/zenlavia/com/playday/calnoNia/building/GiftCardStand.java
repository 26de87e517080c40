/*
 * Draws a one-tile gift card stand that stays hidden and untouchable until setIsVisible(true). It
 * is built from three sprites, and the middle one, the letter, is drawn only while hasLetter is
 * set. A tap opens the gift menu when the player is at level 15 or above. Any registered touch
 * listener fires once on that tap, whatever the player's level.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class GiftCardStand extends Building {
    /**
     * Controls both drawing and touch detection.
     */
    private boolean isVisible = false;

    public static final int[] base = {1,1};
    private final int unlockLevel = 15;
    private boolean hasLetter = false;

    public GiftCardStand(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, false);

        setupGraphic();
        boundingBox = new int[4];
        setupBoundingBox();
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                return true;
            }
            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                if(handleMovementTouchUp(screenX,screenY)) return true;
                // Below level 15 the menu stays closed, but the touch listener below still runs.
                if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel) {
                    game.getUiCreater().getGiftMenu().open();
                }
                // One-shot: the listener is cleared after firing, so later taps do not call it
                // again.
                if(touchListener != null) {
                    touchListener.callback();
                    touchListener = null;
                }
                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return handleMovementDrag(screenX,screenY);
            }
        });
    }

    @Override
    protected void setupGraphic() {
        graphicList = game.getObjectGraphicSetupHelper().setupGraphic(65,pointXYDiffList);
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],graphicList,pointXYDiffList);
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
        if(isVisible){
            // Indices 0 and 2 are always drawn; index 1 is the letter sprite.
            for (int i = 0; i < 3; i++) {
                if (i == 1) {
                    if (hasLetter) {
                        graphicList[i].draw(spriteBatch);
                    }
                } else {
                    graphicList[i].draw(spriteBatch);
                }
            }
        };
    }

    @Override
    public TouchAble detectTouch(int x, int y, int c, int r) {
        if(!isVisible) return null;

        // Only the first sprite is tested, so taps on the other two sprites are not hits.
        if(testGraphicTouch(graphicList[0],x,y)) return this;
        return null;
    }

    public void setIsVisible(boolean b){
        isVisible = b;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setHasLetter(boolean hasLetter) {
        this.hasLetter = hasLetter;
    }
}
