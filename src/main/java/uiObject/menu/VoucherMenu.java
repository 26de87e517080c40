/*
 * Shows a popup in which four ticket items can each be bought for diamonds. The panel is built
 * once in the constructor, placing each ticket with a price button beneath it. A button click
 * calls instantBuyForUpgradeItem, which either completes the purchase and refreshes the owned
 * counts through resetUiData or sends the player to the diamond menu. open() refreshes the counts
 * each time the menu is shown.
 */
package uiObject.menu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.LabelManager;
import service.PlayerInformationHolder;

import tool.EventHandler;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.TitleBar;

/**
 * Menu for buying voucher tickets with diamonds.
 *
 */
public class VoucherMenu extends GeneralMenu {

    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;
    /**
     * Four pooled ticket items, at index positions that match their buttons; their labels show the
     * owned amount.
     */
    private NonDragableItem[] tickets;

    public VoucherMenu(FarmGame game, int poX, int poY) {
        super(game, poX, poY);

        setSize(MENUWIDTH, MENUHEIGHT);
        setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(this.getWidth(), this.getHeight());

        setPanel(backgroundPanel);
        this.addActor(backgroundPanel);

        // Returning true for every drag keeps drags over the menu from reaching anything behind
        // it.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
            	return true;
            }
        });
    }

    private void setPanel(Panel panel) {
        UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH - 50, MENUHEIGHT - 90);
	    TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.voucher.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);

        ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
        LabelWrapper descriptionLabelWrap = new LabelWrapper(game, descriptionLabel, 0, 0);
        descriptionLabelWrap.setTextBounding(true, false);
        descriptionLabelWrap.setFlows(false, false, false, true);
        descriptionLabelWrap.setSize(970, 133);
        descriptionLabelWrap.setText(game.getResourceBundleHandler().getString("ui.voucher.description"));
        descriptionLabelWrap.setPosition(100, 436, 0, 0);
        panel.addUiObject(descriptionLabelWrap);

        // Tickets are spaced 300 units apart on x, from 120 to 1020, at y 276.
        tickets = new NonDragableItem[4];
        tickets[0] = game.getItemPool().getNonDragableItem(3615, 120, 276, "ticket-01");
        tickets[1] = game.getItemPool().getNonDragableItem(3616, 420, 276, "ticket-02");
        tickets[2] = game.getItemPool().getNonDragableItem(3617, 720, 276, "ticket-03");
        tickets[3] = game.getItemPool().getNonDragableItem(3618, 1020, 276, "ticket-04");

        CombinedButton[] diamondButtons = new CombinedButton[4];
        for (int i = 0; i < diamondButtons.length; ++i) {
            // Each button sits 30 right of and 190 below its ticket, e.g. ticket 0 at (120, 276)
            // gives a button at (150, 86).
            diamondButtons[i] = createDiamondButton(tickets[i].get_item_id(), 0, (int)tickets[i].getPoX() + 30, (int)tickets[i].getPoY() - 190);
            // The price shown is read once at construction, while the purchase reads the price
            // again at click time.
            diamondButtons[i].setDiamondNum(game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(tickets[i].get_item_id())); 
            tickets[i].setLabelPoReferGraphic(80, -33);
        }
        for (int i = 0; i < tickets.length; ++i) {
            panel.addUiObject(tickets[i]);
            panel.addUiObject(diamondButtons[i]);
        }

        panel.addUiObject(getCloseButton(MENUWIDTH - 110, 650));
    }

    private CombinedButton createDiamondButton(final String referItemId, final int type, final int poX, final int poY) {
        final CombinedButton combinedButton = CombinedButton.createAddCombinedBt(game, type);
        combinedButton.setPoX(poX);
        combinedButton.setPoY(poY);
        combinedButton.addTouchHandler(new CombinedButton.ComEventHandler(game, combinedButton) {
            public void click() {
                // Adds the menu position and 50 to the button's local position, giving the screen
                // point where the diamond-spend effect plays.
                instantBuyForUpgradeItem(referItemId, (int) (combinedButton.getPoX() + VoucherMenu.this.getX()) + 50, (int) (combinedButton.getPoY() + VoucherMenu.this.getY()) + 50);
            }
        });
        return combinedButton;
    }

    private void instantBuyForUpgradeItem(String item_id, int poX, int poY) {
        // get diamond amount needed
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        int diamondNum = game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id);
        // Charges only when the player holds at least the current price; otherwise the gray layer
        // is closed and the diamond menu opens instead.
        if (playerInformationHolder.getDiamondNum() >= diamondNum) {
            game.getActionHandler().setActionDebugData(true, item_id, true);
            playerInformationHolder.addItemAmount(item_id, 1, false);
            playerInformationHolder.adjustDiamond(-diamondNum);
            game.getActionHandler().setActionDebugData(false, item_id, true);
            
            game.getTweenEffectTool().addUseDiamondEffect(poX, poY, false);
            // The action id is the user id followed by the current time in milliseconds, and the
            // quantity is always 1.
            game.getActionHandler().insertInstantBuy(GameSetting.user_id + "" + System.currentTimeMillis(), item_id, 1);
            resetUiData();
        } else {
            game.getUiCreater().getGrayLayer().close();
            game.getUiCreater().getDiamondMenu().open();
        }
    }

    /**
     * Sets each ticket's label to the amount the player owns, so the counts are current after a
     * purchase or a reopen.
     */
    private void resetUiData() {
        for(int i = 0; i < tickets.length; ++i) {
        	int amount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(tickets[i].get_item_id());
            tickets[i].setLabel(amount + "");
        }
    }

    @Override
    public void open() {
        super.open();
        resetUiData();
    }

}
