/*
 * Plays Spine animations through an AnimationState instead of the parent's manual time tracking.
 * The parent's index-based setters are mapped to names in animationNames on track 0. Each draw
 * advances the state by the fixed frame time, applies it to the skeleton and renders, and the
 * float argument is not used.
 */
package zenlavia.com.playday.uiObject;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.GameSetting;

public class UIAdSpineGraphic extends UISpineGraphic {

    private String [] animationNames;
    private AnimationState animationState;

    public UIAdSpineGraphic(Skeleton skeletonIn, Animation[] animationsIn, SkeletonRenderer skeletonRendererIn, String[] animationNames, AnimationState animationState) {
        super(skeletonIn, animationsIn, skeletonRendererIn);
        this.animationNames = animationNames;
        this.animationState = animationState;
    }

    public void addListener (AnimationState.AnimationStateListener listener){
        animationState.addListener(listener);
    }

    @Override
    public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
        delta = GameSetting.cFrameTime;
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        // Premultiplied alpha is on only for this render. Afterwards the batch blend function is
        // reset to standard alpha blending.
        if (isPreMultiplyAlpha){
            skeletonRenderer.setPremultipliedAlpha(true);
        }

        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        if (isPreMultiplyAlpha){
            skeletonRenderer.setPremultipliedAlpha(false);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    @Override
    public boolean isAnimationFinished(){
        // Only track 0 is checked, and having no entry counts as finished.
        AnimationState.TrackEntry entry = animationState.getCurrent(0);
        return entry == null || entry.isComplete();
    }

    /**
     * The track index goes in the slot the index-based setters fill with 0. The loop flag is
     * kept for later index-based calls.
     */
    public void setAnimation(String animationName, int trackIndex, boolean isLoopIn) {
        animationState.setAnimation(trackIndex, animationName, isLoopIn);
        isAnimationLoop = isLoopIn;
    }

    @Override
    public void setAnimationNoResetPose(int animationIndex) {
        // The index must be within animationNames. The pose is kept, and the loop flag comes from
        // the last setter that wrote it.
        this.animationIndex = animationIndex;
        animationState.setAnimation(0, animationNames[animationIndex],isAnimationLoop);
    }

    @Override
    public void setAnimation (int animationIndex) {
        this.animationIndex = animationIndex;
        // Resets bones and slots to the setup pose first, so keys the new animation lacks do not
        // keep values from the old one.
        skeleton.setToSetupPose();
        animationState.setAnimation(0, animationNames[animationIndex], isAnimationLoop);
    }
}
