package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

import zenlavia.com.playday.farmGame.GameObject;

public class StaticImageObject extends GameObject {

	private boolean isVisible = true;
	private float alpha;
	private n sprite;

	/**
	 * Constructor for StaticImageObject.
	 */
	public StaticImageObject(n grassSprite) {
		this.sprite = grassSprite;
	}

	/**
	 * Change color of sprite when Touch to darker if = 1.
	 * 
	 * @param state
	 */
	public void changeColorUnderTouch(int state) {
		// Only state 1 darkens. Any other value restores the value last given to setAlpha in all
		// four channels; before any setAlpha call that field holds 0.
		if (state == 1) {
			this.sprite.c(0.5f, 0.5f, 0.5f, 1f);
		} else {
			this.sprite.c(this.alpha, this.alpha, this.alpha, this.alpha);
		}
	}

	@Override
	public void draw(a_2 spriteBatch, float alpha) {

		if (isVisible) {
			// The batch alpha is ignored and 1 is always passed.
			sprite.a(spriteBatch, 1);
		}
	}

	public n getSprite() {
		return sprite;
	}

	@Override
	public boolean isInsideArea(int startX, int startY, int width, int height) {
		int x = (int) this.sprite.t();
		int y = (int) this.sprite.u();

		int x2 = (int) (this.sprite.t() + this.sprite.s());
		int y2 = (int) (this.sprite.u() + this.sprite.m());

		// Corner tests include the area's edges. The last two tests also match a sprite that
		// stretches past the area on both sides vertically or horizontally, even with no corner
		// inside.
		if ((x >= startX && x <= startX + width && y >= startY && y <= startY + height) ||// left bottom

		(x2 >= startX && x2 <= startX + width && y >= startY && y <= startY + height) ||// right bottom
		(x2 >= startX && x2 <= startX + width && y2 >= startY && y2 <= startY + height) ||// right top
		(x >= startX && x <= startX + width && y2 >= startY && y2 <= startY + height) ||// left top

		(y < startY && y2 > startY + height) || (x < startX && x2 > startX + width)

		) {
			return true;
		}
		return false;
	}

	/**
	 * Set alpha of sprite also this.alpha for change color.
	 * 
	 * @param alpha
	 */
	public void setAlpha(float alpha) {
		this.sprite.c(alpha, alpha, alpha, alpha);
		// This is kept so changeColorUnderTouch can return to it after a darkening touch.
		this.alpha = alpha;
	}

	/**
	 * The same call of setFlip of sprite.
	 * 
	 * @param x
	 * @param y
	 */
	public void setFlip(boolean x, boolean y) {
		this.sprite.b(x, y);
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * The same call of setPosition of sprite.
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		this.sprite.b(x, y);
	}

	public void setRotation(float radian) {
		this.sprite.d(radian);
	}

	/**
	 * The same call of setSize of sprite.
	 * 
	 * @param x
	 * @param y
	 */
	public void setSize(int x, int y) {
		this.sprite.d(x, y);
	}

}
