/*
 * Lists four voucher tickets with the owned count of each, plus a diamond button under each ticket
 * that buys one instantly. setPanel places each ticket at a fixed spot and each button relative to
 * its ticket, labelled with the price from world data. A click goes through
 * instantBuyForUpgradeItem. If the player has enough diamonds, it adds one item, deducts the cost,
 * plays an effect, records the purchase and refreshes the counts; otherwise it swaps to the
 * diamond menu. open also refreshes the counts each time the menu is shown.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class VoucherMenu extends GeneralMenu {
    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;

    /**
     * Filled in setPanel during construction; resetUiData indexes it 0 to 3, so it needs all four
     * entries.
     */
    private NonDragableItem[] tickets;

    public VoucherMenu(FarmGame game, int x, int y) {
        super(game, x, y);

        this.setSize(MENUWIDTH, MENUHEIGHT);
        this.setOrigin(MENUWIDTH / 2, MENUHEIGHT / 2);
        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(getWidth(), getHeight());
        setPanel(backgroundPanel);
        addActor(backgroundPanel);

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return true;// intercept all drag event
            }
        });
    }


    private CombinedButton createDiamondButton(final String referItemId, int bgMode, int poX, int poY) {
        final CombinedButton diamondBt = CombinedButton.createAddCombinedBt(game, bgMode);

        diamondBt.setPoX(poX);
        diamondBt.setPoY(poY);
        diamondBt.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondBt) {
            @Override
            public void click() {
                // The effect appears 50 units right of and above the button's screen position; for
                // example, a button at poX 180 in a menu at x 0 gives x 230.
                instantBuyForUpgradeItem(referItemId, (int) (diamondBt.getPoX() + VoucherMenu.this.getX()) + 50,
                        (int) (diamondBt.getPoY() + VoucherMenu.this.getY()) + 50);

            }
        });
        return diamondBt;
    }

    private void instantBuyForUpgradeItem(String itemName, int uiEffectX, int uiEffectY) {

        PlayerInformationHolder infor = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // The price is looked up again at every click, while the button's label was set only once
        // in setPanel.
        int diamondCost = game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(itemName);
        if (infor.isEnoughDiamond(diamondCost)) {

            game.getActionHandler().setActionDebugData(true, itemName, true);
            // The item is added before the diamonds are deducted, with both steps wrapped in the
            // debug flags.
            infor.addItemAmount(itemName, 1, false);
            infor.adjustDiamond(-diamondCost);

            game.getActionHandler().setActionDebugData(false, itemName, true);

            game.getTweenEffectTool().addUseDiamondEffect(uiEffectX, uiEffectY, false);
            // The action id joins the user id with the current time in milliseconds.
            game.getActionHandler().insertInstantBuy(GameSetting.user_id + System.currentTimeMillis(), itemName, 1);

            resetUiData();
            game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(itemName, "instant_buy", diamondCost, game.getDataTrackHelper().updateEventUserProperty());
        } else {
            // Too few diamonds: the gray layer is closed before the diamond menu opens.
            game.getUiCreater().getGrayLayer().close();
            game.getUiCreater().getDiamondMenu().open();
        }
    }

    private void resetUiData() {
        // Refreshes each ticket's label from the player's stored amount; the fixed 4 matches the
        // tickets array.
        for (int i = 0; i < 4; i++) {
            int itemAmount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(tickets[i].get_item_id());
            tickets[i].setLabel(itemAmount + "");
        }
    }

    private void setPanel(Panel panel) {
        UIUtil.setUpPanelBgA(game, panel, 1280, 800, 1230, 710);
        TitleBar titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.voucher.title"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
        panel.addUiObject(titleBar);


        LabelWrapper textGuide = new LabelWrapper(game, game.getLabelManager().getLabel(26, LabelManager.defaultColor), 0, 0);
        textGuide.setTextBounding(true, false);
        textGuide.setLabelAlignment(1);
        textGuide.setSize(970, 180);
        textGuide.setText(game.getResourceBundleHandler().getString("ui.voucher.description"));
        textGuide.setPosition(UIUtil.getCenterX(textGuide.getWidth(), this.getWidth()), 440, 0, 0);
        panel.addUiObject(textGuide);

        tickets = new NonDragableItem[4];
        tickets[0] = game.getItemPool().getNonDragableItem(3615, 150, 276, "ticket-01");
        tickets[1] = game.getItemPool().getNonDragableItem(3616, 420, 276, "ticket-02");
        tickets[2] = game.getItemPool().getNonDragableItem(3617, 690, 276, "ticket-03");
        tickets[3] = game.getItemPool().getNonDragableItem(3618, 960, 276, "ticket-04");

        int ticketSize = tickets.length;
        for (int i = 0; i < ticketSize; i++) {
            tickets[i].setLabelType(6);
        }
        // button creating
        CombinedButton[] instantBuyBts = new CombinedButton[4];
        for (int i = 0; i < instantBuyBts.length; i++) {
            // Each button sits 30 right of and 200 below its ticket; for example, ticket 0 at
            // (150, 276) puts its button at (180, 76).
            instantBuyBts[i] = createDiamondButton(tickets[i].get_item_id(), CombinedButton.MIDDLE_BOTTOM, (int) tickets[i].getPoX() + 30, (int) tickets[i].getPoY() - 200);
            instantBuyBts[i].setDiamondNum(game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(tickets[i].get_item_id()));
            tickets[i].setLabelPoReferGraphic(80, -33);
        }

        for (int i = 0; i < tickets.length; i++) {
            panel.addUiObject(tickets[i]);
            panel.addUiObject(instantBuyBts[i]);
        }

        panel.addUiObject(getCloseButton(1170, 650));

    }

    @Override
    public void open() {
        super.open();
        // Counts are read again on every open, so amounts changed while the menu was hidden are
        // shown.
        this.resetUiData();
    }
}
