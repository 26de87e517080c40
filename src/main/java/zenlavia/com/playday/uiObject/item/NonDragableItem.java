/*
 * A press button that shrinks by drawn scale while held and springs back with a small overshoot
 * when released. The touch handler marks this item as the dragged item while pressed. Sliding off
 * the item cancels the press, and releasing after a press that stayed inside sends the item to
 * menuParent.callback() when setNeedToCallBack(true) was set. The sprite's full size is the
 * maximum and 0.8 of it is the minimum, and the origin is put on the top edge so scaling happens
 * around that edge.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class NonDragableItem extends ItemThing {
    private long finishTime = 0;
    private int duration = 0;
    /**
     * Overshoot stage: a shrink sets 1, the next ENLARGE_STATE frame moves it to 2 (grow past full
     * size) and then 3 (settle back), and 0 means idle; ENLARGE_STATE advances only from stage 1
     * onward.
     */
    private int enlargeAniSate = 0;

    /**
     * setState() sets this true on SHRINK_STATE and false on ENLARGE_STATE, so it is true only
     * while a press is held inside the item.
     */
    private boolean isTouchIn = false;
    private boolean needToCallback = false;

    public NonDragableItem(FarmGame _game, int _poX, int _poY, int _graphicNo, String _itemNo) {
        super(_game, _poX, _poY, _graphicNo, _itemNo);
    }

    @Override
    public void changeSize(float dt) {
        if (this.state == ENLARGE_STATE) {
            if (this.enlargeAniSate == 1) {
                this.enlargeAniSate = 2;
            }
            else if (this.enlargeAniSate == 2) {
                // Scale is currentWidth over maxWidth, so with maxWidth 100 it overshoots to about
                // 1.1 at 110 before stage 3 brings it back.
                if (currentWidth < maxWidth + 10) {
                    currentWidth += enlargeSpeed * dt * 2.0f;
                    this.graphic.setScale(currentWidth / maxWidth);
                } else {
                    this.graphic.setScale(currentWidth / maxWidth);
                    this.enlargeAniSate = 3;
                }
            }
            else if (this.enlargeAniSate == 3) {
                if (currentWidth > maxWidth) {
                    currentWidth -= enlargeSpeed * dt * 2.0f;
                    this.graphic.setScale(currentWidth / maxWidth);
                }

                if (currentWidth <= maxWidth) {
                    this.graphic.setScale(1.0f);
                    setState(NORMAL_STATE);
                    this.enlargeAniSate = 0;
                    // Resets the tracked size to the sprite's full size so the next press starts
                    // from rest.
                    this.currentWidth = (int)graphic.getWidth();
                    this.currentHeight = (int)graphic.getHeight();
                }
            }

        }
        else if (this.state == SHRINK_STATE) {
            // Arms the overshoot stages for the ENLARGE_STATE that follows the release.
            this.enlargeAniSate = 1;
            if (currentWidth > minWidth) {
                currentWidth -= enlargeSpeed * dt * 2.0f;
                // The sprite's real width is maxWidth, so the ratio is the drawn scale: with max
                // 100, min 80 and current 90 the scale is 0.9.
                this.graphic.setScale(currentWidth / maxWidth);
            }

            if (currentWidth < minWidth) {
                // Clamps at the minimum, 0.8 for a 100-wide sprite, and holds that until
                // ENLARGE_STATE is set.
                this.graphic.setScale(minWidth * 1.0f / maxWidth);
                setState(NORMAL_STATE);
            }

        }
    }

    @Override
    public void draw(Batch batch,float dt) {
        if(this.isVisible) {
            if (shiningShadow != null) {
                shiningShadow.draw(batch, dt);
            }

            graphic.draw(batch);
            if (this.isDrawLabel) {
                // The label uses the sprite's unscaled position, so it does not follow the press
                // scale.
                game.getLabelManager().drawStr(this.labelString, batch,this.labelType,
                        this.labelPoReferGraphic[0] + this.graphic.getX(), this.labelPoReferGraphic[1] + this.graphic.getY());
            }
        }
    }

    public int getDuration() {
        return this.duration;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void resetGrapihcToRegionSize() {
        if(graphic != null) {
            // Resizes to the texture region's own pixel size and recomputes the press bounds.
            this.setSize(graphic.getRegionWidth(), graphic.getRegionHeight());
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void setEventHandler() {
        final NonDragableItem self = this;
        addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                setState(SHRINK_STATE);
                game.getGameSystemDataHolder().setDragItem(self);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                // Checked before setState(ENLARGE_STATE), because that call clears isTouchIn.
                if(menuParent != null) {
                    if(isTouchIn && needToCallback) {
                        menuParent.callback(self);
                    }
                }
                setState(ENLARGE_STATE);
                game.getGameSystemDataHolder().setDragItem(null);

                return true;
            }

            @Override
            public boolean handleDrag(int x,int y) {
                // Converts the pointer to local coordinates for the hit test; leaving the item
                // cancels the press and the callback, and moving back inside restores both.
                int x_l = (int)self.getXToLocal(x);
                int y_l = (int)self.getYToLocal(y);
                TouchAble touchBtn = self.detectTouch(x_l,y_l,0,0);
                if(touchBtn == null) {
                    setState(ENLARGE_STATE);
                    game.getGameSystemDataHolder().setDragItem(null);
                }
                else {
                    setState(SHRINK_STATE);
                    game.getGameSystemDataHolder().setDragItem(self);
                }
                return true;
            }

        });
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setNeedToCallBack(boolean needToCallback) {
        this.needToCallback = needToCallback;
    }

    @Override
    public void setSize(int width, int height) {
        graphic.setSize(width, height);
        // The origin's y is the sprite height, so scaling keeps the top edge in place.
        graphic.setOrigin(graphic.getOriginX(), graphic.getHeight());

        // The full size is the maximum and 0.8 of it is the minimum: 100x50 gives a minimum of
        // 80x40.
        minWidth = (int)(graphic.getWidth() * 0.8f);
        minHeight = (int)(graphic.getHeight() * 0.8f);

        maxWidth = (int) graphic.getWidth();
        maxHeight = (int) graphic.getHeight();

        currentWidth = (int)graphic.getWidth();
        currentHeight = (int)graphic.getHeight();

    }

    @Override
    public void setState(int state) {
        // NORMAL_STATE leaves isTouchIn unchanged, so an ended animation does not cancel a held
        // press.
        this.state = state;
        if(state == SHRINK_STATE)
            isTouchIn = true;
        else if(state == ENLARGE_STATE)
            isTouchIn = false;
    }

    @Override
    public void setupGraphic() {
        this.graphic = game.getGraphicManager().getItemGraphic(this.item_id);
        graphic.setOrigin(graphic.getOriginX(), graphic.getHeight());

        minWidth = (int)(graphic.getWidth() * 0.8f);
        minHeight = (int)(graphic.getHeight() * 0.8f);

        maxWidth = (int)graphic.getWidth();
        maxHeight = (int)graphic.getHeight();

        currentWidth = (int)graphic.getWidth();
        currentHeight = (int)graphic.getHeight();

        changePosition(0,0);
    }

    /**
     * Unlike the base class, no focus pulse runs here; only the glow and the press animation
     * advance.
     */
    @Override
    public void update(float dt) {
        if(shiningShadow != null) {
            shiningShadow.update(dt);
        }

        if(this.state != NORMAL_STATE) {
            changeSize(dt);
        }
    }

}
