/*
 * Runs two per-frame sprite effects on MachineEffect objects. Each effect keeps its own progress
 * in its state, delay, time and duration fields. getMachineEffect hands out a reset effect, and
 * the caller then passes it with the frame delta to showSmokeEffect or showShining on every frame.
 * Both effects loop: once an effect is back in state 0, the next call resets it and starts the
 * effect over.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.LinkedList;

public class MachineEffectHelper
{
	public static final int SMOKEEFFECT = 0;
	private LinkedList<MachineEffect> effectPool; 
	public MachineEffectHelper()
	{
		effectPool = new LinkedList<MachineEffect>();
	}
	
	/**
	 * Uses the head of the pool when there is one and otherwise builds a new effect around
	 * graphic, so graphic only matters when the pool is empty; reset runs in both cases.
	 */
	public MachineEffect getMachineEffect(Sprite graphic)
	{
		MachineEffect effect;
		if(effectPool.size() != 0)
		{
			effect = effectPool.getFirst();
		}else
		{
			effect = new MachineEffect(graphic);
		}
		effect.reset();
		return effect;
	}
	
	// states: 0 = stopped, 1 = waiting for delay, 2 = playing
	public void showSmokeEffect(MachineEffect effect, float delta)
	{
		// Fetched on every call but written only in state 2, where the quad's corners are moved
		// directly in this array.
		float[] vertices = effect.graphic.getVertices();
		
		if(effect.state == 0)
		{
			effect.reset();
			effect.state = 1;
			
			effect.graphic.setColor(0.7f, 0.7f, 0.7f, 0f);
		}else if(effect.state == 1)
		{
			// Delay is checked before it is reduced, so the switch to state 2 lands on the frame
			// after delay drops to zero, and any leftover delta is discarded.
			if(effect.delay <= 0)
			{
				effect.state = 2;
			}else
			{
				effect.delay-=delta;
			}
		}else if(effect.state == 2)
		{
			effect.time+=delta;
			
			if(effect.time < effect.duration)
			{
				// In the libgdx corner layout, corners 1 and 4 form the bottom edge, which rises
				// 150 units by the end while the top rises 200, so the puff stretches as it
				// climbs; each side also moves out by 25.
				float percentage = effect.time / effect.duration;
				
				vertices[SpriteBatch.Y1]  = effect.graphic.getY() +percentage*150;
				
				vertices[SpriteBatch.Y2]  = effect.graphic.getY() + effect.graphic.getHeight() +percentage*200;
				vertices[SpriteBatch.Y3]  = effect.graphic.getY() + effect.graphic.getHeight() +percentage*200;
				vertices[SpriteBatch.Y4]  = effect.graphic.getY() +percentage*150;
				
				vertices[SpriteBatch.X1]  = effect.graphic.getX() -percentage*25;
				vertices[SpriteBatch.X2]  = effect.graphic.getX() -percentage*25;
				vertices[SpriteBatch.X3]  = effect.graphic.getX() + effect.graphic.getWidth() +percentage*25;
				vertices[SpriteBatch.X4]  = effect.graphic.getX() + effect.graphic.getWidth() +percentage*25;
				
				//alpha
				float alpha = percentage*1.7f;
				// Alpha rises from 0.3 until 1.7 times percentage reaches 0.7 (percentage about
				// 0.41) and then falls, with both branches giving 1.0 there; for example 0.2 gives
				// 0.64, 0.5 gives 0.85 and 0.9 gives 0.17.
				if(alpha < 0.7)
					alpha = 0.3f + percentage*1.7f;
				else
					alpha = 1.7f - percentage*1.7f;
				
				if(alpha < 0)
				{
					alpha = 0;
				}else if(alpha > 1)
				{
					alpha = 1;
				}
				
				effect.graphic.setColor(0.7f, 0.7f, 0.7f, alpha);
			}else
			{
				// The next call sees state 0 and resets, so the smoke repeats for as long as the
				// caller keeps calling.
				effect.state = 0;
			}
		}
	}
	
	// states: 0 = stopped, 1 = fading out, 2 = fading in
	public void showShining(MachineEffect effect, float delta)
	{
		if(effect.state == 0)
		{
			effect.reset();
			effect.state = 1;
		}else if(effect.state == 1)
		{
			effect.time+=delta;
			
			if(effect.time < effect.duration)
			{
				// Linear fade-out; with duration 2 and time 0.5, alpha is 0.75.
				float alpha = 1 - (effect.time / effect.duration) * 1;
				
				if(alpha < 0)
				{
					alpha = 0;
				}
				
				effect.graphic.setColor(1, 1, 1, alpha);
			}else
			{
				effect.state = 2;
				// Time is cleared by hand because reset is not called between the fade-out and the
				// fade-in.
				effect.time = 0;
			}
		}else if(effect.state == 2)
		{
			effect.time+=delta;
			
			if(effect.time < effect.duration)
			{
				// Fade-in over the same duration, so time 0.5 of 2 gives 0.25; when it finishes,
				// state 0 restarts the cycle.
				float alpha = (effect.time / effect.duration) * 1;
				
				if(alpha > 1)
				{
					alpha = 1;
				}
				
				effect.graphic.setColor(1, 1, 1, alpha);
			}else
			{
				effect.state = 0;
			}
		}
	}
}
