/*
 * Guides the player to mark construction help on a dairy, then queues a fake guild answer to that
 * request. show() looks only at the first Dairy in the player's machine list. If that dairy is
 * unlaunched, not ready to launch and still allows marking help, show() registers this step on it,
 * focuses a construction-site tool and points the shared arrow at it. Otherwise the step ends at
 * once through callback(). callback() clears text slot 15, unfocuses the tool, hides the arrow and
 * passes the machine's HelpRequestData to insertMQTTFakeHelpAction. update() keeps the arrow
 * centred on the machine each frame.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.machine.Dairy;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.uiObject.item.ArrowItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class GuildConstructionMarkHelpAction extends TutorialAction {
	
	private ItemThing focusedItem = null;
	private WorldObject worldObject= null;
	
	public GuildConstructionMarkHelpAction(FarmGame farmGame, int id) {
		super(farmGame, id);
	}

	@Override
	public void callback() {
		setwricker(15,null);
		isFullfilled = true;
		if(focusedItem != null){
			focusedItem.setIsFocus(false);
		}
		
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		
		// If show() picked no machine, worldObject is still null and no fake help is queued.
		if(worldObject != null ){
			if(worldObject instanceof BasicMachine){
				HelpRequestData helpRequestData = ((BasicMachine)worldObject).getHelpRequestData();
				// The sender is a fixed NPC id, and every other value comes from the dairy's own
				// help request.
				game.getActionHandler().insertMQTTFakeHelpAction("default-npc-peter", 
						helpRequestData.help_request_id, 
						helpRequestData.guild_id, 
						helpRequestData.world_object_id, 
						helpRequestData.world_object_model_id);
			}
		}
	}

	@Override
	public void show() {
		setwricker(15, game.getResourceBundleHandler().getString("tutorial.guildmarkconsthelp.small.ben.markhelp"));
		Machine mac = null;
		// Only the first dairy found is considered
		for (Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList()){
			// The check compares exact classes, so subclasses of Dairy do not match. The break
			// below ends the search at the first Dairy even if it does not qualify.
			if (m.getClass() == Dairy.class){
				BasicMachine bm = (BasicMachine)m;
				if (bm.isLaunched() == false && bm.isReadyToLaunch() == false && bm.canMarkConstructionHelp()){
					bm.setGuildConstructionMarkHelpAction(this);
					mac = bm;
					focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getConstructionSiteTool(), 3043);
					focusedItem.setIsFocus(true);
					worldObject = mac;
					ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
					// This centres the arrow over the footprint. With x points 100 and 300 and an
					// arrow 40 wide, x = 100 + (300 - 100 - 40) * 0.5 = 180. The y value is
					// points[0][1] + 100.
					arrowItem.setPosition((int)(mac.getLocationPoints()[0][0] + (mac.getLocationPoints()[2][0]-mac.getLocationPoints()[0][0]-arrowItem.getWidth()) * 0.5f), mac.getLocationPoints()[0][1]+100, 0, 0);
					arrowItem.setIsVisible(true);
				}
				break;
			}
		}
		// When no dairy qualified, the step completes right away instead of waiting for the
		// player.
		if(mac == null || mac.isLaunched()){
			callback();
		}
		
		
	}
	
	@Override
	protected void end() {
		
	}

	@Override
	public void update(float deltaTime) {
		if(worldObject != null ){
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// This is the same centring as in show(), recomputed each frame. For the numbers above
			// it gives 100 - 20 + 100 = 180.
			arrowItem.setPoX((int)(worldObject.getLocationPoints()[0][0] - arrowItem.getWidth()*0.5f + (worldObject.getLocationPoints()[2][0]-worldObject.getLocationPoints()[0][0])*0.5f));
		}else{
			// With no target to track, the step simply counts as fulfilled.
			isFullfilled = true;
		}
			
	}

}
