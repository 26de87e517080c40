/*
 * Guides the player to mark production help on a bakery, then queues a fake guild answer to that
 * request. show() looks only at the first Bakery in the machine list. If that bakery allows
 * marking production help, show() registers this step on it, focuses a bread tool when one is
 * found and points the arrow at it. Otherwise callback() ends the step at once. callback() clears
 * text slot 2, unfocuses the tool, hides the arrow and builds insertMQTTFakeHelpAction from the
 * bakery's HelpRequestData. update() re-centres the arrow each frame.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.uiObject.item.ArrowItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class GuildProductionMarkHelpAction extends TutorialAction {
	
	private ItemThing focusedItem = null;
	private WorldObject worldObject= null;
	
	public GuildProductionMarkHelpAction(FarmGame game, int id) {
		super(game, id);
	}

	@Override
	public void callback() {
		setwricker(2,null);
		isFullfilled = true;
		if(focusedItem != null)
			focusedItem.setIsFocus(false);
		
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		
		// worldObject is set only when a bakery qualified, so an early callback() from show()
		// queues nothing.
		if(worldObject != null ){
			if(worldObject instanceof BasicMachine){
				HelpRequestData helpRequestData = ((BasicMachine)worldObject).getHelpRequestData();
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
		setwricker(2, game.getResourceBundleHandler().getString("tutorial.guildmarkprodhelp.small.ben.markhelp"));
		
		Bakery bmac = null;
		// Only the first bakery found is considered
		for (Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList()){
			// Only the exact Bakery class matches here. The break stops at the first bakery
			// whether or not canMarkProductionHelp() holds.
			if (m.getClass() == Bakery.class){
				Bakery bm = (Bakery)m;
				if (bm.canMarkProductionHelp()){
					bm.setGuildProductionMarkHelpAction(this);
					bmac = bm;
					focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getBakeryBreadToolList(), 3043);
					// getItemFromList may give no item, so focus is set only when one exists.
					if(focusedItem != null)
						focusedItem.setIsFocus(true);
				}
				break;
			}
		}
		if(bmac == null){
			callback();
		}else{
			worldObject = bmac;
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// The arrow is centred on the x span of points[0] to points[2] and placed at
			// points[0][1] + 100. For example, with x 100..300 and width 40 it lands at x = 180.
			arrowItem.setPosition((int)(bmac.getLocationPoints()[0][0] + (bmac.getLocationPoints()[2][0]-bmac.getLocationPoints()[0][0]-arrowItem.getWidth()) * 0.5f), bmac.getLocationPoints()[0][1]+100, 0, 0);
			arrowItem.setIsVisible(true);
		}
		
	}
	
	@Override
	protected void end() {
		
	}

	@Override
	public void update(float deltaTime) {
		if(worldObject != null ){
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// This re-centring uses the same formula as show(), so a bakery whose points change
			// keeps the arrow on it.
			arrowItem.setPoX((int)(worldObject.getLocationPoints()[0][0]-arrowItem.getWidth()*0.5f + (worldObject.getLocationPoints()[2][0]-worldObject.getLocationPoints()[0][0])*0.5f));
		}else{
			// No bakery was chosen, so there is nothing to point at and the step counts as done.
			isFullfilled = true;
		}
			
	}

}
