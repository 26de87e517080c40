/*
 * Sets up a FlowingThing with a nearly transparent cloud sprite placed at its start point; the
 * inherited update then slides it from that start toward its target.
 */
package calnoNia.character;

import farmGame.FarmGame;

public class Cloud extends FlowingThing{
	public Cloud(FarmGame game, int poX, int poY, int width, int height) {
		super(game);
		
		locationPoints = new int[3][2];
		setInitialPosition(poX, poY);
		
		// The sprite must exist before setupBoundingBox runs, because that method reads the
		// sprite's position and size.
		setupGraphic(width, height);
		setupBoundingBox();
		setLocationLevel(3);
		// One start-to-target pass takes 20 of the delta units fed to update.
		duration = 20;
	}

	private void setupGraphic(int width, int height) {
		graphic = game.getGraphicManager().getAltas(0).createSprite("environment-cloud");
		graphic.setSize(width, height);
		graphic.setColor(1,1,1,0.1f);
		graphic.setPosition(initialX, initialY);
	}
}
