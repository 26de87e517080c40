/*
 * Action payload naming a buyer user and a market transition by id, plus debug frontend data.
 */
package zenlavia.com.playday.server.action;

import zenlavia.com.playday.tool.DebugTool;

public class CompleteTransitionAction extends Action {

	public String buyer_user_id;
	
	public String market_transition_id;

	// Debug
	public DebugTool.DebugUserData frontend_data;

}
