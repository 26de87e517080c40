package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Selects a sprite from a fixed frame array by elapsed time, where the frame number is stateTime
 * divided by frameDuration. Frames can be looped, played in reverse with clamping, or played
 * forward with clamping. frameIndex keeps the index chosen by the most recent call.
 */
public class MyAnimation {

	private Sprite[] frames;
	private float frameDuration;
	private int frameSize;

	private int frameIndex = 0;
	

	public MyAnimation(Sprite[] regions, float animationTime) {
		frames = regions;
		this.frameSize = frames.length;
		this.frameDuration = animationTime;
	}

	public int getFrameIndex(){

		return frameIndex;

	}

	public Sprite getKeyFrame(float stateTime) {
		// Wraps around. With 6 frames of 0.1 each, stateTime 0.75 gives 7, which wraps to frame 1.
		frameIndex = (int) (stateTime / frameDuration);
		if (frameIndex >= frameSize) {
			frameIndex = frameIndex % frameSize;
		}
		return frames[frameIndex];
	}

	public Sprite getKeyFrameBackward(float stateTime, boolean requireBack){

		frameIndex = (int) (stateTime / frameDuration);

		// Counts from the last frame downward; once time passes the whole animation it stays on
		// frame 0.
		frameIndex = frameSize-frameIndex-1;

		if (frameIndex < 0) {
			frameIndex = 0;
		}
		return frames[frameIndex];
	}

	public Sprite getKeyFrameForward(float stateTime, boolean requireBack){
		frameIndex = (int) (stateTime / frameDuration);

		// Holds the last frame once the animation time has run out.
		if (frameIndex >= frameSize) {
			frameIndex = frameSize-1;
		}
		return frames[frameIndex];
	}

}
