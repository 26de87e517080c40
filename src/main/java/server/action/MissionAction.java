/*
 * Action data for a user's mission, with integer coin and exp amounts.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class MissionAction extends Action {
	public String user_id;
	public String mission_id;

	public int coin;
	public int exp;

	public DebugUserData frontend_data;
}
