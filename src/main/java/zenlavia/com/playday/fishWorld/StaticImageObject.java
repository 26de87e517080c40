package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.GameObject;

public class StaticImageObject extends GameObject {

	private boolean isVisible = true;
	private float alpha = 1f;
	private Sprite sprite;

	/**
	 * Constructor for StaticImageObject.
	 */
	public StaticImageObject(Sprite grassSprite) {
		this.sprite = grassSprite;
	}

	/**
	 * Change color of sprite when Touch to darker if = 1.
	 * 
	 * @param state
	 */
	public void changeColorUnderTouch(int state) {
		// Only state 1 darkens. Any other value restores the value last given to setAlpha in all
		// four channels; before any setAlpha call that field holds 1.
		if (state == 1) {
			this.sprite.setColor(0.5f, 0.5f, 0.5f, 1f);
		} else {
			this.sprite.setColor(this.alpha, this.alpha, this.alpha, this.alpha);
		}
	}

	@Override
	public void draw(Batch spriteBatch, float alpha) {

		if (isVisible) {
			// The batch alpha is ignored and 1 is always passed.
			sprite.draw(spriteBatch, 1);
		}
	}

	public Sprite getSprite() {
		return sprite;
	}

	@Override
	public boolean isInsideArea(int startX, int startY, int width, int height) {
		int x = (int) this.sprite.getX();
		int y = (int) this.sprite.getY();

		int x2 = (int) (this.sprite.getX() + this.sprite.getWidth());
		int y2 = (int) (this.sprite.getY() + this.sprite.getHeight());

		// Corner tests include the area's edges. The last two tests also match a sprite that
		// stretches past the area on both sides vertically or horizontally and overlaps it along the
		// other axis, even with no corner inside.
		if ((x >= startX && x <= startX + width && y >= startY && y <= startY + height) ||// left bottom

		(x2 >= startX && x2 <= startX + width && y >= startY && y <= startY + height) ||// right bottom
		(x2 >= startX && x2 <= startX + width && y2 >= startY && y2 <= startY + height) ||// right top
		(x >= startX && x <= startX + width && y2 >= startY && y2 <= startY + height) ||// left top

		(y < startY && y2 > startY + height && x <= startX + width && x2 >= startX) || (x < startX && x2 > startX + width && y <= startY + height && y2 >= startY)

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
		this.sprite.setColor(alpha, alpha, alpha, alpha);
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
		this.sprite.setFlip(x, y);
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
		this.sprite.setPosition(x, y);
	}

	public void setRotation(float radian) {
		this.sprite.setRotation(radian);
	}

	/**
	 * The same call of setSize of sprite.
	 * 
	 * @param x
	 * @param y
	 */
	public void setSize(int x, int y) {
		this.sprite.setSize(x, y);
	}

}
