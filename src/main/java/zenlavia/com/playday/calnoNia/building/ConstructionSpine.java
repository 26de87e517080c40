/*
 * Controls a construction's Spine animation by index: 1 plays once on push, 2 loops as ready, and
 * 3 plays the launch. During the launch, time runs at half speed. At 0.6 s of that scaled time the
 * callback gets state 0, and when the animation ends it gets state 1. resset() rearms the
 * sequence.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public class ConstructionSpine extends WorldObjectSpine {
    private int lauchState = 0;
    private LaunchedCallback launchedCallback;
    private FarmGame game;

    public ConstructionSpine(FarmGame game, Skeleton skeleton, Animation[] animations, SkeletonRenderer skeletonRenderer, int baseWidth, int baseHeight) {
        super(skeleton, animations, skeletonRenderer, baseWidth, baseHeight);
        this.game = game;
    }

    public boolean isInReadyAni() {
        return (getAnimationIndex() == 2);
    }

    public void push() {
        // A new push is ignored until the current animation has finished.
        if (isAnimationFinished()) {
            setAnimation(1);
            setAnimationLoop(false);
        }
    }

    public void resset(){
        lauchState = 0;
    }

    public void setLaunchedCallback(LaunchedCallback launchedCallback) {
        this.launchedCallback = launchedCallback;
    }

    public void setToLauch() {
        setAnimation(3);
        setAnimationLoop(false);
        // Particle effect 2 is shown 150 px above the skeleton, but only when the pool returns
        // one.
        ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
        if (particleEffect != null) {
            particleEffect.setPosition(skeleton.getX(),skeleton.getY() + 150);
            game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
        }
    }

    public void setToReady() {
        setAnimation(2);
        setAnimationLoop(true);
    }

    @Override
    public void update(float deltaTime){
        lastTime = time;
        if (animationIndex == 3){
            // At half speed the 0.6 threshold takes 1.2 s of real time. The state moves on only
            // when a callback is set, and the early return ends that frame.
            time += deltaTime * 0.5f;
            if (lauchState == 0 && time >= 0.6f){
                if (launchedCallback != null){
                    launchedCallback.callback(lauchState);
                    lauchState = 1;
                    return;
                }
            }

            if (lauchState == 1) {
                // The final callback fires once, because lauchState then becomes 2.
                if (isAnimationFinished()) {
                    if (launchedCallback != null) {
                        launchedCallback.callback(lauchState);
                        lauchState = 2;
                    }
                }
            }
        }else{
            time += deltaTime;
        }
    }

    public interface LaunchedCallback{
        public void callback(int state);
    }
}
