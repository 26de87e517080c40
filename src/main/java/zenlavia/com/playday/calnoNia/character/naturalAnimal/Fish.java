/*
 * A one-shot fish effect: draw applies skeleton type 4's animation without looping, and update
 * advances the clock and asks FishManager for removal once the animation's duration is reached. A
 * pooled fish is reused by moving it with setPosition and rewinding its clock with
 * resetLifeEndTime.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

public class Fish extends GameCharacter {

	public Fish(FarmGame game, int x, int y) {
		super(game, x, y);
		worldObjectNo = 702;

		skeletonRenderer = game.getSkeletonRenderer();

		locationPoints = new int[3][2];
		baseSize = new int[] { 1, 1 };

		boundingBox = new int[4];
		boundingBox[0] = -70;
		boundingBox[1] = -20;
		boundingBox[2] = 70;
		// The box reaches 220 up, taller than the butterfly's 80.
		boundingBox[3] = 220;

		setupLocationPoints(x, y);
		setupGraphic();
	}

	@Override
	public void draw(Batch spriteBacth, float delta) {
		// Not looped; lastTime and time are advanced only in update, so draw never moves the clock
		// itself.
		animations[animationState].apply(skeleton, lastTime, time, false, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(spriteBacth, skeleton);
	}

	public void resetLifeEndTime() {
		// Rewinding the clock is the whole reset, since removal depends only on the animation
		// duration.
		time = 0;
	}

	@Override
	public void setPosition(int x, int y) {
		poX = x;
		poY = y;
		// Location points and the skeleton follow the new position, so a reused fish is drawn
		// where it was placed.
		setupLocationPoints(x, y);

		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager()
				.getNaturalAniSkeletonData(4));
		animations = game.getGraphicManager().getNaturalAniAnimation(4);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	@Override
	public void update(float deltaTime) {
		// Removal starts once time reaches the animation's getDuration(). removeFish does nothing outside
		// the own world.
		if (time >= animations[animationState].getDuration()) {
			game.getGameManager().getFishManager().removeFish(this);
		}

		lastTime = time;
		time = time + deltaTime;
	}

}
