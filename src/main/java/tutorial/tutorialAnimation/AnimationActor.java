/*
 * Spine skeleton wrapped as a UI object so it can be drawn with the rest of the tutorial UI;
 * setupActor supplies the renderer and skeleton.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import farmGame.FarmGame;

import uiObject.UiObject;

public class AnimationActor extends UiObject {

    private Skeleton skeleton;

    private SkeletonRenderer skeletonRenderer;

    public AnimationActor(FarmGame game, int x, int y) {
        super(game, x, y);
    }

    public void setupActor(SkeletonRenderer skeletonRenderer, Skeleton skeleton) {
        this.skeletonRenderer = skeletonRenderer;
        this.skeleton = skeleton;
    }

    /**
     * Deliberately empty; the skeleton is expected to be animated elsewhere.
     */
    @Override
    public void update(float delta) {

    }

    @Override
    public void draw(Batch batch, float delta) {
        // Skips drawing until setupActor has supplied a skeleton.
        if (skeleton != null) {
            skeletonRenderer.draw(batch, skeleton);
        }
    }
}
