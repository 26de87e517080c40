package zenlavia.com.playday.tutorial.tutorialAnimation;

import c.c.a.j;
import c.c.a.o;

import com.badlogic.gdx.graphics.g2d.a_2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.UiObject;

public class AnimationActor extends UiObject {
    private o skeletonRenderer;
    private j skeleton;


    public AnimationActor(FarmGame m_game, int order, int type) {
        super(m_game, order, type);
    }

    @Override
    public void draw(a_2 batch, float parentAlpha) {
        // Nothing is drawn until setupActor has supplied a skeleton. The renderer is expected to
        // arrive in the same call.
        if (skeleton != null) {
            skeletonRenderer.a(batch, skeleton);
        }
    }

    @Override
    public void update(float delta) {

    }

    public void setupActor(o skeletonRenderer, j skeleton) {
        this.skeletonRenderer = skeletonRenderer;
        this.skeleton = skeleton;
    }

}
