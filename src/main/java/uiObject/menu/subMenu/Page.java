/*
 * Draws a book page that fakes a 3D turn by writing x-scale and shear straight into a private
 * matrix, switching to its back face once the turn value passes 1. Callers wrap drawing in
 * begin(batch) and end(batch): begin applies that matrix to the batch transform and end restores
 * the old one, and draw throws unless begin came first. Touches are mapped into face-local
 * coordinates. detectTouch asks the subclass for a child on the visible face, and later
 * touch-down, drag and up events go to that child. update advances an automatic turn started by
 * setAutoRotate.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

import farmGame.FarmGame;

import tool.TouchAble;

import uiObject.UiObject;

public abstract class Page extends UiObject {
	public static final int LEFT_DIR = 0;
	public static final int RIGHT_DIR = 1;

	// Animation
	private int rotateDir;
	/**
	 * Turn progress clamped to [0, 2], where 0 is the flat front, 1 is edge-on and 2 is the flat
	 * back.
	 */
	private float rotateValue;

	private Matrix4 mat4 = new Matrix4();
	/**
	 * Shifts back-face drawing left by a full page width; begin applies it only while the back is
	 * showing.
	 */
	private Matrix4 backPageTranslateMat4 = new Matrix4();
	private Matrix4 tempMat4 = new Matrix4();

	/**
	 * Batch transform saved by begin and restored by end.
	 */
	private Matrix4 oldMatrix = new Matrix4();

	private boolean hasStarted = false;
	protected boolean isFront = true;

	private boolean isAutoRotate = false;

	private TouchAble currentTouchAble = null;

	protected float pageWidth;
	protected float pageHeight;

	public Page(FarmGame game, float pageWidth, float pageHeight) {
		super(game, 0, 0);

		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;

		backPageTranslateMat4.idt();
		backPageTranslateMat4.translate(-pageWidth, 0, 0);
	}

	public float getRotateValue() {
		return rotateValue;
	}

	public void setPosition(float x, float y) {
		this.poX = x;
		this.poY = y;

		// getValues returns the matrix's backing array, so writing the translation cells moves the
		// page without disturbing the scale and shear set by setFakeRotate.
		float[] vals = mat4.getValues();
		vals[Matrix4.M03] = x;
		vals[Matrix4.M13] = y;
	}

	public void cancelAutoRotate() {
		isAutoRotate = false;
	}

	public void setAutoRotate(int dir) {
		isAutoRotate = true;
		rotateDir = dir;
	}

	public void fakeRotateBy(float value) {
		this.setFakeRotate(rotateValue + value);
	}

	// Fakes a page turn by squashing the x axis and skewing it; values in (1, 2] show the back face
	public void setFakeRotate(float value) {
		rotateValue = value;
		if (rotateValue < 0) {
			rotateValue = 0;
		} else if (rotateValue > 2) {
			rotateValue = 2;
		}

		float[] vals = mat4.getValues();

		// Back half: x scale grows from 0 back to 1 and the vertical shear is negated. For
		// example, 1.5 gives M00 0.5 and M10 = -0.4*sqrt(0.75) ≈ -0.35, and 2 gives scale 1 with
		// no shear.
		if (rotateValue > 1) {
			isFront = false;

			vals[Matrix4.M00] = rotateValue - 1;

			vals[Matrix4.M10] = rotateValue - 1;
			vals[Matrix4.M10] = (float) Math.sqrt(1 - vals[Matrix4.M10]
					* vals[Matrix4.M10]);

			vals[Matrix4.M10] *= -1;
			vals[Matrix4.M10] *= 0.4f;
		} else {
			// Front half: 0 gives scale 1 with no shear. 0.5 gives M00 0.5 and M10 =
			// 0.4*sqrt(1-0.25) ≈ 0.35. 1 gives scale 0 and the largest shear, 0.4.
			isFront = true;
			vals[Matrix4.M00] = 1 - rotateValue;
			vals[Matrix4.M10] = rotateValue;
			vals[Matrix4.M10] = 1 - vals[Matrix4.M10];
			vals[Matrix4.M10] = (float) Math.sqrt(1 - vals[Matrix4.M10]
					* vals[Matrix4.M10]);

			vals[Matrix4.M10] *= 0.4f;
		}
	}

	public float getPageWidth() {
		return pageWidth;
	}

	@Override
	public boolean handleTouchDown(int x, int y) {
		x = inverseTransformX(x);
		y = inverseTransformY(y);

		if (currentTouchAble != null) {
			return currentTouchAble.handleTouchDown(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleTouchUp(int x, int y) {
		x = inverseTransformX(x);
		y = inverseTransformY(y);

		if (currentTouchAble != null) {
			return currentTouchAble.handleTouchUp(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleDrag(int x, int y) {
		x = inverseTransformX(x);
		y = inverseTransformY(y);

		if (currentTouchAble != null) {
			return currentTouchAble.handleDrag(x, y);
		} else {
			return false;
		}
	}

	private int inverseTransformX(int x) {
		// The back face is drawn one page width left of poX (see backPageTranslateMat4), so its
		// local origin is poX - pageWidth.
		return isFront ? (int) (x - poX) : (int) (x - (poX - pageWidth));
	}

	private int inverseTransformY(int y) {
		return isFront ? (int) (y - poY) : (int) (y - poY);
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// Cleared first so that a miss leaves the touch handlers above with no child to forward
		// to.
		currentTouchAble = null;

		x = inverseTransformX(x);
		y = inverseTransformY(y);

		if (isFront) {
			currentTouchAble = getFrontFaceTouchAble(x, y);
		} else {
			currentTouchAble = getBackFaceTouchAble(x, y);
		}

		return currentTouchAble;
	}

	@Override
	public void update(float delta) {
		// Moves 1.5 turn units per second, so a full 0-to-2 turn takes about 1.33 s. Auto mode
		// turns itself off once the value reaches the limit.
		if (isAutoRotate) {
			if (rotateDir == LEFT_DIR) {
				if (rotateValue < 2) {
					setFakeRotate(rotateValue + 1.5f * delta);
				} else {
					isAutoRotate = false;
				}
			} else {
				if (rotateValue > 0) {
					setFakeRotate(rotateValue - 1.5f * delta);
				} else {
					isAutoRotate = false;
				}
			}
		}
	}

	public void begin(Batch batch) {
		// Nested begin calls throw; every begin must be matched by an end.
		if (hasStarted) {
			throw new RuntimeException("Have not call end() after start()");
		} else {
			hasStarted = true;
		}

		// The batch transform is copied so that end can restore it. The page matrix is multiplied
		// on the right, so it acts inside the parent's space.
		oldMatrix.set(batch.getTransformMatrix());

		tempMat4.set(oldMatrix);
		tempMat4.mul(mat4);

		if (!isFront) {
			tempMat4.mul(backPageTranslateMat4);
		}

		batch.setTransformMatrix(tempMat4);
	}

	public void end(Batch batch) {
		if (!hasStarted) {
			throw new RuntimeException("Have not call start()");
		} else {
			hasStarted = false;
		}

		batch.setTransformMatrix(oldMatrix);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only checks that drawing happens between begin and end; nothing is drawn here.
		if (!hasStarted) {
			throw new RuntimeException("Have not call start()");
		}

	}

	/**
	 * Both receive page-local coordinates; a null result means no child takes the touch.
	 */
	protected abstract TouchAble getBackFaceTouchAble(int x, int y);

	protected abstract TouchAble getFrontFaceTouchAble(int x, int y);
}
