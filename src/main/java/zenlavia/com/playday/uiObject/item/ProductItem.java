/*
 * A product image that can pulse now and then, either once or repeatedly, by driving the base
 * class's vertex animation. shake() runs on a countdown timer: it first sets ENLARGE_STATE and
 * about 0.1 s later SHRINK_STATE, and update() then lets changeSize() play each state. Draws the
 * glow, if one is set, behind the sprite, with no label and no touch handlers.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;

public class ProductItem extends ItemThing {

    private float timerForItemShaking = 0.0f;
    private boolean loopShake = false;
    private boolean shakeOneTime = false;
    private long finishTime = 0;
    private int duration = 0;

    public ProductItem(FarmGame _game, int _poX, int _poY, int _graphicNo, String _itemNo) {
        super(_game,_poX,_poY,_graphicNo,_itemNo);
        this.isVisible = true;
    }

    private void shake(float dt) {
        // The timer keeps counting down after a pulse, so the loop waits until it drops below -5
        // and pulses roughly every 5.2 seconds.
        if(loopShake && this.timerForItemShaking < -5.0f) {
            this.timerForItemShaking = 0.2f;
        }
        else if(shakeOneTime && this.timerForItemShaking < 0.0f) {
            this.shakeOneTime = false;
            this.timerForItemShaking = 0.2f;
        }

        if(this.timerForItemShaking > 0.0f) {
            // On the call that restarts the timer at 0.2 this sets ENLARGE_STATE; once it falls
            // below 0.1 the shrink starts and the timer restarts from zero.
            if(timerForItemShaking >= 0.2f) {
                setState(ENLARGE_STATE);
            }
            if(timerForItemShaking < 0.1) {
                setState(SHRINK_STATE);
                timerForItemShaking = 0.0f;
            }
        }
        this.timerForItemShaking -= dt;
    }

    @Override
    public void draw(Batch batch,float dt) {
        if(this.isVisible) {
            if (shiningShadow != null) {
                shiningShadow.draw(batch, dt);
            }

            graphic.draw(batch);
        }
    }

    public int getDuration() {
        return this.duration;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    protected void setEventHandler() {

    }

    public void setLoopShake(boolean loopShake) {
        this.loopShake = loopShake;
    }

    public void setShakeOneTime() {
        this.shakeOneTime = true;
    }

    @Override
    public void update(float dt) {
        if(shiningShadow != null) {
            shiningShadow.update(dt);
        }

        shake(dt);
        if(this.state != NORMAL_STATE) {
            changeSize(dt);
        }
    }
}
