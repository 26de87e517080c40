/*
 * Action data for a world object with its model, world, home, sub_class and user, plus debug data.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class SpawnAction extends Action {

	public String world_object_id;
	public String world_object_model_id;
	public String world_id;

	public String home_id;

	public String sub_class;

	public String user_id;

	public DebugUserData frontend_data;
}
