/*
 * Action payload naming an item, a production and a world object by id, plus debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class HarvestAction extends Action {

	public String item_id;
	
	public String production_id;
	
	public String world_object_id;

	// Debug
	public DebugTool.DebugUserData frontend_data;
}
