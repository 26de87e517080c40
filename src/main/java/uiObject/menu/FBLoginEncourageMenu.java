/*
 * Shows a dialog urging a Facebook login, with three buttons: connect for diamonds, not now, and
 * never show again. open(callByMenu) records whether the road-side shop or the newspaper opened
 * it, and both dismiss buttons close the dialog and reopen that caller. The static
 * GameSetting.isNeedToEncourageFBLogin flag is cleared by the never-show button and by
 * handleFacebookLogin. After a login, handleFacebookLogin flies a diamond animation toward the
 * player's diamond display and closes the dialog.
 */
package uiObject.menu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.MessageBox;
import uiObject.menu.subMenu.TitleBar;

public class FBLoginEncourageMenu extends GeneralMenu {

	public static final int MENUHEIGHT = 800;
	public static final int MENUWIDTH = 1280;

	public static final int ROSIDESHOPMENU = 0;
	public static final int NEWSPAPERBOX = 1;

	/**
	 * Chooses which menu the dismiss buttons reopen: any value other than ROSIDESHOPMENU reopens
	 * the newspaper. The value is kept between openings, so a plain open() reuses the last caller.
	 */
	private int callByMenu = ROSIDESHOPMENU;

	public FBLoginEncourageMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		setVisible(false);

		// background
		setSize(MENUWIDTH, MENUHEIGHT);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());

		backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);

		addTouchHandler(new EventHandler() {
			// prevent touch problem
			@Override
			public boolean handleDrag(int x, int y) {

				return true;
			}
		});
	}

	private void setupPanel(Panel panel) {
		UIUtil.setUpPanelBgA(game, panel, 1280, 800, 1230, 710);

		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("facebookLogin.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 640, 0, 0);
		panel.addUiObject(titleBar);

		// graphic
		GraphicItem facebookIcon = new GraphicItem(game, 750, 350);
		facebookIcon.setupGraphic(game.getGraphicManager().getAltas(83).createSprite("connect_icon"));
		panel.addUiObject(facebookIcon);

		GraphicItem npcGraphic = new GraphicItem(game, 70, 30);
		npcGraphic.setupGraphic(game.getGraphicManager().getAltas(83).createSprite("character"));
		panel.addUiObject(npcGraphic);

		// message
		MessageBox messageBox = new MessageBox(game, null);
		messageBox.setPosition(350, 450, 0, 0);
		messageBox.setMaxBoxLength(1000);
		messageBox.setMessage(game.getResourceBundleHandler().getString("facebookLogin.message"));
		panel.addUiObject(messageBox);

		// Parallel arrays indexed by button. Index 0 is the large connect button (480x100, type 0,
		// label value 3); indexes 1 and 2 are the smaller dismiss buttons. The index picks the
		// action in handleButtonClick.
		int[][] buttonsSize = { { 480, 100 }, { 320, 80 }, { 320, 80 } };
		int[][] buttonsPos = { { 660, 230 }, { 820, 140 }, { 820, 60 } };
		final String[] buttonsStr = { game.getResourceBundleHandler().getString("facebookLogin.getDiamond"),
				game.getResourceBundleHandler().getString("facebookLogin.notNow"),
				game.getResourceBundleHandler().getString("facebookLogin.doNotShow") };
		int[] labelsSize = { 3, 0, 0 };
		int[] btTypes = { 0, 1, 1 };

		for (int i = 0; i < 3; i++) {
			// Copied to a final local so the anonymous handler captures this iteration's index.
			final int index = i;
			final LabelButton button = LabelButton.createBt(game, buttonsSize[i][0], buttonsSize[i][1], btTypes[i],
					labelsSize[i]);
			button.setLabelText(buttonsStr[i]);
			button.setPosition(buttonsPos[i][0], buttonsPos[i][1], 0, 0);
			button.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchDown(int x, int y) {
					button.defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					button.defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {

					// state 1: touched down
					if (button.getState() == 1) {
						handleButtonClick(index);
					}

					button.setState(2);
					return true;
				}
			});
			panel.addUiObject(button);
		}

		panel.addUiObject(getCloseButton(1170, 650));
	}

	private void handleButtonClick(int buttonIndex) {
		switch (buttonIndex) {
		case 0:
			game.getUiCreater().getGrayLayer().close();
			close();
			// The connect flow starts only while the flag is still set. After never-show or a
			// finished login, this button only closes the dialog.
			if (GameSetting.isNeedToEncourageFBLogin) {
				game.getUiCreater().getFriendMenu().connectFacebook();
			}
			break;

		case 1:
			game.getUiCreater().getGrayLayer().close();
			close();
			if (callByMenu == ROSIDESHOPMENU) {
				game.getUiCreater().getRoadSideShopMenu().open();
			} else {
				game.getUiCreater().getNewspaper().open();
			}
			break;

		case 2:
			// The flag is static, so the choice is shared with every reader, including case 0
			// here.
			GameSetting.isNeedToEncourageFBLogin = false;
			game.getUiCreater().getGrayLayer().close();
			close();
			if (callByMenu == ROSIDESHOPMENU) {
				game.getUiCreater().getRoadSideShopMenu().open();
			} else {
				game.getUiCreater().getNewspaper().open();
			}
			break;
		}
	}

	public void handleFacebookLogin() {
		// Cleared even when the dialog is hidden. The animation and closing happen only while it
		// is visible.
		GameSetting.isNeedToEncourageFBLogin = false;
		if (isVisible()) {
			// The animation starts 600 right of and 270 above the menu's screen position. It
			// travels by the offset to the diamond display's X and the top of the UI viewport.
			int initialX = (int) xReferScreen + 600;
			int initialY = (int) yReferScreen + 270;
			game.getTweenEffectTool().addGraphicAnimation(3502, 0, initialX,
					initialY, game.getUiCreater().getPlayerUiInformation().getDiamondScreenX() - initialX,
					GameSetting.uiViewportHeight - initialY, 2, "special-03", 5);
			game.getUiCreater().getGrayLayer().close();

			close();
		}
	}

	public void open(int callByMenu) {
		this.callByMenu = callByMenu;
		open();
	}

	/**
	 * Unlike GeneralMenu, there is no pending check and no 150-unit margin. A touch goes first to
	 * the panel; any other point inside the menu's bounds returns the menu itself, and any point
	 * outside returns null.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObject = null;
		coor.set(x, y);
		parentToLocalCoordinates(coor);

		touchedObject = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, tileRow, tileColumn);
		if (touchedObject == null) {
			if (coor.x >= 0 && coor.x <= getWidth()) {
				if (coor.y >= 0 && coor.y <= getHeight()) {
					touchedObject = this;
				}
			}
		}
		return touchedObject;
	}
}
