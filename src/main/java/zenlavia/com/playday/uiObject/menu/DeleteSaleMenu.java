/*
 * A popup for one roadside-shop sale order that lets the player advertise the order, either free
 * or for diamonds, or delete it for one diamond. open(SaleOrder, boolean) fills the item and price
 * row and shows the menu. update sets which advertise controls are visible on each frame and polls
 * for a delete reply every 2 seconds. Deleting is asynchronous: delteSale marks the menu pending
 * and queues the action, deletSaleCallback stores the reply under deleteLock, and
 * handleServerResponse (run from update) gives the items back, animates them, removes the sale and
 * hides the menu. While a delete is pending, detectTouch swallows every touch.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.ServerResponse;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class DeleteSaleMenu extends Menu{

    public static final int MENUHEIGHT = 680;
    public static final int MENUWIDTH = 720;

    private LongDiamondButton deleteDiamondButton;

    private LabelWrapper timestampLabelWrap, adLabelWrapper, deleteLabelWrap;

    private SaleOrder saleOrder;
    /**
     * When true, update hides all advertise controls and clears the timestamp text, whatever the
     * order's advertise_end_timestamp is.
     */
    private boolean isSaleHolderAttachAD = false;

    private UiObjectHolder inforHolder;

    private Button tickAdButton, closeButton;

    private LongDiamondButton adDiamondButton;

    private Panel backgroundPanel;

    /**
     * Guards serverResponse and isPending, which deletSaleCallback, handleServerResponse,
     * delteSale and detectTouch all read or write.
     */
    private Object deleteLock = new Object();
    private ServerResponse serverResponse = null;
    private boolean isPending = false;

    /**
     * Adds up frame deltas so that handleServerResponse runs at most once every 2 seconds instead
     * of on every frame.
     */
    private float handleResponseTimer = 0f;


    /**
     * The x and y arguments go to the superclass as its screen position; the menu sizes itself to the
     * fixed 720 x 680 constants.
     */
    public DeleteSaleMenu(FarmGame game, int x, int y) {
        super(game, x, y);

        // The menu starts hidden and is shown only through open.
        this.setVisible(false);

        this.setWidth(720);
        this.setHeight(680);

        // Width and height are set first because scaling and centering take them as their size.
        this.setScaleFitScreen(this.getWidth(), this.getHeight());

        this.makeItCenterToScreen(this.getWidth(), this.getHeight());

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        setupPanel(backgroundPanel);

        this.addActor(backgroundPanel);

        // Returning true consumes drags on the menu so they are not passed on.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });

    }

    /**
     * Called from open() to close the production, timer-bar and storage panels while this menu is
     * shown.
     */
    private void closeOpponent(){
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    /**
     * Needs saleOrder, which open sets. The close button stays hidden until handleServerResponse
     * runs, and isPending makes detectTouch swallow input, so the menu cannot be dismissed
     * mid-request.
     */
    private void delteSale(){

        synchronized (deleteLock){
            isPending = true;
            closeButton.setIsVisible(false);

            game.getActionHandler().insertDeleteTransitionAction(saleOrder.market_transition_id);
            game.getActionHandler().pushGeneralAction();
        }

    }


    /**
     * Returns at once until a reply has been stored. Clearing serverResponse first means each
     * reply is handled only once. The reply's content is not read; its arrival alone completes the
     * delete.
     */
    private void handleServerResponse(){

        synchronized (deleteLock){

            if(serverResponse == null)
                return;

            serverResponse = null;
            closeButton.setIsVisible(true);
            isPending = false;

            // Adds the order's full quantity of the item back to the player's holdings.
            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(saleOrder.item_id, saleOrder.quantity, false);

            int poX = game.getUiCreater().getRoadSideShopMenu().getHolderPoXReferScreen(saleOrder.position);
            int poY = game.getUiCreater().getRoadSideShopMenu().getHolderPoYReferScreen(saleOrder.position);

            int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(saleOrder.item_id);

            // The animation starts at the sale slot and moves by (half viewport width − poX,
            // viewport height − poY) over 2 seconds, ending at top centre. For example, a viewport
            // 1280 wide with poX 400 gives a horizontal move of 240.
            game.getTweenEffectTool().addGraphicAnimation(graphicNo, 0, poX, poY,
                    (int)(GameSetting.uiViewportWidth * 0.5f - poX), GameSetting.uiViewportHeight - poY, 2f, saleOrder.item_id, saleOrder.quantity);

            game.getUiCreater().getRoadSideShopMenu().deleteSale(saleOrder.position);
            game.getUiCreater().getGrayLayer().close();
            setVisible(false);
        }


    }


    /**
     * Called once from the constructor, so every widget field exists before open or update uses
     * it. All positions are in the 720 x 680 panel's coordinates.
     */
    private void setupPanel(Panel panel){

        UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, 670, 590);

        TitleBar title = new TitleBar(game);
        title.setTitle(game.getResourceBundleHandler().getString("normalPhase.editSale"));

        title.setPosition(UIUtil.getCenterX(title.getWidth(), this.getWidth()), 520f, 0f, 0f);

        panel.addUiObject(title);

        // The x offset works out to 60.
        inforHolder = new UiObjectHolder(game, (int)(120 * .5f), 250, 3, 600, 212);
        inforHolder.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"),
                20, 20, 20, 20));

        tickAdButton = new Button(game, 492, 132);
        tickAdButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
        tickAdButton.setSize(110, 110);
        tickAdButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                tickAdButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                tickAdButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                // Acts only when the touch is released while the button is still in its touched-in
                // state.
                if(tickAdButton.getState() == Button.TOUCHIN_STATE){
                    game.getUiCreater().getRoadSideShopSellMenu().setHasFreeAd(false);
                    // The next free ad becomes available at the current time plus
                    // FREE_ADVERTISEMENT_DURATION seconds, converted to milliseconds.
                    game.getUiCreater().getRoadSideShopSellMenu().set_latest_free_ad_timestamp(FarmGame.currentTimeMillis() + (int)(game.getMessageHandler().getGameParameter().FREE_ADVERTISEMENT_DURATION.getAsFloat() * 1000));
                    // 10800000 ms is 3 hours, the length of the ad placed on this order.
                    saleOrder.advertise_end_timestamp = FarmGame.currentTimeMillis() + 10800000L;

                    game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder, saleOrder.position);

                    game.getActionHandler().insertPostTransitionAdAction(saleOrder, GameSetting.user_id + System.currentTimeMillis());

                    game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
                }

                // Resetting the state after every touch-up makes the next press start from
                // touched-out.
                tickAdButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        adDiamondButton = LongDiamondButton.createDiamondBt(game, 200, 100, LongDiamondButton.GREEN, 0);
        adDiamondButton.setDiamondNum(1);
        adDiamondButton.setDescription("");
        adDiamondButton.setPosition(479, 141, 0, 0);

        adDiamondButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                adDiamondButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                adDiamondButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                if(adDiamondButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
                    // The cost is read as a float and truncated to an int.
                    int diamondReq = (int)game.getMessageHandler().getGameParameter().ADVENTISEMENT_PREMIUM_COST.getAsFloat();

                    if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(diamondReq)){
                        saleOrder.advertise_end_timestamp = FarmGame.currentTimeMillis() + 10800000L;
                        game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder, saleOrder.position);

                        // The debug flag is switched on only around the diamond deduction.
                        game.getActionHandler().setActionDebugData_exten(true);
                        game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondReq);
                        game.getActionHandler().setActionDebugData_exten(false);

                        game.getActionHandler().insertInstantPostTransAd(GameSetting.user_id + System.currentTimeMillis(), saleOrder.market_transition_id);

                        game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);

                        ///track

                        game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "post_ad",
                                diamondReq, game.getDataTrackHelper().updateEventUserProperty());


                    } else{
                        // Without enough diamonds the menu closes, which reopens the roadside
                        // shop, and then the diamond shop opens.
                        DeleteSaleMenu.this.close();
                        game.getUiCreater().getGrayLayer().close();
                        game.getUiCreater().getDiamondMenu().open();
                    }
                }

                adDiamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        deleteDiamondButton = LongDiamondButton.createDiamondBt(game, 200, 100, LongDiamondButton.GREEN, 0);
        deleteDiamondButton.setDiamondNum(1);
        deleteDiamondButton.setDescription("");
        deleteDiamondButton.setPosition(479, 25, 0, 0);

        deleteDiamondButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                deleteDiamondButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                deleteDiamondButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                if(deleteDiamondButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){

                    // Deleting has a fixed cost of 1 diamond, which matches setDiamondNum(1).
                    int diamondReq = 1;

                    // The visibility check stops a second charge: the button is hidden before
                    // delteSale runs and shown again only by the next open.
                    if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(diamondReq) && deleteDiamondButton.isVisible()){

                        game.getActionHandler().setActionDebugData_exten(true);
                        game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondReq);
                        game.getActionHandler().setActionDebugData_exten(false);

                        deleteDiamondButton.setIsVisible(false);
                        delteSale();

                        ///track

                        game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "delete_sale",
                                diamondReq, game.getDataTrackHelper().updateEventUserProperty());

                    }
                }

                deleteDiamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        // The text is filled on each frame by update through the sell menu's setTimeStampText, and
        // is cleared when no ad can be placed.
        timestampLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(26, LabelManager.defaultColor),
                0, 0);

        timestampLabelWrap.setSize(570, 100);
        timestampLabelWrap.setTextBounding(true, true);
        timestampLabelWrap.setLabelAlignment(1);

        timestampLabelWrap.setPosition(UIUtil.getCenterX(timestampLabelWrap.getWidth(), MENUWIDTH), 465, 0, 0);

        adLabelWrapper = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE),
                50, 160);
        adLabelWrapper.setSize(390, 60);
        adLabelWrapper.setTextBounding(true, true);
        adLabelWrapper.setPosition(65, 160, 0, 0);

        adLabelWrapper.setText(game.getResourceBundleHandler().getString("normalPhase.createAdv"));


        deleteLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE),
                0, 0);
        deleteLabelWrap.setSize(390, 60);
        deleteLabelWrap.setTextBounding(true, true);
        deleteLabelWrap.setPosition(65, 54, 0, 0);

        deleteLabelWrap.setText(game.getResourceBundleHandler().getString("normalPhase.deleteSale"));

        panel.addUiObject(inforHolder);
        panel.addUiObject(tickAdButton);
        panel.addUiObject(adDiamondButton);
        panel.addUiObject(deleteDiamondButton);
        panel.addUiObject(timestampLabelWrap);
        panel.addUiObject(adLabelWrapper);
        panel.addUiObject(deleteLabelWrap);

        // Kept as a field because delteSale and handleServerResponse switch its visibility.
        closeButton = getCloseButton(610, 530);
        panel.addUiObject(closeButton);

    }

    /**
     * Hides the menu and reopens the roadside shop menu. It does not close the gray layer, so
     * callers such as the diamond-button path close it themselves.
     */
    @Override
    public void close() {
        setVisible(false);
        game.getUiCreater().getRoadSideShopMenu().open();
    }

    /**
     * Only stores the reply. The work happens in handleServerResponse on a later update, at most
     * about 2 seconds later.
     */
    public void deletSaleCallback(ServerResponse response){
        synchronized (deleteLock){
            serverResponse = response;
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {

        // While a delete is pending, every touch anywhere returns this menu, so no other widget
        // reacts.
        synchronized (deleteLock){
            if(isPending){
                return this;
            }
        }

        coor.set(x, y);
        this.parentToLocalCoordinates(coor);

        // the outer touch area extends 100 units beyond the menu size
        if(coor.x >= 0 && coor.x <= 60 * MENUWIDTH / 60f + 100f){

            if(coor.y >= 0 && coor.y <= 60 * MENUHEIGHT / 60f + 100f){

                // Child widgets get the touch first.
                TouchAble touchAble = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);

                if(touchAble != null){

                    return touchAble;
                }

                if(coor.x >= 0 && coor.x <= 0 + MENUWIDTH){

                    if(coor.y >= 0 && coor.y <= 0 + MENUHEIGHT){
                        return this;
                    }
                }

                // Here touchAble is null. A point in the 100-unit margin but outside the 720 x 680
                // body, such as x = 750, returns null and is not consumed.
                return touchAble;
            }

        }

        return null;

    }

    /**
     * Must be called before update runs, because update reads saleOrder. inforHolder is cleared so
     * that items from an earlier order do not pile up. The quantity label reads like "5X", and the
     * second item shows the price.
     */
    public void open(SaleOrder saleOrder, boolean isSaleHolderAttachAD){
        this.saleOrder = saleOrder;
        this.isSaleHolderAttachAD = isSaleHolderAttachAD;

        inforHolder.clear();
        ItemThing item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(saleOrder.item_id), 0, 0, saleOrder.item_id);
        item.setLabelType(6);
        item.setLabel(saleOrder.quantity + "X");
        item.setLabelPoReferGraphic(165, 50);

        ItemThing item1 = game.getItemPool().getNonDragableItem(3500, 0, 0, "special-02");
        item1.setLabelType(6);
        item1.setLabelPoReferGraphic(160, 50);
        item1.setLabel(saleOrder.price + "");

        inforHolder.addUiObject(item, 30, 20);
        inforHolder.addUiObject(item1, inforHolder.getWidth() - 275, 20);

        // Shows the delete button again, since an earlier delete left it hidden.
        deleteDiamondButton.setIsVisible(true);

        this.open();
    }

    @Override
    public void update(float delta){

        // Ad controls show only when the order's ad has expired and the holder flag is false. The
        // free tick button and the paid diamond button are then mutually exclusive, and the choice
        // depends on whether the sell menu has a free ad.
        if(saleOrder.advertise_end_timestamp < FarmGame.currentTimeMillis() && !isSaleHolderAttachAD){
            adLabelWrapper.setIsVisible(true);

            game.getUiCreater().getRoadSideShopSellMenu().setTimeStampText(timestampLabelWrap);

            if(game.getUiCreater().getRoadSideShopSellMenu().hasFreeAd()){
                tickAdButton.setIsVisible(true);
                adDiamondButton.setIsVisible(false);
            } else{
                tickAdButton.setIsVisible(false);
                adDiamondButton.setIsVisible(true);
            }

        } else{
            tickAdButton.setIsVisible(false);
            adDiamondButton.setIsVisible(false);

            adLabelWrapper.setIsVisible(false);

            timestampLabelWrap.setText("");
        }

        handleResponseTimer += delta;

        // The timer resets to zero instead of subtracting 2, so any leftover time is dropped.
        if(handleResponseTimer >= 2f){
            handleResponseTimer = 0f;
            handleServerResponse();
        }
    }

    @Override
    public void open() {
        // The gray layer is opened with this menu, and the other panels are then closed.
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);

        closeOpponent();
    }

}
