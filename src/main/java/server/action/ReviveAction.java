/*
 * Action data naming a world object and a world, plus the helper's two ids.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class ReviveAction extends Action {
	public String world_object_id;
	public String world_id;
	
	public String helper_id;
	public String helper_facebook_id;
	
	public DebugUserData frontend_data;
}
