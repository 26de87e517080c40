/*
 * Holds UI objects, nine-patch backgrounds and sprite decorations, and draws them as one scene2d
 * actor: nine-patches first, then sprites, then visible UI objects. Each draw first runs update
 * with the frame delta. Update moves the children to the panel's position only when that position
 * has changed, then updates the visible children. Children receive this panel's menu and
 * ScrollPane as parents, so setScroller must be called before addUiObject.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObject;

public class Panel extends Actor
{
	protected LinkedList<UiObject> subUiObjectList;
	protected LinkedList<MyNinePatch> backgroundGraphicList;
	protected LinkedList<Sprite> decorationGraphicList;
	
	protected Menu menu;
	protected float delta;
	protected ScrollPane scroller = null;
	
	public Panel(Menu menu, int width, int height)
	{
		this.setWidth(width);
		this.setHeight(height);
		
		this.menu = menu;
		
		subUiObjectList = new LinkedList<UiObject>();
		backgroundGraphicList = new LinkedList<MyNinePatch>();
		decorationGraphicList = new LinkedList<Sprite>();
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so changes made through either reference are
	 * shared. Each child is moved to the panel's position and given its menu and scroller parents.
	 */
	public void replaceUiObjectList(LinkedList<UiObject> subUiObjectList)
	{
		this.subUiObjectList = subUiObjectList;
		
		for(UiObject uiObject: this.subUiObjectList)
		{
			uiObject.changePosition((int) this.getX(), (int) this.getY());
			uiObject.setMenuParent(menu);
			uiObject.setScrollerParent(scroller);
		}
	}
	
	/**
	 * Clears the current list and copies the array's references into it, wiring each child the
	 * same way.
	 */
	public void replaceUiObjectList(UiObject[] uiObjectList)
	{
		this.subUiObjectList.clear();
		
		for(UiObject uiObject: uiObjectList)
		{
			uiObject.changePosition((int) this.getX(), (int) this.getY());
			uiObject.setMenuParent(menu);
			uiObject.setScrollerParent(scroller);
			
			this.subUiObjectList.add(uiObject);
		}
	}
	
	public void setScroller(ScrollPane scroller)
	{
		this.scroller = scroller;
	}
	
	public LinkedList<UiObject> getSubUiObject()
	{
		return subUiObjectList;
	}
	
	public int getUiObjectNum()
	{
		return subUiObjectList.size();
	}
	
	public void addBackgroundGraphic(MyNinePatch myNinePatch)
	{
		// Uses the panel's position at the time of the call; update never moves nine-patches
		// afterwards.
		myNinePatch.setPosition((int) this.getX(), (int) this.getY()); 
		
		backgroundGraphicList.add(myNinePatch);
	}
	
	public void addBackgroundGraphicNoPos(MyNinePatch myNinePatch)
	{
		backgroundGraphicList.add(myNinePatch);
	}
	
	public void addDecorationGraphic(Sprite graphic)
	{
		decorationGraphicList.add(graphic);
	}
	
	public void addUiObject(UiObject uiObject)
	{
		 subUiObjectList.add(uiObject);
		 uiObject.setMenuParent(menu);
		 uiObject.setScrollerParent(scroller);
		 uiObject.changePosition((int) this.getX(), (int) this.getY());
	}
	
	public void removeUiObject(UiObject uiObject)
	{
		 subUiObjectList.remove(uiObject);
	}
	
	public void makeItEmpty() // empty UIObject list.
	{
		 subUiObjectList.clear();
	}
	
	public void updatePosition()
	{
		for(UiObject uiObject: subUiObjectList)
		{
			uiObject.changePosition((int) this.getX(), (int) this.getY());
		}
	}
	
	/**
	 * Starting at −1 makes the first update reposition the children, unless the panel itself sits
	 * at (−1, −1).
	 */
	protected float previousX=(float) -1.0;
	protected float previousY=(float) -1.0;
	
	protected void update(float delta)
	{
		if(previousX != this.getX() || previousY != this.getY())
		{
			previousX=this.getX();
			previousY=this.getY();
			
			for(UiObject uiObject: subUiObjectList)
			{
				uiObject.changePosition((int) this.getX(), (int) this.getY());
			}
		}
		
		for(UiObject uiObject: subUiObjectList)
		{
			if(uiObject.isVisible()==true)
			{
				uiObject.update(delta);
			}
		}
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) 
	{ 
		// Update runs inside draw, so a panel only updates while it is being drawn.
		delta = Gdx.graphics.getDeltaTime();
		
		update(delta);
		
		for(MyNinePatch myNinePatch: backgroundGraphicList)
		{
			myNinePatch.draw(batch);
		}
		
		for(Sprite graphic: decorationGraphicList)
		{
			graphic.draw(batch);
		}
		
		for(UiObject uiObject: subUiObjectList)
		{
			if(uiObject.isVisible()==true)
			{
				uiObject.draw(batch, delta);
			}
		}
	}  
	
	public boolean isContain(UiObject uiObject)
	{
		for(UiObject uiObjectCheck: subUiObjectList)
		{
			if(uiObject == uiObjectCheck)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Tries visible children from first added to last; in UI edit mode the list is walked
	 * backwards, so the last added child wins. Returns null when no child claims the touch.
	 */
	public TouchAble detectTouch(int x, int y, int pointer,  int button) 
	{
		TouchAble holder = null;
		
		if(GameSetting.isUIEditModeOn==false)
		{
			for(UiObject uiObject: subUiObjectList)
			{
				if(uiObject.isVisible()==true)
				{
					holder = uiObject.detectTouch(x, y, pointer, button);
					
					if(holder!=null)
					{
						return holder;
					}
				}
			}
		}
		else
		{
			Iterator<UiObject> iterator = subUiObjectList.descendingIterator();
			
			while (iterator.hasNext())
			{
				UiObject uiObject = iterator.next();
				
				if(uiObject.isVisible()==true)
				{
					holder = uiObject.detectTouch(x, y, pointer, button);
					
					if(holder!=null)
					{
						return holder;
					}
				}
			}
		}
		
		return holder;
	}
	
	public Menu getMenu()
	{
		return menu;
	}
	
	/**
	 * Only drops references and detaches from the parent actor; nothing is called on the children
	 * or graphics.
	 */
	public void dispose()
	{
		subUiObjectList.clear();
		backgroundGraphicList.clear();
		decorationGraphicList.clear();
		
		menu = null;
		
		scroller = null;
		
		this.setParent(null);
	}

}
