/*
 * Action data asking for a quantity of one item at an integer price, tied to a character model and
 * a world.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class CreateRequestAction extends Action{

	public String request_id;

	public int quantity;
	public String item_id;
	public String character_model_id;
	public String world_id;
	public int price;
	
	public DebugUserData frontend_data;
}
