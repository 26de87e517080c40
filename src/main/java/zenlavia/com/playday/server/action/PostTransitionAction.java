/*
 * Action payload with a seller id, an advertisement flag, an item id, integer quantity, price and
 * position, and market and transition ids, plus debug data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class PostTransitionAction extends Action {

	public String seller_user_id;
	
	/**
	 * A plain boolean, so it reads false when never set.
	 */
	public boolean do_advertisement;

	public String item_id;

	public int quantity;

	public int price;

	public int position;
	
	public String market_id;

	public String market_transition_id;

	// Debug
	public DebugTool.DebugUserData frontend_data;

}
