/*
 * Points the hint shown through setwricker at a message and location type, and completes
 * immediately because show marks it fulfilled.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;

public class SetWrickerAction extends TutorialAction{
	public static final int NON_LOCATION_TYPE 		= 99;
	
	/**
	 * Location types handed to setwricker to pick where the hint points; each value from 0 to 15
	 * names one place.
	 */
	public static final int FIND_FARMPLOT 			= 0;
	public static final int FIND_CHICKENRANCH 		= 1;
	public static final int FIND_BAKERY 			= 2;
	public static final int FIND_ACHIEVEMENTCENTER 	= 3;
	public static final int FIND_ROADSIDESHOP 		= 4;
	public static final int FIND_MILKCOWRANCH 		= 5;
	public static final int FIND_NEWSPAPERBOX 		= 6;
	public static final int FIND_GIFTCARDSTAND 		= 7;
	public static final int FIND_TRAINBOARD 		= 8;
	public static final int FIND_MINE 				= 9;
	public static final int FIND_LANDEXPENSIONREGION= 10;
	public static final int FIND_ACHI_CENTER_TOP	= 11;
	public static final int FIND_BARN				= 12;
	public static final int FIND_SILO				= 13;
	public static final int FIND_BEEHIVE_TREE 		= 14;
	public static final int FIND_DAIRY				= 15;
	
	public static final int DISAPPEAR 				= -1;
	/**
	 * Defaults to DISAPPEAR (-1), so the message-only constructor passes the dismiss type along
	 * with its message.
	 */
	private int locationType = -1;
	private String message;

	public SetWrickerAction(FarmGame game, int id, String message) 
	{
		super(game, id);
		this.message = message;
		
	}
	
	public SetWrickerAction(FarmGame game, int id, String message, int locationType) 
	{
		super(game, id);
		this.message = message;
		this.locationType = locationType;
		
	}
	
	@Override
	public void show() 
	{
		// No listener is registered, so callback stays empty and nothing else ends the action.
		setwricker(locationType, message);
		this.isFullfilled = true;
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() {
	}

}
