/*
 * Action payload naming a user, a world, an object model, a home, a world object and a sub_class,
 * plus debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class SpawnAction extends Action {

	public String user_id;

	public String world_id;

	public String world_object_model_id;

	public String home_id;

	public String world_object_id;

	public String sub_class;
	
	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
