/*
 * Builds a faint cloud sprite from the first atlas, sized by the caller and placed at its start
 * point, then leaves FlowingThing to drift it over a 20-second cycle toward a target the caller
 * sets.
 */
package zenlavia.com.playday.calnoNia.character;

import zenlavia.com.playday.farmGame.FarmGame;

public class Cloud extends FlowingThing{

	public Cloud(FarmGame game, int initX, int initY, int width, int height) {
		super(game);
		locationPoints = new int[3][2];
		setInitialPosition(initX, initY);
		setupGraphic(width,height);
		// setupBoundingBox reads the sprite's position and size, so it must run after
		// setupGraphic.
		setupBoundingBox();
		setLocationLevel(3);
		duration = 20f;
	}

	private void setupGraphic(int width,int height){
		graphic = game.getGraphicManager().getAltas(0).createSprite("environment-cloud");
		graphic.setSize(width, height);
		// An alpha of 0.1 draws the cloud almost transparent.
		graphic.setColor(1f, 1f, 1f, 0.1f);
		graphic.setPosition(initialX, initialY);
	}
}
