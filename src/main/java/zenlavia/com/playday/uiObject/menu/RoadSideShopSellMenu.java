/*
 * Runs the panel where the player lists one stored item for sale in a road-side shop slot. Tapping
 * the silo or barn tab fills a scrollable grid with that storage's non-empty items. Tapping an
 * item goes through callback, which picks a default quantity and price and unlocks the controls.
 * The four repeat buttons feed adjustItemQuantity and adjustItemMoney, which keep both values in
 * range and lock buttons at their bounds. Selling by either button goes through makeSale, which
 * builds a SaleOrder, deducts stock, queues server actions and hands control back to the shop
 * menu; a free-advert countdown recomputed on each update decides which advert controls show.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.utils.Timer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.LoopButton;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

/**
 * All positions below are in this menu's local space; detectTouch treats the region from 0 to
 * MENUWIDTH and 0 to MENUHEIGHT as belonging to the menu.
 */
public class RoadSideShopSellMenu extends Menu{

    private TitleBar titleBar;
    private PercentageBar storageBar;
    private TransUiObjectHolder siloButton;
    private TransUiObjectHolder barnButton;
    private Panel leftBackgroundPanel;
    private LongDiamondButton diamondButton;
    private EfficientVerticalPanel scrollerPanel;
    private ScrollPane scroller;
    private LoopButton minusQuanButton;
    private LoopButton addQuanButton;
    private LoopButton minusMoneyButton;
    private LoopButton addMoneyButton;
    private LabelButton sellButton;
    private Button advesButton;
    private LabelWrapper advWrap;
    private GraphicItem coinItem;

    /**
     * Layout sizes for the left storage panel and its scroll area; resetPanel and detectTouch both
     * read scrollerWidth and scrollerHeight, so changing them moves the grid and its touch region
     * together.
     */
    private int leftPanelWidth = 590;
    private int leftPanelHeight = 729;
    private int scrollerWidth = 543;
    private int scrollerHeight = 564;
    /**
     * Number of grid columns; resetPanel's row count divides by two on its own, so the two must be
     * changed together.
     */
    private int itemColumnNum = 2;
    private int itemGap = 100;

    /**
     * Quantity and asking price of the current listing, kept by the adjust methods between 1 and
     * limits derived from stock and market price.
     */
    private int itemQuantity = 0;
    private int coinAmount = 0;
    /**
     * Counts repeat callbacks since the last touch down; shared by all four repeat buttons, it
     * picks the step size of 1, 10 or 100.
     */
    private int buttonCallbackCount = 0;

    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;

    /**
     * Copy of the tapped grid item shown on the right side; it comes from the item pool and is
     * handed back to the pool before being replaced or cleared.
     */
    private NonDragableItem selectedItem;
    private LabelWrapper itemQuanLabelWrapper;
    private LabelWrapper coinLabelWrapper;
    /**
     * Shop slot given to open(int); makeSale writes the order into this slot.
     */
    private int slotIndex;

    private LabelWrapper timestampLabelWrap;
    private String timeStrHead = "";
    /**
     * Time in milliseconds, on the FarmGame clock, before which no free advert is available.
     */
    private long latest_free_ad_timestamp;
    /**
     * Toggled by the advertise button; a free advert is attached to a sale only when this and
     * hasFreeAd are both true.
     */
    private boolean isAdvertising = true;
    private boolean hasFreeAd = false;
    /**
     * Loaded from shared preferences in initialSetting and saved after the first qualifying sale,
     * so the first-sale branch of makeSale does not repeat once the stored count is non-zero.
     */
    private int saleOrderStartedCount = 0;

    public RoadSideShopSellMenu(FarmGame game, int x, int y) {
        super(game,x,y);
        // Starts hidden; open makes it visible.
        this.setVisible(false);

        this.setSize(1305.0F, 825.0F);
        // The origin sits at the centre, so scaling to fit the screen grows the menu around its
        // middle.
        this.setOrigin(this.getWidth() * 0.5F, this.getHeight() * 0.5F);
        this.setScaleFitScreen(this.getWidth(), this.getHeight());
        this.makeItCenterToScreen(this.getWidth(), this.getHeight());

        leftBackgroundPanel = new Panel(this,leftPanelWidth, leftPanelHeight);
        // The right side is built into the same panel as the left, so
        // leftBackgroundPanel.detectTouch reaches every button, not only the storage controls.
        setupLeftBackgroundPanel(leftBackgroundPanel);
        setupRightBackgroundPanel(leftBackgroundPanel);
        addActor(leftBackgroundPanel);

        // scroller is created inside setupLeftBackgroundPanel, so this line must follow that call;
        // adding it after the panel draws the grid above the panel's background.
        addActor(scroller);

        // Consumes drags on the menu itself so they do not reach whatever lies behind it.
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });
    }

    /**
     * Adds the step to the price, then clamps it between 1 and quantity times market price,
     * locking minus at the floor and add at the ceiling. Both locks are cleared first so a button
     * unlocks once the value leaves its bound. Example with quantity 4 and price 12: from 40, a
     * step of +100 gives 140, which is capped to 48 and locks add.
     */
    private void adjustItemMoney(int money){
        coinAmount += money;

        minusMoneyButton.setIsLock(false);
        addMoneyButton.setIsLock(false);

        if(coinAmount <= 1) {
            coinAmount = 1;
            minusMoneyButton.setIsLock(true);
        }

        // The ceiling is checked after the floor, so when quantity times price is 0 the price ends
        // at 0 rather than 1.
        if(coinAmount >= itemQuantity * game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id())) {
            coinAmount = itemQuantity * game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id());
            addMoneyButton.setIsLock(true);
        }

        coinLabelWrapper.setText(""+coinAmount);
    }

    /**
     * Adds the step to the quantity and clamps it between 1 and the smaller of 10 and the player's
     * stock of the selected item, then lowers the price if it now exceeds quantity times market
     * price. Example with 25 in stock: 9 plus a step of 10 gives 19, which becomes 10 and locks
     * add; with 4 in stock, 3 plus 1 reaches 4 and stays 4.
     */
    private void adjustItemQuantity(int quantity){
        itemQuantity += quantity;

        minusQuanButton.setIsLock(false);
        addQuanButton.setIsLock(false);

        if(itemQuantity <= 1) {
            itemQuantity = 1;
            minusQuanButton.setIsLock(true);
        }

        int itemAmount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(selectedItem.get_item_id());

        // Either limit leads into the same branch, which then chooses whichever of 10 and the
        // stock is smaller.
        if(itemQuantity >= 10 || itemQuantity >= itemAmount){
            if(itemAmount>10)
                itemQuantity = 10;
            else
                itemQuantity = itemAmount;

            addQuanButton.setIsLock(true);
        }

        // Only lowers the price; raising the quantity leaves the price where it was.
        if(coinAmount >itemQuantity * game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id())) {
            coinAmount = itemQuantity * game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id());
            coinLabelWrapper.setText(""+coinAmount);
        }

        itemQuanLabelWrapper.setText(itemQuantity+"X");

        // A zero step re-runs the price clamps and refreshes the price locks against the new
        // quantity ceiling.
        adjustItemMoney(0);
    }

    private void setupLeftBackgroundPanel(Panel leftBackgroundPanel){

        // The tab part supplies the silo and barn tab buttons used below; setOnBt later marks the
        // active tab by index.
        TrainLeaderBoardMenu.TapBgPart tapBgPart = new TrainLeaderBoardMenu.TapBgPart(game, game.getGraphicManager().getAltas(85).createSprite("silo_icon"),game.getGraphicManager().getAltas(85).createSprite("barn_icon"));
        leftBackgroundPanel.addUiObject(tapBgPart);

        titleBar = new TitleBar(game);
        titleBar.setPosition(90,670,0,0);
        leftBackgroundPanel.addUiObject(titleBar);

        // Frame behind the scroll area, at the same offset as scroller and five units taller.
        GraphicItem background = new GraphicItem(game,161, 55);
        background.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"),16,16,16,16));
        background.setSize(scrollerWidth,scrollerHeight+5);
        leftBackgroundPanel.addUiObject(background);

        MyNinePatch StorageBackground = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-base"), 0, 0, 0 ,0);
        MyNinePatch MyNinePatch02 = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-bar"), 22, 22, 0 ,0);
        // Storage fill bar with a text label centred over it; the tab handlers update both.
        storageBar = new PercentageBar(game, 235, leftPanelHeight - 80, StorageBackground, MyNinePatch02);
        storageBar.defineComponentPosition(0, 0, 19, 14, 378, 340);
        OutlineLabel storageLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

        LabelWrapper storageWrap = new LabelWrapper(game, storageLabel,
                (int)(storageBar.getPoX() + UIUtil.getCenterX(150.0F, storageBar.getWidth()))
                , (int)storageBar.getPoY() + 5);
        // Silo tab, storage index 0. A release inside reloads the grid, the fill label and bar,
        // clears any selection and renames the title. The state returns to touched-out whether or
        // not the release was inside.
        siloButton = tapBgPart.getBtA();

        siloButton.addTouchHandler(new EventHandler() {
            public boolean handleDrag(int screenX, int screenY) {
                siloButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                siloButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (siloButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    PlayerInformationHolder playerInfo = game.getGameSystemDataHolder().getPlayerInformationHolder();
                    int capacity = playerInfo.getStoragesCapacity(0);
                    int amount = playerInfo.getStoragesAmount(0);
                    RoadSideShopSellMenu.this.setScrollerList(0);
                    storageWrap.setText(amount +"/"+capacity);
                    // Multiplying by 1.0F forces float division, so 30 of 50 gives 0.6 instead of
                    // integer 0.
                    storageBar.setPercentage(amount * 1.0F / capacity);
                    resetButtonSet();
                    tapBgPart.setOnBt(0);
                    titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject.storage-02.name"));
                }
                siloButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        // Barn tab, storage index 1, with the same steps as the silo tab. open() fires this
        // handler directly, so the barn list is the one shown first.
        barnButton = tapBgPart.getBtB();
        barnButton.addTouchHandler(new EventHandler() {
            public boolean handleDrag(int screenX, int screenY) {
                barnButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                barnButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (barnButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    PlayerInformationHolder playerInfo = game.getGameSystemDataHolder().getPlayerInformationHolder();
                    int capacity = playerInfo.getStoragesCapacity(1);
                    int amount = playerInfo.getStoragesAmount(1);
                    RoadSideShopSellMenu.this.setScrollerList(1);
                    storageWrap.setText(amount +"/"+capacity);
                    storageBar.setPercentage(amount * 1.0F / capacity);
                    resetButtonSet();
                    tapBgPart.setOnBt(1);
                    titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject.storage-01.name"));
                }
                RoadSideShopSellMenu.this.barnButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

        });

        leftBackgroundPanel.addUiObject(storageBar);
        leftBackgroundPanel.addUiObject(storageWrap);

        // The scroller wraps the vertical panel, and the panel keeps a reference back to it.
        // Horizontal scrolling is disabled so the grid only moves up and down, and the position
        // matches the frame added above.
        scrollerPanel = new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
        scrollerPanel.setBoundYOffset(200, 200, 560);
        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);
        scroller.setScrollingDisabled(true, false);
        scroller.setWidth(scrollerWidth);
        scroller.setHeight(scrollerHeight);
        scroller.setPosition(161,57);
    }

    private void setupRightBackgroundPanel(Panel rightBackgroundPanel){

        // Frame behind the quantity and price controls on the right.
        GraphicItem background = new GraphicItem(game,740, 273);
        background.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));
        background.setSize(500, 345);
        rightBackgroundPanel.addUiObject(background);

        // Quantity readout, shown as the count followed by X; it reads 0X until an item is chosen.
        itemQuanLabelWrapper= new LabelWrapper(game,game.getLabelManager().getOutlineLabel(36, Color.WHITE), 880, 542);
        itemQuanLabelWrapper.setText("0X");

        OutlineLabel advertiseLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        advWrap = new LabelWrapper(game, advertiseLabel,0,0);
        advWrap.setSize(350,60);
        advWrap.setTextBounding(true,true);
        advWrap.setPosition(750,180,0,0);
        // Advertise caption, hidden by callback and shown by update while a free advert is
        // available.
        advWrap.setText(game.getResourceBundleHandler().getString("normalPhase.advertise")+"3H");

        // eventCallback steps by 1 for the first eight calls after a touch down, 10 for the next
        // eight and 100 after that. Each call multiplies the shrink speed by 1.3, so 250 becomes
        // 325, then 422. Touch down restarts the counter; release stops the looping and restores
        // the speed to 250, and a release still inside adds one more single step.
        minusQuanButton = new LoopButton(game,790, 470);
        minusQuanButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_-"));
        minusQuanButton.setSize(100,100);
        minusQuanButton.setShrinkSpeed(250);
        minusQuanButton.addTouchHandler(new EventHandler() {
            @Override
            public void eventCallback() {
                // Even a step of -100 is clamped back to 1 by adjustItemQuantity.
                if(buttonCallbackCount >= 16)
                    adjustItemQuantity(-100);
                else if(buttonCallbackCount >= 8)
                    adjustItemQuantity(-10);
                else
                    adjustItemQuantity(-1);

                buttonCallbackCount++;
                minusQuanButton.setShrinkSpeed((int)(1.3F * minusQuanButton.getShrinkSpeed()));
            }

            public boolean handleDrag(int screenX, int screenY) {
                RoadSideShopSellMenu.this.minusQuanButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                RoadSideShopSellMenu.this.minusQuanButton.defaultHandleTouchDown(screenX, screenY);
                buttonCallbackCount = 0;
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (RoadSideShopSellMenu.this.minusQuanButton.getState() == Button.TOUCHIN_STATE) {
                    adjustItemQuantity(-1);
                }

                minusQuanButton.setIsloop(false);
                minusQuanButton.setState(Button.TOUCHOUT_STATE);
                minusQuanButton.setShrinkSpeed(250);
                return true;
            }
        });
        // Same pattern as the minus button with positive steps, capped by the stock and the limit
        // of 10.
        addQuanButton = new LoopButton(game,1090, 470);
        addQuanButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_add"));
        addQuanButton.setSize(100,100);
        addQuanButton.setShrinkSpeed(250);
        addQuanButton.addTouchHandler(new EventHandler() {
            @Override
            public void eventCallback() {
                if(buttonCallbackCount >= 16)
                    adjustItemQuantity(100);
                else if(buttonCallbackCount >= 8)
                    adjustItemQuantity(10);
                else
                    adjustItemQuantity(1);

                buttonCallbackCount++;
                addQuanButton.setShrinkSpeed((int)(1.3F * addQuanButton.getShrinkSpeed()));
            }

            public boolean handleDrag(int screenX, int screenY) {
                RoadSideShopSellMenu.this.addQuanButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                RoadSideShopSellMenu.this.addQuanButton.defaultHandleTouchDown(screenX, screenY);
                buttonCallbackCount = 0;
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (RoadSideShopSellMenu.this.addQuanButton.getState() == Button.TOUCHIN_STATE) {
                    adjustItemQuantity(1);
                }

                addQuanButton.setIsloop(false);
                addQuanButton.setState(Button.TOUCHOUT_STATE);
                addQuanButton.setShrinkSpeed(250);
                return true;
            }
        });
        // Same repeat pattern acting on the price through adjustItemMoney, so the floor of 1
        // applies.
        minusMoneyButton = new LoopButton(game,790, 320);
        minusMoneyButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_-"));
        minusMoneyButton.setSize(100,100);
        minusMoneyButton.setShrinkSpeed(250);
        minusMoneyButton.addTouchHandler(new EventHandler() {
            @Override
            public void eventCallback() {
                if(buttonCallbackCount >= 16)
                    adjustItemMoney(-100);
                else if(buttonCallbackCount >= 8)
                    adjustItemMoney(-10);
                else
                    adjustItemMoney(-1);

                buttonCallbackCount++;
                minusMoneyButton.setShrinkSpeed((int)(1.3F * minusMoneyButton.getShrinkSpeed()));
            }

            public boolean handleDrag(int screenX, int screenY) {
                RoadSideShopSellMenu.this.minusMoneyButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                RoadSideShopSellMenu.this.minusMoneyButton.defaultHandleTouchDown(screenX, screenY);
                buttonCallbackCount = 0;
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (RoadSideShopSellMenu.this.minusMoneyButton.getState() == Button.TOUCHIN_STATE) {
                    adjustItemMoney(-1);
                }
                minusMoneyButton.setIsloop(false);
                minusMoneyButton.setState(Button.TOUCHOUT_STATE);
                minusMoneyButton.setShrinkSpeed(250);
                return true;
            }
        });
        // Raises the price; adjustItemMoney caps it at quantity times market price and locks this
        // button there.
        addMoneyButton = new LoopButton(game,1090, 320);
        addMoneyButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_add"));
        addMoneyButton.setSize(100,100);
        addMoneyButton.setShrinkSpeed(250);
        addMoneyButton.addTouchHandler(new EventHandler() {
            @Override
            public void eventCallback() {
                if(buttonCallbackCount >= 16)
                    adjustItemMoney(100);
                else if(buttonCallbackCount >= 8)
                    adjustItemMoney(10);
                else
                    adjustItemMoney(1);

                buttonCallbackCount++;
                addMoneyButton.setShrinkSpeed((int)(1.3F * addMoneyButton.getShrinkSpeed()));
            }

            public boolean handleDrag(int screenX, int screenY) {
                RoadSideShopSellMenu.this.addMoneyButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                RoadSideShopSellMenu.this.addMoneyButton.defaultHandleTouchDown(screenX, screenY);
                buttonCallbackCount = 0;
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (RoadSideShopSellMenu.this.addMoneyButton.getState() == Button.TOUCHIN_STATE) {
                    adjustItemMoney(1);
                }
                addMoneyButton.setIsloop(false);
                addMoneyButton.setState(Button.TOUCHOUT_STATE);
                addMoneyButton.setShrinkSpeed(250);
                return true;
            }
        });

        // A release inside lists the order through makeSale; the button stays locked until
        // callback selects an item.
        sellButton = LabelButton.createBt(game,550,100,0);
        sellButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.sellIt"));
        sellButton.setPosition(720, 50,0,0);
        sellButton.addTouchHandler(new EventHandler() {
            public boolean handleDrag(int screenX, int screenY) {
                sellButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                sellButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            public boolean handleTouchUp(int screenX, int screenY) {
                if (sellButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    makeSale();
                }
                sellButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        // Placed just above the sell button by adding the sell button's height to its y position.
        advesButton = new Button(game,1150,(int)(sellButton.getHeight()+sellButton.getPoY()));
        advesButton.setupGraphic(game.getGraphicManager().getAltas(85).createSprite("button_news_on"));
        advesButton.setupAdditionalGraphic(game.getGraphicManager().getAltas(85).createSprite("button_news_off"));
        advesButton.setSize(110,110);
        advesButton.addTouchHandler(new EventHandler() {
            public boolean handleDrag(int screenX, int screenY) {
                advesButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                advesButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            // Flips isAdvertising and swaps to the matching graphic, so the next makeSale attaches
            // a free advert only while the flag is true.
            public boolean handleTouchUp(int screenX, int screenY) {
                if (advesButton.getState() == Button.TOUCHIN_STATE) {
                    if(isAdvertising){
                        isAdvertising = false;
                        advesButton.switchGraphic(true);
                    }else if(!isAdvertising){
                        isAdvertising = true;
                        advesButton.switchGraphic(false);
                    }
                }
                advesButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        // Paid advertising: shown after an item is chosen and hidden by update whenever a free
        // advert is available.
        diamondButton = LongDiamondButton.createDiamondBt(game,200,100,LongDiamondButton.GREEN,0);
        diamondButton.setPosition(1070, 150,0,0);
        diamondButton.setDiamondNum(1);
        diamondButton.addTouchHandler(new EventHandler() {
            public boolean handleDrag(int screenX, int screenY) {
                diamondButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            public boolean handleTouchDown(int screenX, int screenY) {
                diamondButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            // On a release inside, and only if the player has enough diamonds for
            // ADVENTISEMENT_PREMIUM_COST, the sale is made first. If makeSale did not attach a
            // free advert, the advert end is set three hours ahead, the shop adds the icon for the
            // order's slot, and the diamonds are deducted between the two debug-data calls. The
            // advert, achievement and diamond spend are then recorded. When a free advert was
            // attached, no diamonds are taken.
            public boolean handleTouchUp(int screenX, int screenY) {
                if (diamondButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    int diamond = game.getMessageHandler().getGameParameter().ADVENTISEMENT_PREMIUM_COST.getAsInt();
                    if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(diamond)){
                        SaleOrder saleOrder = makeSale();

                        if(saleOrder.advertise_end_timestamp == 0){
                            // 10800000 milliseconds is three hours, the same as the 3H in the
                            // caption.
                            saleOrder.advertise_end_timestamp = FarmGame.currentTimeMillis() + 10800000;

                            game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder,saleOrder.position);

                            game.getActionHandler().setActionDebugData_exten(true);
                            game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamond);
                            game.getActionHandler().setActionDebugData_exten(false);

                            game.getActionHandler().insertInstantPostTransAd(zenlavia.com.playday.farmGame.GameSetting.user_id + System.currentTimeMillis(), saleOrder.market_transition_id);
                            game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
                            game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "post_ad", diamond, game.getDataTrackHelper().updateEventUserProperty());
                        }
                    }
                }
                diamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });
        // Stays hidden until an item is selected.
        diamondButton.setIsVisible(false);

        // Prefix for the free-advert countdown text built in setTimeStampText.
        timeStrHead = game.getResourceBundleHandler().getString( "normalPhase.freeAdIN");
        OutlineLabel freeADTimestamp = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
        timestampLabelWrap = new LabelWrapper(game, freeADTimestamp, 0,0);
        timestampLabelWrap.setSize(300,100);
        timestampLabelWrap.setTextBounding(true,true);
        timestampLabelWrap.setPosition(750,150,0,0);

        rightBackgroundPanel.addUiObject(timestampLabelWrap);

        // Coin icon beside the price readout.
        coinItem = new GraphicItem(game,1010, 330);
        coinItem.setupGraphic( game.getGraphicManager().getAltas(69).createSprite("icon_coin"));
        coinItem.setSize(70,70);

        coinLabelWrapper= new LabelWrapper(game,game.getLabelManager().getOutlineLabel(36, Color.WHITE), 910, 340);
        coinLabelWrapper.setText("0");

        rightBackgroundPanel.addUiObject(coinItem);
        rightBackgroundPanel.addUiObject(minusQuanButton);
        rightBackgroundPanel.addUiObject(addQuanButton);
        rightBackgroundPanel.addUiObject(minusMoneyButton);
        rightBackgroundPanel.addUiObject(addMoneyButton);
        rightBackgroundPanel.addUiObject(itemQuanLabelWrapper);
        rightBackgroundPanel.addUiObject(coinLabelWrapper);
        rightBackgroundPanel.addUiObject(advWrap);
        rightBackgroundPanel.addUiObject(advesButton);
        rightBackgroundPanel.addUiObject(diamondButton);
        rightBackgroundPanel.addUiObject(sellButton);
        // Every right-side widget, the close button included, goes into the panel passed in, which
        // the constructor supplies as leftBackgroundPanel.
        rightBackgroundPanel.addUiObject(getCloseButton(1190, 670));
    }

    /**
     * Reacts only to objects whose class is exactly NonDragableItem. It returns the previous
     * preview to the pool and takes a new one at the right-side position with callbacks off, so
     * tapping the preview does nothing. Defaults are half the stock rounded up, at most 10, priced
     * at half the market value. Example: 7 in stock and price 12 give ceil(3.5) = 4 and a price of
     * 4 times 12 times 0.5 = 24.
     */
    public void callback(UiObject obj) {
        if(obj.getClass() == NonDragableItem.class){
            if(selectedItem != null){
                leftBackgroundPanel.removeUiObject(selectedItem);
                game.getItemPool().recycleNonDragableItem(selectedItem);
            }
            NonDragableItem item = (NonDragableItem) obj;
            selectedItem = game.getItemPool().getNonDragableItem(item.getGraphicNo(), 930, 450 , item.get_item_id());
            selectedItem.setNeedToCallBack(false);
            leftBackgroundPanel.addUiObject(selectedItem);

            itemQuantity = (int) Math.ceil( game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(selectedItem.get_item_id()) *1.0/ 2);
            if(itemQuantity>10)itemQuantity = 10;
            itemQuanLabelWrapper.setText(itemQuantity+"X");

            coinAmount = (int) (itemQuantity * game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id()) * 0.5F);
            coinLabelWrapper.setText(""+coinAmount);

            // Zero steps apply the clamps and lock states to these defaults.
            adjustItemQuantity(0);
            adjustItemMoney(0);

            advesButton.setIsLock(false);
            advWrap.setIsVisible(false);
            sellButton.setIsLock(false);
            diamondButton.setIsVisible(true);
        }
    }

    /**
     * Fetches the items of the given storage type (0 silo, 1 barn) that have a non-zero amount,
     * lays them out, and labels each with the player's current amount before handing the list to
     * the scroll panel. Each element is cast to ItemThing to set its label.
     */
    private void setScrollerList(int type){
        UiObject[] items = game.getGameSystemDataHolder().getWorldInforHolder().getStorageNoZero(type);
        resetPanel(items);

        for(int i = 0 ; i < items.length ; i++){
            ItemThing thing = (ItemThing)items[i];
            thing.setLabel(""+game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(thing.get_item_id()));
        }

        scrollerPanel.replaceUiObjectList(items);
    }

    // Lays the items out in a grid of itemColumnNum columns, filling rows from the top.
    private void resetPanel(UiObject[] items){
        // Example with 7 items: height is 169 times ceil(3.5) = 676, above the 564 minimum, then
        // 634 after the 42 offset. width is 169 times 2 plus 100 = 438, so startX is -40 plus half
        // of 105 truncated to 52, giving 12. Item 5 lands in column 1, row 2, at x 281 and y 634
        // minus 507 = 127.
        int count = 0;
        int width, height;
        width = 169 * itemColumnNum + itemGap;
        // The factor 0.5F fixes two items per row regardless of itemColumnNum.
        height = (int) (169 * Math.ceil(1.0F * (items.length) * 0.5F));

        // A short list still gets the full scroll height, so its first row stays at the top.
        if(height < scrollerHeight)
            height = scrollerHeight;
        height -= 42;

        scrollerPanel.setHeight(height);
        // Invalidating makes the ScrollPane lay itself out again against the panel's new height.
        scroller.invalidate();

        int startX;
        startX = -40 + (int)(0.5F * (scrollerWidth - width));

        for (UiObject obj : items) {
            int paoXCount = count % itemColumnNum;
            int paoYCount = count / itemColumnNum;
            obj.setPosition(startX + paoXCount * (169 + itemGap), height -169 * (1 + paoYCount), 0, 0);
            count++;

            // Turns callbacks on for exact NonDragableItem instances, the same exact class that
            // callback checks for.
            if (obj.getClass() == NonDragableItem.class) {
                ((NonDragableItem)obj).setNeedToCallBack(true);
            }
        }
    }

    /**
     * Builds an order from the selected item, price, quantity and slot, shows it in the shop,
     * deducts the stock and queues the post action, adding an advert action when the order carries
     * an advert end. It closes this menu, which reopens the shop, and returns the order so the
     * diamond handler can check it. The transition id is the user id followed by the current
     * system time.
     */
    private SaleOrder makeSale(){
        SaleOrder saleOrder = new SaleOrder();
        saleOrder.market_transition_id = GameSetting.user_id + System.currentTimeMillis();
        saleOrder.advertise_end_timestamp = 0;

        // A free advert needs both the toggle and an available free advert. It lasts three hours
        // and moves the next free advert to now plus FREE_ADVERTISEMENT_DURATION; the (int) cast
        // truncates that parameter to whole seconds before it is scaled to milliseconds.
        if(isAdvertising && hasFreeAd){
            saleOrder.advertise_end_timestamp = FarmGame.currentTimeMillis() + 10800000;
            latest_free_ad_timestamp = FarmGame.currentTimeMillis() + (int) game.getMessageHandler().getGameParameter().FREE_ADVERTISEMENT_DURATION.getAsFloat() * 1000;
        }

        saleOrder.item_id = selectedItem.get_item_id();
        saleOrder.price = coinAmount;
        saleOrder.quantity = itemQuantity;
        saleOrder.position = slotIndex;
        saleOrder.market_id = game.getGameSystemDataHolder().getPlayerInformationHolder().get_market_id();
        saleOrder.seller_user_id = zenlavia.com.playday.farmGame.GameSetting.user_id;
        saleOrder.buyer_user_id = "";
        saleOrder.buyer_facebook_id = "";
        saleOrder.create_time = "2014-02-13 13:59:19";

        game.getUiCreater().getRoadSideShopMenu().addToSell(saleOrder, slotIndex);
        game.getUiCreater().getRoadSideShopMenu().setPreviousSellIds(slotIndex, saleOrder.market_transition_id);

        // The stock deduction is bracketed by debug-data calls for the same item id, switched on
        // and then off.
        game.getActionHandler().setActionDebugData(true,selectedItem.get_item_id(),false);
        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(selectedItem.get_item_id(),-itemQuantity,false);
        game.getActionHandler().setActionDebugData(false,selectedItem.get_item_id(),false);

        game.getActionHandler().insertPostTransitionAction(saleOrder);

        // Any order carrying an advert end, free or not, gets the advert action and the
        // achievement count here.
        if(saleOrder.advertise_end_timestamp  != 0){
            game.getActionHandler().insertPostTransitionAdAction(saleOrder, zenlavia.com.playday.farmGame.GameSetting.user_id + System.currentTimeMillis());
            game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
        }

        // close reopens the road-side shop menu, so the tracking and first-sale steps below run
        // with that menu shown.
        close();

        game.getDataTrackHelper().getDataTrackUtil().trackMarketList(saleOrder.item_id, saleOrder.price, saleOrder.quantity, game.getDataTrackHelper().updateEventUserProperty());

        // First sale under the init_challenge_on setting: pushes and sends the general action,
        // then, after five seconds through the libGDX Timer, asks the shop menu to force a server
        // order. Saving the incremented count stops this from repeating once initialSetting
        // reloads it.
        if(saleOrderStartedCount == 0 && game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.init_challenge_on == 1){
            game.getActionHandler().pushGeneralAction();
            game.getSendActionHandler().sendGeneralAction();

            Timer.schedule(new Timer.Task() {
                public void run() {
                    game.getUiCreater().getRoadSideShopMenu().forceServerOrder();
                }
            }, 5.0F);

            saleOrderStartedCount++;

            game.getSharedPreference().editSharePreferences("sale_order_started_count", saleOrderStartedCount);
        }

        return saleOrder;
    }

    /**
     * Returns the preview item to the pool and locks every sale control; callback unlocks them
     * again once an item is tapped.
     */
    private void resetButtonSet(){
        if(selectedItem != null){
            leftBackgroundPanel.removeUiObject(selectedItem);
            game.getItemPool().recycleNonDragableItem(selectedItem);
            selectedItem = null;
        }

        diamondButton.setIsVisible(false);
        minusQuanButton.setIsLock(true);
        addQuanButton.setIsLock(true);
        minusMoneyButton.setIsLock(true);
        addMoneyButton.setIsLock(true);
        advesButton.setIsLock(true);
        sellButton.setIsLock(true);
    }

    /**
     * Shows the menu over the gray layer and closes the production and storage panels. It then
     * fakes a completed tap on the barn tab, so every opening loads the barn list and clears any
     * earlier selection.
     */
    public @Override void open(){
        this.setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);

        closeOpponent();
        barnButton.setState(TransUiObjectHolder.TOUCHIN_STATE);
        barnButton.handleTouchUp(0,0);
    }

    /**
     * Hiding this menu always hands control back to the shop menu, which makeSale relies on after
     * listing.
     */
    public @Override void close(){
        this.setVisible(false);
        game.getUiCreater().getRoadSideShopMenu().open();
    }

    /**
     * Sets the target slot before opening so makeSale writes into it; the no-argument open keeps
     * whatever slot was set before.
     */
    public void open(int slotIndex){
        this.slotIndex = slotIndex;
        open();
    }

    private void closeOpponent(){
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    /**
     * Converts to local coordinates in the inherited coor and checks the panel first, which holds
     * the widgets of both sides. Inside the menu bounds, points over the scroller are shifted by
     * its position and tested against the grid; any other inside point returns the menu itself so
     * the touch stops here. Outside the bounds the null from the panel check is returned.
     */
    public TouchAble detectTouch(int screenX,int screenY,int pointer,int button){
        coor.set(screenX, screenY);
        this.parentToLocalCoordinates(coor);
        TouchAble touchAble = leftBackgroundPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);
        if(touchAble != null){
            return touchAble;
        }else if(coor.x >= 0 && coor.x <= MENUWIDTH && coor.y >= 0 && coor.y <= MENUHEIGHT){
            if(coor.x >= scroller.getX() && coor.x <= scroller.getX()+scrollerWidth && coor.y >= scroller.getY() && coor.y <= scroller.getY()+scrollerHeight){
                touchAble = scrollerPanel.detectTouch((int)(coor.x - scroller.getX()),(int)(coor.y - scroller.getY()),pointer,button);
                if(touchAble != null){
                    return touchAble;
                }
            }
            return this;
        }else{
            return touchAble;
        }
    }

    /**
     * setTimeStampText recomputes hasFreeAd on every call, so a value given to setHasFreeAd lasts
     * only until the next update. While a free advert is available, the diamond button is hidden
     * and the advertise toggle and caption are shown.
     */
    public void update(float delta){
        setTimeStampText(timestampLabelWrap);
        if(!hasFreeAd){
            advesButton.setIsVisible(false);
            advWrap.setIsVisible(false);
        }else{
            diamondButton.setIsVisible(false);
            advesButton.setIsVisible(true);
            advWrap.setIsVisible(true);
        }
    }

    /**
     * Only the scroll panel is disposed here.
     */
    public void dispose(){
        scrollerPanel.dispose();
    }

    /**
     * Replaces the free-advert time; setTimeStampText picks it up on the next update.
     */
    public void set_latest_free_ad_timestamp(long time){
        latest_free_ad_timestamp = time;
    }

    /**
     * Loads the free-advert time from the player data and the sale counter from shared
     * preferences; the first-sale branch of makeSale depends on this counter being loaded.
     */
    public void initialSetting(){
        latest_free_ad_timestamp = game.getGameSystemDataHolder().getPlayerInformationHolder().getLatestFreeAdTimestamp();
        saleOrderStartedCount = game.getSharedPreference().getSharePreferencesIntValue("sale_order_started_count");
    }

    public boolean hasFreeAd(){
        return hasFreeAd;
    }

    public void setHasFreeAd(boolean hasFreeAd){
        this.hasFreeAd = hasFreeAd;
    }

    /**
     * Once the free-advert time has passed, clears the label and marks a free advert available;
     * otherwise shows the prefix and the remaining time and marks none available. Example: 3725
     * seconds left is 62 minutes, shown as 1 HR 2 MIN; 125 seconds is shown as 2 MIN 5 SEC. Zero
     * parts are left out.
     */
    public void setTimeStampText(LabelWrapper Lw){
        long currentTimeStamp = FarmGame.currentTimeMillis();
        long timeInSeconds = 0;
        String timeLeft = "";

        if(currentTimeStamp < latest_free_ad_timestamp){
            timeInSeconds = (latest_free_ad_timestamp - currentTimeStamp) / 1000;
        }else{
            Lw.setText("");
            hasFreeAd = true;
            return;
        }

        long timeStampInMins = timeInSeconds / 60;

        int hours = (int) (timeStampInMins / 60);
        int minutes = (int) timeStampInMins - hours * 60;
        // When hours is zero, the only case where seconds are shown, this is the remainder after
        // whole minutes.
        int seconds = (int) timeInSeconds - minutes * 60;

        if(hours != 0)timeLeft += hours +" HR ";
        if(minutes != 0)timeLeft += minutes +" MIN ";
        if(seconds != 0 && hours == 0)timeLeft += seconds +" SEC ";

        Lw.setText(timeStrHead+" \n"+timeLeft);
        hasFreeAd = false;
    }
}
