/*
 * Action payload with user and mission ids, integer coin and exp values, and debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class MissionAction extends Action {

	public String user_id;

	public String mission_id;

	public int coin;
	
	public int exp;
	
	public DebugTool.DebugUserData frontend_data;
	
}
