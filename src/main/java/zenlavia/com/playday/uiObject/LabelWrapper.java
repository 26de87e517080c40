/*
 * Wraps a ShadowLabel as a UiObject. It places the label at the object's poX/poY plus a parent
 * offset, hit-tests a width-by-height box anchored at the label's corner, and draws the label with
 * its own alpha. setText either sets the text directly or, once setTextBounding turns bounding on,
 * resets the font to its initial scale and shrinks it to fit the box. Wrapped text is fitted to
 * the box's height and single-row text to its width. In UI edit mode every constructor makes the
 * object touchable and attaches a drag handler, so it can be moved.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.debug.DebugUIEventHandler;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.TouchAble;

public class LabelWrapper extends UiObject {
    /**
     * Shared by all instances and subclasses, and created lazily on the first debug draw.
     */
    protected static ShapeRenderer shapeRenderer;

    private float alpha = 1;
    /**
     * Baseline scale that both fit methods restore before measuring, so repeated setText calls
     * start from the same size instead of compounding earlier shrinking.
     */
    private float initialFontScale = 1f;

    protected ShadowLabel label;
    protected int width = 100;
    protected int height = 60;

    protected boolean isTextBoundBySize = false;
    protected boolean isSingleRow = false;

    protected int labelAlign = Align.left;
    protected int lineAlign = Align.left;

    /**
     * Leaves label null; it must be supplied through setLabel before the object is positioned or
     * drawn.
     */
    protected LabelWrapper(FarmGame farmGame, int posX, int posY) {
        super(farmGame, posX, posY);

        if (GameSetting.isUIEditModeOn) {
            setCanTouch(true);
            this.addTouchHandler(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
        }
    }

    public LabelWrapper(FarmGame farmGame, ShadowLabel shadowLabel, int posX, int posY) {
        super(farmGame, posX, posY);
        this.label = shadowLabel;
        this.label.setPosition(this.poX, this.poY + label.getTextBoundHeight() * 0.5f);
        this.initialFontScale = this.label.getFontScaleX();
        this.canTouch = false;
        if (GameSetting.isUIEditModeOn) {
            setCanTouch(true);
            this.addTouchHandler(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
        }
    }

    public LabelWrapper(FarmGame farmGame, String text, int posX, int posY) {
        super(farmGame, posX, posY);

        this.label = farmGame.getLabelManager().getOutlineLabel(24);
        // The placeholder is in place when the text bound height is read for the vertical offset;
        // the caller's text only replaces it afterwards.
        this.label.setText("Default");
        this.label.setPosition(this.poX, this.poY + label.getTextBoundHeight() * 0.5f);
        this.label.setText(text);
        this.initialFontScale = 1.0f;

        if (GameSetting.isUIEditModeOn) {
            setCanTouch(true);
            this.addTouchHandler(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
        }
    }

    private void fitTextToContainer(Label myLabel, float height, String text) {
        myLabel.setWrap(true);
        myLabel.setFontScale(this.initialFontScale);
        myLabel.setText(text);
        float textHeight = myLabel.getPrefHeight();
        if (textHeight > height) {
            // A zero or negative height would give a zero or negative scale, so in that case the
            // text keeps the baseline scale.
            if (height > 0) {
                // Scales down by the height ratio in one step, without measuring again; e.g.
                // baseline 1, height 60 and preferred height 90 give a scale of 1 × 60/90 ≈ 0.67.
                myLabel.setFontScale(myLabel.getFontScaleY() * (height / textHeight));
            }
        }
    }

    private void fitTextToSingleRow(Label myLabel, float width, String text) {
        myLabel.setWrap(false);
        myLabel.setFontScale(this.initialFontScale);
        myLabel.setText(text);
        if (myLabel.getPrefWidth() > width) {
            // E.g. width 100 and preferred width 250 at scale 1 give 0.4; setFontScale with one
            // value sets both axes, so the height shrinks in proportion.
            myLabel.setFontScale(myLabel.getFontScaleX() * (width / myLabel.getPrefWidth()));
        }
    }

    @Override
    public void changePosition(float offsetX, float offsetY) {
        // Alignment is applied again on every move, so a change made through setLabelAlignment
        // only takes effect at the next reposition.
        this.label.setAlignment(this.labelAlign, this.lineAlign);
        this.label.setPosition(poX + offsetX, poY + offsetY);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        if (!canTouch) return null;
        TouchAble result = null;
        // The hit box uses the stored width and height, not the label's measured text size, and
        // points on its edges count as inside.
        if ((x >= label.getX() && x <= label.getX() + this.width)
                && (y >= label.getY() && y <= label.getY() + this.height)) {
            result = this;
        }
        return result;
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void draw(Batch batch, float delta) {
        if (this.isVisible) this.label.draw(batch, this.alpha);
        if (GameSetting.isLabelDebug) {
            if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
            // The batch is ended before the ShapeRenderer begins and started again afterwards,
            // because libGDX does not allow both to draw at once; the caller gets the batch back
            // already begun.
            batch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.BLUE);
            shapeRenderer.line(this.label.getX(), this.label.getY(), this.label.getX() + getWidth(), this.label.getY());
            shapeRenderer.line(this.label.getX(), this.label.getY(), this.label.getX(), this.label.getY() + getHeight());
            shapeRenderer.line(this.label.getX(), this.label.getY() + getHeight(), this.label.getX() + getWidth(), this.label.getY() + getHeight());
            shapeRenderer.line(this.label.getX() + getWidth(), this.label.getY(), this.label.getX() + getWidth(), this.label.getY() + getHeight());
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setFontScale(float scale) {
        this.label.setFontScale(scale);
    }

    public void setLabel(ShadowLabel shadowLabel) {
        this.label = shadowLabel;
        this.label.setPosition(this.poX, this.poY + label.getTextBoundHeight() * 0.5f);
        this.initialFontScale = this.label.getFontScaleX();
    }

    public void setLabelAlignment(int align) {
        this.labelAlign = align;
        this.lineAlign = align;
    }

    /**
     * The label picks these values up on the next setText, while the hit box and debug outline use
     * them at once.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        if (this.isTextBoundBySize) {
            // The label is sized to the box first, so the fit methods below read back exactly
            // width and height.
            this.label.setSize(this.width, this.height);
            if (isSingleRow) fitTextToSingleRow(this.label, this.label.getWidth(), text);
            else fitTextToContainer(this.label, this.label.getHeight(), text);
        } else {
            this.label.setSize(this.width, this.height);
            this.label.setText(text);
        }
    }

    public void setTextBounding(boolean isTextBoundBySize, boolean isSingleRow) {
        this.isTextBoundBySize = isTextBoundBySize;
        // Single-row mode is kept only while bounding is on; turning bounding off also clears it.
        if (isTextBoundBySize) this.isSingleRow = isSingleRow;
        else this.isSingleRow = false;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public ShadowLabel getLabel() {
        return this.label;
    }



}
