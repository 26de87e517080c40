/*
 * A glow sprite drawn behind items that can breathe by scaling up and down. The constructor picks
 * the default glow for NORMAL_GLOW and the level-up glow for any other type, each with its own
 * scale ceiling and speed. update() animates only when state is nonzero. ItemThing centres it from
 * the unscaled width and height this class reports.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.UiObject;

public class ShiningShadow extends UiObject {

    public static final int NORMAL_GLOW = 0;
    public static final int LEVELUP_GLOW = 1;
    public static final int ENLARGEANDSHRINK = 100;

    /**
     * The default 0 keeps the glow still; any other value, such as ENLARGEANDSHRINK, starts the
     * breathing.
     */
    private int state;

    private float scaleValue = 1.0f;
    private int scaleState = 0; //0: enlarge; 1: shrink
    private float maxScaledValue = 1.0f;
    private float scaleSpeed = 1.0f;
    private Sprite graphic;

    public ShiningShadow(FarmGame _game, int _poX, int _poY,int glowType) {
        super(_game,_poX,_poY);
        this.isVisible = true;
        if(glowType == NORMAL_GLOW) {
            graphic = _game.getGraphicManager().getItemGraphic("special-11");
            maxScaledValue = 2.0f;
            scaleSpeed = 1.0f;
        } else {
            graphic = _game.getGraphicManager().getItemGraphic("levelupglow");
            maxScaledValue = 1.2f;
            scaleSpeed = 0.8f;
        }
    }

    private void enlargeAndShrink(float dt) {
        if(scaleState == 0) {
            // Scale moves by scaleSpeed per second between 0.8 and maxScaledValue: the normal glow
            // goes from 1.0 to 2.0 in about a second, and the level-up glow moves between 0.8 and
            // 1.2 in about 0.5 s each way.
            scaleValue += (dt*scaleSpeed);
            graphic.setScale(scaleValue);

            if(scaleValue >= maxScaledValue) {
                scaleState = 1;
            }
        } else {
            scaleValue -= (dt*scaleSpeed);
            graphic.setScale(scaleValue);

            if(scaleValue <= 0.8f) {
                scaleState = 0;
                scaleState = 0;
            }
        }
    }

    @Override
    public void changePosition(float dx, float dy) {
        // Positions from poX and poY only, with no centring of its own.
        graphic.setPosition(poX + dx,poY + dy);
    }

    @Override
    public void draw(Batch batch,float dt) {
        // Draws whether or not isVisible is set.
        graphic.draw(batch);
    }

    @Override
    public int getHeight() {
        return (int) graphic.getHeight();
    }

    @Override
    public int getWidth() {
        return (int) graphic.getWidth();
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void update(float dt) {
        if(state != 0) {
            enlargeAndShrink(dt);
        }
    }
}
