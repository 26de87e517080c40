package zenlavia.com.playday.uiObject;

import c.c.a.b_2;
import c.c.a.c_2;
import c.c.a.j;
import c.c.a.m;
import c.c.a.o;

import com.badlogic.gdx.graphics.g2d.a_2;

import zenlavia.com.playday.farmGame.GameSetting;

/**
 * Each instance builds its own skeleton and animation state from the shared data, so instances
 * animate independently. Callers set animations through getAnimationState.
 */
public class UISpineGraphicNew implements UIGraphicPart {
    protected boolean isPreMultiplyAlpha = false;
    private o skeletonRenderer;
    private j skeleton;
    private b_2 animationState;

    public UISpineGraphicNew(m skeletonDataInput, o skeletonRenderer) {
        this.skeletonRenderer = skeletonRenderer;
        skeleton = new j(skeletonDataInput);
        c_2 animationStateData = new c_2(skeletonDataInput);
        animationState = new b_2(animationStateData);
    }

    @Override
    public void draw(a_2 batchIn, float deltaTimeIn) {
        if(isPreMultiplyAlpha) {
            skeletonRenderer.a(true);
        }

        // Advances by the fixed frame time and ignores deltaTimeIn.
        animationState.a(GameSetting.cFrameTime);
        animationState.a(skeleton);
        skeleton.m();
        skeletonRenderer.a((com.badlogic.gdx.graphics.g2d.m) batchIn, skeleton);
        if (isPreMultiplyAlpha) {
            skeletonRenderer.a(false);
            batchIn.setBlendFunction(770, 771);
        }
    }

    public b_2 getAnimationState() {
        return animationState;
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {
        skeleton.b().b(red, green, blue, alpha);
    }

    @Override
    public void setFlipX(boolean isFlipIn) {
        skeleton.a(isFlipIn);
    }

    public void setIsPreMultuplyAlpha(boolean isPreMuplyAlphaIn) {
        isPreMultiplyAlpha = isPreMuplyAlphaIn;
    }

    @Override
    public void setPosition(int xIn, int yIn) {
        skeleton.a(xIn, yIn);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Only scaleX is passed, so scaleY has no effect here.
        skeleton.e().b(scaleX);
    }

    @Override
    public void setX(int xIn) {
        skeleton.a(xIn);
    }

    @Override
    public void setY(int yIn) {
        skeleton.b(yIn);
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
