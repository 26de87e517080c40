/*
 * Shows a road-side shop menu whose slots hold the player's daily store items, and lets a tap on a
 * slot buy that item. The constructor sizes the menu for one of two layouts picked by
 * GameSetting.screenType. It stacks a background panel, a horizontally scrolling slot panel and a
 * front panel with pillars, shelters and the close button, then creates six slots. setDailyStore
 * refills those slots from the player's daily store array, and each slot's touch-up handler checks
 * level, storage and money before buying. While brought sale orders exist, update marks the menu
 * pending, which hides the close button and lets detectTouch keep touches outside the menu.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.DailyStoreItemData;

import java.util.LinkedList;

import tool.EventHandler;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.ShadowLabel;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.SaleSlotUiHolder;

public class NpcRoadSideShopMenu extends Menu {

    /**
     * Sizes for screenType 0; any other screen type uses the SMALL sizes, and the constructor also
     * overrides the scroller fields for it.
     */
    public static int MENUWIDTH = 1920;
    public static int MENUHEIGHT = 1080;
    public static int SMALLMENUWIDTH = 1280;
    public static int SMALLMENUHEIGHT = 720;

    private Button closeButton;
    /**
     * Scroller size and position in menu-local units; these defaults fit the 1920x1080 layout. The
     * box fields give each slot's size and the spacing between slot columns and rows.
     */
    private int scrollerWidth = 1450;
    private int scrollerHeight = 600;
    private int scrollerX = 246;
    private int scrollerY = 144;
    private int boxWidth = 247;
    private int boxHeight = 262;
    private int boxWidthGap = 50;
    private int boxHeightGap = 20;

    /**
     * Set by update while the player has brought sale orders; detectTouch then keeps touches that
     * fall outside the menu.
     */
    private boolean isPending = false;

    /**
     * One-shot callback that close runs and then clears.
     */
    private TutorialAction closeListener = null;

    /**
     * Slots in creation order; a slot's index here is the position that daily store items and the
     * screen-position helpers refer to.
     */
    private LinkedList<SaleSlotUiHolder> saleSlotHolders;

    /**
     * Drawn back to front in the order they are added below: tables, the scrolling slots, then the
     * front decorations and close button.
     */
    private Panel backgroundPanel;
    private Panel fontPanel;
    private Panel scrollerPanel;
    private ScrollPane scroller;


    public NpcRoadSideShopMenu(final FarmGame game, int worldX, int worldY) {
        super(game, worldX, worldY);

        // Stays hidden until open is called.
        this.setVisible(false);

        // Size and origin come first because the panels below take their size from getWidth and
        // getHeight, and scaling happens around the centered origin.
        if (GameSetting.screenType == 0) {
            this.setSize(MENUWIDTH, MENUHEIGHT);
            this.setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
            setScaleFitScreen(getWidth(), getHeight());
            makeItCenterToScreen(getWidth(), getHeight());
        } else {
            this.setSize(SMALLMENUWIDTH, SMALLMENUHEIGHT);
            this.setOrigin(SMALLMENUWIDTH * 0.5f, SMALLMENUHEIGHT * 0.5f);

            scrollerWidth = 1130;
            scrollerHeight = 450;
            scrollerX = 77;
            scrollerY = 230;
            setScaleFitScreen(getWidth(), getHeight());
            makeItCenterToScreen(getWidth(), getHeight());
        }

        saleSlotHolders = new LinkedList<SaleSlotUiHolder>();

        backgroundPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
        fontPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
        fontPanel.setTouchable(Touchable.disabled);
        setupPanle(backgroundPanel, fontPanel);

        // The slot panel gets its scroller before basicSetting adds slots, so every slot receives
        // the scroller as its parent.
        scrollerPanel = new Panel(this, scrollerWidth, scrollerHeight);
        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);
        scroller.setWidth(scrollerWidth);
        scroller.setHeight(scrollerHeight);
        // Only horizontal scrolling is allowed: false leaves x scrolling on and true turns y
        // scrolling off.
        scroller.setScrollingDisabled(false, true);
        scroller.setPosition(scrollerX, scrollerY);

        this.addActor(backgroundPanel);
        this.addActor(scroller);
        this.addActor(fontPanel);

        basicSetting();

        // disable touch UI of actor behind menu
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return true;
            }
        });
    }

    /**
     * Creates the table, pillar and shelter sprites, mirroring each right-hand copy with flip,
     * then sizes and places them per screen type. Tables go on the back panel. Pillars, shelters
     * and the close button go on the front panel so they cover the slot edges. closeButton is
     * created here, and update later relies on it existing.
     */
    private void setupPanle(Panel backgroundPanel, Panel fontPanel) {

        Sprite leftTable = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
        leftTable.setSize(709, 572);
        backgroundPanel.addDecorationGraphic(leftTable);

        Sprite rightTable = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
        rightTable.setSize(709, 572);
        rightTable.flip(true, false);
        backgroundPanel.addDecorationGraphic(rightTable);

        Sprite leftBar = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
        leftBar.setSize(127, 862);
        fontPanel.addDecorationGraphic(leftBar);

        Sprite rightBar = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
        rightBar.setSize(127, 862);
        rightBar.flip(true, false);
        fontPanel.addDecorationGraphic(rightBar);

        Sprite leftShade = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
        leftShade.setSize(928, 357);
        fontPanel.addDecorationGraphic(leftShade);

        Sprite rightShade = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
        rightShade.setSize(928, 357);
        rightShade.flip(true, false);
        fontPanel.addDecorationGraphic(rightShade);

        if (GameSetting.screenType == 0) {
            closeButton = getCloseButton((int) getWidth() - 150, (int) getHeight() - 150);

            leftTable.setPosition(253, 150);
            rightTable.setPosition(962, 150);

            leftBar.setPosition(176, 25);
            rightBar.setPosition(1626, 25);

            leftShade.setPosition(29, 679);
            rightShade.setPosition(956, 679);

        } else {
            // The small layout puts the button 150 units in from the top-right corner of the UI
            // viewport centered inside the menu, rather than from the menu's own corner.
            closeButton = getCloseButton((int) ((getWidth() - GameSetting.uiViewportWidth) * 0.5f) + GameSetting.uiViewportWidth - 150,
                    (int) ((getHeight() - GameSetting.uiViewportHeight) * 0.5f) + GameSetting.uiViewportHeight - 150);

            leftTable.setSize(568, 412);
            rightTable.setSize(568, 412);

            leftTable.setPosition(76, 94);
            rightTable.setPosition(644, 94);

            leftBar.setPosition(-40, -154);
            rightBar.setPosition(1196, -154);

            leftShade.setPosition(-290, 487);
            rightShade.setPosition(637, 487);

        }

        fontPanel.addUiObject(closeButton);

    }

    /**
     * Adds one slot at index size() and wires its touch handling. In layout 0 the slots fill two
     * rows column by column: index 0 gets x 0, y 282 (top row), index 1 gets x 0, y 0, and index 2
     * gets x 297, y 282. Other layouts use a single row, so index 3 gets x 891. The 50 and 20
     * offsets are added to every slot.
     */
    private void addSlot() {

        int y = 0;
        int yOffset = 20;
        int x;
        int xOffset = 50;
        if (GameSetting.screenType == 0) {

            // True for even indices, which therefore go in the top row.
            if ((saleSlotHolders.size() + 1) * 1d % 2d != 0) {
                y = boxHeight + boxHeightGap;
            }

            x = (int) (Math.floor((saleSlotHolders.size()) * 1d / 2d) * (boxWidth + boxWidthGap));

        } else {
            x = saleSlotHolders.size() * (boxWidth + boxWidthGap);
        }

        // The last argument stores the slot's index as its position, which links it to the daily
        // store item with the same position.
        final SaleSlotUiHolder saleSlotHolder = new SaleSlotUiHolder(game, x + xOffset, y + yOffset, 8, boxWidth, boxHeight, saleSlotHolders.size());
        saleSlotHolder.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {

                saleSlotHolder.defaultHandleTouchDown(screenX, screenY);

                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {

                saleSlotHolder.defaultHandleDrag(screenX, screenY);

                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {

                // A touch that moved too far counts as a scroll, so nothing is bought; the state
                // is still reset to 2.
                if (saleSlotHolder.isDragTooMuch()) {
                    saleSlotHolder.setState(2);
                    return true;
                }

                // A purchase is tried only when the holder is in state 1, is not empty and has a
                // matching store item; every path out of this handler sets state 2.
                if (saleSlotHolder.getState() == 1) { // buy the touched sale item
                    if (!saleSlotHolder.isSlotEmpty()) {
                        DailyStoreItemData dailyStoreItemData = getDailyStoreItemData(saleSlotHolder.getPosition());
                        if (dailyStoreItemData != null) {

                            // check level
                            if (game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(dailyStoreItemData.item_id) > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()) { // locked

                                // Warnings appear at the slot's screen position plus the UI's
                                // stage offset.
                                int xOffset = game.getUiCreater().getUi().getXReferStage();
                                int yOffset = game.getUiCreater().getUi().getYReferStage();
                                game.getUiCreater().getTopLayer().showWarningMessage("notEnoughLevelToBuy", "",
                                        getHolderPoXReferScreen(saleSlotHolder.getPosition()) + xOffset,
                                        getHolderPoYReferScreen(saleSlotHolder.getPosition()) + yOffset);
                                saleSlotHolder.setState(2);
                                return true;

                            } else {

                                // check capacity
                                if (game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(dailyStoreItemData.item_id, dailyStoreItemData.quantity)) {

                                    game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
                                    saleSlotHolder.setState(2);
                                    return true;

                                } else {

                                    // money enough
                                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney() >= dailyStoreItemData.price) {

                                        // The item is marked unavailable first, so a later
                                        // setDailyStore leaves this slot empty.
                                        dailyStoreItemData.available = false;

                                        // The animation starts from the slot's clamped screen
                                        // position.
                                        int initialX = getHolderPoXReferScreen(dailyStoreItemData.position);
                                        int initialY = getHolderPoYReferScreen(dailyStoreItemData.position);
                                        int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(dailyStoreItemData.item_id);
                                        game.getTweenEffectTool().addProductionAnimationUI(graphicNo, initialX, initialY, dailyStoreItemData.item_id, dailyStoreItemData.quantity);

                                        // add action to buy item
                                        game.getActionHandler().setActionDebugData(true, dailyStoreItemData.item_id, true);
                                        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(dailyStoreItemData.item_id, dailyStoreItemData.quantity, true);
                                        game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(-dailyStoreItemData.price);
                                        game.getActionHandler().setActionDebugData(false, dailyStoreItemData.item_id, true);
                                        // Records the purchase by slot position before the slot is
                                        // emptied.
                                        game.getActionHandler().insertConsumeDailystoreAction(dailyStoreItemData.position);

                                        removeSale(saleSlotHolder);

                                    } else { // not enough money
                                        int xOffset = game.getUiCreater().getUi().getXReferStage();
                                        int yOffset = game.getUiCreater().getUi().getYReferStage();
                                        game.getUiCreater().getTopLayer().showWarningMessage("notEnough.coin", "",
                                                getHolderPoXReferScreen(saleSlotHolder.getPosition()) + xOffset,
                                                getHolderPoYReferScreen(saleSlotHolder.getPosition()) + yOffset);
                                    }
                                }
                            }
                        }
                    }
                }

                saleSlotHolder.setState(2);
                return true;
            }
        });
        saleSlotHolders.add(saleSlotHolder);
        scrollerPanel.addUiObject(saleSlotHolder);
    }

    private void basicSetting() {
        // Six is the starting slot count.
        updateScrollerPanel(6);
    }

    /**
     * Grows the slot list to at least capacity slots, never removing any, and fits the scroll
     * panel to the resulting columns. When the scroller is taller than two rows (544), slots sit
     * in two rows and the column count is capacity halved with rounding. Large layout, capacity 6:
     * 3 columns give width 3*247+2*50 = 841, which fits in 1450, so scroller x =
     * 246-50+(1450-841)/2 = 500.5. Small layout: 6 columns give width 1732, over 1130, so the
     * scroller stays at 77.
     */
    public void updateScrollerPanel(int capacity) {
        while (saleSlotHolders.size() < capacity) {
            addSlot();
        }

        int scrollerPanelLength = capacity;
        if (scrollerHeight > boxHeight * 2 + boxHeightGap) {
            scrollerPanelLength = Math.round(scrollerPanelLength * 0.5f);
        }
        int composwidth = boxWidth * scrollerPanelLength + (scrollerPanelLength - 1) * boxWidthGap; // component width

        if (composwidth > scrollerWidth) {
            scroller.setPosition(scrollerX, scrollerY);
        } else {
            // The minus 50 cancels the 50 x offset each slot gets in addSlot, so the first box's
            // left edge lands on the centered spot.
            scroller.setPosition(scrollerX - 50 + ((scrollerWidth - composwidth) * 0.5f), scrollerY);
        }

        // One box plus one gap per column, for example 891 for 3 columns.
        scrollerPanel.setWidth((boxWidth + boxWidthGap) * scrollerPanelLength);
        scroller.invalidate();
        // Reapplies the panel offset to every slot after the width change.
        scrollerPanel.updatePosition();

    }

    /**
     * Empties every slot, then fills one for each of the first six array entries that is non-null
     * and still available, so the array must hold at least six entries. Each entry goes into the
     * slot named by its position field, not by its array index.
     */
    public void setDailyStore() {
        DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();
        clearSellSlot();
        for (int i = 0; i < 6; i++) {
            if (dailyStoreItems[i] != null && dailyStoreItems[i].available) {
                addToSell(dailyStoreItems[i], dailyStoreItems[i].position);
            }
        }
    }

    /**
     * position must be below the slot count or get throws. The slot is cleared, then given the
     * item icon at (26,56) with its quantity, a coin label over a price tag, and the quantity
     * label reading "X" plus the quantity.
     */
    private void addToSell(DailyStoreItemData dailyStoreItem, int position) {
        SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);

        saleSlotHolder.setIsSlotEmpty(false);

        NonDragableItem item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(dailyStoreItem.item_id), 0, 0, dailyStoreItem.item_id);
        item.setValue(dailyStoreItem.quantity);

        ShadowLabel coinLabel = game.getLabelManager().getLabel(true, 3, Color.WHITE);
        coinLabel.setText(dailyStoreItem.price + "");

        GraphicItem priceBg = new GraphicItem(game, 0, 0);
        priceBg.setupGraphic(game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pricetag"));

        saleSlotHolder.getQuantityLabel().setText("X" + dailyStoreItem.quantity);
        saleSlotHolder.clear();
        saleSlotHolder.addUiObject(item, 26, 56);
        saleSlotHolder.addCoinLabel(coinLabel, priceBg);
        saleSlotHolder.addBackQuantityLabel();
        // Gives the newly added objects the panel's current offset.
        scrollerPanel.updatePosition();
    }

    /**
     * Marks the slot empty and removes its contents; the slot stays in the list, so indices keep
     * matching positions.
     */
    private void removeSale(SaleSlotUiHolder saleSlotHolder) {
        saleSlotHolder.setIsSlotEmpty(true);
        saleSlotHolder.clear();
        scrollerPanel.updatePosition();
    }

    private void clearSellSlot() {
        for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
            removeSale(saleSlotHolder);
        }
    }

    /**
     * Linear search on the position field rather than the array index; null entries are skipped,
     * and null comes back when nothing matches.
     */
    private DailyStoreItemData getDailyStoreItemData(int position) {
        DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();
        for (DailyStoreItemData dailyStoreItem : dailyStoreItems) {
            if (dailyStoreItem != null && dailyStoreItem.position == position) {
                return dailyStoreItem;
            }
        }
        return null;
    }

    /**
     * True when at least one slot is filled.
     */
    public boolean hasSaleOrder() {
        for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
            if (!saleSlotHolder.isSlotEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the menu, opens the gray layer behind it, and closes the product creation panel,
     * production timer bar and storage panel.
     */
    @Override
    public void open() {
        this.setVisible(true);

        // handle gray background
        game.getUiCreater().getGrayLayer().open(this);

        // close other panels
        closeOpponent();

    }

    /**
     * The callback is cleared after it runs, so setCloseListener must be called again for a later
     * close to notify.
     */
    @Override
    public void close() {
        setVisible(false);

        // notify close listener once
        if (closeListener != null) {
            closeListener.callback();
            closeListener = null;
        }

    }

    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

	/* -------------------------------touch------------------------------------------*/

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int layer, int type) {

        // Converts the touch to menu-local coordinates. It then asks the back panel, the front
        // panel and, for points inside the scroller rectangle, the slot panel with the point
        // shifted by the scroller position. A point inside the menu at x 129 or more that no child
        // took returns the menu itself, absorbing it. Any other point returns null when not
        // pending, so the touch passes on, and returns the menu while pending.
        TouchAble touchAble = this;
        coor.set(screenX, screenY);
        this.parentToLocalCoordinates(coor); // calculate corect coordinate

        TouchAble result = null;

        result = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, layer, type);
        if (result != null) {
            return result;
        }

        result = fontPanel.detectTouch((int) coor.x, (int) coor.y, layer, type);
        if (result != null) {
            return result;
        }

        if (coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()) {

            // touch inside the scroller area
            if (coor.x >= scroller.getX() && coor.x <= scroller.getX() + scrollerWidth && coor.y >= scroller.getY() && coor.y <= scroller.getY() + scrollerHeight) {
                result = scrollerPanel.detectTouch((int) (coor.x - scroller.getX()), (int) (coor.y - scroller.getY()), layer, type);
                if (result != null) {
                    return result;
                }
            }

            // Points left of x 129 inside the menu are not absorbed here and follow the pending
            // rule below.
            if (coor.x >= 129 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()) {
                return touchAble;
            }
        }

        // Every non-null result has already returned, so this sets null.
        if (!isPending) {
            touchAble = result;
        }

        return touchAble; // while pending, the menu keeps the touch even outside
    }


    /* ------------------------------update function------------------------------------------*/

    @Override
    public void update(float delta) {
        // Pending lasts exactly while the brought sale order list is non-empty, and the close
        // button stays hidden for that whole time.
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getBroughtSaleOrders().size() != 0) {
            isPending = true;
            closeButton.setIsVisible(false);
            return;
        } else {
            isPending = false;
            closeButton.setIsVisible(true);
        }
    }


    /* --------------------------------tool for outside call------------------------------------------*/

    public int getHolderPoXReferScreen(int position) {
        // Slot x in screen units: slot x plus the slot panel and scroller offsets plus the menu's
        // xReferScreen. It is clamped to between 0 and the scroller's right edge.
        SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
        int value = (int) (saleSlotHolder.getPoX() + scrollerPanel.getX() + scroller.getX() + xReferScreen);

        if (value < 0) {
            value = 0;
        } else if (value > scroller.getWidth() + scroller.getX() + xReferScreen) {
            value = (int) (scroller.getWidth() + scroller.getX() + xReferScreen);
        }

        return value;
    }

    public int getHolderPoYReferScreen(int position) {
        // Same as the x helper, clamped to between 0 and the scroller's top edge.
        SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
        int value = (int) (saleSlotHolder.getPoY() + scrollerPanel.getY() + scroller.getY() + yReferScreen);

        if (value < 0) {
            value = 0;
        } else if (value > scroller.getHeight() + scroller.getY() + yReferScreen) {
            value = (int) (scroller.getHeight() + scroller.getY() + yReferScreen);
        }

        return value;
    }

    /**
     * The callback runs once on the next close.
     */
    public void setCloseListener(TutorialAction closeListener) {
        this.closeListener = closeListener;
    }

}
