/*
 * Places a one-tile gift box in the world and drives it from its data to its removal. setBoxData
 * turns a content id into a content type and a pair of animations: festival boxes use animations 2
 * and 3, and the other boxes use 0 and 1. A tap that did not end a move opens the special letter
 * menu with the box's quantity, request id, the box itself and its type, so setBoxData should run
 * before the player can tap. callToRemove starts the closing animation, and draw removes the box
 * from the world and clears the player's stored box once that animation ends.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

public class SpecialGiftBox extends Building{

	public static final int festival = 1;
	public static final String festival_r_id = "valentines-day";
	
	public static final int update = 2;
	public static final String update_r_id = "update-gift";
	
	public static final int serverDown = 3;
	public static final String serverDown_r_id = "compensation";
	
	public static final int[] base = {1, 1};
	
	public static final int fix_c = 36;
	public static final int fix_r = 37;
	
	private int contentType = update;
	private String contentId = update_r_id;
	private String requestId;
	private int boxAniIndex = 0;
	
	private String itemId = "premium-coin";
	private int quantity = 0;
	
	private boolean isRemove = false;
	
	public SpecialGiftBox(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);

		this.setupGraphic();
		
		//set up bounding box for touching event
		boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 300, 300);
		
		// The anonymous handler captures this reference so that it can pass the box itself to the
		// letter menu.
		final SpecialGiftBox box = this;
		
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int x, int y)
			{
				changeColorUnderTouch(1);	
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y)
			{
				return handleMovementDrag(x,y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y)
			{
				changeColorUnderTouch(2);
				
				// Only a touch-up that did not finish a drag counts as a tap. A tap opens the menu
				// with whatever values setBoxData last stored.
				if (!handleMovementTouchUp(x, y))
				{
					game.getUiCreater().getSpecialLetterMenu().openWithData(quantity, requestId, box, contentType);
				}
				
				return true;
			}
				
		});

	}
	
	public void setBoxData(String m_requestId, int m_quantity, String m_contentId)
	{
		requestId = m_requestId;	
		quantity = m_quantity;
		contentId = m_contentId;
		
		// Any id other than the two known ones falls through to serverDown. For example,
		// "compensation" or an unknown id both give contentType 3 and animation base 0.
		if (m_contentId.equals(festival_r_id))
		{
			contentType = festival;
			boxAniIndex = 2;
		}else
			if (m_contentId.equals(update_r_id))
			{
				contentType = update;
				boxAniIndex = 0;
			}else
			{
				contentType = serverDown;
				boxAniIndex = 0;
			}
		
		// The first animation of the pair is the idle one. callToRemove later switches to the next
		// index.
		animationState = 0+boxAniIndex;
	}
	
	public void callToRemove()
	{
		isRemove = true;
		// Time is reset so the closing animation plays from its first frame, and so the duration
		// check in draw measures only this animation.
		time = 0;
		animationState = 1+boxAniIndex;
	}
	
	private void removeFromWorld()
	{
		game.getWorldCreater().getWorld().removeObject(this, false);
		// Clearing the player's stored reference keeps the player's data from pointing at a box
		// that is no longer in the world.
		game.getGameSystemDataHolder().getPlayerInformationHolder().setSpeicalGiftBox(null);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		// Touch uses only the rectangular bounding box. There is no skeleton polygon test and no
		// overlap check.
		if (isInsideBoundingBox(x, y))
			return this;
		return null;
	}
	
	@Override
	protected void setupGraphic() {
		worldObjectNo = 67;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);

		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SP_GIFTBOX_SPINE);
		

		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1],
				skeleton);
		
	}
	
	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		
		
		lastTime = time;
		// parentAlpha is added to time as the animation clock step. lastTime and time bracket the
		// span that apply plays, with looping on.
		time += parentAlpha;
		animations[animationState].apply(skeleton, lastTime, time, true, null);
		
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		skeletonRenderer.draw(spriteBatch, skeleton);
		
		//remove once the closing animation has finished
		if (isRemove && time >= animations[animationState].getDuration())
		{
			removeFromWorld();
			// The flag is cleared so the removal runs once, even though time stays past the
			// duration on later frames.
			isRemove = false;
		}
	}


}
