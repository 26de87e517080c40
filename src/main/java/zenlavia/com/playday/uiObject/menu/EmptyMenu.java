/*
 * A menu with no content of its own, built only by the base menu constructor, that reports every
 * drag as handled.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;

public class EmptyMenu extends Menu{
	public EmptyMenu(FarmGame game, int srcX, int srcY) {
		super(game, srcX, srcY);
		addTouchHandler(new EventHandler(){
			public boolean handleDrag(int currentScreenX, int currentScreenY){
				return true;
			}
		});
	}

}
