/*
 * Wraps a single UIGraphicPart as a UiObject and forwards moves, alpha and drawing to it.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;

public class UIGraphicPartObject extends UiObject {

    protected UIGraphicPart uiGraphicPart;

    public UIGraphicPartObject(FarmGame gameIn, int spaceXIn, int spaceYIn) {
        super(gameIn, spaceXIn, spaceYIn);
    }

    @Override
    public void changePosition(float changeXIn, float changeYIn) {
        if(uiGraphicPart != null) {
            // Moves are offsets from poX/poY, not from the part's current position.
            uiGraphicPart.setPosition((int)(poX + changeXIn), (int) (poY + changeYIn));
        }
    }

    @Override
    public void draw(Batch batchIn, float deltaTimeIn) {
        if(!isVisible) {
            return;
        }
        // draw and setAlpha need setupGraphic to have been called first, since only changePosition
        // checks for null. The part is given 1f instead of the frame delta.
        uiGraphicPart.draw(batchIn, 1f);
    }

    public UIGraphicPart getUIGraphicPart() {
        return uiGraphicPart;
    }

    @Override
    public void setAlpha(float alpha) {
        // Setting alpha also resets the tint to white.
        uiGraphicPart.setColor(1,1,1, alpha);
    }

    public void setupGraphic(UIGraphicPart uiGraphicPartIn) {
        uiGraphicPart = uiGraphicPartIn;
    }

    @Override
    public void update(float deltaTimeIn) {

    }
}
