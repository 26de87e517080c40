/*
 * Builds a fixed-size 1190 by 800 promotional menu, scaled to fit the screen and centred, whose
 * one background panel holds a title bar, a close button, a description label, a large picture and
 * a purchase button. Releasing the purchase button opens the shop menu focused on
 * "decoration-222", closes the gray layer and hides this menu.
 */
package uiObject.menu.specificMenu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import tool.EventHandler;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.GeneralMenu;
import uiObject.menu.Panel;
import uiObject.menu.subMenu.TitleBar;

public class HalloweenMenu extends GeneralMenu
{
	/**
	 * Design size of the menu; the constructor sizes the actor from these and setupPanel passes
	 * them again to UIUtil.
	 */
	public static final int MENUWIDTH = 1190;
	public static final int MENUHEIGHT = 800;

	public HalloweenMenu(FarmGame game, int coX, int coY)
	{
		super(game, coX, coY);

		setSize(MENUWIDTH, MENUHEIGHT);
		// The origin is put at the middle (595, 400) before the fit-to-screen scale and centring
		// are applied.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());

		// The size must already be set here, because the panel is built from getWidth and
		// getHeight.
		backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);

		// Every drag on the menu is reported as handled by returning true.
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int coX, int coY)
			{
				return true;
			}
		});
	}

	private void setupPanel(Panel panel)
	{
		int windowWidth = (int) getWidth();
		int windowHeight = (int) getHeight();

		UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, 1140.0f, 710.0f);

		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.festivalMenuSummer.mainPanel.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 640.0f, 0.0f, 0.0f);
		panel.addUiObject(titleBar);

		// The close button sits relative to the menu size: 1190 - 110 = 1080 across and 800 - 140
		// = 660 up.
		panel.addUiObject(getCloseButton(windowWidth - 110, windowHeight - 140));

		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(true, 3, Color.WHITE);
		descriptionLabel.setText(game.getResourceBundleHandler().getString("ui.festivalMenuSummer.mainPanel.body"));
		// The x comes from getTextXToCenter on the full menu width, so the text is centred
		// horizontally at height 630.
		LabelWrapper desLabelWrap = new LabelWrapper(game, descriptionLabel, getTextXToCenter(MENUWIDTH, descriptionLabel), 630);
		panel.addUiObject(desLabelWrap);

		GraphicItem mainGraphic = new GraphicItem(game, 0, 0);
		mainGraphic.setupGraphic(game.getGraphicManager().getAltas(66).createSprite("summer"));
		mainGraphic.setSize(690, 558);

		mainGraphic.setPosition(250.0f, 71.0f, 0.0f, 0.0f);
		panel.addUiObject(mainGraphic);

		final LabelButton labelButton = LabelButton.createBt(game, 400, 100, 0);
		labelButton.setLabelText(game.getResourceBundleHandler().getString("ui.discount.purchase"));

		labelButton.setPosition(395.0f, 2.0f, 0.0f, 0.0f);
		panel.addUiObject(labelButton);

		labelButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int coX, int coY)
			{
				labelButton.defaultHandleTouchDown(coX, coY);
				return true;
			}

			@Override
			public boolean handleDrag(int coX, int coY)
			{
				labelButton.defaultHandleDrag(coX, coY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int coX, int coY)
			{
				// The shop is opened only when the button reports state 1 on release; every
				// release then sets state 2.
				if (labelButton.getState() == 1)
				{
					game.getUiCreater().getShopMenu().openWidthFocusItem(4, "decoration-222");
					game.getUiCreater().getGrayLayer().close();
					// The menu is only hidden, not removed, so this instance can be shown again
					// later.
					HalloweenMenu.this.setVisible(false);
				}

				labelButton.setState(2);
				return true;
			}
		});
	}
}
