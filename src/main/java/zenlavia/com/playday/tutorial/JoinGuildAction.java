/*
 * Makes sure the player is in a guild before the tutorial continues. When MQTT is enabled and no
 * guild has been joined, it closes open menus, opens the guild join menu with this step as its
 * listener and starts joining. Otherwise it is fulfilled immediately, and callback() also
 * completes it.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class JoinGuildAction extends TutorialAction {

	public JoinGuildAction(FarmGame farmGame, int id) {
		super(farmGame, id);
	}

	@Override
	public void callback() {
		isFullfilled = true;
		
	}

	@Override
	public void show() {
		if(GameSetting.mqttEnable && !game.getGameManager().getMqttManager().hasJoinedGuild()){
			// Both the general menu and the shop menu are closed so that only the guild join menu
			// stays open.
			game.getUiCreater().closeMenu();
			game.getUiCreater().getShopMenu().close();
			
			game.getUiCreater().getGuildJoinMenu().open();
			// The listener is registered before joinGuild() runs, so any notification from that
			// call already reaches this step.
			game.getUiCreater().getGuildJoinMenu().setJoinGuildTutorialListener(this);
			game.getUiCreater().getGuildJoinMenu().joinGuild();
		}else{
			isFullfilled = true;
		}
		
	}

	@Override
	public void update(float deltaTime) {

	}

	@Override
	protected void end() {
		
	}

}
