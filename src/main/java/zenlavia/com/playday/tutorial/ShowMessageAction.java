/*
 * Opens the NPC message menu with the given NPC number and text and registers itself as the menu's
 * close listener; callback then marks the action fulfilled, so the step lasts until the menu is
 * closed.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcMessageMenu;

public class ShowMessageAction extends TutorialAction{
	private String message;
	private int npcNo;
	
	public ShowMessageAction(FarmGame game, int id, int npcNo, String message) 
	{
		super(game, id);
		this.npcNo = npcNo;
		this.message = message;
	}

	@Override
	public void show() 
	{
		NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
		npcMessageMenu.setMessage(npcNo, message);
		npcMessageMenu.open();
		npcMessageMenu.setCloseMenuListener(this);
	}

	@Override
	public void update(float delta) {
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() 
	{
		isFullfilled = true;
	}

}
