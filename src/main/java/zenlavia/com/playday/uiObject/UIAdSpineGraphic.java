package zenlavia.com.playday.uiObject;

import c.c.a.a_2;
import c.c.a.b_2;
import c.c.a.j;
import c.c.a.o;

import com.badlogic.gdx.graphics.g2d.m;

import zenlavia.com.playday.farmGame.GameSetting;

/**
 * Spine graphic driven by an animation state and selected by name. animationNames[i] must exist
 * for every index passed to the index-based setters.
 */
public class UIAdSpineGraphic extends UISpineGraphic {

    private String [] animationNames;
    private b_2 animationState;

    public UIAdSpineGraphic(j skeletonIn, a_2[] animationsIn, o skeletonRendererIn, String[] animationNames, b_2 animationState) {
        super(skeletonIn, animationsIn, skeletonRendererIn);
        this.animationNames = animationNames;
        this.animationState = animationState;
    }

    public void addListener (b_2.b_3 listener){
        animationState.a(listener);
    }

    @Override
    public void draw (com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha){
        // Advances by the fixed frame time and ignores parentAlpha.
        delta = GameSetting.cFrameTime;
        animationState.a(delta);
        animationState.a(skeleton);
        skeleton.m();
        if (isPreMultiplyAlpha){
            skeletonRenderer.a(true);
        }

        skeletonRenderer.a((m) batch, skeleton);
        if (isPreMultiplyAlpha){
            skeletonRenderer.a(false);
            batch.setBlendFunction(770, 771);
        }
    }

    @Override
    public boolean isAnimationFinished(){
        return animationState.b(0).a();
    }

    /**
     * The loop argument goes in the slot the index-based setters fill with 0. The loop flag is
     * kept for later index-based calls.
     */
    public void setAnimation(String animationName, int loop, boolean isLoopIn) {
        animationState.a(loop, animationName, isLoopIn);
        isAnimationLoop = isLoopIn;
    }

    @Override
    public void setAnimationNoResetPose(int animationIndex) {
        this.animationIndex = animationIndex;
        animationState.a(0, animationNames[animationIndex],isAnimationLoop);
    }

    @Override
    public void setAnimation (int animationIndex) {
        this.animationIndex = animationIndex;
        skeleton.k();
        animationState.a(0, animationNames[animationIndex], isAnimationLoop);
    }
}
