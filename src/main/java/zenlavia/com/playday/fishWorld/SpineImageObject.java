/*
 * Wraps a WorldObjectSpine: draw updates and renders it only while visible, and position, flip,
 * scale and area overlap are forwarded to it. update does nothing, so the animation advances only
 * inside draw. A touch state shared with subclasses decides the tint and what touch-up reports.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public class SpineImageObject extends GameObject {

	protected boolean isVisible = true;
	

	protected WorldObjectSpine worldObjectSpine;
	/**
	 * Set by subclasses; value 3 makes the next touch-up return true without changing the tint.
	 */
	private int touchState;

	/**
	 * Constructor for SpineImageObject.
	 */
	public SpineImageObject( WorldObjectSpine worldObjectSpine) {

		this.worldObjectSpine = worldObjectSpine;
	}

	/**
	 * Change color of sprite when Touch to darker if = 1.
	 */
	public void changeColorUnderTouch(int state) {
		if (state == 1) {
			this.worldObjectSpine.setColor(0.5f, 0.5f, 0.5f, 1);
		} else {
			// Any state other than 1 restores opaque white.
			this.worldObjectSpine.setColor(1, 1, 1, 1);
		}
	}

	@Override
	public void draw(Batch spriteBatch, float delta) {
		if (isVisible) {
			worldObjectSpine.update(delta);
			worldObjectSpine.draw(spriteBatch, delta);
		}
	}

	public WorldObjectSpine getWorldObjectSpine() {
		return worldObjectSpine;
	}

	protected boolean handleMovementTouchUp(int screenX, int screenY) {
		// A touch state of 3 is consumed here: it becomes 2 and returns true with the colour
		// untouched. Otherwise the state becomes 2, the normal tint is restored and false is
		// returned.
		if (touchState == 3) {
			touchState = 2;
			return true;
		}
		touchState = 2;
		changeColorUnderTouch(touchState);
		return false;
	}

	@Override
	public boolean isInsideArea(int startX, int startY, int width, int height) {
		return worldObjectSpine.isOverlapRegion(startX, startY, width, height);
	}

	public void setFlipX(boolean isFlipX) {
		worldObjectSpine.setFlip(isFlipX);
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public void setPosition(int x, int y) {
		worldObjectSpine.setPosition(x, y);
	}

	public void setScale(float scale) {
		// Scales the skeleton's root bone, so the whole spine scales uniformly.
		worldObjectSpine.getSkeleton().getRootBone().setScale(scale);
	}

	protected void setTouchState(int touchState) {
		this.touchState = touchState;

	}

	@Override
	public void update(float deltaTime) {
		
	}

}
