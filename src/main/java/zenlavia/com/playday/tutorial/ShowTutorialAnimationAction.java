/*
 * Plays one tutorial animation in the animation menu and stays unfulfilled until that menu calls
 * back its close listener, which is this action.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;

public class ShowTutorialAnimationAction extends TutorialAction
{
	/**
	 * Animation types passed to showTutorialAnimation; the values 0 to 13 each appear once, though
	 * declared out of order.
	 */
	public static final int FARM_CROP_MULTIPLY 	= 2;
	public static final int FISHING_LOBSTER_ROW	= 11;
	public static final int FARM_HARVEST 		= 0;
	public static final int FARM_PLANT 			= 1;
	public static final int CHICKENRANCH_BUYCHICKEN 	= 3;
	public static final int CHICKENRANCH_FEEDCHICKEN 	= 4;
	public static final int CHICKENRANCH_HARVESTCHICKEN = 5;
	public static final int BAKERY_PRODUCTION 			= 6;
	public static final int GIFTCARD 					= 7;
	public static final int NEXT_PAGE 					= 8;
	public static final int FISHING 					= 9;
	public static final int LOBSTER_GROW 				= 10;
	public static final int MARK_HELP_CONSTRUCTION 		= 12;
	public static final int MARK_HELP_PRODUCTION 		= 13;
	
	private int animationType;
	private float resetTime;

	public ShowTutorialAnimationAction(FarmGame game, int id, int animationType) 
	{
		super(game, id);
		this.animationType = animationType;
		// The three-argument constructor uses a reset time of 1.5; the other takes it from the
		// caller.
		this.resetTime = 1.5f;
		
	}
	
	public ShowTutorialAnimationAction(FarmGame game, int id, int animationType, float resetAniTimer) 
	{
		super(game, id);
		this.animationType = animationType;
		this.resetTime = resetAniTimer;
		
	}

	
	@Override
	public void show() 
	{
		// The menu is fetched from the same getter each time, so the listener is set again on each
		// show to point at this action.
		game.getUiCreater().getTutorialAnimationMenu().setCloseMenuListener(this);
		game.getUiCreater().getTutorialAnimationMenu().showTutorialAnimation(animationType, resetTime);
	}

	@Override
	public void update(float delta) {
	}

	@Override
	protected void end() {
	}


	@Override
	public void callback() 
	{
		isFullfilled = true;
	}

}
