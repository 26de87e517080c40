package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import c.c.a.j;

import com.badlogic.gdx.graphics.g2d.a_2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

/**
 * Water effect that lives for one run of its animation, then returns itself to FishManager.
 */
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
		boundingBox[3] = 220;

		setupLocationPoints(x, y);
		setupGraphic();
	}

	@Override
	public void draw(a_2 spriteBacth, float delta) {
		animations[animationState].a(skeleton, lastTime, time, false, null);
		skeleton.m();
		skeleton.c(delta);
		skeletonRenderer.a(spriteBacth, skeleton);
	}

	public void resetLifeEndTime() {
		// Only time is reset; lastTime catches up on the next update.
		time = 0;
	}

	@Override
	public void setPosition(int x, int y) {
		poX = x;
		poY = y;

		skeleton.a(poX);
		skeleton.b(poY);
	}

	protected void setupGraphic() {
		// Always uses graphic index 4, whereas Butterfly picks 0–2.
		skeleton = new j(game.getGraphicManager()
				.getNaturalAniSkeletonData(4));
		animations = game.getGraphicManager().getNaturalAniAnimation(4);
		skeleton.a(poX);
		skeleton.b(poY);
	}

	@Override
	public void update(float deltaTime) {
		// Removal starts once time reaches the animation's a(). removeFish does nothing outside
		// the own world.
		if (time >= animations[animationState].a()) {
			game.getGameManager().getFishManager().removeFish(this);
		}

		lastTime = time;
		time = time + deltaTime;
	}

}
