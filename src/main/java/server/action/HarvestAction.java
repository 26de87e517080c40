/*
 * Action data naming an item, a production and a world object, plus debug data.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class HarvestAction extends Action {

	public String item_id;
	public String production_id;
	public String world_object_id;
	
	public DebugUserData frontend_data;
}
