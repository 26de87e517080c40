/*
 * Plays a frame animation as a UI object: update picks the current frame from a MyAnimation built
 * from the given frames and total duration, and draw renders that frame.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.MyAnimation;

public class UiAnimationObject extends UiObject {

	private Sprite currentFrame;
	private MyAnimation animation;

	public UiAnimationObject(FarmGame game, int paraX, int paraY, Sprite[] frames, float totalDuration) {
		super(game, paraX, paraY);
		animation = new MyAnimation(frames, totalDuration);
	}

	@Override
	public void draw(Batch batch, float delta) {
		// currentFrame is set only in update, so update must run before the first draw.
		currentFrame.draw(batch);
	}

	@Override
	public void update(float timeDiff) {
		currentFrame = animation.getKeyFrame(timeDiff);
	}

}
