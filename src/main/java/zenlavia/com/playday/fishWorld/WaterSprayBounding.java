/*
 * Invisible fish-world object that turns touches inside a given box into a water-spray effect with
 * a splash sound.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.BoundingBox;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class WaterSprayBounding extends GameObject {

	private BoundingBox boundingBox;
	private FarmGame game;

	public WaterSprayBounding(FarmGame game, BoundingBox boundingBox) {
		super();
		this.game = game;
		this.boundingBox = boundingBox;

		addTouchHandler(new EventHandler() {

			public boolean handleTouchDown(int x, int y) {

				// Each press spawns a spray at the touch point with the splash sound and a 0.3
				// value. Releases and interactions are consumed with no further effect.
				game.getFishAnimationEffectManager()
						.addWorldFishSprayEffect(1, x, y, 0,
								SoundManager.FarmSound.WATER_SPLASH_OPEN, 0.3f);
				return true;
			}

			public boolean handleTouchUp(int x, int y) {
				return true;
			}

			public boolean handleDrag(int x, int y) {
				return false;
			}

			public boolean handleInteraction(int x, int y) {
				return true;
			}

		});

	}

	public void draw(Batch batch, float delta) {
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Reports every area as overlapping, so detectTouch alone limits where the object reacts.
		return true;
	}

	public TouchAble detectTouch(int x, int y, int scaleX, int scaleY) {
		
		if (boundingBox.isInBoundBox(x, y)) {
			return this;
		}

		return null;
	}

}
