/*
 * Spine world object whose animation is driven by an AnimationState rather than by the base class
 * timer. Each draw call advances the state by delta, applies it to the skeleton, updates the world
 * transform and renders, so update is left empty. Integer animation indices map to track 0 through
 * the animationNames array.
 */
package zenlavia.com.playday.calnoNia;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class WorldObjectAdSpine extends WorldObjectSpine
{
	private String[] animationNames;
	private AnimationState animationState;

	/**
	 * Assumes the Spine graphic faces right.
	 */
	public WorldObjectAdSpine(Skeleton skeletonData, Animation[] motions, SkeletonRenderer renderer, int row, int column, String[] animationNames, AnimationState animationState)
	{
		this(skeletonData, motions, renderer, row, column,true,animationNames, animationState);
	}
	public WorldObjectAdSpine(Skeleton skeletonData, Animation[] motions, SkeletonRenderer renderer, int row, int column, boolean isSpineFaceRight, String[] animationNames, AnimationState animationState)
	{
		super(skeletonData, motions, renderer, row, column, isSpineFaceRight);
		this.animationNames = animationNames;
		this.animationState = animationState;
	}

	public void addListener(AnimationState.AnimationStateListener listener)
	{
		animationState.addListener(listener);
	}

	/**
	 * Also stores the loop flag, which later index-based animation changes reuse.
	 */
	public void setAnimation(String name, int trackIndex, boolean loop) {
		animationState.setAnimation(trackIndex, name, loop);
		this.isAnimationLoop = loop;
	}

	@Override
	public void draw(Batch batch, float delta)
	{
		animationState.update(delta);
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
		skeletonRenderer.draw((PolygonSpriteBatch)batch, this.skeleton);
	}
	
	@Override
	public void update(float delta){}

	@Override
	public void drawFocusEffect(Batch batch) 
	{
	}
	
	/**
	 * Resets the skeleton to its setup pose before starting, so bones left moved by the previous
	 * animation do not carry over; setAnimationNoResetTime skips this reset.
	 */
	@Override
	public void setAnimation(int value)
	{
		this.animationIndex = value;
		skeleton.setToSetupPose();
		animationState.setAnimation(0, animationNames[value], isAnimationLoop);
	}

	@Override
	public void setAnimationNoResetTime(int value)
	{
		this.animationIndex = value;
		animationState.setAnimation(0, animationNames[value], isAnimationLoop);
	}


	/**
	 * Counts as finished when track 0 has no entry or its entry reports completion.
	 */
	@Override
	public boolean isAnimationFinished()
	{
		AnimationState.TrackEntry entry = animationState.getCurrent(0);
		return entry == null || entry.isComplete();
	}

	public void clearTrack(int i){
		animationState.clearTrack(i);
	}
	public void clearTracks(){
		animationState.clearTracks();
	}

}
