package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

/**
 * Base for menus placed at a screen offset. Every touch call is forwarded to one optional handler,
 * and returns false when none is set.
 */
public abstract class Menu extends Table implements TouchAble
{
	// menu state setting
	public static final int APPEAR_STATE = 2;
	/**
	 * Only APPEAR_STATE counts as opened. States 1 and 3 are the transitional ones that make
	 * update run showAppear.
	 */
	public static final int DISAPPEAR_STATE = 0;
	public static final int NEEDTOAPPEAR_STATE = 1;
	public static final int NEEDTODISAPPEAR_STATE = 3;
	
	// handler for menu
	private EventHandler handler = null;
	
	// menu size setting
	protected int scaledMenuHeight;
	protected int scaledMenuWidth;
	protected float fitScreenScaleX = 1f;
	protected float fitScreenScaleY = 1f;
	protected float xReferScreen;
	protected float yReferScreen;
	protected float xReferStage;
	protected float yReferStage;

	
	// game instance
	protected FarmGame game;
	
	// objects state setting
	protected boolean isExclusive = true;
	protected int state;
	
	// reusable coordinate holder
	protected Vector2 coor;
	
	// different menu's function will override
	@Override
	public void callback()
	{
	}
	
	public void callback(UiObject object)
	{
	}
	
	// class constructor
	public Menu(FarmGame game, int screenX, int screenY)
	{
		setTransform(true);
		this.game = game;
		xReferScreen = screenX;
		yReferScreen = screenY;
		coor = new Vector2();
	}
	
	// used as actor's detectTouch
	@Override
	public TouchAble detectTouch(int tx, int ty, int pointer, int button)
	{
		// The base menu never reports a touch target; menus that take touches must override this.
		return null;
	}
	
	// other class can add their call back to this menu
	@Override
	public void addTouchHandler(EventHandler handle) 
	{
		// Only one handler is kept, so adding another replaces the previous one.
		handler = handle;
	}

	// update the real coordinate position
	public void adjustPosition()
	{
		// Stage position is the screen offset plus the ui's current stage reference, so call this
		// again whenever that reference moves.
		xReferStage = xReferScreen + game.getUiCreater().getUi().getXReferStage();
		yReferStage = yReferScreen + game.getUiCreater().getUi().getYReferStage();
		setPosition(xReferStage, yReferStage);
	}
	
	public void close()
	{
		// The reset is a static call, not tied to this menu instance.
		CombinedButton.ComEventHandler.reset();
	}
	
	// used for general situation
	@Override
	public void eventCallback() 
	{
		if(handler != null)
		{
			handler.eventCallback();
		}
	}
	
	// get close button for a menu
	protected Button getCloseButton(int screenX, int screenY)
	{
		final Button closeButton = new Button(game, screenX, screenY);
		Sprite tempGraphic = game.getGraphicManager().getAltas(69).createSprite("button_x");
		tempGraphic.setSize(120, 120);
		closeButton.setupGraphic(tempGraphic);
		final Menu self = this;
		closeButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchUp(int tx, int ty) 
			{
				// The menu is hidden only when the button is in state 1 at touch up. State 2 is
				// set afterwards either way.
				if(closeButton.getState() == Button.TOUCHIN_STATE)
				{
					game.getUiCreater().getGrayLayer().close();
					self.setVisible(false);
				}
				closeButton.setState(Button.TOUCHOUT_STATE);
				
				return true;
			}	
			
			@Override
			public boolean handleTouchDown(int tx, int ty) 
			{
				closeButton.defaultHandleTouchDown(tx, ty);	
				
				return true;
			}		
			
			@Override
			public boolean handleDrag(int newTx, int newTy) 
			{
				closeButton.defaultHandleDrag(newTx, newTy);
				
				return true;
			}
		});
		closeButton.changePosition(0, 0);
		return closeButton;
	}
	
	// get stage x coordinate for a menu
	public float getMenuX()
	{
		return xReferStage;
	}
	
	// get stage y coordinate for a menu
	public float getMenuY()
	{
		return yReferStage;
	}
	
	// used for menu parent can change point to local
	public float getParentToLocalX(float x)
	{
		// Undoes scaling about the origin, ignoring rotation. E.g. x 110, getX 10, origin 50,
		// scale 2: (110 - 10 - 50) / 2 + 50 = 75. The scale 1 branch gives the same result.
		float scaleX = getScaleX();
		float localX = getX();
		
		if(scaleX == 1)
		{
			scaleX = x - localX;
		}
		else
		{
			float scaleOriginX = getOriginX();
			scaleX = (x - localX - scaleOriginX) / scaleX + scaleOriginX;
		}
		return scaleX;
	}
	
	public float getParentToLocalY(float y)
	{
		float scaleY = getScaleY();
		float localY = getY();
		
		if(scaleY == 1)
		{
			scaleY = y - localY;
		}
		else
		{
			float originY = getOriginY();
			scaleY = (y - localY - originY) / scaleY + originY;
		}		
		
		return scaleY;
	}
	
	// get the scale height and width
	public int getScaledHeight()
	{
		// Truncates toward zero, e.g. 99.9 becomes 99.
		return (int) (getHeight() * getScaleY());
	}
	
	public int getScaledWidth()
	{
		return (int) (getWidth() * getScaleX());
	}
	
	// get screen x coordinate and y 
	public float getScreenX()
	{
		return xReferScreen;
	}
	
	public float getScreenY()
	{
		return yReferScreen;
	}
	
	// get state for a menu
	public int getState()
	{
		return state;
	}
	
	// for scale font situation, get the x and y for put text on the center
	protected int getTextXToCenter(float areaWidth, ShadowLabel label)
	{
		// E.g. area 200 and text 50 wide give 75.
		return (int) ((areaWidth - label.getTextBoundWidth()) * .5f);	
	}
	
	protected int getTextYToCenter(float areaHeight, ShadowLabel label)
	{
		return (int) ((areaHeight - label.getTextBoundHeight()) * .5f);
	}
	
	// interface for TouchAble object
	@Override
	public boolean handleDrag(int screenX, int screenY) 
	{
		if(handler != null)
		{
			return handler.handleDrag(screenX, screenY);
		}
		return false;
	}
	
	@Override
	public boolean handleInteraction(int screenX, int screenY) 
	{
		if(handler != null)
		{
			return handler.handleInteraction(screenX, screenY);
		}
		return false;
	}
	
	@Override
	public boolean handleInteractionUp(int screenX, int screenY)
	{
		if(handler != null)
		{
			return handler.handleInteraction(screenX, screenY);
		}
		return false;
	}
	
	@Override
	public boolean handleTouchDown(int screenX, int screenY) 
	{
		if(handler != null)
		{
			return handler.handleTouchDown(screenX, screenY);
		}
		return false;
	}
	
	@Override
	public boolean handleTouchUp(int screenX, int screenY) 
	{
		if(handler != null)
		{
			return handler.handleTouchUp(screenX, screenY);
		}
		return false;
	}
	
	public boolean isExclusive()
	{
		return isExclusive;
	}
	
	public boolean isOpened()
	{
		return state == APPEAR_STATE;
	}
	
	// can use to modify x and y when put a menu on the center of screen
	public static int adjustMenuXValue(float width, float offset, float slop, float defaultWidth)
	{
		// This is a parabola in scale = width / defaultWidth. It peaks at slop + offset when scale
		// is 1 and falls to offset at 0 and 2. E.g. slop 40, offset 10, width 400, default 800:
		// scale 0.5 gives 40 * 0.75 + 10 = 40, rounded up.
		float scale = width / defaultWidth;
		float test = -slop * scale * (scale - 2) + offset;
		return (int)Math.ceil(test);
	}
	
	// can use to modify width and height when put a menu on the center of screen
	public static float adjustMenuScale(float size, float offset, float slop, float defaultSize)
	{
		// Grows linearly with size but never past slop. E.g. slop 0.4, default 800: size 400 gives
		// 0.2 + offset, and size 1600 is capped at 0.4 + offset.
		float adjustSize = size * slop / defaultSize;
		if(adjustSize > slop)
		{
			adjustSize = slop;
		}
		return adjustSize + offset;
	}
	
	// make a menu on the center of screen
	public void makeItCenterToScreen(float goalWidth, float goalHeight)
	{
		// Centres the unscaled goal size, e.g. viewport 1280 and goal 800 give 240. The stage
		// position is not updated until adjustPosition runs.
		xReferScreen = (GameSetting.uiViewportWidth - goalWidth) * .5f;
		yReferScreen = (GameSetting.uiViewportHeight - goalHeight) * .5f;
		scaledMenuWidth = (int) (goalWidth * getScaleX());
		scaledMenuHeight = (int) (goalHeight * getScaleY());
	}
	
	public void open()
	{
		
	}
	
	@Override
	public void removehanlder(int EventType) 
	{
		// The event type is ignored; the single handler is always cleared.
		handler = null;
	}
	
	public void setScaleFitScreen()
	{
		// setScale is uniform, and the result reduces to viewport / unscaled size. The height test
		// uses the scale from the width pass, so it can only shrink further. E.g. viewport
		// 1280x720 and 1600x1000 at scale 1: 0.8, then 800 > 720 gives 0.72. fitScreenScaleX/Y are
		// left unchanged.
		if(GameSetting.uiViewportWidth < getWidth() * getScaleX())
		{
			setScale(GameSetting.uiViewportWidth / (getWidth() * getScaleX()) * getScaleX());
		}
		if(GameSetting.uiViewportHeight < getHeight() * getScaleY())
		{
			setScale(GameSetting.uiViewportHeight / (getHeight() * getScaleY()) * getScaleY());
		}
	}
	
	// set a scale that fit the screen
	public void setScaleFitScreen(float width, float height)
	{
		// Width is compared unscaled, height against the current scale. The final scale is
		// recorded in fitScreenScaleX/Y.
		if(GameSetting.uiViewportWidth < width)
		{
			setScale(GameSetting.uiViewportWidth / width);
		}
		if(GameSetting.uiViewportHeight < height * getScaleY())
		{
			setScale(GameSetting.uiViewportHeight / (height * getScaleY()) * getScaleY());
		}
		
		fitScreenScaleX = this.getScaleX();
		fitScreenScaleY = this.getScaleY();
	}
	
	public void setSpecificScale(float goalScale)
	{
		setScale(goalScale);
	
		fitScreenScaleX = this.getScaleX();
		fitScreenScaleY = this.getScaleY();
	}
	
	protected boolean testGraphicTouch(Sprite image, int tx, int ty)
	{
		// Bounds are inclusive, so a touch exactly on an edge counts as a hit.
		if(tx >= image.getX() && tx <= image.getX() + image.getWidth())
		{
			if(ty >= image.getY() && ty <= image.getY() + image.getHeight())
			{
				return true;
			}
		}
		return false;
	}
	
	// used for some animation of menu
	public void showAppear(float delta)
	{
		
	}
	
	public void update(float delta)
	{
		if(state == NEEDTOAPPEAR_STATE || state == NEEDTODISAPPEAR_STATE)
		{
			showAppear(delta);
		}
	}
}
