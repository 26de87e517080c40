/*
 * A tappable item with a press animation and an optional menu callback. Touch down shrinks it and
 * registers it as the game's drag item, and dragging off it springs it back and unregisters it.
 * Release springs it back and, if enabled, calls menuParent's callback. setState keeps isTouchIn
 * true only after SHRINK, which decides whether a release still counts. Sizing is overridden so
 * that the natural size is the maximum and 80% is the minimum, and the animation uses Sprite scale
 * rather than vertex edits.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import tool.EventHandler;

public class NonDragableItem extends ItemThing
{
	private long finishTime;
	private int enlargeAniSate = 0;
	private boolean isTouchIn; //若點下後放開時，要check有無觸碰到，若不是保持點下前的狀態
	private int duration = 0;
	private boolean needToCallback = false;
	public NonDragableItem(FarmGame game, int x, int y, int graphicNo,
			String item_id) {
		super(game, x, y, graphicNo, item_id);

		finishTime = 0;
		duration = 0;
		isTouchIn = false;
	}
	
	public void setNeedToCallBack(boolean needToCallBack)
	{
		this.needToCallback = needToCallBack;
	}
	
	public void resetGrapihcToRegionSize()
	{
		if(graphic != null)
			setSize(graphic.getRegionWidth(), graphic.getRegionHeight());
	}
	@Override
	public void setupGraphic()
	{
		graphic = game.getGraphicManager().getItemGraphic(item_id);

		// Moves the vertical origin to the top edge, so scaling keeps the top edge fixed.
		graphic.setOrigin(graphic.getOriginX(), graphic.getHeight());
			
		minWidth = (int) (graphic.getWidth() * 0.8f);
		minHeight = (int)( graphic.getHeight() * 0.8f);
		maxWidth = (int) (graphic.getWidth());
		maxHeight = (int) (graphic.getHeight());
		currentWidth = (int) graphic.getWidth();
		currentHeight = (int) graphic.getHeight();
		
		changePosition(0, 0);
	}

	@Override
	public void setSize(int width, int height)
	{
		graphic.setSize(width, height);
		
		graphic.setOrigin(graphic.getOriginX(), graphic.getHeight());
		
		minWidth = (int) (graphic.getWidth() * 0.8f);
		minHeight = (int)( graphic.getHeight() * 0.8f);
		maxWidth = (int) (graphic.getWidth());
		maxHeight = (int) (graphic.getHeight());
		currentWidth = (int) graphic.getWidth();
		currentHeight = (int) graphic.getHeight();
	}
	@Override
	protected void setEventHandler() {
		
		final NonDragableItem item = this; 
		
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				
				setState(SHRINK_STATE);
				game.getGameSystemDataHolder().setDragItem(item);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				
				int localX = (int) item.getXToLocal(x);
				int localY = (int) item.getYToLocal(y);
				// Touch coordinates are converted to local space first because detectTouch
				// compares them with the sprite's own position.
				if(detectTouch(localX, localY, 0, 0) == null)
				{
					setState(ENLARGE_STATE);
					game.getGameSystemDataHolder().setDragItem(null);
				}
				else
				{
					setState(SHRINK_STATE);
					game.getGameSystemDataHolder().setDragItem(item);
				}
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				
				// The callback is checked before setState(ENLARGE) clears isTouchIn. A NORMAL
				// state reached after the shrink finishes leaves isTouchIn true, so a slow release
				// still fires.
				if(menuParent != null){
					if(isTouchIn && needToCallback)
						menuParent.callback(item);
				}
			
				setState(ENLARGE_STATE);
				game.getGameSystemDataHolder().setDragItem(null);
				return true;
			}
		});
	}
	@Override
	public void setState(int state)
	{	
		
		this.state = state;	
		if(state == ENLARGE_STATE)
		{
			isTouchIn = false; //進入放大狀態時，就不再負責callback，等下次點下。
		}
		else if(state == SHRINK_STATE)
		{
			isTouchIn = true; //允許execute event時，不一定要touch up位置會element，因為點下時位置即已表示確認他的動向了。
		}
	}
	@Override
	public void changeSize(float delta) {
		//做動放大縮小動畫
		if(state == ENLARGE_STATE)
		{				
			// The enlarge runs in phases: 1, set while shrinking, waits one frame; 2 overshoots to
			// maxWidth + 10; 3 settles back to scale 1 and resets the widths.
			if(enlargeAniSate == 1){
				enlargeAniSate = 2;
			}
			else if(enlargeAniSate == 2)
			{
				if(currentWidth < maxWidth + 10)
				{
					currentWidth += enlargeSpeed * delta * 2;	
					graphic.setScale(currentWidth / maxWidth);				
				}
				else{
					graphic.setScale((maxWidth + 10) / (float)maxWidth);	
					enlargeAniSate = 3;
				}
			}
			else if(enlargeAniSate == 3)
			{
				if(currentWidth > maxWidth)
				{
					
					currentWidth -= enlargeSpeed * delta * 2;	
					graphic.setScale(currentWidth / maxWidth);	
				}
				if(currentWidth <= maxWidth)
				{
					graphic.setScale(1);	
					setState(NORMAL_STATE);
					enlargeAniSate = 0;
					currentWidth = (int) graphic.getWidth();
					currentHeight = (int) graphic.getHeight();
				}
			}

		}
		else if(state == SHRINK_STATE)
		{
			enlargeAniSate = 1;
				
			// With max 100 and min 80, width falls by 4.8 per frame at delta 0.016, so it reaches
			// 80 in about 5 frames. The scale is then pinned at 0.8.
			if(currentWidth > minWidth)
			{
				currentWidth -= enlargeSpeed * delta * 2;
				graphic.setScale(currentWidth / maxWidth);				
			}
			if(currentWidth < minWidth)
			{
				graphic.setScale((minWidth * 1) / (float)maxWidth);	
				setState(NORMAL_STATE);
			}

		
		}
	}
	public void setFinishTime(long finishTime)
	{
		this.finishTime = finishTime;
	}
	public long getFinishTime()
	{
		return finishTime;
	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	public int getDuration()
	{
		return duration;
	}
	@Override
	public void update(float delta){
	
		// Unlike the base update, there is no focus pulse here; only the shadow and the press
		// animation advance.
		if(shiningShadow != null)
			shiningShadow.update(delta);
		
		if(state != NORMAL_STATE)
			changeSize(delta);

	}
	@Override
	public void draw(Batch batch, float delta) {
		if(isVisible)
		{
			// The shadow is drawn first so that it appears behind the sprite, and the label last,
			// offset from the sprite's corner.
			if(shiningShadow != null)
				shiningShadow.draw(batch, delta);
			
			graphic.draw(batch);
			
			if(isDrawLabel)
				game.getLabelManager().drawStr(labelString, batch, labelType, graphic.getX() + labelPoReferGraphic[0], graphic.getY() + labelPoReferGraphic[1]);
		}
	}
}
