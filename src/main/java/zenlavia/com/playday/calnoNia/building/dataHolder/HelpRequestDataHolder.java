/*
 * Keeps at most one construction and one production help request and reports whether each is still
 * active. Requests enter only through trySetActiveHelpRequestData, which accepts them only in the
 * player's own world and only before their completed time. reset empties both slots.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.mqtt.MQTTCommand;

public class HelpRequestDataHolder {

	private FarmGame game;
	private HelpRequestData productionHelpRequestData;
	private HelpRequestData constructionHelpRequestData;

	public HelpRequestDataHolder(FarmGame game){
		this.game = game;
		productionHelpRequestData = null;
		constructionHelpRequestData = null;
	}
	
	/**
	 * A request counts as active while its completed time is now or later; an empty slot counts as
	 * inactive.
	 */
	public boolean hasActiveContructionHelp(){
		if (constructionHelpRequestData != null && 
				constructionHelpRequestData.completed >= FarmGame.currentTimeMillis()){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasActiveProductionHelp(){
		if (productionHelpRequestData != null && 
				productionHelpRequestData.completed >= FarmGame.currentTimeMillis()){
			return true;
		} else {
			return false;
		}
	}
	
	public void reset(){
		productionHelpRequestData = null;
		constructionHelpRequestData = null;
	}
	
	public void trySetActiveHelpRequestData(HelpRequestData helpRequestData){
		if (!game.getMessageHandler().isOwnWorld()) return;
		
		// Zero or past completed times are ignored, and a type that matches neither constant
		// leaves both slots unchanged; a newer matching request replaces the stored one.
		if (helpRequestData.completed > FarmGame.currentTimeMillis()){
			
			if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.CONSTRUCTION)){
				this.constructionHelpRequestData = helpRequestData;
			} else if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.PRODUCTION)){
				this.productionHelpRequestData = helpRequestData;
			}
		}
	}
	
}
