/*
 * Shows a 400x400 popup with four language buttons, two per row, inside a scrollable panel. A
 * button switches the resource bundle language to that button's index. open() makes the menu
 * visible and puts it over the gray layer with this menu as the caller. It also closes the product
 * creation panel, the timer bar and the storage panel. While state is 1, update() scales the menu
 * from half size to full over timeToAppear seconds and then sets state 2. close() sets state 3 and
 * resets the animation.
 */
package uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.MyNinePatch;
import uiObject.TransUiObjectHolder;

public class LanguageSelectMenu extends Menu{

public static final int MENUWIDTH = 400;
public static final int MENUHEIGHT = 400;
	
	private TransUiObjectHolder[] selectionButtons;
	private float time;
	
	private int buttonWidth = 120;
	private int buttonHeight = 100;
	private int buttonGap = 20;
	
	private int languageNum = 4;
	
	/**
	 * 0 means the scale-up has not started; 1 means it is in progress.
	 */
	private int appearingState = 0;
	private float timeToAppear = 0.5f;
	
	private Panel backgroundPanel;
	private Panel scrollerPanel;
	
	private ScrollPane scroller;
	
	

	public LanguageSelectMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		
		this.setVisible(false);
		
		this.setWidth(MENUWIDTH);
		this.setHeight(MENUHEIGHT);
		
		// The origin sits at the center, so setScale grows the menu around its middle.
		this.setOrigin(MENUWIDTH / 2, MENUHEIGHT / 2);
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		
		MyNinePatch backgroundGraphic = new MyNinePatch(game.getGraphicManager().getAltas(39).findRegion("dim"),10,10,10,10);
		backgroundGraphic.setSize(MENUWIDTH, MENUHEIGHT);
		backgroundPanel.addBackgroundGraphic(backgroundGraphic);
		
		// The scroller is 80 px smaller each way, which leaves a 40 px margin on every side.
		int scrollerWidth = MENUWIDTH - 80;
		int scrollerHeight = MENUHEIGHT - 80;
		
		scrollerPanel = new Panel(this, scrollerWidth, scrollerHeight);
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		
		// center the scroller inside the menu
		scroller.setPosition(80 * 0.5f, 80 * 0.5f);
		
		setupLanguageSelection(scrollerPanel);
		
		addActor(backgroundPanel);
		addActor(scroller);
		
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y){
				return true;
			}
		});

	}
	
	private void setupLanguageSelection(Panel panel){
		selectionButtons = new TransUiObjectHolder[languageNum];
		
		int i = 0;
		int j = 0;
		
		for(int k = 0; k < selectionButtons.length; k++){
			final int n = k;
			
			// Positions come from column i and row j: k=0 is at (0,0), k=1 at (140,0), k=2 at
			// (0,120) and k=3 at (140,120).
			selectionButtons[n] = new TransUiObjectHolder(
					game, 
					(buttonWidth + buttonGap) * i, 
					(buttonHeight + buttonGap) * j, 
					2, 
					buttonWidth,
					buttonHeight);
			
			selectionButtons[n].setupBackgroundGraphic(game.getGraphicManager().getAltas(39).findRegion("dim"));
			selectionButtons[n].setIsButton(true);
			selectionButtons[n].setCanTransform(true);
			
			selectionButtons[n].addTouchHandler(new EventHandler(){

				@Override
				public boolean handleTouchDown(int x, int y) {
					selectionButtons[n].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					// Drag coordinates are turned into coordinates relative to the button's parent
					// before the default handling runs.
					selectionButtons[n].defaultHandleDrag(
							(int)(x - selectionButtons[n].getParentX()), 
							(int)(y - selectionButtons[n].getParentY()));
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// The language switches only if the button is in state 1 at release; state is
					// then set to 2 either way. The button index n is passed directly, so button
					// order matches language index.
					if(selectionButtons[n].getState() == 1){
						game.getResourceBundleHandler().switchLanguage(n);
					}
					
					selectionButtons[n].setState(2);
					return true;
				}
				
			});
			
			panel.addUiObject(selectionButtons[n]);
			
			i++;
			
			// two buttons per row
			if(i >= 2){
				i = 0;
				j++;
			}
		}
	}
	
	@Override
	public void open(){
		state = 1;
		setVisible(true);
		
		// With this menu as caller, a touch outside it after one second closes both the layer and
		// this menu.
		game.getUiCreater().getGrayLayer().open(this);
		
		closeOpponent();
	}
	
	@Override
	public void close(){
		state = 3;
		appearingState = 0;
		
		setVisible(false);
		
	}
	
	private void closeOpponent() {
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble test = this;
		TouchAble touchedObject = null;
		
		if(x >= getX() && x <= getX() + MENUWIDTH && y >= getY() && y <= getY() + MENUHEIGHT){
			// The point is converted into scroller-panel coordinates by subtracting the menu
			// position and the scroller offset (40,40).
			touchedObject = scrollerPanel.detectTouch((int)(x - getX() - scroller.getX()),(int)(y - getY() - scroller.getY()), tileRow, tileColumn);
			if(touchedObject != null) {
				test = touchedObject;
			}
		} else {
			// Outside the menu the result is null, so the gray layer claims the touch. Inside the
			// menu with no button hit, the menu itself is returned.
			test = touchedObject;
		}
		
		return test;
	}
	
	@Override
	public void showAppear(float delta){
		if(state == 1){
			if(appearingState == 0){
				appearingState = 1;
				// Time starts at half of timeToAppear, so the scale starts at 0.5. With
				// timeToAppear 0.5, a delta of 0.1 gives time 0.35 and scale 0.7, and full size is
				// reached after 0.25 s.
				time = timeToAppear * 0.5f;
				this.setScale(0.5f, 0.5f);
				
				adjustPosition();
			}else if(appearingState == 1){
				time += delta;
				float tempValue;
				tempValue = time / timeToAppear;
				
				this.setScale(tempValue, tempValue);
				
				if(time >= timeToAppear){
					appearingState = 0;
					this.setScale(1f, 1f);
					state = 2;
				}
			}
		}
	}
	
	@Override
	public void update(float delta){
		// The animation advances only while state is 1; state 2 stops it.
		if(state == 1){
			showAppear(delta);
		}
	}

	

}
