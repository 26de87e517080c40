/*
 * Action payload naming a production, a world object and a monetization entry by id, plus debug
 * frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class InstantFinishAction extends Action {

	public String production_id;

	public String world_object_id;

	public String monetization_entry_id;
	
	// Debug
	public DebugTool.DebugUserData frontend_data;

}
