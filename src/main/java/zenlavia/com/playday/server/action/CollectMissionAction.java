/*
 * Action payload naming a user and a mission by String id, plus debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class CollectMissionAction extends Action {

	public String user_id;

	public String mission_id;

	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
