package zenlavia.com.playday.calnoNia;

import c.c.a.a_2;
import c.c.a.b_2;
import c.c.a.j;
import c.c.a.o;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class WorldObjectAdSpine extends WorldObjectSpine
{
	private String[] animationNames;
	/**
	 * This field hides the inherited int animationState.
	 */
	private b_2 animationState;

	public WorldObjectAdSpine(j skeletonData, a_2[] motions, o renderer, int row, int column, String[] animationNames, b_2 animationState)
	{
		// Passes true for the extra flag.
		this(skeletonData, motions, renderer, row, column,true,animationNames, animationState);
	}
	public WorldObjectAdSpine(j skeletonData, a_2[] motions, o renderer, int row, int column, boolean value, String[] animationNames, b_2 animationState)
	{
		super(skeletonData, motions, renderer, row, column, value);
		this.animationNames = animationNames;
		this.animationState = animationState;
	}

	public void addListener(b_2.b_3 listener)
	{
		animationState.a(listener);
	}

	public void setAnimation(String name, int trackIndex, boolean loop) {
		animationState.a(trackIndex, name, loop);
		this.isAnimationLoop = loop;
	}

	@Override
	public void draw(Batch batch, float delta)
	{
		// Each frame the state advances by delta and is applied to the skeleton before rendering.
		// Since update is empty, animation only advances while the object is drawn.
		animationState.a(delta);
		animationState.a(skeleton);
		skeleton.m();
		skeletonRenderer.a((SpriteBatch)batch, this.skeleton);
	}
	
	@Override
	public void update(float delta){}

	@Override
	public void drawFocusEffect(Batch batch) 
	{
	}
	
	@Override
	public void setAnimation(int value)
	{
		this.animationIndex = value;
		skeleton.k();
		// This plays on track 0 and reuses the last loop setting. value must index animationNames.
		animationState.a(0, animationNames[value], isAnimationLoop);
	}

	@Override
	public void setAnimationNoResetTime(int value)
	{
		this.animationIndex = value;
		animationState.a(0, animationNames[value], isAnimationLoop);
	}


	@Override
	public boolean isAnimationFinished()
	{
		// This checks track 0 only.
		return animationState.b(0).a();
	}

	public void clearTrack(int i){
		animationState.a(i);
	}
	public void clearTracks(){
		animationState.a();
	}

}
