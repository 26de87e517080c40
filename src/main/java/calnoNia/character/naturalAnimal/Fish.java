/*
 * A fish plays a single jump clip (natural-animal graphic 4) once at a spot. update advances the
 * clip time and asks the fish manager to remove the fish once that time reaches the clip's
 * duration. draw applies the clip without looping. The fish manager reuses fish from its pool
 * through setPosition and resetLifeEndTime.
 */
package calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import calnoNia.character.GameCharacter;

public class Fish extends GameCharacter{

	public Fish(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		worldObjectNo = 702;
		skeletonRenderer = game.getSkeletonRenderer();
		locationPoints = new int[3][2];
		baseSize = new int[]{1, 1};
        boundingBox = new int[4];
		boundingBox[0] = -70;
		boundingBox[1] = -20;
		boundingBox[2] = 70;
		boundingBox[3] = 220;
		setupLocationPoints(poX, poY);
		setupGraphic();
	}
	
	@Override
    public void setPosition(int poX, int poY) {
		this.poX = poX;
		this.poY = poY;
		// Location points and skeleton are moved together so that a pooled fish reappears exactly
		// where it is placed.
		setupLocationPoints(poX, poY);
		skeleton.setX(poX);
		skeleton.setY(poY);
    }
    
	public void resetLifeEndTime(){
		// For a fish, lifetime is the clip time, so rewinding it to zero restarts the jump for a
		// reused fish.
		time=0;
	}
	
    protected void setupGraphic() {	
    	skeleton = new Skeleton(game.getGraphicManager().getNaturalAniSkeletonData(4));
    	animations = game.getGraphicManager().getNaturalAniAnimation(4);
    	skeleton.setX(poX);
		skeleton.setY(poY);
    }

	@Override
	public void update(float delta) {
		// Removal is checked before time advances. Outside the own world removeFish does nothing,
		// so time keeps growing and the request repeats every frame.
		if(time >= animations[animationState].getDuration())	game.getGameManager().getFishManager().removeFish(this);
		lastTime = time;
        time += delta;
	}

	@Override
	public void draw(Batch batch, float delta) {
        // Looping is off, so once time passes the end of the clip the last frame is held.
        animations[animationState].apply(skeleton, lastTime, time, false, null);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw(batch, skeleton);
	}
}
