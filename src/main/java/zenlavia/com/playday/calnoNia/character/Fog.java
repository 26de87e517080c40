package zenlavia.com.playday.calnoNia.character;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;

public class Fog extends FlowingThing{
	/**
	 * The caller supplies the graphic, which must be set before setupBoundingBox reads it; start
	 * and target stay 0 until their setters are called.
	 */
	public Fog(FarmGame game, Sprite g) {
		super(game);
		graphic = g;
		locationPoints = new int[3][2];
		setupBoundingBox();
		setLocationLevel(3);
		duration = 20f;
	}
	
}
