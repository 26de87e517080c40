/*
 * Action data naming a user and a mission, with debug user data attached.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class CollectMissionAction extends Action {
	public String user_id;
	public String mission_id;

	public DebugUserData frontend_data;
}
