/*
 * A screen with no behaviour of its own beyond what AbstractScreen provides for the given game.
 */
package zenlavia.com.playday.screen;

import zenlavia.com.playday.farmGame.FarmGame;

public class EmptyScreen extends AbstractScreen {
	public EmptyScreen(FarmGame game) {
		super(game);
	}
}
