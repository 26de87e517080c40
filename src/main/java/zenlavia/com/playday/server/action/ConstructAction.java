/*
 * Action payload with user, world, object model and object ids, a sub_class, integer x and y, and
 * a finish_time kept as a String rather than a number.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class ConstructAction extends Action {

	public String user_id;

	public String world_id;

	public String sub_class;

	public String world_object_model_id;
	
	public int x;

	public int y;

	public String world_object_id;

	public String finish_time;
	
	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
