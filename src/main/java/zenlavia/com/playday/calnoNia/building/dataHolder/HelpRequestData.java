/*
 * Plain record of one help request, with ids, created and completed timestamps, lists of
 * production and helper user ids, and a type string.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import java.util.LinkedList;

import zenlavia.com.playday.mqtt.MQTTCommand;

public class HelpRequestData {

	public String help_request_id;
	public long created;
	public long completed;
	public String user_id;
	public String guild_id;
	public String world_object_id;
	public String world_object_model_id;
	public LinkedList<String> production_ids;
	public LinkedList<String> helper_user_ids;
	public String type;
	
	/**
	 * Sets the id, both lists and the type to non-null values so callers can compare or append
	 * without null checks; the timestamps stay zero.
	 */
	public HelpRequestData() {
		help_request_id = "";
		production_ids = new LinkedList<String>();
		helper_user_ids = new LinkedList<String>();
		type = MQTTCommand.MHCommandPayload.NONE;
	}
}
