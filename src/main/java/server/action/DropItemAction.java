/*
 * Action that carries only the inherited timestamp and debug user data.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class DropItemAction extends Action {
	public DebugUserData frontend_data;
}
