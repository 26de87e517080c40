/*
 * Shows a dimmed layer that covers the whole UI viewport beneath whichever menu opened it, and
 * takes every touch that reaches it. Touch detection asks the calling menu first, so that menu's
 * own controls still respond. Any other touch lands on the layer. A touch release more than one
 * second after opening hides the layer and closes the caller too.
 */
package uiObject.menu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.MyNinePatch;

public class GrayLayer extends Menu{

	/**
	 * Set only in open(Menu), after the layer becomes visible; handleTouchUp compares against it.
	 */
	private long openTime;
	private Menu caller = null;
	private EmptyMenu emptyMenu = null;
	private Panel panel;
	
	public GrayLayer(FarmGame game, int x, int y) {
		super(game, x, y);
		final GrayLayer layer = this;
		
		setVisible(false);
		
		emptyMenu = new EmptyMenu(game, 0, 0);
		
		panel = new Panel(this, GameSetting.uiViewportWidth,GameSetting.uiViewportHeight);
		MyNinePatch background = new MyNinePatch(game.getGraphicManager().getAltas(39).findRegion("dim"),0,0,0,0);
		background.setSize(GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);
		panel.addBackgroundGraphic(background);
		
		this.addActor(panel);
		
		this.setWidth(GameSetting.uiViewportWidth);
		this.setHeight(GameSetting.uiViewportHeight);
		
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y){
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y){
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y){
				// ignore the release of the touch that opened the layer
				long timeElapsed = System.currentTimeMillis() - openTime;
				// If the layer opens at time t, a release at t+400 ms is ignored and a release at
				// t+1500 ms closes it.
				if(timeElapsed > 1000){
					layer.close();
				}
				
				return true;
			}
		});
		
		
	}
	
	public void open(Menu caller){
		this.caller = caller;
		// Each call with a large index moves that actor to the end of its parent's children.
		// Within one parent, the later call therefore draws on top: the caller above the layer,
		// and the top layer above both.
		this.setZIndex(9999);
		caller.setZIndex(9999);
		game.getUiCreater().getTopLayer().setZIndex(9999);
		// World focus is cleared and UI focus goes to an empty menu, so no earlier focus object
		// keeps receiving input while the layer is up.
		game.getWorldInputHandler().setFocusObject(null);
		game.getUiInputHandler().setFocusObject(emptyMenu);
		open();
		openTime = System.currentTimeMillis();
	}
	
	@Override
	public void open(){
		this.setVisible(true);
	}
	
	@Override
	public void close(){
		// The visibility check makes repeated close calls no-ops, so the caller is closed only
		// once.
		if(this.isVisible()){
			this.setVisible(false);
			if(caller != null) {
				caller.close();
			}
		}
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObject = null;
		
		if(caller != null) {
			touchedObject = caller.detectTouch(x, y, tileRow, tileColumn);
		}
		
		if(touchedObject == null){
			// Bounds are inclusive on all four edges.
			if(x >= this.getX() && x <= this.getX() + getWidth() && y >= this.getY() && y <= this.getY() + this.getHeight()){
				touchedObject = this;
			}
		}
		
		return touchedObject;
	}
	
	

}
