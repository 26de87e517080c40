/*
 * Pairs a sprite with an AnimateFunc strategy, which is handed the whole object so it can read the
 * sprite and the animation state.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.GameObject;

public class AnimatedImageObject extends GameObject {
	private AnimateFunc animateFunc;
	
	private Sprite sprite;
	
	private int animationState;
	
	public AnimatedImageObject(Sprite frames, AnimateFunc animateFunc) {

	}

	/**
	 * Implementations get the image itself, so they can read getAnimationState and getSprite and
	 * call the setters.
	 */
	public interface AnimateFunc{
		public void applyAnimation(AnimatedImageObject image);
	}
	
	public static class GrassAnimateFunc implements AnimateFunc{

		@Override
		public void applyAnimation(AnimatedImageObject image) {
			
		}
		
	}
	
	@Override
	public void draw(Batch batch, float delta) {
	}
	
	public int getAnimationState() {
		return animationState;
	}
	
	public Sprite getSprite() {
		return sprite;
	}
	
	public void setAlpha(float alpha) {
	}

	public void setPosition(int x, int y) {
	}

	public void setRotation(float rotation) {
	}

	public void setSize(int width, int height) {
	}
}
