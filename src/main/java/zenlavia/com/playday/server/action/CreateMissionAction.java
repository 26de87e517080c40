/*
 * Action payload with mission, world and holder model ids, an array of ItemData entries, an
 * integer position, integer coin and exp rewards, and a String reward_ticket.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class CreateMissionAction extends Action {


	public String mission_id;

	public String world_id;

	public String mission_holder_model_id;

	public ItemData[] items;
	
	public int position;
	
	public int reward_coin;

	public int reward_exp;
	
	public String reward_ticket;

	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
