/*
 * Action data linking a monetization entry to an item and an integer quantity.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class InstantBuyAction extends Action {
	public String monetization_entry_id;
	public String item_id;

	public int quantity;

	public DebugUserData frontend_data;
}
