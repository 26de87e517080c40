/*
 * Action data naming a world object, its model, its sub_class and a user, plus debug data.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class LaunchAction extends Action {
	public String world_object_id;

	public String world_object_model_id;
	public String sub_class;

	public String user_id;

	public DebugUserData frontend_data;
}
