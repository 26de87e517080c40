/*
 * A full-screen dialog that urges the player to connect to Facebook, shown over a gray layer and
 * entered through open(int), which records whether the roadside shop menu or the newspaper called
 * it. Its three buttons all go through handleButtonClick: connect, return to the caller, or return
 * and turn the prompt off through GeneralSetting's shared flag. handleFacebookLogin clears that
 * same flag and, if the dialog is still showing, plays a reward animation toward the diamond
 * counter and closes it.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.MessageBox;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class FBLoginEncourageMenu extends GeneralMenu {
	
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;

	/**
	 * Defaults to 0, which equals ROSIDESHOPMENU, so a plain open() without a caller id returns to
	 * the roadside shop.
	 */
	private int callByMenu = 0;
	
	public static final int ROSIDESHOPMENU = 0;
	public static final int NEWSPAPERBOX = 1;
	
	public FBLoginEncourageMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		this.setVisible(false);
		this.setSize(MENUWIDTH, MENUHEIGHT);
		
		// Scaling happens about this centre point, so setting the origin first keeps the scaled
		// menu centred.
		this.setOrigin(this.getWidth() * 0.5F, this.getHeight() * 0.5F); // set origin to center
		
		// scale to fit the screen
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		this.backgroundPanel = new Panel(this, (int)this.getWidth(), (int)this.getHeight()); 
		this.setupPanel(backgroundPanel);
		this.addActor(backgroundPanel);
		
		// Drags on the menu return true, so they stop here instead of reaching whatever lies
		// underneath.
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int x, int y) {
				return true; // block event spread
			}

		});	

	}

	/**
	 * Closes the gray layer and this menu before acting in every case. Case 0 only connects if the
	 * prompt flag is still set. Cases 1 and 2 reopen the caller, and any callByMenu other than 0
	 * reopens the newspaper.
	 */
	private void handleButtonClick(final int IDTYPE) {

		switch (IDTYPE) {
		case 0:
			game.getUiCreater().getGrayLayer().close();
			this.close();
			
			if (GameSetting.isNeedToEncourageFBLogin) {
				game.getUiCreater().getFriendMenu().connectFacebook();
			}
			break;
		case 1:
			game.getUiCreater().getGrayLayer().close();
			this.close();

			if (callByMenu == ROSIDESHOPMENU) {
				game.getUiCreater().getRoadSideShopMenu().open();
			} else {
				game.getUiCreater().getNewspaper().open();
			}
			
			break;
		case 2:
			// Clearing the flag first means a later connect-button press (case 0) no longer calls
			// connectFacebook.
			GameSetting.isNeedToEncourageFBLogin = false;
			
			game.getUiCreater().getGrayLayer().close();
			this.close();
			
			if (callByMenu == ROSIDESHOPMENU) {
				game.getUiCreater().getRoadSideShopMenu().open();
			} else {
				game.getUiCreater().getNewspaper().open();
			}
			
			break;
		}

	}

	private void setupPanel(Panel panel) {

		// background
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, 1230, 710);
		
		// title bar
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("facebookLogin.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 640 , 0, 0) ;
		panel.addUiObject(titleBar);

		// connect icon
		GraphicItem connectIcon = new GraphicItem(game, 750, 350);
		connectIcon.setupGraphic(game.getGraphicManager().getAltas(83).createSprite("connect_icon"));
		panel.addUiObject(connectIcon);
		
		// character
		GraphicItem character = new GraphicItem(game, 70, 30);
		character.setupGraphic(game.getGraphicManager().getAltas(83).createSprite("character"));
		panel.addUiObject(character);
		
		// message
		MessageBox messageBox = new MessageBox(game, null);
		messageBox.setPosition(350, 450 , 0, 0);
		messageBox.setMaxBoxWidth(750);
		messageBox.setMaxBoxHeight(100);
		messageBox.setMessage(game.getResourceBundleHandler().getString("facebookLogin.message"));
		panel.addUiObject(messageBox);
		
		// button
		int[][] buttonSize = { { 480, 100 }, { 320, 80 }, { 320, 80 } };
		int[][] buttonLoc = { { 660, 230 }, { 820, 140 }, { 820, 60 } };
		String[] buttonName = { game.getResourceBundleHandler().getString("facebookLogin.getDiamond"), game.getResourceBundleHandler().getString("facebookLogin.notNow"), game.getResourceBundleHandler().getString("facebookLogin.doNotShow") };
		int[] fontSize = { 36, 24, 24 };
		int[] buttonType = { 0, 1, 1 };
		
		for (int i = 0; i < 3; i++) {
			
			// The loop counter changes each pass, so each anonymous handler needs its own final
			// copy to capture.
			final int IDTYPE = i;
			
			final LabelButton button = LabelButton.createBt(game, buttonSize[i][0], buttonSize[i][1], buttonType[i], fontSize[i]);
			button.setLabelText(buttonName[i]);
			button.setPosition(buttonLoc[i][0], buttonLoc[i][1], 0, 0);

			button.addTouchHandler(new EventHandler() {

				@Override
				public boolean handleDrag(int x, int y) {
					button.defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchDown(int x, int y) {
					button.defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// 1 = pressed, 2 = released
					if (button.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
						handleButtonClick(IDTYPE);
					}
					button.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}

			});

			panel.addUiObject(button);
		}
	
		// close button
		panel.addUiObject(this.getCloseButton(1170, 650));

	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// The menu is scaled and centred, so screen coordinates are first mapped into the menu's
		// own space.
		this.coor.set(x, y);
		this.parentToLocalCoordinates(this.coor);

		// background part
		TouchAble input = this.backgroundPanel.detectTouch((int) (this.coor.x), (int) (this.coor.y), pointer, button);
		// Panel children win. Any other point inside the 1280x800 bounds returns this menu, so the
		// touch never reaches what lies behind it. Unlike GeneralMenu.detectTouch, there is no
		// pending check and no 150-unit margin.
		if (input != null) return input;
		if ((coor.x >= 0 && coor.x <= this.getWidth()) && (coor.y >= 0 && coor.y <= this.getHeight())) return this;
		return input;
	}
	
	public void handleFacebookLogin() {
		// Cleared even when hidden, so the prompt is not offered again after a login from
		// elsewhere.
		GameSetting.isNeedToEncourageFBLogin = false;
		if (this.isVisible()) {
			// The animation starts 600 right and 270 up from the menu's screen position. For
			// example, with xReferScreen = 100, xLoc = 700, and the x argument becomes
			// diamondScreenX - 700, a distance rather than a position.
			int xLoc = (int) xReferScreen + 600;
			int yLoc = (int) yReferScreen + 270;
			game.getTweenEffectTool().addGraphicAnimation(3502, 0, xLoc, yLoc, game.getUiCreater().getPlayerUiInformation().getDiamondScreenX() - xLoc, GameSetting.uiViewportHeight - yLoc, 2, "special-03", 5);
			game.getUiCreater().getGrayLayer().close();
			this.close();
		}
	}
	
	public void open(int callByMenu) {
		// Must be stored before open(), so the not-now and do-not-show buttons know which menu to
		// reopen.
		this.callByMenu = callByMenu;
		this.open();
	}

}
