/*
 * Shows a purchasable bundle: a horizontally scrolling grid of bonus items sits between a
 * background panel and an overlay panel that holds the package art and the price label. The
 * constructor builds the panels and creates one reusable item widget per supported id.
 * openWithData must then be called: it stores the SKU, shows the store price (or a fallback
 * price), lays the requested items out two per column and opens the menu. Releasing the purchase
 * button sends currentSKU to the in-app purchase utility unless isPending is set, and detectTouch
 * captures every touch while it is pending.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SpecialSalePackageManager;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class SpecialSalePackageMenu extends GeneralMenu {

    public static final int MENUWIDTH = 1000;
    public static final int MENUHEIGHT = 800;
    private EfficientHorizontalPanel scrollerPanel;
    private ScrollPane scroller;
    /**
     * Keyed by item id and filled once in the constructor, so each opening reuses the same widgets
     * instead of creating new ones.
     */
    private HashMap<String, NonDragableItem> itemMap;
    private LabelWrapper moneyLabelWrap;
    private Panel topPanel;

    /**
     * Set only by openWithData and null before the first call, so openWithData must run before the
     * purchase button can send a meaningful SKU.
     */
    private String currentSKU;

    /**
     * Only these ids get a widget in itemMap, so every bonus item passed to openWithData must use
     * one of them.
     */
    private String[] supportItemIds = {
            "expansionparts-01",
            "expansionparts-02",
            "expansionparts-03",
            "parts-a-01",
            "parts-a-02",
            "parts-a-03",
            "parts-b-01",
            "parts-b-02",
            "parts-b-03",
            "supply-01-b",
            "supply-01-a",
            "supply-02-a",
            "supply-02-b",
            "supply-02-c",
            "premium-coin"
    };

    public SpecialSalePackageMenu(FarmGame pGame, int pX, int pY) {
        super(pGame, pX, pY);

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        topPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        // Added above the scroller, so it is kept out of scene2d hit testing; detectTouch still
        // queries it explicitly.
        topPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);


        setOrigin(MENUWIDTH / 2.0f, MENUHEIGHT / 2.0f);
        setWidth(MENUWIDTH);
        setHeight(MENUHEIGHT);

        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(getWidth(), getHeight());

        // Must run before the addActor calls below, because it is what creates scroller and the
        // panels' contents.
        setupPanel();

        // Returning true consumes drags that land on the menu itself.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });

        // Adding order sets drawing order: background first, then the scrolling items, then the
        // overlay art and price on top.
        addActor(backgroundPanel);
        addActor(scroller);
        addActor(topPanel);

        itemMap = new HashMap<>(20);
        NonDragableItem lNonDragItem;
        for (int i = 0, length = supportItemIds.length; i < length; i++) {
            lNonDragItem = new NonDragableItem(pGame, 0, 0, 0, supportItemIds[i]);
            itemMap.put(supportItemIds[i], lNonDragItem);
        }
    }

    private void setupPanel() {
        int menuWidth = 1000;
        int menuHeight = 800;
        // These sizes repeat MENUWIDTH and MENUHEIGHT, so a size change must be made in both
        // places.
        UIUtil.setUpPanelBgB(game, backgroundPanel, menuWidth, menuHeight, menuWidth, menuHeight - 90);

        TitleBar bar = new TitleBar(game);

        bar.setTitle(game.getResourceBundleHandler().getString("ui.farmpack.title"));
        bar.setPosition(UIUtil.getCenterX(bar.getWidth(), getWidth()), 630, 0, 0);
        backgroundPanel.addUiObject(bar);

        int closeX = 890;
        int closeY = 650;

        backgroundPanel.addUiObject(getCloseButton(closeX, closeY));

        TextureAtlas lSaleSkin = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.UI_SPECIAL_PACKAGE);

        GraphicItem backgroundImg = new GraphicItem(game, 39, 150);
        MyNinePatch bgBorder = new MyNinePatch(lSaleSkin.findRegion("border"), 30, 100, 30, 30);
        backgroundImg.setupGraphic(bgBorder);
        backgroundImg.setSize(700, 433);
        backgroundPanel.addUiObject(backgroundImg);

        // The panel's width is replaced in openWithData to fit the item count. The 620 px viewport
        // set below is narrower than the 700 px border, so the border frames the list.
        scrollerPanel = new EfficientHorizontalPanel(this, 700, 433, 700, 433);
        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);

        int sideShowWidth = 620;
        int sideShowHeight = 433;
        scroller.setWidth(sideShowWidth);
        scroller.setHeight(sideShowHeight);
        scroller.setPosition(backgroundImg.getPoX(), backgroundImg.getPoY());
        // Only vertical scrolling is disabled, so the item list scrolls sideways only.
        scroller.setScrollingDisabled(false, true);


        GraphicItem toolPackage = new GraphicItem(game, 681, 284);
        toolPackage.setupGraphic(lSaleSkin.createSprite("tool_package"));
        // Keeps the 400:380 sprite ratio at a width of 276: 400/400*276 = 276 wide and 380/400*276
        // = 262.2, truncated to 262 tall.
        toolPackage.setSize((int) (400.0f / 400 * 276), (int) (380.0f / 400 * 276));
        topPanel.addUiObject(toolPackage);

        GraphicItem bonus = new GraphicItem(game, 624, 107);
        bonus.setupGraphic(lSaleSkin.createSprite("paper"));
        bonus.setSize(369, 174);
        topPanel.addUiObject(bonus);


        moneyLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48, new Color(1f, 0.277f, 0.137f, 1f)), 656, 177);
        moneyLabelWrap.setSize(300, 60);
        moneyLabelWrap.setLabelAlignment(1);
        moneyLabelWrap.setTextBounding(true, true);

        // This text is only shown until openWithData sets the real price.
        moneyLabelWrap.setText("HKD 388");
        topPanel.addUiObject(moneyLabelWrap);

        final LabelButton purchaseButton = LabelButton.createBt(game, 400, 120, 1);
        purchaseButton.setLabelText(game.getResourceBundleHandler().getString("ui.discount.purchase"));
        purchaseButton.setPosition(300, 0, 0, 0);
        purchaseButton.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleDrag(int x, int y) {
                purchaseButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                purchaseButton.defaultHandleTouchDown(x, y);
                return true;

            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // A purchase is sent only if the finger is still on the button when it is lifted;
                // the state is reset to TOUCHOUT in every case.
                if (purchaseButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    // While a purchase request is pending, a new one is not started.
                    if (!isPending) {
                        game.getIAPUtil().initiatePurchaseRequest(currentSKU);
                    }
                }
                purchaseButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

        });

        backgroundPanel.addUiObject(purchaseButton);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        coor.set(x, y);
        parentToLocalCoordinates(coor);

        // While pending, the menu returns itself for any touch, wherever it lands, so the close
        // and purchase buttons cannot be hit.
        synchronized (this) {
            if (isPending) {
                return this;
            }
        }

        // Touches up to 150 px past the right edge or below the bottom still reach the panels;
        // anything further out is not handled by this menu.
        if (coor.x < 0 || coor.x > getWidth() + 150 || coor.y < -150 || coor.y > getHeight()) {
            return null;
        }

        // Hit order is background (title, close and purchase buttons), then overlay, then the
        // scrolled items. The scrolled items are tested in the scroller's own coordinates by
        // subtracting its position.
        TouchAble bgTouchObject = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
        if (bgTouchObject != null) {
            return bgTouchObject;
        }

        TouchAble topTouchObject = topPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
        if (topTouchObject != null) {
            return topTouchObject;
        }

        TouchAble scrollerTouch = scrollerPanel.detectTouch((int) (coor.x - scroller.getX()), (int) (coor.y - scroller.getY()),
                pointer, button);

        if (scrollerTouch != null) {
            return scrollerTouch;
        }

        // A touch in the extra 150 px margin that hit nothing returns null here, because
        // scrollerTouch is null at this point. A touch inside the menu bounds is consumed by
        // returning this.
        if (coor.x < 0 || coor.x > getWidth() || coor.y < 0 || coor.y > getHeight()) {
            return scrollerTouch;
        }
        return this;
    }

    public void openWithData(Array<SpecialSalePackageManager.BonusItemData> bonusItems, String pSKU) {
        currentSKU = pSKU;
        PaymentData lPayData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(pSKU);
        // An empty or missing store price falls back to the payment data's price; for example, a
        // price of 4.99 shows as "US $4.99".
        String price = game.getIAPUtil().getPrice(lPayData.payment_sku_id);
        if (price == null || price.equals("")) {
            price = "US $" + lPayData.price;
        }
        moneyLabelWrap.setText(price);


        int bonusNumOnLine = 2;
        int eachWidth = 219;
        int eachHeight = 200;
        int gapHorizontal = 0;
        int gapVertical = 9;

        NonDragableItem[] allItems = new NonDragableItem[bonusItems.size];
        NonDragableItem aItem;
        // Each item's quantity is written on its reused widget as, for example, "X3".
        for (int i = 0, length = bonusItems.size; i < length; i++) {
            aItem = itemMap.get(bonusItems.get(i).itemId);
            aItem.setLabelType(6);
            aItem.setLabel("X" + bonusItems.get(i).requireQuantity);
            aItem.setLabelPoReferGraphic(100, 0);
            // The column is i/2 and x = column*219, so i=0,1 sit at x=0 and i=2,3 at x=219. For y,
            // even i gives 1*209+40 = 249 and odd i gives 40.
            allItems[i] = aItem;
            // even indices go to the upper row, odd ones to the lower row
            allItems[i].setPosition((i / 2) * (eachWidth + gapHorizontal), ((i + 1) % 2) * (eachHeight + gapVertical) + 40, 0, 0);
        }

        scrollerPanel.replaceUiObjectList(allItems);
        // The width is the number of columns times 219. For example, 5 items give ceil(2.5) = 3
        // columns, 657 px, which is wider than the 620 px viewport and so scrolls.
        scrollerPanel.setWidth((int) (Math.ceil(allItems.length / (float) bonusNumOnLine) * eachWidth));
        // The scroller is re-laid out so it picks up the new panel width before the items are
        // repositioned.
        scroller.invalidate();
        scrollerPanel.updatePosition();

        // The menu opens only after its price and items are filled in.
        super.open();


    }

}
