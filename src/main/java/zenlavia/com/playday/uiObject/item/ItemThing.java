/*
 * An abstract screen item built around one libGDX Sprite, with a press animation, a focus pulse,
 * an optional label, a lock tied to player level and an optional glow kept centred behind the
 * sprite. The constructor fetches the sprite through setupGraphic() and then lets the subclass
 * install touch handling through setEventHandler(). Each frame update() runs changeSize() while
 * the state is ENLARGE_STATE or SHRINK_STATE, and runs setFocusEffect() only when the state is
 * normal and the item is focused. The press animation works between min, current and max sizes
 * that setupGraphic() and setSize() recompute.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;

public abstract class ItemThing extends UiObject {

    /**
     * update() animates only while state holds ENLARGE_STATE or SHRINK_STATE, and changeSize()
     * sets it back to NORMAL_STATE when the animation ends.
     */
    public static final int NORMAL_STATE = 0;
    public static final int ENLARGE_STATE = 1;
    public static final int SHRINK_STATE = 2;

    protected int graphicNo;
    protected String item_id;

    protected int maxWidth;
    protected int minWidth;
    protected int maxHeight;
    protected int minHeight;
    protected float currentWidth;
    protected float currentHeight;

    public static final int NONE = 0;

    public static final int SHOWBASICINFOR = 1;
    public static final int SHOWCOUNTINFOR = 2;
    public static final int SHOWACHIEVEMENTINFO = 3;

    /**
     * Starts as SHOWBASICINFOR; in this class it is only stored and returned.
     */
    protected int inforType = 1;
    protected boolean isShowInfor = true;
    /**
     * Stays -1 until setStorageType() is called.
     */
    private int storageType = -1;

    protected String labelString;
    protected String production_id;
    protected int value;

    protected ShiningShadow shiningShadow = null;

    protected Sprite graphic;

    public static final int defaultLabelOffsetX = 150;
    public static final int defaultLabelOffsetY = 40;
    /**
     * Offset of the label from the graphic's bottom-left corner; the array is created per
     * instance, and setLabelPoReferGraphic() overwrites it in place.
     */
    protected int[] labelPoReferGraphic = {defaultLabelOffsetX,defaultLabelOffsetY};
    protected boolean isDrawLabel = false;
    protected int labelType;

    /**
     * Pixels per second that each moving edge travels in changeSize().
     */
    protected int enlargeSpeed = 150;

    /**
     * Only stored; setAlpha() does not change the sprite's colour.
     */
    protected float alpha = 1.0f;

    /**
     * Focus pulse stage: 0 while the graphic dims and shrinks, 1 while it returns to full size.
     */
    private int focusState = 0;

    protected boolean isFocus = false;

    /**
     * isLock() reports locked when this exceeds the player's level, so the default 0 defers to the
     * inherited isLock flag for any non-negative level.
     */
    protected int level_lock = 0;

    private String descriptionKey = null;


    protected int state = NORMAL_STATE;

    /**
     * setupGraphic() and setEventHandler() are called from here, so subclass overrides run before
     * the subclass's own field initializers.
     */
    public ItemThing(FarmGame _game, int _poX, int _poY, int _graphicNo, String itemKey) {
        super(_game, _poX, _poY);

        this.graphicNo = _graphicNo;
        this.item_id = itemKey;

        labelType = LabelManager.CARTOON_FONT_36;
        this.isVisible = true;

        setupGraphic();
        setEventHandler();

    }



    @Override
    public void changePosition(float dx, float dy) {
        graphic.setPosition(poX + dx,poY + dy);
        if(shiningShadow != null) {
            // Centres the glow on the graphic. A 100-wide graphic with a 60-wide glow offsets the
            // glow by (100 - 60) * 0.5 = 20 from graphic.getX().
            shiningShadow.setPosition(graphic.getX() + (graphic.getWidth()  - shiningShadow.getWidth()) * 0.5f,
                    graphic.getY() + (graphic.getHeight()  - shiningShadow.getHeight()) * 0.5f,0,0);
        }
    }

    // Moves the sprite's corner vertices (x at 0/5/10/15, y at 1/6/11/16) to grow or shrink it
    protected void changeSize(float dt) {
        // The array holds the sprite's quad corners, so writes change what graphic.draw() renders
        // without changing getX(), getWidth() or any other size the sprite reports.
        float[] vertices = graphic.getVertices();

        if(state == ENLARGE_STATE) {
            if(currentWidth < maxWidth) {
                // Both the left and right edges move by enlargeSpeed*dt, so the width grows by
                // twice that; with dt 0.02 each edge moves 3 and currentWidth rises by 6.
                currentWidth += enlargeSpeed * dt * 2.0f;
                vertices[0] -= enlargeSpeed * dt;
                vertices[5] -= enlargeSpeed * dt;
                vertices[10] += enlargeSpeed * dt;
                vertices[15] += enlargeSpeed * dt;
            }
            if(currentHeight < maxHeight) {
                currentHeight += enlargeSpeed * dt * 2.0f;
                // The bottom edge rises by 0.5 and the top edge by 2.5 times enlargeSpeed*dt, so
                // the height grows by 2x (matching currentHeight) while the quad also lifts; with
                // dt 0.02 the bottom moves 1.5, the top moves 7.5 and the height grows by 6.
                vertices[1] += enlargeSpeed * dt*0.5;
                vertices[6] += enlargeSpeed * dt*2.5;
                vertices[11] += enlargeSpeed * dt*2.5;
                vertices[16] += enlargeSpeed * dt*0.5;
            }

            // Ends only once both dimensions pass their maximum, and leaves the quad at its
            // enlarged size.
            if(currentWidth > maxWidth && currentHeight > maxHeight) {
                setState(NORMAL_STATE);
            }
        }
        else if(state == SHRINK_STATE) {
            if(currentWidth > minWidth) {
                currentWidth -= enlargeSpeed * dt * 2.0f;
                vertices[0] += enlargeSpeed * dt*1.0f;
                vertices[5] += enlargeSpeed * dt;
                vertices[10] -= enlargeSpeed * dt;
                vertices[15] -= enlargeSpeed * dt;
            }
            if(currentHeight > minHeight) {
                currentHeight -= enlargeSpeed * dt * 2.0f;
                vertices[1] -= enlargeSpeed * dt*0.5;
                vertices[6] -= enlargeSpeed * dt*2.5;
                vertices[11] -= enlargeSpeed * dt*2.5;
                vertices[16] -= enlargeSpeed * dt*0.5;
            }

            // Ends as soon as either dimension drops below its minimum, and snaps the corners back
            // to the sprite's own rectangle so the item rests at its normal size.
            if(currentWidth < minWidth || currentHeight < minHeight) {
                vertices[0] = graphic.getX();
                vertices[5] = graphic.getX();
                vertices[10] = graphic.getX() + graphic.getWidth();
                vertices[15] = graphic.getX() + graphic.getWidth();

                vertices[1] = graphic.getY();
                vertices[6] = graphic.getY() + graphic.getHeight();
                vertices[11] = graphic.getY() + graphic.getHeight();
                vertices[16] = graphic.getY();

                setState(NORMAL_STATE);
            }
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Hit test in the same coordinates as the graphic's position, edges inclusive; it uses the
        // unscaled width and height, and a hidden item never matches.
        if(this.isVisible) {
            if(x >= graphic.getX() && x <= graphic.getX() + graphic.getWidth() && y >= graphic.getY() && y <= graphic.getY() + graphic.getHeight()) {
                return this;
            }
        }
        return null;
    }

    public float getAbsoluteX() {
        return getXToParentCoor(graphic.getX());
    }

    public float getAbsoluteY() {
        return getYToParentCoor(graphic.getY());
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public Sprite getGraphic() {
        return graphic;
    }

    public int getGraphicNo() {
        return graphicNo;
    }

    @Override
    public int getHeight() {
        return (int) graphic.getHeight();
    }

    public int getInforType() {
        return inforType;
    }

    public String getLabel() {
        return labelString;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getState() {
        return this.state;
    }

    public int getStorageType() {
        return storageType;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getWidth() {
        return (int) graphic.getWidth();
    }

    public String get_item_id() {
        return item_id;
    }

    public int get_level_lock() {
        return level_lock;
    }

    public String get_production_id() {
        return production_id;
    }

    public boolean isFocused() {
        return isFocus;
    }

    @Override
    public boolean isLock () {
        // A level lock takes priority over the inherited isLock flag.
        if(level_lock > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel())
            return true;
        else {
            return this.isLock;
        }
    }

    public boolean isShowInfor() {
        return isShowInfor;
    }

    public void replaceGraphic(int graphicNo,String graphicKey) {
        this.graphicNo = graphicNo;
        this.item_id = graphicKey;
        // Fetches a new sprite for the new key, which resets the size bounds and position.
        setupGraphic();
    }

    public void replaceGraphic_TR(int graphicNo, TextureRegion region) {
        this.graphicNo = graphicNo;
        if(graphic == null) {
            graphic = new Sprite();
        }
        // Only swaps the texture region; the size bounds used by changeSize() and the sprite
        // position stay as they were.
        graphic.setRegion(region);
    }

    public void scale(float scaleValue) {
        // Changes only the drawn scale: getWidth(), getHeight(), the hit test and the size bounds
        // stay unscaled.
        graphic.setScale(scaleValue);
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    /**
     * Keeps the aspect ratio and lets the dimension that changes most decide: a 100x50 graphic
     * given 200x60 changes width by 100 and height by 10, so it becomes setSize(200, 100).
     */
    public void setFixScaleSize(int width,int height) {
        if(width != graphic.getWidth() || height != graphic.getHeight()) {
            float w_h_ratio = graphic.getHeight()/graphic.getWidth();
            float width_dt = Math.abs(graphic.getWidth() - width);
            float height_dt = Math.abs(graphic.getHeight() - height);
            if(width_dt > height_dt) {
                setSize(width,(int)(w_h_ratio*width));
            } else {
                setSize((int)(height/w_h_ratio),height);
            }
        }
    }

    /**
     * While focused, the value from getScaleX() falls by 0.5 per second to 0.85 and then rises back to
     * 1.0, where it is clamped. One round takes about 0.6 seconds, and that value also feeds the
     * first three arguments of setColor().
     */
    protected void setFocusEffect(float dt) {
        if(this.focusState == 0) { //to dark
            if(graphic.getScaleX() > 0.85f) {
                graphic.setScale(graphic.getScaleX() - dt*0.5f);
                graphic.setColor(graphic.getScaleX(),graphic.getScaleX(),graphic.getScaleX(),1);
            }
            else {
                this.focusState = 1;
            }
        }
        else if(this.focusState == 1) {
            if(graphic.getScaleX() < 1.0f) {
                graphic.setScale(graphic.getScaleX() + dt*0.5f);
                // Near the end of a round the scale can pass 1.0, so the colour is pinned to
                // white, and the next call resets the scale to 1.0 and starts dimming again.
                if(graphic.getScaleX() > 1.0f) {
                    graphic.setColor(1.0f,1.0f,1.0f,1.0f);
                }
                else {
                    graphic.setColor(graphic.getScaleX(),graphic.getScaleX(),graphic.getScaleX(),1);
                }
            }
            else {
                this.focusState = 0;
                graphic.setScale(1.0f);
                graphic.setColor(graphic.getScaleX(),graphic.getScaleX(),graphic.getScaleX(),1);
            }
        }
    }

    public void setGraphicNo(int graphicNo) {
        this.graphicNo = graphicNo;
    }

    public void setInforType(int type) {
        this.inforType = type;
    }

    public void setIsDrawLable(boolean isDrawLabel) {
        this.isDrawLabel = isDrawLabel;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
        // Restarting at stage 0 with 1.0 passed to setScale() and setColor() leaves the graphic at rest, whether
        // focus is being turned on or off.
        this.focusState = 0;
        graphic.setScale(1.0f);
        graphic.setColor(1.0f,1.0f,1.0f,1.0f);
    }

    /**
     * A null label switches label drawing off; any other string switches it on.
     */
    public void setLabel(String content) {
        if(content != null) {
            this.labelString = content;
            this.isDrawLabel = true;
        } else {
            this.labelString = null;
            this.isDrawLabel = false;
        }
    }

    public void setLabelPoReferGraphic(int dx,int dy) {
        this.labelPoReferGraphic[0] = dx; this.labelPoReferGraphic[1] = dy;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setScale(float scale) {
        // Unlike scale(), this resizes the sprite and resets the animation bounds; 0.5 on a 120x80
        // graphic gives 60x40, with fractions truncated.
        setSize((int)(scale*graphic.getWidth()),(int)(scale*graphic.getHeight()));
    }

    public void setShiningShadow(ShiningShadow shiningShadow) {
        this.shiningShadow = shiningShadow;
        if(this.shiningShadow != null) {
            // Uses the same centring as changePosition(), based on where the graphic is when the
            // glow is attached.
            this.shiningShadow.setPosition(graphic.getX() + (graphic.getWidth() - shiningShadow.getWidth()) * 0.5f,
                    graphic.getY() + (graphic.getHeight() - shiningShadow.getHeight()) * 0.5f, 0, 0);
        }
    }

    public void setShowInfor(boolean showInfor) {
        this.isShowInfor = showInfor;
    }

    /**
     * The new size becomes the rest size and the minimum, and the maximum is 1.2 times it: width
     * 100 gives maxWidth 120.
     */
    public void setSize(int width, int height) {
        graphic.setSize(width, height);
        minWidth = (int)graphic.getWidth();
        minHeight = (int)graphic.getHeight();
        currentWidth = (int)graphic.getWidth();
        currentHeight = (int)graphic.getHeight();
        maxWidth = (int)(minWidth * 1.2);
        maxHeight = (int)(minHeight * 1.2);
    }

    public void setState(int _state) {
        this.state = _state;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void set_item_id(String _itemId) {
        this.item_id = _itemId;
    }

    public void set_level_lock(int _level) {
        level_lock = _level;
    }

    public void set_production_id(String _proId) {
        this.production_id = _proId;
    }

    @Override
    public void setupGraphic() {
        // Bounds are derived just as in setSize(), and changePosition(0,0) puts the new sprite at
        // poX and poY.
        graphic = game.getGraphicManager().getItemGraphic(this.item_id);
        minWidth = (int)graphic.getWidth();
        minHeight = (int)graphic.getHeight();
        currentWidth = (int)graphic.getWidth();
        currentHeight = (int)graphic.getHeight();
        maxWidth = (int)(minWidth * 1.2);
        maxHeight = (int)(minHeight * 1.2);

        changePosition(0,0);
    }

    @Override
    public void update(float dt) {
        // A running press animation takes precedence over the focus pulse.
        if (this.state != NORMAL_STATE) {
            changeSize(dt);
        }
        else if (this.isFocus) {
            setFocusEffect(dt);
        }
    }
    @Override
    public void setupGraphic(Sprite graphic) {
        // Same as setupGraphic(), but it uses the sprite passed in instead of fetching one by
        // item_id.
        this.graphic = graphic;

        minWidth = (int)graphic.getWidth();
        minHeight = (int)graphic.getHeight();
        currentWidth = (int)graphic.getWidth();
        currentHeight = (int)graphic.getHeight();
        maxWidth = (int)(minWidth * 1.2);
        maxHeight = (int)(minHeight * 1.2);

        changePosition(0,0);
    }

    /**
     * Called once from the constructor to register the item's touch handlers.
     */
    protected abstract void setEventHandler();
}
