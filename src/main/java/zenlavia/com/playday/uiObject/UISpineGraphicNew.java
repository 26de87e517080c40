/*
 * Builds its own Skeleton and AnimationState from shared SkeletonData and leaves the choice of
 * animation to callers through getAnimationState. Each draw advances the state by the fixed frame
 * time, applies it and renders. Size and rotation read as zero, and their setters do nothing.
 */
package zenlavia.com.playday.uiObject;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.GameSetting;

public class UISpineGraphicNew implements UIGraphicPart {
    protected boolean isPreMultiplyAlpha = false;
    private SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;
    private AnimationState animationState;

    public UISpineGraphicNew(SkeletonData skeletonDataInput, SkeletonRenderer skeletonRenderer) {
        this.skeletonRenderer = skeletonRenderer;
        skeleton = new Skeleton(skeletonDataInput);
        // No mix times are set here, so a change of animation switches without a crossfade unless
        // callers set mixes.
        AnimationStateData animationStateData = new AnimationStateData(skeletonDataInput);
        animationState = new AnimationState(animationStateData);
    }

    @Override
    public void draw(Batch batchIn, float deltaTimeIn) {
        // Premultiplied alpha is switched on only around this skeleton's update and render. It is
        // then switched off and the batch blend function is reset to standard alpha blending.
        if(isPreMultiplyAlpha) {
            skeletonRenderer.setPremultipliedAlpha(true);
        }

        animationState.update(GameSetting.cFrameTime);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        skeletonRenderer.draw((com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch) batchIn, skeleton);
        if (isPreMultiplyAlpha) {
            skeletonRenderer.setPremultipliedAlpha(false);
            batchIn.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    public AnimationState getAnimationState() {
        // The constructor queues no animation, so the skeleton stays unanimated until a caller
        // sets one on this state.
        return animationState;
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {
        skeleton.getColor().set(red, green, blue, alpha);
    }

    @Override
    public void setFlipX(boolean isFlipIn) {
        skeleton.setFlipX(isFlipIn);
    }

    public void setIsPreMultuplyAlpha(boolean isPreMuplyAlphaIn) {
        isPreMultiplyAlpha = isPreMuplyAlphaIn;
    }

    @Override
    public void setPosition(int xIn, int yIn) {
        skeleton.setPosition(xIn, yIn);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Both axes are applied to the root bone.
        skeleton.getRootBone().setScale(scaleX, scaleY);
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

    @Override
    public void setRotation(float rotation) {

    }

    @Override
    public void setSize(int width, int height) {

    }
}
