/*
 * Action data naming a buyer and a market transition, with debug user data attached.
 */
package server.action;

import tool.DebugTool.DebugUserData;

public class CompleteTransitionAction extends Action {
	public String buyer_user_id;
	public String market_transition_id;

	public DebugUserData frontend_data;
}
