/*
 * Adds button behaviour and an optional rotate-and-scale transform to UiObjectHolder, and draw
 * applies that transform to the holder and all its children. Touch handlers record the touch-down
 * point and switch state between TOUCHIN_STATE and TOUCHOUT_STATE as the pointer moves. update()
 * passes that state to reScale, which shrinks a pressed button to 0.7 and grows it back to 1 in
 * TOUCHOUT_STATE. A separate focus mode pulses the scale and background tint instead, and the
 * press animation is skipped while focused. draw uses the transform only when
 * setCanTransform(true) has allocated the matrices and isTransforming is set.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.TouchAble;

public class TransUiObjectHolder extends UiObjectHolder {

    /**
     * State codes kept in state. reScale writes NORMAL_STATE back on release, and setState
     * accepts any int.
     */
    public static final int NORMAL_STATE = 0;
    public static final int TOUCHIN_STATE = 1;
    public static final int TOUCHOUT_STATE = 2;
    /**
     * Allocated only by setCanTransform(true). They hold the holder's own transform, the batch
     * matrix saved for restoring, and the product of the two.
     */
    protected Matrix4 newTransformMatrix;
    protected Matrix4 oldTransformMatrix;
    protected Matrix4 tempTransformMatrix;
    /**
     * Local coordinates of the last touch-down, used as the reference point for the drag tolerance
     * test.
     */
    private int touchDownX;
    private int touchDownY;
    protected int state = NORMAL_STATE;
    protected boolean isButton = false;
    /**
     * Scale change per unit of deltaTime. At 1.5 with a delta of 0.1, the scale moves 0.15 per
     * update.
     */
    protected float scaleSpeed = 1.5f;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected float rotation = 0f;
    /**
     * Pivot for rotation and scale, relative to spaceX/spaceY. The constructor and setSize reset
     * it to the truncated centre, so a width of 101 gives 50.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * draw uses the matrices only when both canTransform and isTransforming are true.
     */
    protected boolean canTransform = false;
    protected boolean isTransforming = false;
    private boolean isDragTooMuch = false;
    private int tolarateValue = 20;
    protected int focusState = 0;
    protected  boolean isFocus = false;

    public TransUiObjectHolder(FarmGame game, int spaceXIn, int spaceYIn, int layer, int width, int height) {
        super(game, spaceXIn, spaceYIn, layer, width, height);
        originX = (int) (width * 0.5f);
        originY = (int) (height * 0.5f);
    }

    // Rotates and scales around the origin point of this holder.
    protected void computeTransform() {
        // The matrix is T(pivot)·R·S·T(-pivot). With spaceX 100, originX 50 and scale 0.5, x=100
        // maps to 150 + (100-150)*0.5 = 125, and the pivot itself does not move.
        newTransformMatrix.setToTranslation(spaceX + originX, spaceY + originY, 0);
        if (rotation != 0) {
            newTransformMatrix.rotate(0, 0, 1, rotation);
        }
        if (scaleX != 1.0f || scaleY != 1.0f) {
            newTransformMatrix.scale(scaleX, scaleY, 0);
        }
        newTransformMatrix.translate(-spaceX - originX, -spaceY - originY, 0);
    }

    public void defaultHandleDrag(int xIn, int yIn) {
        int xx = (int) getXToLocal(xIn);
        int yy = (int) getYToLocal(yIn);
        // testTouchInside is false for any non-button, so a non-button holder always ends up in
        // TOUCHOUT_STATE here.
        if (testTouchInside(xx, yy)) {
            setState(TOUCHIN_STATE);
        } else {
            setState(TOUCHOUT_STATE);
        }

        // Example: a touch-down at (10,10) and a drag to (35,12) give a dx of 25, which is above
        // 20. The flag stays set until the next touch-down.
        if (Math.abs(touchDownX - xx) > tolarateValue || Math.abs(touchDownY - yy) > tolarateValue) {
            isDragTooMuch = true;
        }
    }

    public void defaultHandleDragLocal(int xx, int yy) {
        if (testTouchInside(xx, yy)) {
            setState(TOUCHIN_STATE);
        } else {
            setState(TOUCHOUT_STATE);
        }

        if (Math.abs(touchDownX - xx) > tolarateValue || Math.abs(touchDownY - yy) > tolarateValue) {
            isDragTooMuch = true;
        }
    }

    public void defaultHandleTouchDown(int xIn, int yIn) {
        int xx = (int) getXToLocal(xIn);
        int yy = (int) getYToLocal(yIn);
        touchDownX = xx;
        touchDownY = yy;
        // Clearing the flag starts each touch with a fresh drag test.
        isDragTooMuch = false;
        setState(TOUCHIN_STATE);
        game.getSoundManager().play(SoundManager.FarmSound.GENERAL_HIGH);
    }

    public void defaultHandleTouchDownLocal(int xx, int yy) {
        touchDownX = xx;
        touchDownY = yy;
        isDragTooMuch = false;
        setState(TOUCHIN_STATE);
        game.getSoundManager().play(SoundManager.FarmSound.GENERAL_HIGH);
    }

    @Override
    public TouchAble detectTouch(int xIn, int yIn, int idIn, int buttonIn) {
        // Compares the raw arguments against the bounds, edges inclusive. Children are not
        // searched.
        if (isVisible) {
            if (isButton && !isLock) {
                if (isButton) {
                    if (xIn >= spaceX && xIn <= spaceX + width && yIn >= spaceY && yIn <= spaceY + height) {
                        return this;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void draw(Batch batchIn, float deltaTimeIn) {
        if (!isVisible) return;
        // The holder's matrix is multiplied onto the batch's current one, so it nests inside any
        // parent transform. The saved matrix is put back afterwards so that later siblings are
        // drawn without it.
        if (canTransform && isTransforming) {
            oldTransformMatrix.set(batchIn.getTransformMatrix());
            tempTransformMatrix.set(batchIn.getTransformMatrix());
            computeTransform();
            tempTransformMatrix.mul(newTransformMatrix);
            batchIn.setTransformMatrix(tempTransformMatrix);
            if (!isLock) {
                if (backgroundGraphic != null) {
                    backgroundGraphic.draw(batchIn);
                }

                for (int i = 0; i < currentUiObjectSize; i++) {
                    uiObjects[i].draw(batchIn, deltaTimeIn);
                }
            } else {
                // A locked holder is drawn through the gray shader, and setShader(null) then
                // returns the batch to its default shader.
                batchIn.setShader(game.getGrayColorShader());
                if (backgroundGraphic != null) {
                    backgroundGraphic.draw(batchIn);
                }

                for (int i = 0; i < currentUiObjectSize; i++) {
                    uiObjects[i].draw(batchIn, deltaTimeIn);
                }
                batchIn.setShader(null);
            }

            batchIn.setTransformMatrix(oldTransformMatrix);
        } else {
            if (!isLock) {
                if (backgroundGraphic != null) {
                    backgroundGraphic.draw(batchIn);
                }

                for (int i = 0; i < currentUiObjectSize; i++) {
                    uiObjects[i].draw(batchIn, deltaTimeIn);
                }
            } else {
                batchIn.setShader(game.getGrayColorShader());
                if (backgroundGraphic != null) {
                    backgroundGraphic.draw(batchIn);
                }

                for (int i = 0; i < currentUiObjectSize; i++) {
                    uiObjects[i].draw(batchIn, deltaTimeIn);
                }
                batchIn.setShader(null);
            }
        }
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public float getRotation() {
        return rotation;
    }

    public int getState() {
        return state;
    }

    public boolean isDragTooMuch() {
        return isDragTooMuch;
    }

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Each step can undershoot the floor. For example, 0.75 minus 0.15 gives 0.6, and the next
     * call clamps it to 0.7. The first call that finds the scale at or above 1 while growing snaps
     * it to 1 and returns to NORMAL_STATE. Only scaleX is tested.
     */
    protected void reScale(float deltaTimeIn) {
        isTransforming = true;
        if (this.state == TOUCHIN_STATE) {
            if (this.scaleX > 0.7f) {
                this.scaleX -= (deltaTimeIn * scaleSpeed);
                this.scaleY -= (deltaTimeIn * scaleSpeed);
            } else {
                this.scaleX = 0.7f;
                this.scaleY = 0.7f;
            }
        } else if (this.state == TOUCHOUT_STATE) {
            if (this.scaleX < 1.0f) {
                this.scaleX += (deltaTimeIn * scaleSpeed);
                this.scaleY += (deltaTimeIn * scaleSpeed);
            } else {
                this.scaleX = 1.0f;
                this.scaleY = 1.0f;
                state = NORMAL_STATE;
                isTransforming = false;
            }
        }
    }

    public void rotate(float angle) {
        this.rotation += angle;
    }

    public void setCanTransform(boolean canTransformIn) {
        canTransform = canTransformIn;
        if (canTransform) {
            newTransformMatrix = new Matrix4();
            oldTransformMatrix = new Matrix4();
            tempTransformMatrix = new Matrix4();
        }
    }

    // Pulses the scale and background brightness between 0.85 and 1.
    protected void setFocusEffect(float deltaTimeIn) {
        // At 0.5 per unit of delta, a shrink from 1 to 0.85 takes 0.3 units. The background's gray
        // level follows scaleX.
        if(focusState == 0) {
            if(this.scaleX > 0.85f) {
                float changeValue = deltaTimeIn * 0.5f;
                this.scaleX -= changeValue;
                this.scaleY -= changeValue;
                if(backgroundGraphic != null){
                    this.backgroundGraphic.setColor(scaleX,scaleX,scaleX,1f);
                }
            } else {
                focusState = 1;
            }
        } else if(focusState == 1) {
            if(this.scaleX < 1.0f) {
                float changeValue = deltaTimeIn * 0.5f;
                this.scaleX += changeValue;
                this.scaleY += changeValue;
                // A grow step can pass 1, so the tint is clamped to white until the next call
                // resets the scale.
                if(this.scaleX > 1.0f) {
                    if(backgroundGraphic != null){
                        this.backgroundGraphic.setColor(1,1,1,1f);
                    }
                } else {
                    if(backgroundGraphic != null){
                        this.backgroundGraphic.setColor(scaleX,scaleX,scaleX,1f);
                    }
                }

            } else {
                focusState = 0;
                this.scaleX = 1.0f;
                this.scaleY = 1.0f;
                if(backgroundGraphic != null){
                    this.backgroundGraphic.setColor(scaleX,scaleX,scaleX,1f);
                }
            }

        }
    }

    public void setIsButton(boolean isButtonIn) {
        this.isButton = isButtonIn;
    }

    /**
     * Restarts the pulse at full size with a white tint. isTransforming follows the focus flag, so
     * the pulse scale is drawn only while focused.
     */
    public void setIsFocus(boolean isFocusIn) {
        isFocus = isFocusIn;
        focusState = 0;
        scaleX = 1.0f;
        scaleY = 1.0f;
        if(backgroundGraphic != null){
            this.backgroundGraphic.setColor(1,1,1,1f);
        }

        if(isFocus) {
            isTransforming = true;
        } else {
            isTransforming = false;
        }
    }

    public void setIsTransforming(boolean isTransformingIn) {
        isTransforming = isTransformingIn;
    }

    public void setOrigin(int originXIn, int originYIn) {
        originX = originXIn;
        originY = originYIn;
    }

    public void setRotation(float rotationIn) {
        rotation = rotationIn;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    /**
     * Also resizes the background and recentres the origin, which discards any origin set by
     * setOrigin.
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (backgroundGraphic != null) {
            backgroundGraphic.setSize(width, height);
        }
        originX = (int) (width * 0.5f);
        originY = (int) (height * 0.5f);
    }

    public void setState(int stateIn) {
        state = stateIn;
    }

    public boolean testTouchInside(int xx, int yy) {
        if (isButton) {
            if (xx >= spaceX && xx <= spaceX + width && yy >= spaceY && yy <= spaceY + height) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void update(float deltaTimeIn) {
        // Both animations write scaleX and scaleY, so the press animation yields to focus.
        if (isButton) {
            if (state != NORMAL_STATE && !isFocus) {
                reScale(deltaTimeIn);
            }
        }

        if(isFocus) {
            setFocusEffect(deltaTimeIn);
        }

        for (int i = 0; i < currentUiObjectSize; i++) {
            uiObjects[i].update(deltaTimeIn);
        }
    }

    public void setScale(float scaleXIn, float scaleYIn) {
        scaleX = scaleXIn;
        scaleY = scaleYIn;
    }
}
