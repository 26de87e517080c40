/*
 * Plays the construction animations outside a ConstructionSite, using that class's animation
 * indices. Callers push on taps, call setToReady when construction is done and setToLauch to open.
 * During the open animation time runs at half speed. The launched callback fires with 0 once time
 * reaches 0.6, and with 1 when the animation has finished. resset lets both callbacks fire again.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import farmGame.FarmGame;

import calnoNia.WorldObjectSpine;

public class ConstructionSpine extends WorldObjectSpine {	
	
	public interface LaunchedCallback { public void callback(int state); };
	
	private LaunchedCallback launchedCallback;
	private int lauchState = 0;
	private FarmGame game;

	public ConstructionSpine(FarmGame game, Skeleton skeleton, Animation[] animations,
			SkeletonRenderer skeletonRenderer, int baseRowNum, int baseColumnNum) {
		super(skeleton, animations, skeletonRenderer, baseRowNum, baseColumnNum);
		this.game = game;
	}
	
	public void setLaunchedCallback(LaunchedCallback launchedCallback) {
		this.launchedCallback = launchedCallback;
	}
	
	public void resset() {
		lauchState = 0;
	}
	
	public boolean isInReadyAni() {
		return (getAnimationIndex() == ConstructionSite.CONSTR_ANI_READY);
	}
	
	public void push() {
		// A push starts only once the current animation has finished.
		if (isAnimationFinished()) {
			setAnimation(ConstructionSite.CONSTR_ANI_WORK_PUSH);
			setAnimationLoop(false);
		}
	}
	
	public void setToReady() {
		setAnimation(ConstructionSite.CONSTR_ANI_READY);
		setAnimationLoop(true);
	}
	
	public void setToLauch() {
		setAnimation(ConstructionSite.CONSTR_ANI_OPEN);
		setAnimationLoop(false);
		
		ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
		if (effect != null) {
			effect.setPosition(skeleton.getX(), skeleton.getY() + 150);
			game.getTweenEffectTool().addWorldParticleEffect(effect);
		}
		
	}
	
	@Override
	public void update(float deltaTime) {
		lastTime = time;
		
		if (animationIndex == ConstructionSite.CONSTR_ANI_OPEN) {
			time += 0.5f * deltaTime;
			
			// lauchState steps through 0, 1 and 2, so each callback fires once per open.
			if (lauchState == 0 && time >= 0.6f && launchedCallback != null) {
				launchedCallback.callback(lauchState);
				lauchState = 1;
			} else if (lauchState == 1 && isAnimationFinished() && launchedCallback != null) {
				launchedCallback.callback(lauchState);
				lauchState = 2;
			}
			
		} else {
			time += deltaTime;
		}				
	}
}
