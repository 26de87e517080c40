/*
 * Action data for posting a quantity of an item to a market at an integer price, with an
 * advertisement flag and a position.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class PostTransitionAction extends Action {

	public String item_id;
	public String market_transition_id;
	public String market_id;
	public String seller_user_id;
	
	public int quantity;
	public int price;
	public boolean do_advertisement;
	
	public int position;

	public DebugUserData frontend_data;
}
