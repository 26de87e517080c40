/*
 * Full-screen help page that shows one 1019×600 info image under a title bar, with a close button;
 * closing it opens the Tom combined menu at index 0.
 */
package uiObject.menu;

import farmGame.FarmGame;

import tool.EventHandler;

import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class TomHelpMenu extends GeneralMenu {
	public final static int MENUWIDTH = 1280;
	public final static int MENUHEIGHT = 800;

	public TomHelpMenu(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		// The origin is the center of the 1280×800 menu, so scaling happens around the middle.
		setOrigin(640, 400);
		setSize(MENUWIDTH, MENUHEIGHT);
		setScaleFitScreen(this.getWidth(), this.getHeight());
		makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		setupPanel(backgroundPanel);
		// Returns true for drags without acting on them.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});
		addActor(backgroundPanel);
		
	}

	private void setupPanel(Panel panel) {
		UIUtil.setUpPanelBgA(game, panel, 1280, 800, 1230, 710);
		TitleBar titleBar = new TitleBar(game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), 
				this.getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);
		
		panel.addUiObject(getCloseButton(1170, 650));
		
		GraphicItem mainG = new GraphicItem(game, 0, 0);
		mainG.setupGraphic(game.getGraphicManager().getAltas(87).createSprite("help_info"));
		mainG.setSize(1019, 600);
		mainG.setPosition(UIUtil.getCenterX(mainG.getWidth(), panel.getWidth()), 20, 0, 0);
		panel.addUiObject(mainG);
		
	}

	/**
	 * Runs the normal close first, then shows the combined menu.
	 */
	@Override
	public void close() {
		super.close();
		game.getUiCreater().getTomCombinedMenu().openMenu(0);
	}
	

}
