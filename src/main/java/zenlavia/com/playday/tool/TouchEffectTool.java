/*
 * Plays short touch-feedback animations on sprites, using one pooled TouchEffectObject per
 * animation. addGraphicAnimation fills a pooled object and appends it to the active list. update
 * is called each frame with the frame time; it counts down each object's delay, then steps the
 * state machine chosen by its type. Every machine starts at state 0 and sets state -1 when done,
 * after which update may fire the world object's callback, unlinks the object and recycles it. The
 * vertex-based effects edit the sprite's corner data in place: x, y sit at 0/1 bottom-left, 5/6
 * top-left, 10/11 top-right and 15/16 bottom-right.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;

public class TouchEffectTool {

	public static final int BUILDINGJUMP = 0;
	public static final int BUILDINGELASTIC = 1;
	public static final int BUILDING_SHAKING = 3;
	public static final int CROP_JUMPANDROTATE = 4;
	public static final int BUILDINGJUMPB = 5;
	public static final int TREESHAKNING = 6;
	public static final int ROTATION = 7;
	
	private EffectObjectPool objectPool;
	private LinkedList<TouchEffectObject> effectGraphicList;
	
	private FarmGame game;
	/**
	 * Collects finished objects during a pass so they are removed after the for-each loop, because
	 * removing from the LinkedList inside it would throw ConcurrentModificationException; it holds
	 * up to expectedSize (200) entries per pass.
	 */
	private TouchEffectObject[] removeObjectArray;
	
	private int expectedSize = 200;
	private int currentRemoveObjectSize = 0;

	public TouchEffectTool(FarmGame game) {
		this.game = game;
		this.objectPool = new EffectObjectPool();
		this.effectGraphicList = new LinkedList<TouchEffectObject>();
		this.removeObjectArray = new TouchEffectObject[expectedSize];
	}

	/**
	 * Squash-and-stretch. State 0 moves each side inward at 100/s, so currentWidth falls at 200/s,
	 * while the top rises at 100/s and the bottom drops at 20/s, until currentWidth reaches 90% of
	 * width. State 1 reverses all of this until currentWidth is back to width. With width 200 each
	 * phase covers 20 units, about 0.1 s.
	 */
	private void showBuildingElastic(TouchEffectObject effectObject, float dt) {
		float[] graphicVertice = effectObject.graphic.getVertices();

		if (effectObject.state == 0) {
			if (effectObject.currentWidth > effectObject.width * 0.9) {
				effectObject.currentWidth -= dt * 200;
				graphicVertice[0] += dt * 100;
				graphicVertice[5] += dt * 100;
				graphicVertice[10] -= dt * 100;
				graphicVertice[15] -= dt * 100;
				
				graphicVertice[1] -= dt * 20;
				graphicVertice[6] += dt * 100;
				graphicVertice[11] += dt * 100;
				graphicVertice[16] -= dt * 20;
				
			} else {
				effectObject.state = 1;
			}
		} else if (effectObject.state == 1) {
			if (effectObject.currentWidth < effectObject.width) {
				effectObject.currentWidth += dt * 200;
				graphicVertice[0] -= dt * 100;
				graphicVertice[5] -= dt * 100;
				graphicVertice[10] += dt * 100;
				graphicVertice[15] += dt * 100;
				
				graphicVertice[1] += dt * 20;
				graphicVertice[6] -= dt * 100;
				graphicVertice[11] -= dt * 100;
				graphicVertice[16] += dt * 20;
			} else {
				effectObject.state = -1;
			}
		}
	}

	/**
	 * Two bounces under a 300/s² pull. State 0 only sets an upward speed of 100; falling below
	 * initialY clamps the sprite and relaunches it at 60. The first bounce peaks near 100²/600 ≈
	 * 16.7 units after about 0.33 s, the second near 6 units, and the final landing snaps the
	 * sprite to initialX, initialY.
	 */
	private void showBuildingJump(TouchEffectObject effectObject, float dt) {

		if (effectObject.state == 0) {
			effectObject.state = 1;
			effectObject.value = 100f;
		} else if (effectObject.state == 1) {

			float px = effectObject.graphic.getX();
			float py = effectObject.graphic.getY();
			float offsetY = (effectObject.value * dt);
			py += offsetY;
			effectObject.graphic.setPosition(px, py);
			effectObject.value -= (300 * dt);

			if (py < effectObject.initialY) {
				py = effectObject.initialY;
				effectObject.graphic.setPosition(px, py);
				effectObject.value = 60f;
				effectObject.state = 2;
			}

		} else if (effectObject.state == 2) {

			float px = effectObject.graphic.getX();
			float py = effectObject.graphic.getY();
			float offsetY = (effectObject.value * dt);
			py += offsetY;
			effectObject.graphic.setPosition(px, py);
			effectObject.value -= (300 * dt);

			if (py < effectObject.initialY) {
				py = effectObject.initialY;
				effectObject.graphic.setPosition(px, py);
				effectObject.graphic.setPosition(effectObject.initialX, effectObject.initialY);
				effectObject.state = -1;
			}

		}
	}
	
	/**
	 * Same two-bounce shape with a pull of 350, but only the top corners' y values move,
	 * stretching the sprite upward from a fixed bottom. The rest line is initialY + height, and
	 * the first peak is about 100²/700 ≈ 14 units.
	 */
	public void showBuildingJumpB(TouchEffectObject effectObject, float dt) {
		
		float[] graphicVertice = effectObject.graphic.getVertices();
		
		if (effectObject.state == 0) {
			effectObject.state = 1;
			effectObject.value = 100f;
		} else if (effectObject.state == 1) {

			graphicVertice[6] += (effectObject.value * dt);
			graphicVertice[11] += (effectObject.value * dt);
			effectObject.value -= (350 * dt);

			if (graphicVertice[6] < (effectObject.initialY + effectObject.height)) {
				graphicVertice[6] = (effectObject.initialY + effectObject.height);
				graphicVertice[11] = (effectObject.initialY + effectObject.height);
				effectObject.value = 60f;
				effectObject.state = 2;
			}

		} else if (effectObject.state == 2) {

			graphicVertice[6] += (effectObject.value * dt);
			graphicVertice[11] += (effectObject.value * dt);
			effectObject.value -= (350 * dt);
			
			if (graphicVertice[6] < (effectObject.initialY + effectObject.height)) {
				graphicVertice[6] = (effectObject.initialY + effectObject.height);
				graphicVertice[11] = (effectObject.initialY + effectObject.height);
				effectObject.state = -1;
			}
			
		}
	}

	/**
	 * The sprite starts tilted -60 degrees and is launched at 1000/s against a 3000/s² pull while
	 * spinning 700 degrees/s, giving about 0.67 s airborne and 467 degrees turned. State 2 then
	 * idles about 1 s while value falls from 200 at 200/s; the rotation is left where it ended.
	 */
	public void showJumpRotate(TouchEffectObject effectObject, float dt) {

		if (effectObject.state == 0) {
			effectObject.state = 1;
			effectObject.value = 1000f;
			effectObject.graphic.setRotation(-60f);
		} else if (effectObject.state == 1) {

			float px = effectObject.graphic.getX();
			float py = effectObject.graphic.getY();
			float offsetY = (effectObject.value * dt);
			py += offsetY;
			effectObject.graphic.rotate(700f * dt);
			effectObject.graphic.setPosition(px, py);
			effectObject.value -= (3000 * dt);
			if (py < effectObject.initialY) {
				py = effectObject.initialY;
				effectObject.graphic.setPosition(px, py);
				effectObject.state = 2;
				effectObject.value = 200f;
			}
		} else if (effectObject.state == 2) {
			effectObject.value -= (200 * dt);
			if (effectObject.value < 0) {
				effectObject.state = -1;
			}
		}

	}

	/**
	 * currentValue is the rotation in degrees, swung at 200 degrees/s between -value and +value.
	 * Each arrival at +value lowers value by 1 from 10, so ten cycles run. The check at the end
	 * runs after any state and restores rotation 0 when value reaches 0.
	 */
	public void showShaking(TouchEffectObject effectObject, float dt) {

		if (effectObject.state == 0) {
			effectObject.currentValue = 0f;
			effectObject.value = 10f;
			effectObject.state = 1;
		} else if (effectObject.state == 1) {
			effectObject.currentValue -= dt * 200f;
			effectObject.graphic.setRotation(effectObject.currentValue);

			if (effectObject.currentValue <= -effectObject.value) {
				effectObject.state = 2;
			}
		} else if (effectObject.state == 2) {
			effectObject.currentValue += dt * 200f;
			effectObject.graphic.setRotation(effectObject.currentValue);

			if (effectObject.currentValue >= effectObject.value) {
				effectObject.state = 1;
				effectObject.value -= 1f;
				effectObject.currentValue += 1f;
			}
		}

		if (effectObject.value <= 0) {
			effectObject.state = -1;
			effectObject.graphic.setRotation(0f);
		}
	}
	
	/**
	 * A negative value first drops the top and pulls the sides in (left x values move by value·dt,
	 * right x values by the opposite); the 900/s² push then reverses this until the top is back at
	 * initialY + height. Starting from -180 the dip is 180²/1800 = 18 units over about 0.4 s; the
	 * second pass, from -120, dips 8 units. Each pass end snaps the x values to initialX and
	 * initialX + width.
	 */
	public void showTreeShaking(TouchEffectObject effectObject, float dt){
		
		float[] graphicVertice = effectObject.graphic.getVertices();
		
		if (effectObject.state == 0) {
			effectObject.state = 1;
			effectObject.value = -180f;
		} else if (effectObject.state == 1) {
			
			graphicVertice[6] += (effectObject.value * dt);
			graphicVertice[11] += (effectObject.value * dt);
			
			graphicVertice[0] += (effectObject.value * dt);
			graphicVertice[5] += (effectObject.value * dt);
			graphicVertice[10] -= (effectObject.value * dt);
			graphicVertice[15] -= (effectObject.value * dt);
			effectObject.value += (900 * dt);

			if (graphicVertice[6] >= (effectObject.initialY + effectObject.height)) {
				graphicVertice[6] = (effectObject.initialY + effectObject.height);
				graphicVertice[11] = (effectObject.initialY + effectObject.height);
				
				graphicVertice[0] = effectObject.initialX;
				graphicVertice[5] = effectObject.initialX;
				graphicVertice[10] = effectObject.initialX + effectObject.width;
				graphicVertice[15] = effectObject.initialX + effectObject.width;
				
				effectObject.value = -120f;
				effectObject.state = 2;
			}

		} else if (effectObject.state == 2) {

			graphicVertice[6] += (effectObject.value * dt);
			graphicVertice[11] += (effectObject.value * dt);
			graphicVertice[0] += (effectObject.value * dt);
			graphicVertice[5] += (effectObject.value * dt);
			graphicVertice[10] -= (effectObject.value * dt);
			graphicVertice[15] -= (effectObject.value * dt);
			
			effectObject.value += (900 * dt);
			
			if (graphicVertice[6] > (effectObject.initialY + effectObject.height)) {
				graphicVertice[6] = (effectObject.initialY + effectObject.height);
				graphicVertice[11] = (effectObject.initialY + effectObject.height);
				
				graphicVertice[0] = effectObject.initialX;
				graphicVertice[5] = effectObject.initialX;
				graphicVertice[10] = effectObject.initialX + effectObject.width;
				graphicVertice[15] = effectObject.initialX + effectObject.width;
				
				effectObject.graphic.setRotation(effectObject.initialRoataion);
				effectObject.state = -1;
			}
			
		}
		
	}

	/**
	 * resetGraphic runs only after type and graphic are set. Objects wait while delay >= 0, so a
	 * delay of 0 still skips one update. If isNeedCallback is true, update calls wObject's
	 * callback() on finish, so wObject must not be null.
	 */
	public void addGraphicAnimation(WorldObject wObject, Sprite graphic, int type, float delay, boolean isNeedCallback) {
		TouchEffectObject effectObject = objectPool.getTouchEffectObject();
		effectObject.type = type;
		effectObject.setgraphic(graphic);
		effectObject.worldObject = wObject;
		effectObject.delay = delay;
        effectObject.isNeedCallback = isNeedCallback;
		effectObject.resetGraphic();
		effectGraphicList.add(effectObject);
	}

	/**
	 * Marks every active effect finished and empties the list without running callbacks; the
	 * objects are only recorded in removeObjectArray, not passed to objectPool.
	 */
	public void clearEffect() {
		currentRemoveObjectSize = 0;		
		for (TouchEffectObject taskEffect : effectGraphicList) {
			taskEffect.state = -1;
			removeObjectArray[currentRemoveObjectSize] = taskEffect;
			currentRemoveObjectSize++;
		}
		effectGraphicList.clear();
	}

	public void update(float dt) {
		currentRemoveObjectSize = 0;
		for (TouchEffectObject taskEffect : effectGraphicList) {

			// Delayed objects skip the finish check as well. With dt 0.016, a delay of 0.05
			// reaches -0.014 on the fourth update, and the object animates from the fifth.
			if (taskEffect.delay >= 0) {
				taskEffect.delay -= dt;
				continue;
			}

			switch (taskEffect.type) {
			case BUILDINGJUMP:
				showBuildingJump(taskEffect, dt);
				break;
			case BUILDINGELASTIC:
				showBuildingElastic(taskEffect, dt);
				break;
			case ROTATION:
				break;
			case CROP_JUMPANDROTATE:
				showJumpRotate(taskEffect, dt);
				break;
			case BUILDING_SHAKING:
				showShaking(taskEffect, dt);
				break;
			case BUILDINGJUMPB:
				showBuildingJumpB(taskEffect, dt);
				break;
			case TREESHAKNING:
				showTreeShaking(taskEffect, dt);
				break;
			}

			if (taskEffect.state == -1) {
				if(taskEffect.isNeedCallback){
					taskEffect.worldObject.callback();
				}
				removeObjectArray[currentRemoveObjectSize] = taskEffect;
				currentRemoveObjectSize++;
			}
		}

		// remove(Object) searches the list for each finished object before the object goes back to
		// the pool.
		for (int i = 0; i < currentRemoveObjectSize; i++) {
			effectGraphicList.remove(removeObjectArray[i]);
			objectPool.recycleTouchEffectObject(removeObjectArray[i]);
		}

	}
}
