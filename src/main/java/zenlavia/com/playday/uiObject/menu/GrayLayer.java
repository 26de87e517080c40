/*
 * Draws a full-viewport dimmed layer behind a modal menu. open(caller) records the menu, raises
 * the layer, the caller and the top layer, clears world focus and gives UI focus to an empty menu.
 * detectTouch lets the caller claim a touch first. A touch-up anywhere else on the layer more than
 * a second after opening closes both the layer and the caller.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;

public class GrayLayer extends Menu{

	private Menu caller;
	private EmptyMenu emptyMenu;
	
	private Panel panel;
	
	private long openTime;
	
	public GrayLayer(FarmGame game, int x, int y) {
		super(game, x, y);

		caller = null;
		emptyMenu = null;
		
		setVisible(false);
		
		emptyMenu = new EmptyMenu(game, 0, 0);
		
		panel = new Panel(this, GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);
		MyNinePatch grayLayer = new MyNinePatch(game.getGraphicManager().getAltas(39).findRegion("dim"), 0, 0, 0, 0);
		grayLayer.setSize(GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);

		panel.addBackgroundGraphic(grayLayer);
		
		addActor(panel);
		
		setWidth(GameSetting.uiViewportWidth);
		setHeight(GameSetting.uiViewportHeight);
		
		final GrayLayer self = this;
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				
				// A release within 1000 ms of opening is ignored, so the touch that opened the
				// menu cannot dismiss it.
				if(System.currentTimeMillis() - openTime > 1000){
					self.close();
				}
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				return true;
			}
		});
	}
	
	@Override
	public void close() {
		// If the layer is already hidden, the caller was already closed; returning here keeps it
		// from being closed twice.
		if(!isVisible()) return;
		
		setVisible(false);
		if(caller != null){
			caller.close();
		}
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

		TouchAble target = null;
		
		if(caller != null){
			target = caller.detectTouch(screenX, screenY, pointer, button);
		}

		if(target != null){
			return target;
		}

		if(screenX < getX()) return target;
		if(screenX > getX() + getWidth()) return target;
		if(screenY < getY()) return target;
		if(screenY > getY() + getHeight()) return target;
		
		return this;
	}
	
	public void open(Menu caller){
		this.caller = caller;

		// Each setZIndex(9999) moves the actor to the top of its group, so this order leaves the
		// caller above the dim layer and the top layer above both.
		setZIndex(9999);
		caller.setZIndex(9999);
		game.getUiCreater().getTopLayer().setZIndex(9999);
		
		game.getWorldInputHandler().setFocusObject(null);
		game.getUiInputHandler().setFocusObject(emptyMenu);
		
		open();
		
		// Set after opening; the touch-up handler measures the 1000 ms delay from here.
		openTime = System.currentTimeMillis();
	}
	
	@Override
	public void open() {
		setVisible(true);
	}
}
