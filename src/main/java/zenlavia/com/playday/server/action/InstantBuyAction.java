/*
 * Action payload with an item id, an integer quantity and a monetization entry id, plus debug
 * data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class InstantBuyAction extends Action {

	public String item_id;

	public int quantity;

	public String monetization_entry_id;
	
	// Debug
	public DebugTool.DebugUserData frontend_data;

}
