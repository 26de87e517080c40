/*
 * Builds a 1190x800 menu advertising another app, with a title, a close button, a description
 * line, a large image and a button. The button's touch-up opens that app's page through
 * getMixFuncUtil().directToAppPage, but only if the touch stayed a tap. Drags on the menu are
 * reported as handled.
 */
package zenlavia.com.playday.uiObject.menu.specificMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.GeneralMenu;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class NewGameAdvertiseMenu extends GeneralMenu {

	public static final String token = "19-4-2917";
	
	public static final int MENUWIDTH = 1190;
	public static final int MENUHEIGHT = 800;



	public NewGameAdvertiseMenu(FarmGame game, int x,int y) {
		super(game,x,y);
		setSize(MENUWIDTH,MENUHEIGHT);


		setOrigin(getWidth()*0.5f, getHeight()*0.5f);
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		
		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);
		
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int touchX, int touchY) {

				return true;
			}

		});

	}

	private void setupPanel(Panel panel){

		// The close button lands at (1190-110, 800-140) = (1080, 660).
		int xCutReferScreen = (int)(getWidth()) ;
		int yCutReferScreen = (int)(getHeight()) ;


		UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH-50, MENUHEIGHT-90);

		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.newgameMenu.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), MENUHEIGHT - 160, 0, 0);
		panel.addUiObject(titleBar);

		// close Button
		panel.addUiObject(getCloseButton(xCutReferScreen-110,yCutReferScreen-140));


		OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
		
		// The text is set before the wrapper is built, so getTextXToCenter measures the real
		// description when it centres it at y 630.
		outlineLabel.setText(game.getResourceBundleHandler().getString("ui.newgameMenu.description"));
		LabelWrapper lWrapper = new LabelWrapper(this.game,outlineLabel,this.getTextXToCenter(MENUWIDTH,outlineLabel),630);

		panel.addUiObject(lWrapper);
		
		GraphicItem adText = new GraphicItem(game,0,0);
		adText.setupGraphic(game.getGraphicManager().getAltas(119).createSprite("cartoonfarm"));
		adText.setSize(966,601);
		// At x 112 and 966 px wide, the image ends at 1078, which leaves 112 px on the right of
		// the 1190 px menu, so it is horizontally centred.
		adText.setPosition(112,49,0,0);
		panel.addUiObject(adText);
		
		
		final LabelButton labelButton = LabelButton.createBt(game, 400, 100, 0);
		labelButton.setLabelText(game.getResourceBundleHandler().getString("ui.newgameMenu.button"));
		// At x 395 and 400 px wide, the button ends at 795, which leaves 395 px on the right, so
		// it is centred.
		labelButton.setPosition(395, 2, 0, 0);
		panel.addUiObject(labelButton);
		labelButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				labelButton.defaultHandleDrag(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				labelButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// The app page opens only when the button is still in the touch-in state.
				if(labelButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){//is button not scrolling
					game.getMixFuncUtil().directToAppPage("com.playday.games.cuteanimalmvp");
				}
				// The state is reset after every touch-up so the next touch starts fresh.
				labelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
		});
	}

	

}
