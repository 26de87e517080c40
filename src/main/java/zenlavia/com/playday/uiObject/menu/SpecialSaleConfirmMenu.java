/*
 * Confirms a special-sale purchase paid in diamonds. openWithData sets the button's price, the
 * item picture and the quantity label, and stores item id, quantity and cost for the confirm
 * button's click to use. The click checks the diamond balance first, then storage room. On success
 * it deducts the diamonds, adds the items, plays a production animation from the item's screen
 * position, records a headline consume action, sets the headline count to 1, updates the
 * newspaper's special-sale news, closes the gray layer and tracks the spend. Too few diamonds
 * closes the menu and opens the diamond menu; full storage shows a capacity warning.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.dialog.ConfirmDialog;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

/**
 * this menu extend from the confirm dialog
 * special function will be add to handle the combine button
 * you can set the product id and quantity to it
 * the menu will implement the set graphic method
 *
 */
public class SpecialSaleConfirmMenu extends ConfirmDialog{

    private TitleBar titleBar;
    private LongDiamondButton diamondConfirmButton;
    private GraphicItem item;
    private LabelWrapper quantityLabelWrap;

    /**
     * these field is used to store external data
     */
    private String itemId;
    /**
     * These are set only by openWithData; until then quantity and cost keep their default 0 and
     * itemId stays null.
     */
    private int quantity;
    private int cost;


    public SpecialSaleConfirmMenu(FarmGame game , int x, int y)
    {
        super(game , x , y);
        titleBar = new TitleBar(game);
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(),this.getWidth()), 550, 0, 0);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.news.headline.title"));
        backgroundPanel.addUiObject(titleBar);

        diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 480, 100, LongDiamondButton.GREEN);
        String costWords = game.getResourceBundleHandler().getString("ui.news.headline.purchase.confirm");
        diamondConfirmButton.setDescription(costWords);
        // The x value centers the button across a 950-wide span. For example, a 480-wide button
        // lands at (950 - 480) * 0.5 = 235.
        diamondConfirmButton.setPosition((950 - diamondConfirmButton.getWidth()) * 0.5f, 50, 0, 0);
        diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game,diamondConfirmButton) {
            @Override
            public void click() {
                PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
                if(playerInformationHolder.isEnoughDiamond(cost)){
                    if(!playerInformationHolder.isStorageFull(itemId, quantity)){
                        // The animation origin is the item's position inside the dialog plus the
                        // dialog's screen position, taken before any player data changes.
                        int poX = (int)(item.getPoX() + xReferScreen);
                        int poY = (int)(item.getPoY() + yReferScreen);
                        // The diamonds are deducted before the items are added. Both happen only
                        // after the balance and storage checks pass.
                        playerInformationHolder.adjustDiamond(-cost);
                        playerInformationHolder.addItemAmount(itemId, quantity, true);
                        game.getTweenEffectTool().addProductionAnimationUI(2000, poX, poY, itemId, quantity);
                        game.getActionHandler().insertConsumeHeadLineAction(itemId, quantity);
                        playerInformationHolder.setHeadLineCount(1);
                        game.getUiCreater().getNewspaper().turnSpecialSaleNews(false, true);

                        game.getUiCreater().getGrayLayer().close();
                        game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(itemId, "special_sale", cost, game.getDataTrackHelper().updateEventUserProperty());
                    }else{
                        game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
                    }
                }else{
                    game.getUiCreater().closeMenu();
                    game.getUiCreater().getDiamondMenu().open();
                }
            }
        });
        backgroundPanel.addUiObject(diamondConfirmButton);

        item = new GraphicItem(game, 0, 0);
        // This graphic is only the starting picture; openWithData replaces its region with the
        // chosen product's.
        item.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
        item.setPosition(UIUtil.getCenterX(item.getWidth(), this.getWidth()), 290, 0, 0);
        backgroundPanel.addUiObject(item);

        messageWra.setText(game.getResourceBundleHandler().getString("ui.news.headline.purchase"));
        messageWra.setPosition(UIUtil.getCenterX(messageWra.getWidth(), this.getWidth()), 400 , 0 ,0);
        backgroundPanel.addUiObject(messageWra);

        quantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36), 0, 0);
        // The quantity label sits 50 to the right of the item and 50 below its y.
        quantityLabelWrap.setPosition(item.getPoX() + 50, item.getPoY() - 50, 0 , 0);
        backgroundPanel.addUiObject(quantityLabelWrap);

        //close button must be added as final to make sure it remains to be top object
        backgroundPanel.addUiObject(closeButton);
    }

    public void openWithData(String proId, int quantity,int cost){
        diamondConfirmButton.setDiamondNum(cost);
        // Only the texture region is swapped here; the item keeps the position set in the
        // constructor.
        item.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(proId));
        quantityLabelWrap.setText(Integer.toString(quantity));

        this.itemId = proId;
        this.quantity = quantity;
        this.cost = cost;

        open();
    }
}
