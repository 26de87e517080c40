/*
 * Shows a small floating panel of flip and store buttons for a selected building. It reuses the
 * tool panel owned by the product creation panel rather than one of its own. open records the
 * building as caller, picks a one- or two-button array and places the shared tool panel beside the
 * touch point. The button handlers then act on that caller until close clears it. Update, touch
 * detection and positioning are forwarded to the shared tool panel, while drawing happens only
 * when the panel is visible.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.building.Building;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.UiObject;

public class GeneralToolPanel extends UiObject
{
	private Button flipButton;
	private Button storeButton;
	private ToolPanel toolPanel;
	/**
	 * One-button array that is reused; open overwrites its only entry with whichever button
	 * applies.
	 */
	private UiObject[] toolOne; 
	private UiObject[] toolTwo; 
	/**
	 * The building the buttons act on; while it is null the button handlers skip their action.
	 */
	private Building caller = null;
	
	public GeneralToolPanel(FarmGame game, int poX, int poY) 
	{
		super(game, poX, poY);
		setupToolList();
		isVisible = false;
	}

	public void open(Building caller, boolean canFlip, boolean canStore, int touchPoX, int touchPoY)
	{
		// Clears the change-location flag on the previously selected building before switching, so
		// the old selection does not stay in that mode.
		if(this.caller != null)
			this.caller.setIsChangeLoaction(false);
		
		if(caller != null) //open the tool panel only when valid caller
		{
			UiObject[] tools;
			if(canFlip && canStore)
				tools = toolTwo;
			else
			{
				if(canFlip)
					toolOne[0] = flipButton;
				else if(canStore)
					toolOne[0] = storeButton;
				tools = toolOne;
			}
			
				// With neither button allowed, toolOne still holds its last button, but the panel
				// is hidden so nothing is drawn.
				if(!canFlip && !canStore)	//hids panel if both button not visible
					setIsVisible(false);
				else
					setIsVisible(true);
					
				// Flip stays locked unless flipping is both requested and possible for the
				// building's current space.
				if(canFlip && caller.canSpaceFlip())
					flipButton.setIsLock(false);
				else
					flipButton.setIsLock(true);
			
				this.caller = caller;
				// The panel sits 150 to the left of the touch, so a touch at x 400 puts it at x
				// 250, and its size comes from the button count.
				toolPanel.setToolPanel(tools, (int)(touchPoX - 150), touchPoY, toolPanel.getBaseWidth(tools.length), toolPanel.getBaseHeight(tools.length), null);
				toolPanel.changePosition(0, 0);
		}
	}
	
	public void updateFlipButton(Building caller)
	{
		if(caller.canSpaceFlip())
			flipButton.setIsLock(false);
		else
			flipButton.setIsLock(true);
	}
	
	public void setPosition(float poX, float poY, float parentX, float parentY) 
	{
		// Parent offsets are ignored; the panel keeps the same 150 left shift that open uses.
		toolPanel.setPosition(poX - 150, poY, 0, 0);
	}
	
	public void close()
	{
		setIsVisible(false);
		if(caller != null)
		{
			caller.setIsChangeLoaction(false);
			caller = null;
		}
	}
	
	private void setupToolList()
	{
		toolPanel = game.getUiCreater().getProductCreationPanel().getToolPanel();
		
		/*create flip button*/
		flipButton = new Button(game, 0, 0);
			flipButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("button_next_item"));
			flipButton.setSize(110, 115);
			flipButton.addTouchHandler(new EventHandler()
			{
				@Override
				public boolean handleTouchDown(int touchX, int touchY) 
				{
					flipButton.defaultHandleTouchDown(touchX, touchY);
					return true;
				}
				@Override
				public boolean handleDrag(int touchX, int touchY) 
				{
					flipButton.defaultHandleDrag(touchX, touchY);
					return true;
				}
				@Override
				public boolean handleTouchUp(int touchX, int touchY)
				{
					// State 1 means the touch was still over the button when released; the flip is
					// toggled and a rotate action is recorded for the building.
					if(flipButton.getState() == 1 && caller != null) //handle action if touch is in region
					{
						caller.setFlip(!caller.isFliped(), true);
						game.getActionHandler().insertRotateAction(caller);
					}
					
					// Resetting to state 2 after every release, acted on or not, leaves the button
					// ready for the next press.
					flipButton.setState(2);
					return true;
				}
			});//EventHandler
		
		storeButton = new Button(game, 0, 0);
			storeButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("button_takeout"));
			storeButton.setSize(115, 115);
			storeButton.addTouchHandler(new EventHandler()
			{
				@Override
				public boolean handleTouchDown(int touchX, int touchY) 
				{
					storeButton.defaultHandleTouchDown(touchX, touchY);
					return true;
				}
				@Override
				public boolean handleDrag(int touchX, int touchY) 
				{
					storeButton.defaultHandleDrag(touchX, touchY);
					return true;
				}
				@Override
				public boolean handleTouchUp(int touchX, int touchY)
				{
					if(storeButton.getState() == 1 && caller != null) //handle action if touch is in region
					{
						caller.store();
						// close clears caller after storing, so later touches on the buttons do
						// nothing until the panel is opened again.
						close();
					}
					
					storeButton.setState(2);
					return true;
				}
			});//EventHandler
		
		toolOne = new UiObject[1];
		toolTwo = new UiObject[2];
		toolOne[0] = flipButton;
		toolTwo[0] = flipButton;
		toolTwo[1] = storeButton;
	}
	
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int constraintW, int constraintH) 
	{
		return toolPanel.detectTouch(touchX, touchY, constraintW, constraintH);
	}

	@Override
	public void update(float deltaTime) 
	{
		toolPanel.update(deltaTime);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(isVisible)
			toolPanel.draw(batch, parentAlpha);
	}
}
