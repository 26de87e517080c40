/*
 * Draws a stand made of three graphics that is hidden and untouchable until setIsVisible(true). A
 * tap opens the gift menu only when the player's level is at least unlockLevel. touchListener
 * fires on the first tap at any level and is then dropped. setHasLetter shows or hides the middle
 * graphic.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

public class GiftCardStand extends Building {

	public static final int[] base = {1,1};	
	private boolean isVisible = false;
	private boolean hasLetter;
	/**
	 * The constructor fixes this at 15.
	 */
	private final int unlockLevel;
	   
	public GiftCardStand(final FarmGame game, int _rowNum, int _columnNum, int x, int y) {
		super(game, _rowNum, _columnNum, x, y, false);
		unlockLevel = 15;
		hasLetter = false;
		
		setupGraphic();	
		// Allocated before setupBoundingBox fills it.
		boundingBox = new int[4];
		setupBoundingBox();
		
		EventHandler eventHandler = new EventHandler() {
			@Override
			public boolean handleTouchDown(int pointX, int pointY) {

				changeColorUnderTouch(1);				
				return true;
			}

			@Override
			public boolean handleDrag(int pointX, int pointY) {	
				return handleMovementDrag(pointX, pointY);				
			}

			@Override
			public boolean handleTouchUp(int pointX, int pointY) {				
				changeColorUnderTouch(2);				
				
				if (!handleMovementTouchUp(pointX, pointY)) {					    		
		    		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel) {
		    			game.getUiCreater().getGiftMenu().open();			    			
		    		} 
		    		
		    		if (touchListener != null) {
		    			touchListener.callback();
		    			touchListener = null;
		    		}
				} 
				
				return true;
			}			
		};		
		addTouchHandler(eventHandler);
	}
	
	public void setIsVisible(boolean _isVisible) {
		isVisible = _isVisible;
	}
	
	public boolean isVisible() {
		return isVisible;
	}	
	
	@Override
	public TouchAble detectTouch(int pointX, int pointY, int pointer, int button) {
		
		// A hidden stand never claims a touch.
		if (isVisible == false) return null;	
		
		// Only the first graphic is hit-tested, so the letter adds no touch area.
		if (testGraphicTouch(graphicList[0], pointX, pointY) == true)
		{
			return this;
		} else {
			return null;
		}
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(65, pointXYDiffList);		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	public void setHasLetter(boolean _isVisible) {
		hasLetter = _isVisible;
	}
	
	@Override
	public void draw(Batch batch, float deltaTime) {
		// A hidden stand draws nothing.
		if (isVisible == false) return;
		
		// graphic 1 is the letter, drawn only when there is one
		for (int i = 0; i < 3; i++) {
			if (i == 1 && hasLetter == true) {
				graphicList[i].draw(batch);					
			} else if (i != 1) {
				graphicList[i].draw(batch);
			}		
		}
	}
}
