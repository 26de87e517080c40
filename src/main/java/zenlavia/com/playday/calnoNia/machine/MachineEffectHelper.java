/*
 * Drives two per-frame sprite effects. Each MachineEffect keeps its own step in its state field
 * and moves on by one call per frame with that frame's dt. The shine effect swings alpha down and
 * up forever. The smoke effect waits out a delay, then lifts, stretches and fades a grey puff, and
 * goes back to state 0 for its next run.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

public class MachineEffectHelper {
	
	
	public static final int SMOKEEFFECT = 0;
	
	
	/**
	 * getMachineEffect reads the first entry without removing it, so while this list is non-empty
	 * every call returns that same object, reset.
	 */
	private LinkedList<MachineEffect> effectPool;
	
	public MachineEffectHelper(){
		effectPool = new LinkedList<MachineEffect>();
	}
	
	public MachineEffect getMachineEffect(Sprite effectGraphic){
		
		MachineEffect effect;
		if(effectPool.size() != 0){
			effect = effectPool.getFirst();
		}else{
			effect = new MachineEffect(effectGraphic);
		}
		effect.reset();
		
		return effect;
	}
	
	public void showShining(MachineEffect effect, float dt){
		if(effect.state == 0){
			effect.reset();
			effect.state = 1;
		}else if(effect.state == 1){
			effect.time += dt;
			if(effect.time < effect.duration){
				// Linear fade-out: with duration 2 and time 0.5, alpha is 1 - 0.25 = 0.75.
				float alpha = 1-effect.time / effect.duration * 1;
				alpha = (alpha < 0) ? 0:alpha;
				effect.graphic.setColor(1, 1, 1, alpha);
			}else{
				effect.state = 2;
				effect.time = 0;
			}
		}else if(effect.state == 2){
			effect.time += dt;
			if(effect.time < effect.duration){
				float alpha = effect.time / effect.duration * 1;
				alpha = (alpha > 1) ? 1:alpha;
				effect.graphic.setColor(1, 1, 1, alpha);
			}else{
				// Back in state 0, the next call resets the effect and starts another fade-out, so
				// the shine repeats for as long as it is called.
				effect.state = 0;
				
			}
		}
	}
	
	public void showSmokeEffect(MachineEffect effect, float dt){
		
		float[] verts = effect.graphic.getVertices();
		if(effect.state == 0){
			effect.reset();
			effect.state = 1;
			effect.graphic.setColor(0.7f, 0.7f, 0.7f, 0f);
		}else if(effect.state == 1){
			if(effect.delay <= 0){
				effect.state = 2;
			}else{
				// The switch to state 2 happens on the first call after delay reaches zero or
				// below, so that frame's dt is not spent on the rise.
				effect.delay -= dt;
			}

		}else if(effect.state == 2){
			effect.time += dt;
			// Over the run the bottom corners rise by up to 150 and the top ones by up to 200, so
			// the quad climbs and grows 50 taller; left and right x move out by 25 each, widening
			// it by 50.
			if(effect.time < effect.duration){
				// vertex array: x of the four corners at 0, 5, 10, 15 and y at 1, 6, 11, 16
				float yOffset = (effect.time / effect.duration) * 150;
				
				verts[1] = effect.graphic.getY() + yOffset;
				verts[16] = yOffset + effect.graphic.getY();
				
				float topOffset = (effect.time / effect.duration) * 200;
				verts[6] = effect.graphic.getY() + topOffset + effect.graphic.getHeight();
				verts[11] = topOffset + effect.graphic.getY() + effect.graphic.getHeight();
				
				float bottomOffset = -(effect.time / effect.duration) * 25;
				verts[0] = effect.graphic.getX() + bottomOffset;
				verts[5] = bottomOffset + effect.graphic.getX();
				bottomOffset = (effect.time / effect.duration) * 25;
				verts[10] = effect.graphic.getX() + bottomOffset + effect.graphic.getWidth();
				verts[15] = bottomOffset + effect.graphic.getX() + effect.graphic.getWidth();
				
				// Alpha climbs from 0.3 to 1 while a is under 0.7, then falls toward 0: at half
				// time a is 0.85, giving 1.7 - 0.85 = 0.85.
				float alpha = effect.time / effect.duration * 1.7f;
				if(alpha < 0.7){
					alpha = 0.3f + alpha;
				}else{
					alpha = (1.7f - alpha);
				}
				alpha = (alpha < 0) ? 0:alpha;
				alpha = (alpha > 1) ? 1:alpha;
				effect.graphic.setColor(0.7f, 0.7f, 0.7f, alpha);
			}else{
				effect.state = 0;
			}
		}
	}
}
