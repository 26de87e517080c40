/*
 * Action payload naming a helper by facebook id and by id, plus a world object and a world, with
 * debug data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class ReviveAction extends Action {


	public String helper_facebook_id;

	public String helper_id;

	public String world_object_id;

	public String world_id;

	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
