/*
 * A water spray effect whose spray animation plays once, without looping. update moves the clock
 * forward, draw renders the pose at the current time, and when the clock reaches the animation's
 * duration the spray removes itself from the fish manager's sprays.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.service.GraphicManager;

public class WaterSpray extends GameCharacter {

    public WaterSpray(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        worldObjectNo = 1300;
        skeletonRenderer = game.getSkeletonRenderer();
        locationPoints = new int[3][2];
        baseSize = new int[2];
        baseSize[0] = 1;
        baseSize[1] = 1;
        // The top edge is 220, taller than a pet's box, so that the rising spray can be touched.
        boundingBox = new int[4];
        boundingBox[0] = -70;
        boundingBox[1] = -20;
        boundingBox[2] = 70;
        boundingBox[3] = 220;
        setupLocationPoints(poX, poY);
        setupGraphic();
    }

    @Override
    public void draw(Batch batch, float delta) {
        animations[animationState].apply(skeleton, lastTime, time, false, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    /**
     * Setting the clock back to zero restarts the spray and delays its removal by one full
     * animation length.
     */
    public void resetLifeEndTime() {
        time = 0f;
    }

    @Override
    public void setPosition(int poX, int poY) {
        this.poX = poX;
        this.poY = poY;
        setupLocationPoints(poX, poY);
        skeleton.setX(this.poX);
        skeleton.setY(this.poY);
    }

    protected void setupGraphic() {
        skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.NATURE_WATERSPRAY_SPINE));
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.NATURE_WATERSPRAY_SPINE);
        skeleton.setX(poX);
        skeleton.setY(poY);
    }

    @Override
    public void update(float delta) {
        // The check uses the time from before this frame's delta is added, so removal happens on
        // the update after the clock reaches the duration.
        if (time >= animations[animationState].getDuration()) {
            game.getGameManager().getFishManager().removeWaterSpray(this);
        }
        lastTime = time;
        time += delta;
    }
}
