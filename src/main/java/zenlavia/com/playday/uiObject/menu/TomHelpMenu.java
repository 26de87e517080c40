/*
 * Shows a full-screen help page: one image from a texture atlas under a title bar, with a close
 * button. Closing the page reopens the combined Tom menu on its hire panel, so this page acts as a
 * sub-page of that menu.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.npcMenu.TomCombinedMenu;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TomHelpMenu extends GeneralMenu{

	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	
	public TomHelpMenu(FarmGame pGame, int pX, int pY) {
		super(pGame, pX, pY);
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

		// Integer halves (640, 400) are exact because both sizes are even.
		setOrigin(MENUWIDTH/2, MENUHEIGHT/2);
		
		setSize(MENUWIDTH, MENUHEIGHT);
		setScaleFitScreen(getWidth(), getHeight());
		
		makeItCenterToScreen(getWidth(), getHeight());
		setupPanel(backgroundPanel);

		// Returning true consumes drags on the menu.
		addTouchHandler(new	EventHandler() {
			
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
			
		});	
		

		addActor(backgroundPanel);
	}
	
	private void setupPanel(Panel pPanel) {
		int menuWidth = 1280;
		int menuHeight = 800;
		UIUtil.setUpPanelBgA(game, pPanel, menuWidth, menuHeight, menuWidth-50, menuHeight-90);
		
		TitleBar bar = new TitleBar(game);
		// The title bar gets no title text here.
		bar.setPosition(UIUtil.getCenterX(bar.getWidth(), getWidth()), 630, 0, 0);
		pPanel.addUiObject(bar);
		
		// For a 1280x800 menu, the close button sits at (1170, 650).
		int closeX = menuWidth - 110;
		int closeY = menuHeight - 150;
		
		pPanel.addUiObject(getCloseButton(closeX, closeY));
		
		TextureAtlas lSkin = game.getGraphicManager().getAltas(87);
		GraphicItem helpInfo = new GraphicItem(game, 0, 0);
		helpInfo.setupGraphic(lSkin.createSprite("help_info"));
		helpInfo.setSize(1019, 600);
		// The image is centred horizontally in the panel and placed 20 px up.
		helpInfo.setPosition(UIUtil.getCenterX(helpInfo.getWidth(), pPanel.getWidth()), 20, 0, 0);
		pPanel.addUiObject(helpInfo);
	}
	
	@Override
	public void close() {
		super.close();
		// This runs after the base close, so closing the help returns the player to the hire
		// panel.
		game.getUiCreater().getTomCombinedMenu().openMenu(TomCombinedMenu.HIRE_PANEL);
	}

}
