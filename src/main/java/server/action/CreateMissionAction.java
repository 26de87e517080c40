/*
 * Action data describing a mission, with its item list and integer ticket, coin and exp rewards.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class CreateMissionAction extends Action {

	public String mission_id;
	
	public String mission_holder_model_id;
	public String world_id;

	public int position;

	/**
	 * Each entry carries its own quantity and float coin and exp rewards, unlike the integer
	 * rewards below.
	 */
	public ItemData[] items;
	
	public String reward_ticket;
	public int reward_coin;
	public int reward_exp;

	public DebugUserData frontend_data;
}
