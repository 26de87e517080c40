/*
 * Action payload with request, world, item and character model ids, plus an integer quantity and
 * price.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class CreateRequestAction extends Action {

	public String request_id;

	public String world_id;

	public String item_id;

	public String character_model_id;

	public int quantity;

	public int price;

	// Debug
	public DebugTool.DebugUserData frontend_data;

}
