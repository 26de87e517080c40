/*
 * Plain data holder for one server reply, keeping the partial level reward both as a raw string
 * and as a parsed JsonObject.
 */
package calnoNia.building.dataHolder;

import com.amazonaws.com.google.gson.JsonObject;

public class ServerResponse {
	
	public String id = null;
	public String action = null;
	
	public int code;
	public boolean success;
	public String msg;
	
	public float drop_convertion_rate;
	public String next_drop_item;
	public String next_treasure;
	
	public String partial_level_reward;
	public JsonObject partialLevelRewardJson;
	public int level;
	
	public int result;
	
}
