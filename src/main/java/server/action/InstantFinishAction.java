/*
 * Action data pairing a world object and a production with a monetization entry.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class InstantFinishAction extends Action {

	public String world_object_id;
	public String monetization_entry_id;
	public String production_id;
	
	public DebugUserData frontend_data;
}
