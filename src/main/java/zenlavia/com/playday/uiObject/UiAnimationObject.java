package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.MyAnimation;

public class UiAnimationObject extends UiObject {

	private n currentFrame;
	private MyAnimation animation;

	/**
	 * update must run before the first draw, because currentFrame is only assigned there.
	 */
	public UiAnimationObject(FarmGame game, int paraX, int paraY, n[] frames, float totalDuration) {
		super(game, paraX, paraY);
		animation = new MyAnimation(frames, totalDuration);
	}

	@Override
	public void draw(a_2 batch, float x) {
		currentFrame.a(batch);
	}

	@Override
	public void update(float timeDiff) {
		currentFrame = animation.getKeyFrame(timeDiff);
	}

}
