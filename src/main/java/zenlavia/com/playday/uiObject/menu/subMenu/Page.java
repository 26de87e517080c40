/*
 * Draws a UI page through a batch transform that fakes a page turn by scaling and shearing it, and
 * sends touches to whichever face is showing. A turn value from 0 to 2 is set directly, stepped
 * with fakeRotateBy, or advanced each frame by update during auto-rotation. It is written into one
 * matrix that also holds the page position. Drawing must be bracketed: begin puts that matrix onto
 * the batch, content is drawn in between, and end restores the saved transform. detectTouch picks
 * the target on the visible face once, and later down, drag and up events go to that same target
 * in page-local coordinates.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;

public abstract class Page extends UiObject {

    /**
     * Page matrix, identity at first (a flat front page): setPosition writes its translation, and
     * setFakeRotate writes its x scale (M00) and its y-by-x shear (M10).
     */
    private Matrix4 mat4 = new Matrix4();
    /**
     * Shifts back-face content one page width left, so once scaled it lies left of poX while the
     * front face lies right of it.
     */
    private Matrix4 backPageTranslateMat4 = new Matrix4();
    private Matrix4 tempMat4 = new Matrix4();
    private Matrix4 oldMatrix = new Matrix4();
    /**
     * True only between begin and end; begin throws if already set, and draw and end throw if not.
     */
    private boolean hasStarted = false;

    protected boolean isFront = true;
    protected float pageWidth, pageHeight;

    public static final int LEFT_DIR = 0;
    public static final int RIGHT_DIR = 1;

    private boolean isAutoRotate = false;
    private int rotateDir;

    /**
     * Target from the last detectTouch, possibly null; it is kept until the next detectTouch.
     */
    private TouchAble currentTouchAble = null;

    public Page(FarmGame game, float pageWidth, float pageHeight) {
        super(game, 0, 0);
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;

        backPageTranslateMat4.idt();
        backPageTranslateMat4.translate(-pageWidth, 0, 0);
    }

    /* The position is kept in the translation part of the page matrix. */
    public void setPosition(float poX, float poY) {
        this.poX = poX;
        this.poY = poY;

        float[] temp = mat4.getValues();
        temp[Matrix4.M03] = poX;
        temp[Matrix4.M13] = poY;
    }

    public void begin(Batch batch) {
        if (hasStarted) {
            throw new RuntimeException("Have not call end() after start()");
        }

        hasStarted = true;
        // Saves the caller's transform so end can put it back exactly, and composes on top of it.
        oldMatrix.set(batch.getTransformMatrix());
        tempMat4.set(oldMatrix);
        // The product is old × page × backShift, so a vertex is first shifted (back face only),
        // then scaled, sheared and placed by the page matrix, then by the caller's transform.
        tempMat4.mul(mat4);

        if (!isFront) {
            tempMat4.mul(backPageTranslateMat4);
        }

        batch.setTransformMatrix(tempMat4);
    }

    public void cancelAutoRotate() {
        isAutoRotate = false;
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Cleared first so a miss on both faces leaves no stale target for the events that follow.
        currentTouchAble = null;
        int tempx = inverseTransformX(x);
        int tempy = inverseTransformY(y);

        if (isFront) {
            currentTouchAble = getFrontFaceTouchAble(tempx, tempy);
        } else {
            currentTouchAble = getBackFaceTouchAble(tempx, tempy);
        }

        return currentTouchAble;
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (!hasStarted) {
            throw new RuntimeException("Have not call start()");
        }
    }

    protected abstract TouchAble getFrontFaceTouchAble(int x, int y);

    /**
     * Removes only the translation, not the scale or shear, so it matches the drawn page only at
     * turn values 0 and 2. On the back face the origin is poX - pageWidth: with poX 500 and
     * pageWidth 300, x 350 maps to 150.
     */
    private int inverseTransformX(int screenX) {
        if (isFront) {
            return (int) (screenX - poX);
        } else {
            return (int) (screenX - (poX - pageWidth));
        }
    }

    private int inverseTransformY(int screenY) {
        if (isFront) {
            return (int) (screenY - poY);
        } else {
            return (int) (screenY - poY);
        }
    }

    public void end(Batch batch) {
        if (!hasStarted) {
            throw new RuntimeException("Have not call start()");
        }

        hasStarted = false;
        batch.setTransformMatrix(oldMatrix);
    }

    private float rotateValue;

    public void fakeRotateBy(float amount) {
        setFakeRotate(rotateValue + amount);
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public float getRotateValue() {
        return rotateValue;
    }

    protected abstract TouchAble getBackFaceTouchAble(int x, int y);

    @Override
    public boolean handleDrag(int x, int y) {
        int tempx = inverseTransformX(x);
        int tempy = inverseTransformY(y);

        if (currentTouchAble != null) {
            return currentTouchAble.handleDrag(tempx, tempy);
        }
        return false;
    }

    @Override
    public boolean handleTouchDown(int x, int y) {
        int tempx = inverseTransformX(x);
        int tempy = inverseTransformY(y);

        if (currentTouchAble != null) {
            return currentTouchAble.handleTouchDown(tempx, tempy);
        }
        return false;
    }

    @Override
    public boolean handleTouchUp(int x, int y) {
        int tempx = inverseTransformX(x);
        int tempy = inverseTransformY(y);

        if (currentTouchAble != null) {
            return currentTouchAble.handleTouchUp(tempx, tempy);
        }
        return false;
    }

    public void setAutoRotate(int dir) {
        isAutoRotate = true;
        rotateDir = dir;
    }

    /**
     * Clamps the value to 0..2. Up to 1 the front narrows with x scale 1 - v and shear
     * 0.4·sqrt(1-(1-v)²); above 1 the back widens with scale v - 1 and the shear negated. At v
     * 0.5: scale 0.5, shear about 0.35. At 1.5: scale 0.5, shear about -0.35. At 0 and 2 the shear
     * is 0.
     */
    public void setFakeRotate(float value) {
        rotateValue = value;

        if (rotateValue < 0f) {
            rotateValue = 0f;
        } else if (rotateValue > 2f) {
            rotateValue = 2f;
        }

        // getValues gives the matrix's own array, so these writes reach the next begin with no set
        // call.
        float[] temp = mat4.getValues();

        if (rotateValue > 1f) {
            isFront = false;
            temp[Matrix4.M00] = rotateValue - 1f;
            temp[Matrix4.M10] = rotateValue - 1f;

            temp[Matrix4.M10] = temp[Matrix4.M10] * temp[Matrix4.M10];
            temp[Matrix4.M10] = (float) Math.sqrt(1f - temp[Matrix4.M10]);
            temp[Matrix4.M10] *= -1f;
            temp[Matrix4.M10] *= 0.4f;

        } else {
            isFront = true;
            temp[Matrix4.M00] = 1f - rotateValue;
            temp[Matrix4.M10] = rotateValue;

            temp[Matrix4.M10] = 1f - temp[Matrix4.M10];
            temp[Matrix4.M10] = temp[Matrix4.M10] * temp[Matrix4.M10];
            temp[Matrix4.M10] = (float) Math.sqrt(1f - temp[Matrix4.M10]);
            temp[Matrix4.M10] *= 0.4f;
        }
    }

    @Override
    public void update(float deltaTime) {
        // Moves 1.5 units per second toward 2 for LEFT_DIR, or toward 0 for any other value, so a
        // full turn takes about 1.33 s. The clamp lands on the end value, and the flag turns off
        // on the next frame's check.
        if (isAutoRotate) {
            if (rotateDir == LEFT_DIR) {
                if (rotateValue < 2f) {
                    setFakeRotate(rotateValue + deltaTime * 1.5f);
                } else {
                    isAutoRotate = false;
                }
            } else {
                if (rotateValue > 0f) {
                    setFakeRotate(rotateValue - deltaTime * 1.5f);
                } else {
                    isAutoRotate = false;
                }
            }
        }
    }
}
