/*
 * Draws one 129 by 129 product box that can hold a single item centered inside it, and shows an
 * empty label when it holds nothing. changePosition places the box first, then moves the label,
 * the item and the diamond button relative to it. Touches inside the box resolve to the held item
 * if there is one, otherwise to the slot itself.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.BoundUiObjectHolder;
import uiObject.ShadowLabel;
import uiObject.UiObject;

public class Slot extends UiObject
{
	private Sprite slotGraphic;
	private UiObject item = null;
	private BoundUiObjectHolder diamondButton;
	private ShadowLabel label;

	public Slot(FarmGame game, int poX, int poY) 
	{
		super(game, poX, poY);
		label = game.getLabelManager().getLabel(true, 3, Color.WHITE, LabelManager.c_450d00);
		label.setText(game.getResourceBundleHandler().getString("normalPhase.empty"));
		setupGraphic();
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int touchX, int touchY) 
			{
				return true;
			}
			
		});//slotHandler
	}

	public void addItem(UiObject item)
	{
		this.item = item;
		if(item != null)
		{
			// Offsets are half the size difference, so a 109 wide item in a 129 box sits 10 in
			// from the left edge.
			item.setPosition((slotGraphic.getWidth() - item.getWidth()) * 0.5f, (slotGraphic.getHeight() - item.getHeight()) * 0.5f, slotGraphic.getX(), slotGraphic.getY());
			item.setUiParent(this);
		}
	}
	
	public boolean testInside(int touchX, int touchY)
	{
		// The edges count as inside, so a touch exactly on the box border hits the slot.
		if(touchX >= slotGraphic.getX() && touchX <= slotGraphic.getX() + slotGraphic.getWidth() && touchY >= slotGraphic.getY() && touchY <= slotGraphic.getY() + slotGraphic.getHeight())
			return true;
		return false;
	}
	
	public void setSize(int width, int height)
	{
		slotGraphic.setSize(width, height);
	}
	
	public Sprite getSlotGraphic()
	{
		return slotGraphic;
	}
	
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int constraintW, int constraintH)
	{
		TouchAble touchedObject = null;
		
		if(testInside(touchX, touchY)) //test this grid
		{
			if(item != null)
				touchedObject = item;
			else
				touchedObject = this;
		}
		
		return touchedObject;
	}

	@Override
	public void setupGraphic()
	{
		slotGraphic = game.getGraphicManager().getAltas(78).createSprite("ui-product-box");
		slotGraphic.setSize(129, 129);
	}

	@Override
	public void changePosition(float parentX, float parentY)
	{
		slotGraphic.setPosition((int)(poX + parentX), (int)(poY + parentY));
		// The label is centered in the box from its text bounds, then shifted 20 along the y axis.
		label.setPosition(slotGraphic.getX() + (slotGraphic.getWidth() - label.getTextBoundWidth()) * 0.5f, slotGraphic.getY() + (slotGraphic.getHeight() - label.getTextBoundHeight()) * 0.5f + 20);
		if(item != null)
			item.changePosition(slotGraphic.getX(), slotGraphic.getY());
		
		if(diamondButton != null)
			diamondButton.changePosition(slotGraphic.getX(), slotGraphic.getY());
	}

	@Override
	public void update(float deltaTime) 
	{
		if(item != null)
			item.update(deltaTime);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		slotGraphic.draw(batch);
		if(item != null)
		{
			item.draw(batch, parentAlpha);
			if(diamondButton != null)
				diamondButton.draw(batch, parentAlpha);
		}
		else
			label.draw(batch, 1);
	}

}
