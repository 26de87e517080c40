/*
 * A bare menu whose only behavior is a touch handler that reports every drag as handled.
 */
package uiObject.menu;

import farmGame.FarmGame;

import tool.EventHandler;

public class EmptyMenu extends Menu{

	public EmptyMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		
		addTouchHandler(new EventHandler() {
			
			//prevent touch problem
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}

}
