/*
 * Action data naming an item, an object, its model, a destruction id and a world, plus debug data.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class DestructAction extends Action {

	public String item_id;
	public String object_id;
	public String world_object_model_id;
	public String destruction_id;
	public String world_id;

	public DebugUserData frontend_data;
}
