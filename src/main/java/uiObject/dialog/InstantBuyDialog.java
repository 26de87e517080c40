/*
 * Shows the items the player lacks, prices them in diamonds, and on confirmation grants them and
 * charges the diamonds. setNeededItems fills the item holder, records each item's cost in
 * reqDiamonds in the same order as buyList, totals the cost and places the diamond button. It must
 * run after setMessage, which empties the panel. The confirm methods check the total against the
 * player's diamonds, then for each item add the items, deduct that item's cost and queue a server
 * action. They return false with nothing changed when diamonds are short.
 */
package uiObject.dialog;

import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import java.util.LinkedList;

import server.ActionHandler;

import service.PlayerInformationHolder;

import tool.GeneralTool;

import uiObject.MyNinePatch;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.ItemThing;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

public class InstantBuyDialog extends ConfirmDialog {

    private TitleBar titleBar;

    private UiObjectHolder itemHolder;

    /**
     * Sum of reqDiamonds for the current buyList; it is shown on the diamond button and compared
     * with the player's diamonds.
     */
    private int currentReqTotalDia;

    private LongDiamondButton diamondConfirmButton;

    private LinkedList<ItemThing> itemList = new LinkedList<ItemThing>();
    /**
     * buyList and reqDiamonds run in parallel: the cost at index k belongs to the k-th item in
     * buyList.
     */
    private LinkedList<ItemThing> buyList = new LinkedList<ItemThing>();
    private Array<Integer> reqDiamonds = new Array<Integer>(6);

    public InstantBuyDialog(FarmGame game, int x, int y) {
        super(game, x, y);

        setTitle();
        setItemHolder();
        setDiamondConfirmButton();

    }

    private void setTitle(){
        titleBar = new TitleBar(game);
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 550, 0, 0);
       titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.notEnoughResource") + "!");

        backgroundPanel.addUiObject(titleBar);

    }

    private void setItemHolder(){
        itemHolder = new UiObjectHolder(game, 55, 236, 8, 840, 230);
        itemHolder.setupBackgroundGraphic(new MyNinePatch(
                game.getGraphicManager().getAltas(70).createSprite("popup_b"),20,20,20,20));
    }

    private void setDiamondConfirmButton(){
        diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 480, 100, 1);
        diamondConfirmButton.setDescription(game.getResourceBundleHandler().getString("normalPhase.toStartAction"));
    }

    public TransUiObjectHolder getDiamondConfirmButton(){
        return diamondConfirmButton;
    }

    @Override
    public void setMessage(String s){
        messageWra.setText(s);
        backgroundPanel.makeItEmpty();
        backgroundPanel.addUiObject(titleBar);
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(closeButton);
        backgroundPanel.addUiObject(itemHolder);
    }

    public void setNeededItems(ItemThing item){
        // The list is reused across calls, so each call replaces the previous single item.
        itemList.clear();
        itemList.add(item);
        setNeededItems(itemList);
    }

    public void setNeededItems(LinkedList<ItemThing> items){
        int itemGap = 0;
        // With itemGap 0 this is (840 - n*169) / 2, which centres n slots 169 wide; for 3 items
        // the first x is (840-507)/2 = 166.
        int startFirstRowX = (int)((itemHolder.getWidth() - items.size() * 169 +(items.size() - 1) * itemGap) * 0.5f);
        int startFirstRowY = 36;
        itemHolder.clear();
        buyList.clear();
        reqDiamonds.clear();
        // Resetting all four stores keeps buyList, reqDiamonds and the total in step with the new
        // items.
        currentReqTotalDia = 0;

        int k = 0;
        int y = startFirstRowY;
        for(ItemThing ct: items){
            // Cost is the quantity times the per-unit instant-buy price for the item id; for
            // example, 4 units at 3 diamonds each cost 12.
            int diamond = ct.getValue() * game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(ct.get_item_id());
            reqDiamonds.add(diamond);
            currentReqTotalDia += diamond;
            ct.setLabel(""+ct.getValue());
            ct.setLabelPoReferGraphic(84,-10);
            itemHolder.addUiObject(ct,k* 169 + startFirstRowX,y);
            k++;
            // After five items, k returns to 0 and y is set back to the first-row value.
            if(k >= 5){
                y = startFirstRowY;
                k = 0;
            }

            buyList.add(ct);
        }
        // If the button is 480 wide, the centred x is (950-480)/2 = 235.
        diamondConfirmButton.setDiamondNum(currentReqTotalDia);
        diamondConfirmButton.setPosition((DIALOGWIDTH - diamondConfirmButton.getWidth()) * 0.5f,90,0,0);

        // Added after setMessage so it stays on the panel; a later setMessage call would remove it
        // again.
        backgroundPanel.addUiObject(diamondConfirmButton);
    }

    public boolean confirmInstanBuyAction(){
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // The whole purchase is checked against the total up front, so either every item is
        // processed or none is.
        if(playerInformationHolder.getDiamondNum() >= this.currentReqTotalDia){
            ActionHandler actionHandler = game.getActionHandler();
            int k = 0;
            int diaReq;
            // k walks reqDiamonds alongside buyList so each item is charged its own cost.
            for(ItemThing ct: buyList){
                diaReq = reqDiamonds.get(k).intValue();

                // The two debug-data calls bracket the local inventory and diamond changes for
                // this item id.
                actionHandler.setActionDebugData(true, ct.get_item_id(), true);
                playerInformationHolder.addItemAmount(ct.get_item_id(), ct.getValue(), false);
                playerInformationHolder.adjustDiamond(- diaReq);
                actionHandler.setActionDebugData(false, ct.get_item_id(), true);

                // One action is queued per item, after the local change.
                actionHandler.insertInstantBuy(""+GameSetting.user_id + GeneralTool.getShortUniqueId(),
                        ct.get_item_id(), ct.getValue());

                k++;
            }

            return true;
        }else
            return false;
    }

    /**
     * Same flow as confirmInstanBuyAction, but each item is reported through the gift-card action.
     */
    public boolean confirmInstantBuyGiftCardAction(){
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        if(playerInformationHolder.getDiamondNum() >= this.currentReqTotalDia){
            ActionHandler actionHandler = game.getActionHandler();
            int k = 0;
            int diaReq;
            for(ItemThing ct: buyList){
                diaReq = reqDiamonds.get(k).intValue();

                actionHandler.setActionDebugData(true, ct.get_item_id(), true);
                playerInformationHolder.addItemAmount(ct.get_item_id(), ct.getValue(), false);
                playerInformationHolder.adjustDiamond(- diaReq);
                actionHandler.setActionDebugData(false, ct.get_item_id(), true);

                // The action id here is the user id followed by a short unique id.
                actionHandler.insetInstantBuyGiftCard(""+GameSetting.user_id + GeneralTool.getShortUniqueId(),
                        ct.get_item_id(), ct.getValue());

                k++;
            }

            return true;
        }else
            return false;

    }

    /**
     * Queues one instant-buy action per item, without changing local inventory or diamonds.
     */
    private void sendAction(){
        for(ItemThing ct: buyList) {
            game.getActionHandler().insertInstantBuy(""+GameSetting.user_id + GeneralTool.getShortUniqueId(),
                    ct.get_item_id(), ct.getValue());
        }
    }

    private void sendAction_gitfCard(){
        // Sends only the first item, with the current time in milliseconds appended to the user id
        // as the action id; getFirst throws on an empty buyList.
        ItemThing ct = buyList.getFirst();
        game.getActionHandler().insetInstantBuyGiftCard(""+GameSetting.user_id + System.currentTimeMillis(),
                ct.get_item_id(), ct.getValue());
    }

}
