/*
 * Action data giving a world object, its model, world and user, and an integer grid position x, y.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class ConstructAction extends Action {

	public String world_object_id;
	public String world_object_model_id;
	public String world_id;
	
	public String sub_class;

	/**
	 * Held as a String here, whereas Production stores finish_time as a long.
	 */
	public String finish_time;

	public String user_id;

	public int x;
	public int y;

	public DebugUserData frontend_data;
}
