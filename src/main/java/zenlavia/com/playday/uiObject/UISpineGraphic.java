/*
 * Plays one animation from an array on a Spine skeleton and tracks its time itself. Each draw
 * moves time forward by the fixed frame time and applies the animation over the window from the
 * previous time to the new one. It then updates the skeleton and renders it through the shared
 * SkeletonRenderer, which needs a PolygonSpriteBatch. The index setters restart time at zero, and
 * the nested subclass steps by the delta that update() last stored.
 */
package zenlavia.com.playday.uiObject;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.GameSetting;

public class UISpineGraphic implements UIGraphicPart {

    protected Skeleton skeleton;
    /**
     * time is the playhead since the current animation started, and lastTime is its value before
     * the latest step.
     */
    protected float delta;
    protected float time = 0;
    protected float lastTime = 0;
    protected Animation[] animations;
    protected int animationIndex = 0;
    protected boolean isAnimationLoop = true;
    protected SkeletonRenderer skeletonRenderer;
    protected boolean isPreMultiplyAlpha = false;

    public UISpineGraphic(Skeleton skeletonIn, Animation[] animationsIn, SkeletonRenderer skeletonRendererIn) {
        skeleton = skeletonIn;
        animations = animationsIn;
        skeletonRenderer = skeletonRendererIn;
    }

    @Override
    public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
        delta = GameSetting.cFrameTime;
        lastTime = time;
        time += delta;
        // Example: with time 1.0 and a frame time of 0.02, the window is 1.0 to 1.02. No event
        // list is passed, so events are not collected.
        animations[animationIndex].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.updateWorldTransform();
        // skeleton.update advances the skeleton's own clock, which is separate from time.
        skeleton.update(delta);
        // Called with true before the render and false after, so the setting covers only this
        // skeleton. The batch blend function is then set to GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA.
        if (isPreMultiplyAlpha){
            skeletonRenderer.setPremultipliedAlpha(true);
        }

        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        if (isPreMultiplyAlpha){
            skeletonRenderer.setPremultipliedAlpha(false);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public boolean isAnimationFinished(){
        // time keeps growing while looping, so a looping animation reports finished once its first
        // cycle has passed.
        return time >= animations[animationIndex].getDuration();
    }

    public void setAnimation(int animationIndex) {
        // Indexes at or above the array length are ignored, and the current animation keeps
        // playing.
        if(animationIndex < animations.length) {
            time = 0;
            lastTime = 0;
            this.animationIndex = animationIndex;
            // Only the bones return to the setup pose; slot attachments and colours stay as they
            // are.
            skeleton.setBonesToSetupPose();
        }
    }

    public void setAnimationNoResetPose(int animationIndex) {
        // Same restart without the pose reset, so bones the new animation does not key keep their
        // current pose.
        if(animationIndex < animations.length) {
            time = 0;
            lastTime = 0;
            this.animationIndex = animationIndex;
        }
    }

    public void setAnimationTime(float timeIn) {
        // Moves the playhead, and the next draw continues from timeIn.
        time = timeIn;
        lastTime = 0;
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {
        skeleton.getColor().set(red, green, blue, alpha);
    }

    @Override
    public void setFlipX(boolean isFlipIn) {
        skeleton.setFlipX(isFlipIn);
    }

    public void setIsAnimationLoop(boolean isLoopIn) {
        isAnimationLoop = isLoopIn;
    }

    public void setIsPreMultuplyAlpha(boolean isPreMuplyAlphaIn) {
        isPreMultiplyAlpha = isPreMuplyAlphaIn;
    }

    @Override
    public void setPosition (int xIn, int yIn){
        skeleton.setX(xIn);
        skeleton.setY(yIn);
    }

    @Override
    public void setRotation(float rotation) {

    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Scale goes on the root bone, so it applies to the whole skeleton.
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setX(int xIn) {
        skeleton.setX(xIn);
    }

    @Override
    public void setY(int yIn) {
        skeleton.setY(yIn);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    // Advances by the delta given to update() instead of the frame time.
    public static class UISpineEXUpdateGraphic extends UISpineGraphic {

        public UISpineEXUpdateGraphic(Skeleton skeletonIn, Animation[] animationsIn, SkeletonRenderer skeletonRendererIn) {
            super(skeletonIn, animationsIn, skeletonRendererIn);
        }

        @Override
        public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
            // delta is 0 until update is called, so nothing animates before then. After that,
            // every draw repeats the last delta, even if update is not called again.
            lastTime = time;
            time += delta;
            animations[animationIndex].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
            skeleton.updateWorldTransform();
            skeleton.update(delta);
            if (isPreMultiplyAlpha){
                skeletonRenderer.setPremultipliedAlpha(true);
            }

            skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
            if (isPreMultiplyAlpha){
                skeletonRenderer.setPremultipliedAlpha(false);
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }

        public void update(float deltaTimeIn) {
            delta = deltaTimeIn;
        }
    }
}
