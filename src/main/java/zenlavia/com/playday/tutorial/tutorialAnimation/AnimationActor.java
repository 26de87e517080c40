/*
 * Draws a Spine skeleton as a UI object through the renderer and skeleton given to setupActor,
 * while update does nothing, so the skeleton is posed elsewhere.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.UiObject;

public class AnimationActor extends UiObject {
    private SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;


    public AnimationActor(FarmGame m_game, int order, int type) {
        super(m_game, order, type);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Both fields stay null until setupActor runs, so drawing before then is skipped.
        if (skeleton != null) {
            skeletonRenderer.draw(batch, skeleton);
        }
    }

    @Override
    public void update(float delta) {

    }

    public void setupActor(SkeletonRenderer skeletonRenderer, Skeleton skeleton) {
        this.skeletonRenderer = skeletonRenderer;
        this.skeleton = skeleton;
    }

}
