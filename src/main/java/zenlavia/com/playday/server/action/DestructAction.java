/*
 * Action payload naming a destruction, world, object, object model and item by String id, plus
 * debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class DestructAction extends Action {

	public String destruction_id;

	public String world_id;

	public String object_id;

	public String world_object_model_id;

	public String item_id;
	
	// Debug
	public DebugTool.DebugUserData frontend_data;
	
}
