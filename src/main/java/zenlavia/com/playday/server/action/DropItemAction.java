/*
 * Action payload with no fields beyond the inherited timestamp and the debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class DropItemAction extends Action {

	// Debug
	public DebugTool.DebugUserData frontend_data;
}
