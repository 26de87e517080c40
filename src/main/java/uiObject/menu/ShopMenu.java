/*
 * Builds and runs a slide-in shop menu with five tabbed lists of purchasable items, the fifth of
 * which is split into eight decoration views picked from a horizontal sub-scroller. Slots are
 * created once from the JSON asset shopMenuSetting.txt, then refreshed by updateShopMenu,
 * resetShopMenu, setItemAmount and updateItemMaxAmount, which read unlock levels, prices and owned
 * counts from the world and player information holders. initialSetting must run before any other
 * public method, because it creates the panels, scroll panes and slots those methods walk.
 * Visibility changes re-stack slots in setSlotPosition, whose stored heights feed selectList and
 * the scroll-to-focus logic. open, close and showAppear drive a four-state slide animation that
 * also moves the shop control button.
 */
package uiObject.menu;

import com.amazonaws.com.google.gson.JsonArray;
import com.amazonaws.com.google.gson.JsonElement;
import com.amazonaws.com.google.gson.JsonObject;
import com.amazonaws.com.google.gson.JsonParser;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.TicketCost;

import java.util.LinkedList;
import java.util.Map;

import service.LabelManager;
import service.PlayerInformationHolder;
import service.WorldInformationHolder;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.BoundUiObjectHolder;
import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.item.ShopMenuItem;

public class ShopMenu extends Menu {
    /**
     * Tab indices, used to index selectButtons, newItemNums, newItemSignalIcons and
     * listTotalHeight, and passed to each slot so it knows which tab it belongs to.
     */
    public static final int RANCHLIST = 0;
    public static final int ANIMALLIST = 1;
    public static final int MACHINELIST = 2;
    public static final int PLANTLIST = 3;
    public static final int DECORATORLIST = 4;
    /**
     * The large layout is picked when GameSetting.screenType is 0, the small one otherwise; both
     * are 600 wide, so the slide distance is the same.
     */
    public static final int SMALL_MENUHEIGHT = 800;
    public static final int SMALL_MENUWIDTH = 600;
    public static final int LARGE_MENUHEIGHT = 1200;
    public static final int LARGE_MENUWIDTH = 600;
    public static final long periodStart = 0L;
    public static final long periodEnd = 1477707521L;
    public static final String[] ignoreIds = {
            "decoration-200","decoration-201","decoration-202","decoration-203","decoration-204","decoration-205","decoration-206",
            "decoration-210","decoration-211","decoration-212","decoration-213","decoration-214","decoration-215","decoration-216","decoration-217",
            "decoration-225","decoration-226","decoration-227","decoration-228","decoration-229","decoration-230","decoration-231",
            "decoration-999",
            "decoration-218","decoration-219","decoration-220",
            "decoration-232","decoration-233"
    };
    public static final String[] periodIds = {
            "decoration-221","decoration-222","decoration-223","decoration-224"
    };
    /**
     * One button per tab, swapped between the off size and background and the shared on background
     * by selectList.
     */
    private TransUiObjectHolder[] selectButtons;
    private MyNinePatch[] selectButtonOffBgs;
    private MyNinePatch selectButtonOnBg;
    private Button leftBt, rightBt;
    private EfficientVerticalPanel scrollerPanel;
    private ScrollPane scroller, subScroller;
    private SubSelectCScrollPanel subScrollerPanel;
    private Panel backgroundPanel, frontPanel;
    /**
     * Off and on button sizes; selectList resizes the chosen button to the on size and restores
     * the previous one to the off size.
     */
    private int buttonOffWidth = 120, buttonOffHeight = 120;
    private int buttonOnWidth = 155, buttonOnHeight = 133;
    /**
     * scrollerHeight is overwritten in the constructor with 1098 or 698 before any panel is built.
     */
    private int scrollerWidth = 530, scrollerHeight = 717;

    /**
     * Elapsed time of the current slide, from 0 to adjustMenuDuration seconds; open and close
     * preset it so a slide resumes from the menu's current offset.
     */
    private float timer = 0;
    private float adjustMenuDuration = 0.35F;
    /**
     * Extra x gap between the menu's right edge and the shop control button; it stays 0 on the
     * large screen.
     */
    private int shopButtonSeparation = 0;
    private int shopItemSize = 150;

    /**
     * Starts at -1 so the first selectList call has no previous button to restore.
     */
    private int currentListIndex = -1;
    /**
     * currentList is whichever list the main scroller shows; for decorations it is one of the
     * decoratorLists entries.
     */
    private LinkedList<UiObject> currentList = null, ranchList, animalList, machineList, plantList, decoratorList;
    private int slotSeparation = 50;
    private int subScrollerWidth = 430, subScrollerHeight = 160;
    /**
     * Content height per view: indices 0 to 3 are the plain tabs, and 4 to 11 are DECORATORLIST
     * plus the sub-scroller index, giving 12 entries.
     */
    private int[] listTotalHeight;
    /**
     * Entry 0 is the full decoration list; entries 1 to 7 are filtered views that share the same
     * slot objects, in the order of the sub-scroller icons after the first.
     */
    private LinkedList<LinkedList<UiObject>> decoratorLists;
    /**
     * Preview items collected during updateShopMenu, one per slot that unlocked or whose maximum
     * count changed; its size is used to split counts per tab.
     */
    private LinkedList<ItemThing> newItems;
    private BoundUiObjectHolder[] newItemSignalIcons;
    private ShadowLabel[] newItemSignalIconLabels;
    /**
     * Count of new items per tab, shown on the badge beside each tab button and decremented
     * through signalIconCallback.
     */
    private int[] newItemNums;

    /**
     * Starts hidden with state 0 and parked one full width left of the screen, so xReferScreen
     * runs from -width when closed to 0 when open.
     */
    public ShopMenu(FarmGame game, int x, int y) {
        super(game, x, y);
        setVisible(false);
        state = 0;

        // Screen type 0 gets the tall layout; the scroller is always 102 px shorter than the menu,
        // leaving room for the header.
        if (GameSetting.screenType == 0) {
            setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
            scrollerHeight = 1098;
        } else {
            setSize(SMALL_MENUWIDTH, SMALL_MENUHEIGHT);
            scrollerHeight = 698;
            shopButtonSeparation = 50;
        }
        setX(-getWidth());
        xReferScreen = -getWidth();
        // 4 plain tabs plus 8 decoration views need 12 height slots.
        listTotalHeight = new int[12];

        ranchList = new LinkedList<>();
        animalList = new LinkedList<>();
        machineList = new LinkedList<>();
        plantList = new LinkedList<>();
        decoratorList = new LinkedList<>();
        decoratorLists = new LinkedList<>();
        newItems = new LinkedList<>();
        newItemSignalIcons = new BoundUiObjectHolder[5];
        newItemSignalIconLabels = new ShadowLabel[5];
        newItemNums = new int[5];

        // Drags that reach the menu are consumed so they do not fall through to whatever lies
        // behind the panel.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });
    }

    /**
     * Order matters: setupMenu creates scrollerPanel and subScrollerPanel, setupScrollerList
     * creates the slots, setItemAmount fills prices and calls scrollerPanel.updatePosition, and
     * setSlotPosition reads the sub-scroller's middle index before selectList(0) shows the first
     * tab.
     */
    public void initialSetting() {
        setupMenu();
        setupScrollerList();
        setItemAmount(-1);
        updateItemMaxAmount();
        setSlotPosition();
        selectList(0);
    }

    /**
     * Re-checks every slot for new unlocks and raised limits, collecting preview items in
     * newItems, then derives the per-tab counts from how much newItems grew after each tab.
     */
    public void updateShopMenu() {
        newItems.clear();
        updateMenuList(ranchList, RANCHLIST, true);
        updateItemMaxAmount(ranchList, true, RANCHLIST);
        // Each count is the growth since the previous tabs; e.g. ranch adds 2 and animal adds 1,
        // so newItemNums[0] is 2 and newItemNums[1] is 3 - 2 = 1.
        newItemNums[0] = newItems.size();
        updateMenuList(animalList, ANIMALLIST, true);
        updateItemMaxAmount(animalList, true, ANIMALLIST);
        newItemNums[1] = newItems.size() - newItemNums[0];
        updateMenuList(machineList, MACHINELIST, true);
        updateItemMaxAmount(machineList, true, MACHINELIST);
        newItemNums[2] = newItems.size() - newItemNums[0] - newItemNums[1];
        updateMenuList(plantList, PLANTLIST, true);
        updateItemMaxAmount(plantList, true, PLANTLIST);
        newItemNums[3] = newItems.size() - newItemNums[0] - newItemNums[1] - newItemNums[2];
        // The full decoration list is used here, since the sub-views only share its slots.
        updateMenuList(decoratorLists.getFirst(), DECORATORLIST, true);
        updateItemMaxAmount(decoratorLists.getFirst(), true, DECORATORLIST);
        newItemNums[4] = newItems.size() - newItemNums[0] - newItemNums[1] - newItemNums[2] - newItemNums[3];

        updateNewItemSignalIcon();
        final int userLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        // The control button is focused only when something is new, the menu is neither opening
        // (1) nor open (2), and the player level is not 5.
        if (newItems.size() != 0 && state != 2 && state != 1 && userLevel != 5) {
            game.getUiCreater().getShopMenuConButton().setIsFocus(true);
        }

        // Prices are refreshed for all slots (-1) after unlocks, because newly unlocked slots have
        // just gained a cost holder.
        setItemAmount(-1);
        setSlotPosition();
    }

    /**
     * Like updateShopMenu but passes false, so newly unlocked slots get their name, description
     * and cost holder without being flagged as new and no tab counts change.
     */
    public void resetShopMenu() {
        updateMenuList(ranchList, RANCHLIST, false);
        updateMenuList(animalList, ANIMALLIST, false);
        updateMenuList(machineList, MACHINELIST, false);
        updateMenuList(plantList, PLANTLIST, false);
        updateMenuList(decoratorLists.getFirst(), DECORATORLIST, false);
        updateItemMaxAmount();


        setItemAmount(-1);
        setSlotPosition();
    }

    /**
     * shopListIndex is not read here. Every slot is handed newItems, and when isCallbyUpdate is
     * true any slot that has just unlocked adds itself as a "new!" item.
     */
    private void updateMenuList(LinkedList<UiObject> menuList, final int shopListIndex, final boolean isCallbyUpdate) {
        // Every slot in the list is assumed to be a ShopSaleHolder; the cast fails otherwise.
        for (UiObject uiObject : menuList) {
            ShopSaleHolder slot = (ShopSaleHolder) uiObject;
            slot.setSlotPriceHolder(isCallbyUpdate, newItems);
        }
    }

    /**
     * Shows each tab badge with its count when positive and hides it otherwise, then hands the sum
     * to the shop control button's label.
     */
    private void updateNewItemSignalIcon() {
        int totalNewItemNum = 0;
        for (int i = 0; i < 5; i++) {
            if (newItemNums[i] > 0) {
                newItemSignalIconLabels[i].setText("" + newItemNums[i]);
                newItemSignalIcons[i].updateStructure();
                newItemSignalIcons[i].setIsVisible(true);
                newItemSignalIcons[i].updateStructure();
            } else {
                newItemSignalIcons[i].setIsVisible(false);
            }
            totalNewItemNum += newItemNums[i];
        }
        game.getUiCreater().setNewItemIconLabel(totalNewItemNum);
    }

    /**
     * Called once per viewed new item; the count is clamped at 0 so a repeated callback cannot
     * drive the badge negative.
     */
    public void signalIconCallback(final int shopListIndex) {
        newItemNums[shopListIndex]--;
        if (newItemNums[shopListIndex] < 0) {
            newItemNums[shopListIndex] = 0;
        }
        updateNewItemSignalIcon();
    }

    /**
     * Builds the two fixed panels and both scroll panes, then adds them as actors in draw order:
     * background, main list, sub-scroller, then the front overlay on top.
     */
    private void setupMenu() {
        final int backgroundPanelWidth = 200;
        backgroundPanel = new Panel(this, backgroundPanelWidth, (int) getWidth());
        frontPanel = new Panel(this, backgroundPanelWidth, (int) getHeight());
        // The overlay sits above the scroll panes, so disabling scene2d touches on it lets drags
        // reach the lists beneath; its buttons still get touches through detectTouch.
        frontPanel.setTouchable(Touchable.disabled);
        scrollerPanel = new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
        if (GameSetting.screenType == 0) {
            scrollerPanel.setBoundYOffset(400, 400, 978);
        } else {
            scrollerPanel.setBoundYOffset(400, 400, 618);
        }
        scroller = new ScrollPane(scrollerPanel);
        scroller.setSize(scrollerWidth, scrollerHeight);
        scrollerPanel.setScroller(scroller);
        // Only vertical scrolling is allowed on the main list.
        scroller.setScrollingDisabled(true, false);
        scroller.setFlickScroll(true);
        scroller.setPosition(40, 0);

        subScrollerPanel = new SubSelectCScrollPanel(this, subScrollerWidth, subScrollerHeight, subScrollerWidth, subScrollerHeight);
        subScroller = new ScrollPane(subScrollerPanel);
        subScroller.setSize(subScrollerWidth, subScrollerHeight);
        subScrollerPanel.setScroller(subScroller);
        subScroller.setDebug(false, true);
        subScroller.setFlickScroll(true);
        // The sub-scroller sits 300 px below the menu top, across the area freed when the
        // decoration tab shortens the main scroller by 200 px.
        subScroller.setPosition(60, getHeight() - 300);

        setPanel();
        setupButtons();

        addActor(backgroundPanel);
        addActor(scroller);
        addActor(subScroller);
        addActor(frontPanel);

        // Must run after setupButtons and setPanel, because the arrow buttons it creates are
        // placed relative to subScroller and added to frontPanel.
        setSubScrollPane();
    }

    /**
     * Fills the sub-scroller with eight filter icons; their order defines the index used for
     * decoratorLists, with index 0 showing all decorations.
     */
    private void setSubScrollPane() {
        LinkedList<UiObject> subItems = new LinkedList<>();
        final String[] gNames = {"dec_cost_all", "dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket"};
        int n = gNames.length;
        for (int i = 0; i < n; i++) {
            SubSelectItem item = new SubSelectItem(game);
            item.setupGraphic(game.getGraphicManager().getAltas(74).createSprite(gNames[i]));
            subItems.add(item);
        }
        // Leading and trailing padding each equal one icon width plus 40, so the first and last
        // icons can be scrolled to the centre; with 100 px icons the first sits at 140 and the
        // panel ends at 140 + 8 * 130 + 140 = 1320.
        int accuWidth = subItems.getFirst().getWidth() + 40;
        for (UiObject item : subItems) {
            item.setPosition(accuWidth, UIUtil.getCenterY(item.getHeight(), subScrollerHeight), 0, 0);
            accuWidth += item.getWidth() + 30;
        }
        accuWidth += subItems.getFirst().getWidth() + 40;
        MyNinePatch bg = new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20);
        bg.setSize(subScrollerWidth, subScrollerHeight);
        subScrollerPanel.addBackgroundGraphic(bg);
        // The panel is widened to the summed width after the list is set, so the pane can scroll
        // across every icon.
        subScrollerPanel.replaceUiObjectList(subItems);
        subScrollerPanel.setSize(accuWidth, subScrollerHeight);

        leftBt = new Button(game, 0, 0);
        Sprite leftBtG = game.getGraphicManager().getAltas(74).createSprite("arrow_button");
        // The left arrow reuses the right arrow sprite mirrored horizontally.
        leftBtG.setFlip(true, false);
        leftBt.setupGraphic(leftBtG);
        leftBt.setSize(96, 96);
        // Both arrows sit half out of the sub-scroller: 48 px left of its left edge and 48 px left
        // of its right edge, 25 px above its bottom.
        leftBt.setPosition(subScroller.getX() + (-48), subScroller.getY() + (25), 0, 0);
        leftBt.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                leftBt.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                leftBt.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // State 1 after the default drag handling means the release still counts as a
                // press, so only then is the sub-scroller stepped; the button is then reset to
                // state 2.
                if (leftBt.getState() == 1) {
                    scrollSubScollPane(-1);
                }
                leftBt.setState(2);
                return true;
            }
        });
        // Mirror of the left arrow, stepping one icon right.
        rightBt = new Button(game, 0, 0);
        rightBt.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("arrow_button"));
        rightBt.setSize(96, 96);
        rightBt.setPosition(subScroller.getX() + subScrollerWidth + (-48), subScroller.getY() + (25), 0, 0);
        rightBt.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                rightBt.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                rightBt.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if (rightBt.getState() == 1) {
                    scrollSubScollPane(1);
                }
                rightBt.setState(2);
                return true;
            }
        });
        frontPanel.addUiObject(leftBt);
        frontPanel.addUiObject(rightBt);
    }

    /**
     * Draws a 550 px wide base for the full menu height plus a 127 x 1200 edge strip to its right,
     * aligned to the top of the UI viewport.
     */
    private void setPanel() {
        final int windowWidth = 550;
        MyNinePatch base = new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("bg_a"), 0, 0, 0, 0);
        base.setSize(windowWidth, (int) getHeight());
        Sprite edge = game.getGraphicManager().getAltas(74).createSprite("bg_b");
        edge.setSize(127, 1200);
        edge.setPosition(windowWidth, GameSetting.uiViewportHeight - edge.getHeight());

        backgroundPanel.addBackgroundGraphicNoPos(base);
        backgroundPanel.addDecorationGraphic(edge);
    }

    /**
     * Creates the five tab buttons, their new-item badges and the title over the cover image; on
     * the large screen everything shifts up so it lines up with the taller menu.
     */
    private void setupButtons() {
        int yOffset = 0, titleOffsetY = 70;
        final int selectButtonNum = 5;
        // Base x and y for each tab button, top to bottom; y gets yOffset added, and the badge y
        // is taken from the same table.
        final int[][] buttonPos = {{570, 500}, {570, 380}, {570, 260}, {570, 140}, {570, 20}};

        if (GameSetting.screenType == 0) {
            titleOffsetY += 410;
            yOffset = 250;
        }
        final String[] buttonImgName = {"shop_icon_a", "shop_icon_b", "shop_icon_c", "shop_icon_d", "shop_icon_e"};

        selectButtons = new TransUiObjectHolder[selectButtonNum];
        selectButtonOffBgs = new MyNinePatch[selectButtonNum];

        int i;
        for (i = 0; i < selectButtonNum; i++) {
            // Copied into a final local so each anonymous handler acts on its own button.
            final int buttonIndex = i;
            selectButtons[i] = new TransUiObjectHolder(game, 0, 0, 1, buttonOffWidth, buttonOffHeight);
            selectButtonOffBgs[i] = new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("shop_button_off"), 0, 0, 0, 0);
            selectButtons[i].setupBackgroundGraphic(selectButtonOffBgs[i]);
            selectButtons[i].setIsButton(true);
            selectButtons[i].setCanTransform(true);
            selectButtons[i].addTouchHandler(new EventHandler() {
                @Override
                public boolean handleTouchDown(int x, int y) {
                    selectButtons[buttonIndex].defaultHandleTouchDown(x, y);
                    return true;
                }

                @Override
                public boolean handleDrag(int x, int y) {
                    selectButtons[buttonIndex].defaultHandleDrag(x, y);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int x, int y) {
                    // A release that still counts as a press switches to this tab; the button then
                    // returns to state 2.
                    if (selectButtons[buttonIndex].getState() == 1) {
                        selectList(buttonIndex);
                    }
                    selectButtons[buttonIndex].setState(2);
                    return true;
                }
            });
            GraphicItem img = new GraphicItem(game, 0, 0);
            img.setupGraphic(game.getGraphicManager().getAltas(74).createSprite(buttonImgName[i]));
            img.setSize(72, 72);
            selectButtons[i].addUiObject(img, 25, 25);

            // Badges sit at x 680, to the right of the 600 px menu, and 35 px above their button's
            // y; the 60 px extra touch margin in detectTouch covers them.
            newItemSignalIcons[i] = new BoundUiObjectHolder(game, 680, buttonPos[i][1] + 35 + yOffset, 1, 0, 0);
            newItemSignalIcons[i].setupBackgroundGraphic(game.getGraphicManager().getAltas(74).findRegion("ui-shop-alert-base"), 22, 22, 21, 21);
            newItemSignalIcons[i].setHolderHeadTailGap(26, 31);
            newItemSignalIconLabels[i] = game.getLabelManager().getLabel(false, 3, Color.WHITE);
            newItemSignalIconLabels[i].setText("0");
            newItemSignalIcons[i].addLabel(newItemSignalIconLabels[i], 0, 15);
            newItemSignalIcons[i].setBackgroundgraphicHeight(60);
            // Badges start hidden; updateNewItemSignalIcon shows them once a count is positive.
            newItemSignalIcons[i].setIsVisible(false);
            newItemSignalIcons[i].updateStructure();
        }
        selectButtonOnBg = new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("shop_button_on"), 0, 0, 0, 0);

        for (i = 0; i < selectButtonNum; i++) {
            selectButtons[i].setPosition(buttonPos[i][0], buttonPos[i][1] + yOffset, 0, 0);
        }
        GraphicItem coverImg = new GraphicItem(game, 0, (int) getHeight() - 156);
        coverImg.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("title_shop"));
        coverImg.setSize(500, 156);
        // The title y is titleOffsetY + 644, so 714 on the small screen and 1124 on the large one.
        LabelWrapper titleLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(true, 100, Color.WHITE), 180, titleOffsetY + 644);
        titleLabelWrap.setText(game.getResourceBundleHandler().getString("worldObject.roadSideShop.name"));
        // Centres the title across 470 px: a 200 px wide text gets PoX (470 - 200) * 0.5 = 135.
        titleLabelWrap.setPoX((470 - titleLabelWrap.getLabel().getTextBoundWidth()) * 0.5F);

        frontPanel.addUiObject(coverImg);
        frontPanel.addUiObject(titleLabelWrap);

        for (i = 0; i < selectButtonNum; i++) {
            frontPanel.addUiObject(selectButtons[i]);
            frontPanel.addUiObject(newItemSignalIcons[i]);
        }
    }

    /**
     * The arrows and sub-scroller are shown only while the decoration tab is active.
     */
    private void controlSubScroVisibility(final boolean isVisible) {
        leftBt.setIsVisible(isVisible);
        rightBt.setIsVisible(isVisible);
        subScroller.setVisible(isVisible);
    }

    /**
     * Copies keys into ids and values into category in the same pass, so index k in both refers to
     * one item; Gson keeps insertion order, so slots follow the file order, and category must be
     * sized to the entry count.
     */
    private void setData(final JsonObject jsonObject, final LinkedList<String> ids, final int[] category) {
        int k = 0;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            ids.addLast(entry.getKey());
            category[k] = entry.getValue().getAsInt();
            k++;
        }
    }

    private void printSortedData(final JsonObject jsonObject) {
        final LinkedList<String> ids = new LinkedList<>();
        final LinkedList<Integer> cates = new LinkedList<>();
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        int unlockLevel, index, otherUnlockLevel;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String id = entry.getKey();
            int cate = entry.getValue().getAsInt();
            unlockLevel = worldInforHolder.getUnLockLevel(id);
            index = 0;
            for (String otherId : ids) {
                otherUnlockLevel = worldInforHolder.getUnLockLevel(otherId);
                if (unlockLevel < otherUnlockLevel) {
                    break;
                }
                index++;
            }
            ids.add(index, id);
            cates.add(index, cate);
        }
        for (int i = ids.size() - 1; i >= 0; i--) {
            System.out.println("\"" + ids.get(i) + "\":" + cates.get(i) + ",");
        }
    }

    /**
     * Reads one object per tab mapping item id to category and builds a slot per entry, then
     * builds the seven decoration filter views from arrays of ids.
     */
    private void setupScrollerList() {
        final String[] idKeys = {"ranchIds", "animalIds", "machineIds", "plantIds", "decorationIds"};
        // Entry 0 is left at its default of 0, which equals RANCHLIST, so every entry matches its
        // tab.
        final int[] listIndice = new int[5];
        listIndice[ANIMALLIST] = ANIMALLIST;
        listIndice[MACHINELIST] = MACHINELIST;
        listIndice[PLANTLIST] = PLANTLIST;
        listIndice[DECORATORLIST] = DECORATORLIST;
        final LinkedList<LinkedList<UiObject>> lists = new LinkedList<>();
        final LinkedList<UiObject> decoratorMainList = new LinkedList<>();
        int i;
        lists.add(ranchList);
        lists.add(animalList);
        lists.add(machineList);
        lists.add(plantList);
        lists.add(decoratorMainList);
        // The asset must already be loaded in the asset manager as a String; every key in idKeys
        // and subDecKeys must exist in it, or the get call returns null and the chained call
        // fails.
        final String data = game.getAssetManager().get("assets/gameData/shopMenuSetting.txt", String.class);
        JsonParser jsonParser = game.getGsonParser();
        final JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        for (i = 0; i < 5; i++) {
            final JsonObject subJson = jsonObject.get(idKeys[i]).getAsJsonObject();
            int size = subJson.entrySet().size();
            final int[] categorys = new int[size];
            final LinkedList<String> ids = new LinkedList<>();
            setData(subJson, ids, categorys);
            setSlot(lists.get(i), ids, listIndice[i], categorys);
        }

        // The main decoration list becomes both the current decoration view and entry 0 of
        // decoratorLists.
        decoratorList = decoratorMainList;
        decoratorLists.add(decoratorMainList);
        final String[] subDecKeys = {"dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket"};
        for (i = 0; i < 7; i++) {
            LinkedList<UiObject> subList = new LinkedList<>();
            final JsonArray jsonArray = jsonObject.get(subDecKeys[i]).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                String id = jsonElement.getAsString();
                // Each filter id is matched against the main list and the existing slot object is
                // reused, so all views share one slot per item; ids missing from the main list are
                // skipped.
                for (UiObject uiObject : decoratorMainList) {
                    ShopSaleHolder slot = (ShopSaleHolder) uiObject;
                    if (id.equals(slot.getItemId())) {
                        subList.add(slot);
                        break;
                    }
                }
            }
            decoratorLists.add(subList);
        }
    }

    /**
     * Slot order follows ids, and category[k] goes to the k-th slot.
     */
    private void setSlot(final LinkedList<UiObject> list, final LinkedList<String> ids, final int shopListIndex, final int[] category) {
        int k = 0;
        for (String id : ids) {
            ShopSaleHolder slot = new ShopSaleHolder(game, id, shopListIndex, category[k]);
            list.add(slot);
            k++;
        }
    }

    /**
     * Stacks the visible slots with 50 px gaps and records the content height for this view;
     * hidden slots are skipped and keep their old PoY.
     */
    private void setSlotPosition(LinkedList<UiObject> list, int listIndex) {
        int subIndex = 0;
        // For decorations the height slot is DECORATORLIST plus the sub-scroller index, e.g.
        // sub-view 3 stores at index 7.
        if (listIndex == DECORATORLIST) {
            subIndex = subScrollerPanel.getCurrentMiddleIndex();
        }
        int totalHeight = 0;

        for (UiObject slot : list) {
            if (slot.isVisible()) {
                slot.setPoY(slotSeparation + totalHeight);
                totalHeight += slot.getHeight() + slotSeparation;
            }
        }
        // Three visible 220 px slots get PoY 50, 320 and 590, and the stored height is 50 + 3 *
        // 270 = 860.
        listTotalHeight[listIndex + subIndex] = slotSeparation + totalHeight;
    }

    private void setSlotPosition() {
        setSlotPosition(ranchList, RANCHLIST);
        setSlotPosition(animalList, ANIMALLIST);
        setSlotPosition(machineList, MACHINELIST);
        setSlotPosition(plantList, PLANTLIST);
        // decoratorList is whichever decoration view selectList last chose, so only that view's
        // height is refreshed here.
        setSlotPosition(decoratorList, DECORATORLIST);
    }

    /**
     * Returns false only when the first slot with this item id is locked or already at its count
     * limit; an id not found in the list returns true.
     */
    public boolean canBuy(final int shopListIndex, final String itemId) {
        boolean result = true;
        LinkedList<UiObject> list = null;
        // shopListIndex must be one of the five list constants; any other leaves list null.
        switch (shopListIndex) {
            case RANCHLIST:
                list = ranchList;
                break;
            case ANIMALLIST:
                list = animalList;
                break;
            case MACHINELIST:
                list = machineList;
                break;
            case PLANTLIST:
                list = plantList;
                break;
            case DECORATORLIST:
                list = decoratorList;
                break;
            default:
                break;
        }
        ShopMenuItem saleItem;
        for (UiObject uiObject : list) {
            // Child 1 of a slot is its ShopMenuItem, added second in the ShopSaleHolder
            // constructor after the description box.
            saleItem = (ShopMenuItem) ((UiObjectHolder) uiObject).getUiObject(1);
            if (!saleItem.get_item_id().equals(itemId)) {
                continue;
            }
            if (saleItem.isLock() || saleItem.isNumberUperbound()) {
                result = false;
            }
            break;
        }
        return result;
    }

    /**
     * -1 refreshes every slot; any other value refreshes only the first set-up slot with that
     * graphic number in each list; the scroller layout is updated afterwards.
     */
    public void setItemAmount(final int graphicNo) {
        setItemAmount(ranchList, graphicNo);
        setItemAmount(animalList, graphicNo);
        setItemAmount(machineList, graphicNo);
        setItemAmount(plantList, graphicNo);
        setItemAmount(decoratorLists.getFirst(), graphicNo);
        scrollerPanel.updatePosition();
    }

    /**
     * Same as above but limited to one tab; an unknown index changes nothing except the scroller
     * refresh.
     */
    public void setItemAmount(int shopListIndex, final int graphicNo) {
        switch (shopListIndex) {
            case RANCHLIST:
                setItemAmount(ranchList, graphicNo);
                break;
            case ANIMALLIST:
                setItemAmount(animalList, graphicNo);
                break;
            case MACHINELIST:
                setItemAmount(machineList, graphicNo);
                break;
            case PLANTLIST:
                setItemAmount(plantList, graphicNo);
                break;
            case DECORATORLIST:
                setItemAmount(decoratorLists.getFirst(), graphicNo);
                break;
            default:
                break;
        }
        scrollerPanel.updatePosition();
    }

    /**
     * Refreshes displayed price or storage count; only decoration slots can change visibility
     * here, so the re-layout through selectList only fires for the decoration list, and it also
     * switches the shown tab to decorations.
     */
    private void setItemAmount(LinkedList<UiObject> list, final int graphicNo) {
        boolean isNeedToUpdatePosition = false;
        for (UiObject uiObject : list) {
            ShopSaleHolder slot = (ShopSaleHolder) uiObject;
            // only slots whose price holder has been set up hold more than two children
            if (slot.getUiObjectNum() > 2) {
                ShopMenuItem saleItem = slot.getShopMenuItem();
                // With a specific graphic number the loop stops after its first match, so a later
                // slot with the same number is not refreshed.
                if (saleItem.getGraphicNo() == graphicNo || graphicNo == -1) {
                    // Accumulated with OR so one slot that appeared or vanished is enough to
                    // trigger the re-layout.
                    isNeedToUpdatePosition |= slot.updateItemAmount();
                    if (graphicNo != -1) {
                        break;
                    }
                }
            }
        }
        if (isNeedToUpdatePosition) {
            selectList(DECORATORLIST);
        }
    }

    /**
     * Refreshes the limit and owned count of the first slot whose graphic number equals itemNo,
     * without collecting new items or showing icons; shopListIndex must be a list constant.
     */
    public void directlyUpdateItemMaxAmount(final int shopListIndex, int itemNo) {
        LinkedList<UiObject> list = null;
        switch (shopListIndex) {
            case RANCHLIST:
                list = ranchList;
                break;
            case ANIMALLIST:
                list = animalList;
                break;
            case MACHINELIST:
                list = machineList;
                break;
            case PLANTLIST:
                list = plantList;
                break;
            case DECORATORLIST:
                list = decoratorLists.getFirst();
                break;
            default:
                break;
        }
        ShopMenuItem saleItem;
        for (UiObject uiObject : list) {
            saleItem = ((ShopSaleHolder) uiObject).getShopMenuItem();
            if (saleItem.getGraphicNo() == itemNo) {
                saleItem.setMaxItemNum(game.getGameSystemDataHolder().getWorldInforHolder()
                        .getMaxObjectNum(saleItem.get_item_id(), saleItem.getGraphicNo()));
                saleItem.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder()
                        .getObjectAmount(saleItem.get_item_id()));
                break;
            }
        }
    }

    /**
     * Refreshes limits and owned counts for all tabs without flagging anything as new.
     */
    public void updateItemMaxAmount() {
        updateItemMaxAmount(ranchList, false, RANCHLIST);
        updateItemMaxAmount(animalList, false, ANIMALLIST);
        updateItemMaxAmount(machineList, false, MACHINELIST);
        updateItemMaxAmount(plantList, false, PLANTLIST);
        updateItemMaxAmount(decoratorLists.getFirst(), false, DECORATORLIST);
    }

    /**
     * setMaxItemNum returns a diff; a nonzero diff with isShowStarIcon set adds a "+diff" preview
     * to newItems and puts an alert icon and focus on the slot, which scrollToFocusItem later
     * scrolls to.
     */
    private void updateItemMaxAmount(LinkedList<UiObject> shopItemList, boolean isShowStarIcon, final int shopListIndex) {
        int diff;
        ShopMenuItem saleItem;
        for (UiObject uiObject : shopItemList) {
            saleItem = ((ShopSaleHolder) uiObject).getShopMenuItem();
            diff = saleItem.setMaxItemNum(game.getGameSystemDataHolder().getWorldInforHolder()
                    .getMaxObjectNum(saleItem.get_item_id(), saleItem.getGraphicNo()));
            saleItem.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder()
                    .getObjectAmount(saleItem.get_item_id()));
            // Plant and decoration items do not draw their count label.
            if (shopListIndex == DECORATORLIST || shopListIndex == PLANTLIST) {
                saleItem.setIsDrawLable(false);
            }
            if (diff != 0) {
                if (isShowStarIcon) {
                    // Preview items come from the shared item pool at the shop item size, labelled
                    // with the signed change, e.g. "+2".
                    NonDragableItem nonDragableItem = game.getItemPool().getNonDragableItem(saleItem.getGraphicNo(), 0, 0, saleItem.get_item_id());
                    nonDragableItem.setFixScaleSize(shopItemSize, shopItemSize);
                    nonDragableItem.setLabel("+" + diff);
                    newItems.add(nonDragableItem);
                    GraphicItem signalIcon = new GraphicItem(game, 0, 0);
                    signalIcon.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("ui-shop-alert"));
                    saleItem.setSignalIcon(shopListIndex, signalIcon);
                    saleItem.setIsFocus(true);
                }
            }
        }
    }

    /**
     * Switches to the tab, opens the menu and, when the view is taller than the scroller, centres
     * the named item; the height index matches setSlotPosition's scheme.
     */
    public void openWidthFocusItem(final int shopListIndex, String item_id) {
        selectList(shopListIndex);
        open();
        final int heightIndex = currentListIndex == DECORATORLIST ? DECORATORLIST + subScrollerPanel.getCurrentMiddleIndex() : currentListIndex;
        if (listTotalHeight[heightIndex] > scrollerHeight) {
            int itemY = setShopMenuItemFocusable(item_id, shopListIndex);
            // Same centring as scrollToFocusItem: panel height 2000, scroller 698 and itemY 320
            // give 2000 - 349 - 320 = 1331, then 1231 on screen type 1.
            int scrollValue = (int) (scrollerPanel.getHeight() - scrollerHeight * 0.5F - itemY);
            if (GameSetting.screenType == 1) {
                scrollValue -= 100;
            }
            scroller.setScrollY(scrollValue);
        }
    }

    /**
     * Marks the first slot with this id as focused and returns its PoY, or 0 when not found; an
     * unknown index falls back to the ranch list.
     */
    public int setShopMenuItemFocusable(String item_id, int shopListIndex) {
        ShopSaleHolder slot;
        LinkedList<UiObject> list = ranchList;
        switch (shopListIndex) {
            case RANCHLIST:
                list = ranchList;
                break;
            case ANIMALLIST:
                list = animalList;
                break;
            case MACHINELIST:
                list = machineList;
                break;
            case PLANTLIST:
                list = plantList;
                break;
            case DECORATORLIST:
                list = decoratorList;
                break;
            default:
                break;
        }
        ShopMenuItem saleItem;
        for (UiObject uiObject : list) {
            slot = (ShopSaleHolder) uiObject;
            saleItem = slot.getShopMenuItem();
            if (saleItem.get_item_id().equals(item_id)) {
                saleItem.setIsFocus(true);
                return (int) (slot.getPoY());
            }
        }
        return 0;
    }

    /**
     * Updates the tab button visuals only when the tab changes, but always rebuilds the scroller
     * content, so calling it again for decorations refreshes the current sub-view.
     */
    public void selectList(final int index) {
        if (currentListIndex != index) {
            if (currentListIndex >= 0) {
                selectButtons[currentListIndex].setSize(buttonOffWidth, buttonOffHeight);
                selectButtons[currentListIndex].setupBackgroundGraphic(selectButtonOffBgs[currentListIndex]);
                selectButtons[currentListIndex].setUiObjectPosition(0, 25, 25);
            }
            selectButtons[index].setSize(buttonOnWidth, buttonOnHeight);
            selectButtons[index].setupBackgroundGraphic(selectButtonOnBg);
            selectButtons[index].setUiObjectPosition(0, 50, 30);
        }
        // The full scroller height is restored first; only the decoration case shortens it by 200
        // px to show the sub-scroller.
        scroller.setHeight(scrollerHeight);
        controlSubScroVisibility(false);
        switch (index) {
            case RANCHLIST:
                currentListIndex = RANCHLIST;
                currentList = ranchList;
                scrollerPanel.setHeight(listTotalHeight[RANCHLIST]);
                scrollerPanel.replaceUiObjectList(ranchList);
                // Layout runs before scrolling so the pane's scroll limits reflect the new content
                // height.
                scroller.layout();
                // Jumps to the first alerted or focused slot, else to the top (scroll 0).
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case ANIMALLIST:
                currentListIndex = ANIMALLIST;
                currentList = animalList;
                scrollerPanel.setHeight(listTotalHeight[ANIMALLIST]);
                scrollerPanel.replaceUiObjectList(animalList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case MACHINELIST:
                currentListIndex = MACHINELIST;
                currentList = machineList;
                scrollerPanel.setHeight(listTotalHeight[MACHINELIST]);
                scrollerPanel.replaceUiObjectList(machineList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case PLANTLIST:
                currentListIndex = PLANTLIST;
                currentList = plantList;
                scrollerPanel.setHeight(listTotalHeight[PLANTLIST]);
                scrollerPanel.replaceUiObjectList(plantList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case DECORATORLIST:
                scroller.setHeight(scrollerHeight - 200);
                controlSubScroVisibility(true);
                currentListIndex = DECORATORLIST;
                // The sub-scroller's centred icon chooses the decoration view; its slots are
                // re-stacked now because visibility may have changed since the last visit.
                final int subDecorListIndex = subScrollerPanel.getCurrentMiddleIndex();
                currentList = decoratorLists.get(subDecorListIndex);
                decoratorList = currentList;
                setSlotPosition(currentList, DECORATORLIST);
                // Height index is the sub-view plus 4, matching what setSlotPosition just stored.
                scrollerPanel.setHeight(listTotalHeight[subDecorListIndex + 4]);
                scrollerPanel.replaceUiObjectList(currentList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the first slot in the current list with an alert icon or focus and scrolls so that it
     * sits near the middle; returns false when none is found.
     */
    private boolean scrollToFocusItem() {
        boolean result = true;
        int itemY = 0;
        ShopSaleHolder slot;
        for (UiObject uiObject : currentList) {
            slot = (ShopSaleHolder) uiObject;
            ShopMenuItem shopMenuItem = slot.getShopMenuItem();
            if (shopMenuItem.hasSignalIcon() || shopMenuItem.isFocused()) {
                itemY = (int) (slot.getPoY());
                break;
            }
        }
        // A PoY of 0 is read as no match; visible slots always sit at 50 or above, so a real match
        // is never 0.
        if (itemY != 0) {
            // ScrollPane's scrollY counts down from the top while PoY counts up, so the item's
            // distance from the top, minus half the viewport, centres it.
            int scrollValue = (int) (scrollerPanel.getHeight() - scrollerHeight * 0.5F - itemY);
            if (GameSetting.screenType == 1) {
                scrollValue -= 100;
            }
            scroller.setScrollY(scrollValue);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sets state 1 and presets timer from the current offset so a slide interrupted mid-close
     * resumes from there: a fully hidden 600 px menu starts at 0, one half shown starts at 0.175
     * s.
     */
    @Override
    public void open() {
        setVisible(true);
        state = 1;
        closeOpponent();
        scrollToFocusItem();
        timer = ((getWidth() - Math.abs(xReferScreen)) * 1.0F / getWidth()) * adjustMenuDuration;
    }

    /**
     * Ignored when already closed; otherwise starts state 3 with timer set from how far the menu
     * is already hidden, and stops any fling on the list.
     */
    @Override
    public void close() {
        if (state != 0) {
            state = 3;
            timer = (Math.abs(xReferScreen) * 1.0F / getWidth()) * adjustMenuDuration;
            scroller.cancel();
        }
    }

    /**
     * Closes the production creation panel, production timer bar and storage panel so they do not
     * overlap the shop.
     */
    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    /**
     * Menu coordinates plus the scroller offset, used to turn screen touches into scroller-local
     * positions.
     */
    @Override
    public float getMenuX() {
        return getX() + scroller.getX();
    }

    @Override
    public float getMenuY() {
        return getY() + scroller.getY();
    }

    /**
     * Tries the background panel, then the front overlay, then the list, each with coordinates
     * relative to its own parent; a miss inside the menu body returns the menu itself.
     */
    @Override
    public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
        TouchAble touchedObject = null;
        // the touch area reaches 60 px past the menu's right edge
        if (x >= getX() && x <= getX() + getWidth() + 60 && y >= getY() && y <= getY() + getHeight()) {
            touchedObject = backgroundPanel.detectTouch((int) (x - getX()), (int) (y - getY()), tileRow, tileColumn);
            if (touchedObject != null) {
                return touchedObject;
            }
            touchedObject = frontPanel.detectTouch((int) (x - getX()), (int) (y - getY()), tileRow, tileColumn);
            if (touchedObject != null) {
                return touchedObject;
            }
            touchedObject = scrollerPanel.detectTouch((int) (x - getMenuX()), (int) (y - getMenuY()), tileRow, tileColumn);
            if (touchedObject != null) {
                return touchedObject;
            } else {
                // The fallback uses the plain width, so the 60 px badge margin only counts when a
                // badge is hit.
                if (x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight()) {
                    touchedObject = this;
                }
            }
        }
        return touchedObject;
    }

    /**
     * State 1 slides in over adjustMenuDuration and ends in state 2; state 3 slides out and ends
     * in state 0, hidden. The control button follows the menu's right edge on every frame.
     */
    @Override
    public void showAppear(float delta) {
        if (state == 1) {
            if (timer < adjustMenuDuration) {
                timer += delta;
                xReferScreen = Menu.adjustMenuXValue(timer, -getWidth(), getWidth(), adjustMenuDuration);
                // The eased x may overshoot 0; it is clamped there and timer jumps to the end so
                // the next frame finishes the opening.
                if (xReferScreen > 0) {
                    xReferScreen = 0;
                    timer = adjustMenuDuration;
                }
                adjustPosition();
                // On the small screen, width 600 and gap 50 place the button at 650 when fully
                // open.
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (xReferScreen + getWidth() + shopButtonSeparation));
            } else {
                xReferScreen = 0;
                timer = 0;
                adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (xReferScreen + getWidth() + shopButtonSeparation));
                state = 2;
            }
        } else if (state == 3) {
            if (timer < adjustMenuDuration) {
                timer += delta;
                xReferScreen = Menu.adjustMenuXValue(timer, 0, -getWidth(), adjustMenuDuration);
                adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (xReferScreen + getWidth() + shopButtonSeparation));
            } else {
                xReferScreen = -getWidth();
                timer = 0;
                adjustPosition();
                // The gap is dropped once fully closed, so the button rests at -600 + 600 = 0.
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (xReferScreen + getWidth()));
                state = 0;
                setVisible(false);
            }
        }
    }

    /**
     * Runs when the centred sub-scroller icon changes: reloads the decoration view for the new
     * index and locks the left arrow at index 0 and the right arrow at the last view (7).
     */
    private void subScrollPaneCallback() {
        selectList(DECORATORLIST);
        int index = subScrollerPanel.getCurrentMiddleIndex();
        if (index == 0) {
            leftBt.setIsLock(true);
        } else {
            leftBt.setIsLock(false);
        }
        if (index == decoratorLists.size() - 1) {
            rightBt.setIsLock(true);
        } else {
            rightBt.setIsLock(false);
        }
    }

    /**
     * Steps one icon in the sign of dir; 0 does nothing, and out-of-range targets are ignored by
     * setSubScrollPaneIndex.
     */
    private void scrollSubScollPane(final int dir) {
        final int currentIndex = subScrollerPanel.getCurrentMiddleIndex();
        if (dir > 0) {
            setSubScrollPaneIndex(currentIndex + 1);
        } else if (dir < 0) {
            setSubScrollPaneIndex(currentIndex - 1);
        }
    }

    public void dispose() {
        scrollerPanel.dispose();
    }

    /**
     * Scrolls so the point 75 px into the target icon lands at the viewport centre: PoX 400 in a
     * 430 px pane gives 475 - 215 = 260.
     */
    private void setSubScrollPaneIndex(int index) {
        if (index >= 0 && index <= subScrollerPanel.getUiObjectNum() - 1) {
            UiObject uiObject = subScrollerPanel.getSubUiObject().get(index);
            final float realX = uiObject.getPoX() + 75;
            final float middleX = subScroller.getWidth() * 0.5F;
            subScroller.setScrollX(realX - middleX);
        }
    }

    /**
     * Horizontal panel that tracks which icon lies under the viewport centre and reports changes
     * back to the owning menu.
     */
    private static class SubSelectCScrollPanel extends EfficientHorizontalPanel {
        private int currentMiddleIndex = 0;
        private ShopMenu shopMenu;

        public SubSelectCScrollPanel(ShopMenu menu, int width, int height, int windowWidth, int windwoHeight) {
            super(menu, width, height, windowWidth, windwoHeight);
            shopMenu = menu;
        }

        public int getCurrentMiddleIndex() {
            return currentMiddleIndex;
        }

        /**
         * Compares the viewport centre with each icon's span shifted by the panel's scrolled x;
         * when no icon covers the centre the previous index is kept.
         */
        private void findCurrentMiddleIndex() {
            int middleX = (int) (scroller.getWidth() * 0.5F);
            int k = 0;
            int previousMiddleIndex = currentMiddleIndex;
            for (UiObject uiObject : subUiObjectList) {
                if (middleX > uiObject.getPoX() + getX() && middleX <= uiObject.getPoX() + getX() + uiObject.getWidth()) {
                    // The new icon starts its jump only when the index actually changes.
                    if (currentMiddleIndex != k) {
                        ((SubSelectItem) uiObject).focus();
                    }
                    currentMiddleIndex = k;
                    break;
                } else {
                    k++;
                }
            }
            // The old icon is unfocused before the callback so only one icon shows as selected
            // while the menu reloads.
            if (currentMiddleIndex != previousMiddleIndex) {
                ((SubSelectItem) subUiObjectList.get(previousMiddleIndex)).unFocus();
                shopMenu.subScrollPaneCallback();
            }
        }

        /**
         * The search runs only on frames where the panel has moved, before the parent update.
         */
        @Override
        protected void update(float delta) {
            if (previousX != getX()) {
                findCurrentMiddleIndex();
            }
            super.update(delta);
        }
    }

    /**
     * Filter icon that plays a short stretch animation when it becomes the centred choice and is
     * drawn at half brightness while it stays chosen.
     */
    private static class SubSelectItem extends GraphicItem {
        private boolean isShowJump = false;
        private float jumpDuration = 0.7F, jumpProgress = 0;

        public SubSelectItem(FarmGame game) {
            super(game, 0, 0);
        }

        /**
         * Advances the jump and writes the stretch straight into the sprite's vertex array; at the
         * end it clears the jump and tints the sprite grey.
         */
        private void updateElasticJump(float delta) {
            jumpProgress += delta;
            if (jumpProgress > jumpDuration) {
                jumpProgress = jumpDuration;
            }
            jumpProgress /= jumpDuration;
            // offset rises to 20 by 0.3, falls to -10 by 0.7 and returns to 0 at 1.0
            float value;
            // Worked points: 0.15 gives 10, 0.5 gives 20 - 15 = 5, and 0.85 gives -10 + 5 = -5.
            if (jumpProgress < 0.3F) {
                value = jumpProgress / 0.3F * 20;
            } else if (jumpProgress < 0.7F) {
                value = 20 + ((jumpProgress - 0.3F) / 0.4F) * -30;
            } else {
                value = -10 + ((jumpProgress - 0.7F) / 0.3F) * 10;
            }
            float[] vertices = graphic.getVertices();
            // stretch the sprite sideways and upward
            vertices[0] = graphic.getX() - value;
            // In libGDX's sprite layout, vertex 0 is bottom-left, 5/6 top-left, 10/11 top-right
            // and 15 bottom-right, each five floats apart; the bottom edge stays put, so the
            // sprite widens by 2 * value and grows by 2 * value in height.
            vertices[5] = vertices[0];
            vertices[6] = graphic.getY() + graphic.getHeight() + 2.0F * value;
            vertices[10] = graphic.getX() + graphic.getWidth() + value;
            vertices[11] = vertices[6];
            vertices[15] = vertices[10];
            if (jumpProgress >= 1.0F) {
                isShowJump = false;
                jumpProgress = 0;
                graphic.setColor(0.5F, 0.5F, 0.5F, 1.0F);
            }
        }

        public void focus() {
            isShowJump = true;
        }

        public void unFocus() {
            // Passing the full duration forces progress to 1, so value returns to 0 and the
            // vertices reset; the grey tint set at the end is then replaced by white.
            updateElasticJump(jumpDuration);// finish it first
            graphic.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        /**
         * The parent update runs first so the vertex edits made here are not replaced in the same
         * frame.
         */
        @Override
        public void update(float delta) {
            super.update(delta);
            if (isShowJump) {
                updateElasticJump(delta);
            }
        }
    }

    /**
     * One shop row: child 0 is the description box, 1 the sale item, 2 the cost holder and 3 the
     * arrow once unlocked, and 4 the optional storage label; other methods read children by these
     * positions.
     */
    private static class ShopSaleHolder extends UiObjectHolder {
        /**
         * Static sizes shared by every slot; specialCostSetup grows a slot and its description box
         * 60 px past these for three or more ticket costs.
         */
        private static int slotWidth = 335, slotHeight = 220;
        private static int descriptionBoxWidth = slotWidth, descriptionBoxHeight = slotHeight;
        private static int descriptionX = 36, descriptionY = 85, descriptionTextWidth = 320;
        private static int shopItemSize = 150;
        private static int nameX = 36, nameY = 145;
        private UiObjectHolder descriptionBox, costHolder;
        private LabelWrapper nameWrap, descriptionWrap;
        private ShopMenuItem saleItem;
        private String itemId;
        private int shopListIndex;

        public ShopSaleHolder(FarmGame game, String itemId, int shopListIndex, int category) {
            super(game, 0, 0, 5, slotWidth, slotHeight);
            this.itemId = itemId;
            this.shopListIndex = shopListIndex;
            descriptionBox = new UiObjectHolder(game, 0, 0, 6, descriptionBoxWidth, descriptionBoxHeight);
            MyNinePatch descriptionBoxBg = new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20);
            descriptionBox.setupBackgroundGraphic(descriptionBoxBg);
            ShadowLabel nameLabel = game.getLabelManager().getLabel(false, 3, LabelManager.c_613f03);
            nameWrap = new LabelWrapper(game, nameLabel, 0, 0);
            nameWrap.setTextBounding(true, true);
            nameWrap.setFlows(false, false, false, false);
            nameWrap.setSize(slotWidth - 20, 50);
            ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 0, LabelManager.c_a1772d);
            descriptionWrap = new LabelWrapper(game, descriptionLabel, 0, 0);
            descriptionBox.addUiObject(nameWrap, 0, 0);
            descriptionBox.addUiObject(descriptionWrap, 0, 0);

            // The same graphic number is passed for both graphic arguments of the sale item.
            final int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(itemId);
            saleItem = new ShopMenuItem(game, 0, 0, graphicNo, itemId, graphicNo, category);
            saleItem.setFixScaleSize(shopItemSize, shopItemSize);
            saleItem.set_level_lock(game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(saleItem.get_item_id()));
            saleItem.setLabelPoReferGraphic(0, shopItemSize - 5);
            addUiObject(descriptionBox, 0, 0);
            // The sale item sits to the right of the 335 px description box with a 10 px gap.
            addUiObject(saleItem, slotWidth + 10, 20);
            // Called with null safely because newItems is only touched when isCallbyUpdate is
            // true.
            setSlotPriceHolder(false, null);
        }

        private String getItemId() {
            return itemId;
        }

        private ShopMenuItem getShopMenuItem() {
            return saleItem;
        }

        /**
         * An unlocked slot is set up once, when it still has only its first two children; a locked
         * slot is redrawn with its unlock level on every call and, for decorations not sold in the
         * shop, hidden.
         */
        private void setSlotPriceHolder(boolean isCallbyUpdate, LinkedList<ItemThing> newItems) {
            UiObjectHolder descriptionBox = this.descriptionBox;

            LabelWrapper nameLabelWrap = nameWrap;
            LabelWrapper descriptionLabelWrap = descriptionWrap;

            if (!saleItem.isLock()) {
                // The cost holder and arrow become children 2 and 3, which setItemAmount's
                // child-count check relies on.
                if (getUiObjectNum() <= 2) {
                    nameLabelWrap.setText(game.getResourceBundleHandler().getString("worldObject." + saleItem.get_item_id() + ".name"));
                    descriptionLabelWrap.getLabel().setText(game.getResourceBundleHandler().BoundStringByKey("worldObject." + saleItem.get_item_id()
                            + ".description", descriptionTextWidth, 12, 12));
                    costHolder = new UiObjectHolder(game, 0, 0, 8, getWidth(), 100);
                    GraphicItem arrowGraphic = new GraphicItem(game, 0, 0);
                    arrowGraphic.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-btn-arrow"));
                    addUiObject(costHolder, 0, -20);
                    addUiObject(arrowGraphic, descriptionBoxWidth + shopItemSize - 15, 10);
                    // On an update pass a fresh unlock adds a "new!" preview to newItems and gets
                    // an alert icon and focus, which feeds the tab counts and scroll-to-focus.
                    if (isCallbyUpdate) {
                        final NonDragableItem nonDragableItem = game.getItemPool().getNonDragableItem(saleItem.getGraphicNo(), 0, 0, saleItem.get_item_id());
                        nonDragableItem.setFixScaleSize(shopItemSize, shopItemSize);
                        nonDragableItem.setLabel("new!");
                        newItems.add(nonDragableItem);
                        final GraphicItem signalIcon = new GraphicItem(game, 0, 0);
                        signalIcon.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("ui-shop-alert"));
                        saleItem.setSignalIcon(shopListIndex, signalIcon);
                        saleItem.setIsFocus(true);
                    }
                }
            } else {
                nameLabelWrap.setText(game.getResourceBundleHandler().getString("worldObject." + saleItem.get_item_id() + ".name"));
                descriptionLabelWrap.getLabel().setText(game.getResourceBundleHandler().getBoundString(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")
                                + " " + saleItem.get_level_lock() + " " + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"),
                        descriptionTextWidth, 12, 12));
                if (shopListIndex == DECORATORLIST) {
                    if (!game.getGameSystemDataHolder().getWorldInforHolder().isItemCanBroughtFromShop(saleItem.get_item_id())) {
                        setIsVisible(false);
                    }
                }
            }
            // A description 60 px or taller pushes the name 20 px higher, to nameY + 20.
            if (descriptionLabelWrap.getLabel().getTextBoundHeight() >= 60) {
                descriptionBox.setUiObjectPosition(nameLabelWrap, UIUtil.getCenterX(nameLabelWrap.getWidth(), slotWidth), nameY + 20);
            } else {
                descriptionBox.setUiObjectPosition(nameLabelWrap, UIUtil.getCenterX(nameLabelWrap.getWidth(), slotWidth), nameY);
            }
            descriptionBox.setUiObjectPosition(descriptionLabelWrap, UIUtil.getCenterX(slotWidth, descriptionLabelWrap.getLabel()), descriptionY);
        }

        /**
         * Refreshes owned count and cost; returns true only when a decoration slot's visibility
         * flips, so the caller must re-stack the list.
         */
        private boolean updateItemAmount() {
            boolean isNeedToUpdatePosition = false;
            PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
            int priceHolderHieght = 100;
            saleItem.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(itemId));
            if (shopListIndex == DECORATORLIST || shopListIndex == PLANTLIST) {
                saleItem.setIsDrawLable(false);
            }
            // A decoration already held in storage shows an in-storage count instead of a price
            // and is always made visible.
            if (shopListIndex == DECORATORLIST && playerInformationHolder.getDecoratorStorage().getDecoratorHolder(itemId, saleItem.getGraphicNo()).getDecoratorNum() > 0) {
                // Child 4 is created on first use only and reused afterwards.
                if (getUiObject(4) == null) {
                    LabelWrapper additionLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 3, LabelManager.c_613f03), 0, 0);
                    addUiObject(additionLabelWrap, 0, 0);
                }
                LabelWrapper additionLabelWrap = (LabelWrapper) getUiObject(4);
                additionLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString("normalPhase.inStorage") + " "
                        + game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(itemId, saleItem.getGraphicNo()).getDecoratorNum());
                setUiObjectPosition(additionLabelWrap, UIUtil.getCenterX(costHolder.getWidth(), additionLabelWrap.getLabel()), 20);
                additionLabelWrap.setIsVisible(true);
                costHolder.setIsVisible(false);
                if (!isVisible()) {
                    isNeedToUpdatePosition = true;
                }
                setIsVisible(true);
            } else {
                // The price asked is for the next unit, at owned count plus one.
                final int reqMoney = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(saleItem.get_item_id(),
                        game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(saleItem.get_item_id()) + 1);
                // A negative money price hides a decoration slot; the coin label is still created
                // so child 0 of the cost holder exists.
                if (shopListIndex == DECORATORLIST && reqMoney < 0) {
                    if (costHolder.getUiObject(0) == null) {
                        addLabelGraphicToHolder(costHolder, "special-01");
                    }
                    if (isVisible()) {
                        isNeedToUpdatePosition = true;
                    }
                    setIsVisible(false);
                } else if (reqMoney > 0) {
                    if (costHolder.getUiObject(0) == null) {
                        addLabelGraphicToHolder(costHolder, "special-01");
                    }
                    LabelWrapper coinLabelWrap = (LabelWrapper) costHolder.getUiObject(0);
                    GraphicItem coinItem = (GraphicItem) costHolder.getUiObject(1);
                    coinLabelWrap.getLabel().setText("" + reqMoney);
                    // The label is centred in the holder width minus the icon width, and the icon
                    // goes 10 px right of the label's end and 5 px lower.
                    costHolder.setUiObjectPosition(coinLabelWrap, UIUtil.getCenterX(costHolder.getWidth() - coinItem.getWidth(), coinLabelWrap.getLabel()),
                            UIUtil.getCenterY(priceHolderHieght, coinLabelWrap.getLabel()));
                    costHolder.setUiObjectPosition(coinItem, UIUtil.getCenterX(costHolder.getWidth() - coinItem.getWidth(),
                            coinLabelWrap.getLabel()) + 10 + (int) (coinLabelWrap.getLabel().getTextBoundWidth()), UIUtil.getCenterY(priceHolderHieght, coinLabelWrap.getLabel()) - 5);
                } else {
                    // A zero money price falls through to the diamond or ticket cost.
                    specialCostSetup(this, saleItem, priceHolderHieght);
                }
                if (getUiObject(4) != null) {
                    getUiObject(4).setIsVisible(false);
                }
                costHolder.setIsVisible(true);
            }
            return isNeedToUpdatePosition;
        }

        /**
         * Adds a label then an icon, so within a cost holder labels sit at even child indices and
         * icons at the following odd ones.
         */
        private void addLabelGraphicToHolder(UiObjectHolder costHolder, final String item_id) {
            ShadowLabel label = game.getLabelManager().getLabel(false, 3, LabelManager.c_613f03);
            GraphicItem item = new GraphicItem(game, 0, 0);
            item.setupGraphic(game.getGraphicManager().getItemGraphic(item_id));
            item.setSize(45, 45);
            costHolder.addLabel(label, 0, 0);
            costHolder.addUiObject(item, 0, 0);
        }

        /**
         * Shows a diamond price when positive, otherwise a ticket cost, laid out once and kept;
         * with no ticket cost nothing is added.
         */
        private void specialCostSetup(final UiObjectHolder slot, ShopMenuItem saleItem, final int priceHolderHieght) {
            final int reqDiamond = game.getGameSystemDataHolder().getWorldInforHolder().getReqDiamond(saleItem.get_item_id(),
                    game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(saleItem.get_item_id()) + 1);
            UiObjectHolder descriptionBox = this.descriptionBox;
            UiObjectHolder costHolder = this.costHolder;
            if (reqDiamond > 0) {
                // The holder is filled only when empty, so a slot that already shows a coin label
                // keeps that label and icon here and only their text and position change.
                if (costHolder.getUiObject(0) == null) {
                    addLabelGraphicToHolder(costHolder, "special-03");
                }
                LabelWrapper diamondLabelWrap = (LabelWrapper) costHolder.getUiObject(0);
                GraphicItem diamondItem = (GraphicItem) costHolder.getUiObject(1);
                diamondLabelWrap.getLabel().setText("" + reqDiamond);
                costHolder.setUiObjectPosition(diamondLabelWrap, UIUtil.getCenterX(costHolder.getWidth() - diamondItem.getWidth(), diamondLabelWrap.getLabel()), UIUtil.getCenterY(priceHolderHieght, diamondLabelWrap.getLabel()));
                costHolder.setUiObjectPosition(diamondItem, UIUtil.getCenterX(costHolder.getWidth() - diamondItem.getWidth(),
                        diamondLabelWrap.getLabel()) + 10
                        + (int) (diamondLabelWrap.getLabel().getTextBoundWidth()), UIUtil.getCenterY(priceHolderHieght, diamondLabelWrap.getLabel()) - 5);
            } else {
                final TicketCost ticketCost = game.getGameSystemDataHolder().getWorldInforHolder().getTicketCost(saleItem.get_item_id());
                if (ticketCost != null) {
                    if (costHolder.getUiObject(0) == null) {
                        int i;
                        // Three or more tickets need a second row, so the slot and description box
                        // grow by 60 px and every child but the description box moves up 60 px.
                        if (ticketCost.getCostNum() >= 3) {
                            slot.setSize(slotWidth, slotHeight + 60);
                            descriptionBox.setSize(descriptionBoxWidth, descriptionBoxHeight + 60);
                            for (i = 1; i < slot.getUiObjectNum(); i++) {
                                slot.getUiObject(i).setPoY(slot.getUiObject(i).getPoY() + 60);
                            }
                        }
                        final int ticketNum = ticketCost.getCostNum();
                        int j = 0;
                        int k = 0;
                        // Tickets go two per row: with holder width 335, ticket 0 sits at (167,
                        // 20), ticket 1 at (287, 20) and ticket 2 at (167, -30), each label 35 px
                        // left of its icon.
                        for (i = 0; i < ticketNum; i++) {
                            if (costHolder.getUiObject(i * 2) == null) {
                                addLabelGraphicToHolder(costHolder, ticketCost.getCostDatas()[i].ticket_id);
                            }
                            LabelWrapper ticketLabelWrap = (LabelWrapper) costHolder.getUiObject(i * 2);
                            GraphicItem ticketItem = (GraphicItem) costHolder.getUiObject(i * 2 + 1);
                            ticketItem.setSize(50, 50);
                            ticketLabelWrap.getLabel().setText("" + ticketCost.getCostDatas()[i].quantity);
                            costHolder.setUiObjectPosition(ticketItem, (int) (costHolder.getWidth() * 0.5F) + j * 120, 20 - k * 50);
                            costHolder.setUiObjectPosition(ticketLabelWrap, ((int) ticketItem.getPoX() - 35), 25 - k * 50);
                            j++;
                            if (j >= 2) {
                                j = 0;
                                k++;
                            }
                        }
                        // With two or more tickets the holder shifts 60 px left so the second
                        // column stays inside the row.
                        if (ticketCost.getCostNum() >= 2) {
                            costHolder.setPoX(costHolder.getPoX() - 60);
                        }
                    }
                    // Runs on every refresh because setSlotPriceHolder resets the name and
                    // description positions; this lifts them 60 px to match the taller box.
                    if (ticketCost.getCostNum() >= 3) {
                        descriptionBox.getUiObject(0).setPoY(nameY + 60);
                        descriptionBox.getUiObject(1).setPoY(descriptionY + 60);
                    }
                    slot.updateStructure();
                }
            }
        }
    }
}
