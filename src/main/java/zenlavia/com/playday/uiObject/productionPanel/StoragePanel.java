/*
 * Shows the contents of one of three storages and lets the player upgrade it: index 0 is the silo,
 * 1 the barn and 2 the fish storage. The menu has two views. The storage view stacks a background
 * panel, a scroll pane of stored items and a non-touchable front panel holding the title, capacity
 * bar and a button to switch views. The upgrade view shows three part items with owned/needed
 * counts, a diamond instant-buy button or a tick for each, and an upgrade button. openStoragePanel
 * is the entry point: it picks the storage type, computes the part requirement, refreshes every
 * label and shows the menu over the gray layer. Per-storage data lives in parallel arrays of
 * length 3 indexed by storage type, and isOnStoragePanel tells detectTouch which view receives
 * touches.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.calnoNia.building.StorageThing;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.RewardController;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.EfficientVerticalPanel;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

/**
 * Menu that owns both views, swaps between them by clearing its children and re-adding panels, and
 * routes touches by hand through detectTouch.
 */
public class StoragePanel extends Menu {

    /**
     * Capacity bar; the same instance is added to both the front panel and the upgrade panel.
     */
    private PercentageBar storageBar;
    /**
     * "amount/capacity" text; like storageBar, it is shared by both views and re-centred on the
     * bar by setPercentageBar.
     */
    private LabelWrapper storageSizeWra;
    private LabelWrapper upgradeLabelWra;
    private Button upgradeButton;
    private Panel leftBackgroundPanel;
    /**
     * Drawn above the scroller in the storage view; its actor touch is disabled, but detectTouch
     * still queries it first.
     */
    private Panel leftFrontPanel;
    /**
     * Upgrade view; it holds the part holder of the current storage type only, swapped in by
     * openStoragePanel.
     */
    private Panel rightBackgroundPanel;
    /**
     * One title bar shared by both views, retitled on each open.
     */
    private TitleBar titleBar;

    //panel position type
    public static final int UPGRADEPANEL = 1;
    public static final int SCROLLERPANEL = 0;

    private int scrollerWidth;
    private int scrollerHeight;

    /**
     * Defaults are for screenType 0; the constructor overrides them for other screen types.
     * insertWidth/insertHeight size the inset frame and the scroller.
     */
    private int backgroundPanelWidth = 680;
    private int backgroundPanelHeight = 850;
    private int insertWidth = 610;
    private int insertHeight = 670;
    private int insertX = 17;
    private int insertY = 70;

    /**
     * Column count and horizontal spacing of the stored-item grid laid out by resetPanel.
     */
    private int itemColumnNum= 2;
    private int itemGap = 100;

    /**
     * Index of the storage currently shown (0 silo, 1 barn, 2 fish storage); upgrade and
     * instant-buy act on it.
     */
    private int storageType;
    /**
     * True while the storage view is shown, false for the upgrade view; detectTouch ignores hits
     * on the hidden view's panels.
     */
    private boolean isOnStoragePanel = true;

    //use array to store different type of storage
    private UiObjectHolder[] upgradeItemHolder;
    private NonDragableItem[][] upgradeItems;
    private CombinedButton[][] diamondButtons;
    private String[][] upgradeItemIds;
    /**
     * Total parts needed for the next level, split evenly over three part ids with integer
     * division, so a total of 10 means 3 of each.
     */
    private int[] totalReqItemNum;
    private String[] storageModelIds;
    private String[] titleNames;
    /**
     * One tick per item slot, shared by all three holders; only the first setup call creates them.
     */
    private GraphicItem[] ticks;

    public static final int LARGE_MENUWIDTH = 680;
    public static final int LARGE_MENUHEIGHT = 850;

    private EfficientVerticalPanel scrollerPanel;
    private ScrollPane scroller;

    /**
     * Sizes the menu and derived panel sizes first, because every setup method below reads them.
     * With screenType 0 the size is fixed at 680x850. Otherwise the width is the viewport width
     * capped at 1200 and the height is the viewport height, with a 4-column grid. For example, a
     * 1400x900 viewport gives a 1200x900 menu, 1180x880 panels and a 1115x710 inset.
     */
    public StoragePanel(FarmGame g, int xx, int yy) {
        super(g, xx ,yy);

        if(GameSetting.screenType== 0) {
            setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
        } else {

            setSize((GameSetting.uiViewportWidth > 1200)? 1200: GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);

            backgroundPanelWidth = (int)getWidth() - 20;
            backgroundPanelHeight = (int)getHeight() - 20;

            insertWidth = backgroundPanelWidth - 65;
            insertHeight = backgroundPanelHeight - 170;

            itemColumnNum = 4;

            itemGap = 80;
        }

        this.setScaleFitScreen(getWidth(), getHeight());

        makeItCenterToScreen(getWidth() , getHeight());

        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        // All three panels share one size so the two views stack in the same bounds.
        leftBackgroundPanel = new Panel(this, backgroundPanelWidth, backgroundPanelHeight);

        leftFrontPanel = new Panel(this, backgroundPanelWidth, backgroundPanelHeight);

        rightBackgroundPanel = new Panel(this, backgroundPanelWidth, backgroundPanelHeight);

        leftFrontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        // Every per-type array is allocated before the setup calls, which fill it.
        upgradeItemHolder = new UiObjectHolder[3];

        upgradeItems = new NonDragableItem[3][3];

        diamondButtons = new CombinedButton[3][3];

        upgradeItemIds = new String[3][3];

        totalReqItemNum = new int[3];

        storageModelIds = new String[3];

        titleNames = new String[3];

        ticks = new GraphicItem[3];

        //布置left background panel
        setupLeftBackgroundPanel(leftBackgroundPanel, leftFrontPanel);

        //布置 right background Panel
        setupRightBackgroundPanel(rightBackgroundPanel);

        // The scroller sits inside the inset frame, 3 pixels shorter.
        scrollerWidth = insertWidth;
        scrollerHeight = insertHeight - 3;
        scrollerPanel = new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight , scrollerWidth, scrollerHeight);
        scrollerPanel.setBoundYOffset(200, 200, 650);

        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);
        scroller.setWidth(scrollerWidth);
        scroller.setHeight(scrollerHeight);
        scroller.setPosition(insertX, insertY);

        // Hidden until openStoragePanel is called; no view is attached yet.
        setVisible(false);

        // storage index 0: silo, 1: barn, 2: fish storage
        for(int i = 0; i < 3 ; i++) {
            upgradeItemIds[UPGRADEPANEL][i] = "parts-a-0" + (i + 1);
            upgradeItemIds[SCROLLERPANEL][i] = "parts-b-0" + (i + 1);
            upgradeItemIds[2][i] = "parts-b-0" + (i + 1);
        }

        storageModelIds[UPGRADEPANEL] = "storage-a";
        storageModelIds[SCROLLERPANEL] = "storage-b";
        storageModelIds[2] = "storage-c";

        titleNames[UPGRADEPANEL] = g.getResourceBundleHandler().getString("worldObject.storage-01.name");
        titleNames[SCROLLERPANEL] = g.getResourceBundleHandler().getString("worldObject.storage-02.name");
        titleNames[2] = g.getResourceBundleHandler().getString("worldObject.storage-03.name");

        // Drags are consumed so they do not pass through the open menu.
        addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });

        // Needs upgradeItemIds filled above, because it reads the part ids to create items and
        // buttons.
        setupUppgradeItemHolder(UPGRADEPANEL);
        setupUppgradeItemHolder(SCROLLERPANEL);
        setupUppgradeItemHolder(2);
    }

    /**
     * Closes the gray layer and the other popups before this menu opens. Guild chat is touched
     * only when MQTT is enabled.
     */
    private void closeOpponent() {
        game.getUiCreater().getGrayLayer().close();
        game.getUiCreater().getShopMenu().close();
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getGeneralToolPanel().close();
        game.getUiCreater().getFriendMenu().close();

        if(GameSetting.mqttEnable)
        game.getUiCreater().getGuildChatMenu().close();
    }

    /**
     * Looks up the world building for a storage index. Index 2 comes from the fish world; 0 and 1
     * scan the player's owned buildings for an exact StorageSilo or StorageBarn class match.
     * Returns null when no building matches.
     */
    private StorageThing getStoreThing(int panelIndex) {
        if(panelIndex == 2) return game.getFishWorldCreater().getStoragetFT();
        else {
            for(Building b: game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()) {
                if(panelIndex == 1 && b.getClass() ==  StorageBarn.class) {
                    return (StorageThing)b;
                } else if(panelIndex == 0 && b.getClass() == StorageSilo.class) {
                    return (StorageThing)b;
                }
            }
        }
        return  null;
    }

    /**
     * Performs the upgrade for the given storage index: plays a particle effect above the
     * building, removes the parts, animates their use, tracks the event, raises capacity to the
     * next step and refreshes the building's level. It then records the action, closes the gray
     * layer and hides the menu.
     */
    private void upgradeStorage(int panelIndex) {
        //update count in player

        StorageThing storageThing = getStoreThing(panelIndex);

        com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect particleEffect =  game.getGraphicManager().getParticleEffect(2);
        if(particleEffect != null) {
            particleEffect.setPosition(storageThing.getLocationPoints()[1][0], storageThing.getLocationPoints()[1][1] + 150);
            game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
        }

        // Integer division, the same split the upgrade view shows as the needed count.
        int eachItemCount = totalReqItemNum[panelIndex] / 3;

        // Debug data is switched on before the item and capacity changes and off after them, so it
        // brackets exactly this change.
        game.getActionHandler().setActionDebugData(true, upgradeItemIds[panelIndex], false);

        for(int i = 0; i < 3; i++) {
            String id = upgradeItemIds[panelIndex][i];
            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(id, -eachItemCount, false);
            // Each part's use animation starts 0.5 s after the previous one.
            game.getTweenEffectTool().addUseProduct(id, storageThing.getLocationPoints()[1][0], storageThing.getLocationPoints()[1][1], eachItemCount, 0.5f * i);
        }

        // Index 0 is tracked as a silo upgrade; any other index, fish storage included, goes
        // through the barn tracking call.
        if(panelIndex == 0) {
            game.getDataTrackHelper().getDataTrackUtil().trackUpgradeSilo(getNextLevelCapcity(panelIndex), game.getDataTrackHelper().updateEventUserProperty());
        } else {
            game.getDataTrackHelper().getDataTrackUtil().trackUpgradeBarn(getNextLevelCapcity(panelIndex), game.getDataTrackHelper().updateEventUserProperty());
        }

        // Capacity is set before updateBuildingLevel, which reads the new value back.
        game.getGameSystemDataHolder().getPlayerInformationHolder().setStoragesCapacity(panelIndex, getNextLevelCapcity(panelIndex));

        storageThing.updateBuildingLevel(game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(panelIndex));

        game.getActionHandler().setActionDebugData(false, upgradeItemIds[panelIndex], false);

        game.getActionHandler().insertUpgradeStorageAction(storageModelIds[panelIndex]);

        game.getUiCreater().getGrayLayer().close();
        setVisible(false);
    }

    /**
     * Computes the capacity after one upgrade from the current one. Fish storage grows by 5. The
     * others grow by 25 below 1000 and by 50 from 1000 on, so 975 becomes 1000 and 1000 becomes
     * 1050.
     */
    private int getNextLevelCapcity(int panelIndex) {
        int nowLevelCapacity = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(panelIndex);

        if(panelIndex == 2) {
            return nowLevelCapacity + 5;
        }
        else if(nowLevelCapacity < 1000) return nowLevelCapacity + 25;
        else return nowLevelCapacity + 50;
    }


    /**
     * Hit-tests in local coordinates in drawing order from the top: the front panel, the left
     * background, then the right panel. A panel's hit counts only when its view is shown. Inside
     * the menu bounds, a point in the scroller rectangle is shifted into scroller space and
     * tested. Any other point inside returns this menu so the touch does not reach the world.
     * Outside the bounds, the right panel's result is returned, which may be null.
     */
    @Override
    public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
        coor.set(touchX, touchY);
        parentToLocalCoordinates(coor);


        TouchAble target = leftFrontPanel.detectTouch((int) coor.x, (int)coor.y, pointer, button);

        if(target != null && isOnStoragePanel) {
            return target;
        }

        target = leftBackgroundPanel.detectTouch((int) coor.x, (int)coor.y, pointer, button);

        if(target != null && isOnStoragePanel) return target;

        target = rightBackgroundPanel.detectTouch((int) coor.x, (int)coor.y, pointer, button);

        if(target != null && !isOnStoragePanel) return target;

        if(coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()) {

            if(coor.x >= scroller.getX() && coor.x <= scroller.getX() + scrollerWidth && coor.y >= scroller.getY() && coor.y <= scroller.getY() + scrollerHeight) {

                target = scrollerPanel.detectTouch((int) (coor.x - scroller.getX()), (int) (coor.y - scroller.getY()), pointer, button);

                if(target != null && isOnStoragePanel) return target;
            }

            return this;
        }

        return target;
    }

    /**
     * No per-frame work; every refresh happens in openStoragePanel.
     */
    @Override
    public void update(float delta) {}

    public void dispose() {
        scrollerPanel.dispose();
    }

    /**
     * 110x110 close button. Releasing it hides the menu and the gray layer only if the touch was
     * still inside the button. The state is reset to TOUCHOUT on every release.
     */
    @Override
    protected Button getCloseButton(int poX, int poY) {
        Button b = new Button(game, poX , poY);
        Sprite r = game.getGraphicManager().getAltas(69).createSprite("button_x");
        r.setSize(110, 110);
        b.setupGraphic(r);

        b.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x, int y) {
                b.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                b.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                if(b.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getGrayLayer().close();
                    setVisible(false);
                }

                b.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        return b;

    }

    /**
     * Builds the storage view's decorations: background, inset frame, title bar, capacity bar,
     * size label, close button and the button to switch to the upgrade view. The title bar, bar
     * and label are created here and reused by the upgrade view.
     */
    private void setupLeftBackgroundPanel(Panel leftBackgroundPanel, Panel leftFrontPanel) {
        UIUtil.setUpPanelBgB(game, leftBackgroundPanel, backgroundPanelWidth, backgroundPanelHeight, backgroundPanelWidth - 10 , backgroundPanelHeight - 10);

        //set up insert rectangle graphic
        MyNinePatch ninePatch = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"),16 , 16, 16 , 16);
        ninePatch.setSize(insertWidth, insertHeight);
        ninePatch.setPosition(40, 70);

        leftBackgroundPanel.addBackgroundGraphicNoPos(ninePatch);

        titleBar= new TitleBar(game);
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), backgroundPanelHeight - 90, 0 ,0);

        leftFrontPanel.addUiObject(titleBar);

        //setup go upgrade button
        LabelButton goUpgradeButton = LabelButton.createBt(game, 440, 100, 0);
        goUpgradeButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.storageInButton"));
        // Centered horizontally for a 440-wide button.
        goUpgradeButton.setPosition((int)((backgroundPanelWidth - 440) * 0.5f),0 ,0 ,0);
        leftFrontPanel.addUiObject(goUpgradeButton);

        final StoragePanel self = this;

        // Shows only the right panel and flips isOnStoragePanel, so detectTouch then ignores the
        // left panels.
        goUpgradeButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x, int y) {
                goUpgradeButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                goUpgradeButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(goUpgradeButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    self.clearChildren();
                    self.addActor(rightBackgroundPanel);
                    isOnStoragePanel = false;
                }

                goUpgradeButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        MyNinePatch percentageBg = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-base"), 0, 0, 0, 0);
        MyNinePatch percentageBar = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-bar"), 22, 22, 0, 0);
        // Bar centered for its 378 width, 120 below the panel top; storageSizeWra is re-centered
        // on it in setPercentageBar.
        storageBar = new PercentageBar(game, (int) ((getWidth() - 378) * 0.5f), backgroundPanelHeight - 120, percentageBg, percentageBar);
        storageBar.defineComponentPosition(0, 0 , 19 , 14, 378, 340);
        leftFrontPanel.addUiObject(storageBar);

        OutlineLabel bill_label = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        storageSizeWra = new LabelWrapper(game, bill_label, 0, 0);
        storageSizeWra.setLabelAlignment(Align.center);
        storageSizeWra.setPosition(340f, backgroundPanelHeight - 115 , 0, 0);

        leftFrontPanel.addUiObject(storageSizeWra);

        leftFrontPanel.addUiObject(getCloseButton(backgroundPanelWidth - 80, backgroundPanelHeight - 80));
    }

    /**
     * Builds the upgrade view: frame, shared title, upgrade text, upgrade button, back button,
     * shared bar and label, and close button. Must run after setupLeftBackgroundPanel, since the
     * shared widgets come from it.
     */
    private void setupRightBackgroundPanel(Panel right) {
        //set up background panel
        UIUtil.setUpPanelBgB(game, right, backgroundPanelWidth, backgroundPanelHeight, backgroundPanelWidth - 10 , backgroundPanelHeight - 10);

        //set up insert rectangle graphic
        MyNinePatch ninePatch = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"),16 , 16, 16 , 16);
        ninePatch.setSize(insertWidth, insertHeight);
        ninePatch.setPosition(40, 70);

        right.addBackgroundGraphicNoPos(ninePatch);

        right.addUiObject(titleBar);

        //setup the upgrade label
        upgradeLabelWra = new LabelWrapper(game, game.getLabelManager().getLabel(26, LabelManager.defaultColor),0 , 0);
        upgradeLabelWra.setTextBounding(true, true);
        upgradeLabelWra.setSize(628, 60);

        // The upgrade text sits 175 below the top on screenType 0 and 230 below it otherwise.
        if(GameSetting.screenType == 0)
        upgradeLabelWra.setPosition(UIUtil.getCenterX(upgradeLabelWra.getWidth(), right.getWidth()), backgroundPanelHeight - 175, 0, 0);
        else  upgradeLabelWra.setPosition(UIUtil.getCenterX(upgradeLabelWra.getWidth(), right.getWidth()), backgroundPanelHeight - 230, 0, 0);
        upgradeLabelWra.setLabelAlignment(Align.center);
        right.addUiObject(upgradeLabelWra);

        int upgradePoX = (int)((backgroundPanelWidth - 130) * 0.5f);
        int upgradePoY = 100;

        // Other screen types place the upgrade button toward the right, 300 up, instead of
        // centered at the bottom.
        if(GameSetting.screenType == 1) {
            upgradePoX = backgroundPanelWidth - 200;
            upgradePoY = 300;
        }

        //setup the upgrade button
        upgradeButton = new Button(game, upgradePoX, upgradePoY);
        Sprite r = game.getGraphicManager().getAltas(69).createSprite("button_done");
        upgradeButton.setupGraphic(r);
        upgradeButton.setSize(130, 130);

        // The button is locked by setDiamondButton while any part is short, so the upgrade runs
        // only when all three counts are met and the player is level 5 or higher.
        upgradeButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x, int y) {
                upgradeButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                upgradeButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                if(upgradeButton.getState() == Button.TOUCHIN_STATE && !upgradeButton.isLock()) {


                    if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {
                        game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")
                                + " 5 " + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"));
                    } else {
                        upgradeStorage(storageType);

                        upgradeButton.setIsLock(false);
                    }
                }

                upgradeButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });



        LabelButton goPanelButton = LabelButton.createBt(game, 440, 100, 0);
        goPanelButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.back"));
        goPanelButton.setPosition((int)((backgroundPanelWidth - 440) * 0.5f),0 ,0 ,0);
        right.addUiObject(goPanelButton);

        final StoragePanel self = this;

        // Returns to the storage view. Actors are added back to front, so the front panel draws
        // over the scroller.
        goPanelButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x, int y) {
                goPanelButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                goPanelButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(goPanelButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    self.clearChildren();
                    self.addActor(leftBackgroundPanel);
                    self.addActor(scroller);
                    self.addActor(leftFrontPanel);
                    isOnStoragePanel = true;
                }

                goPanelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        // The shared bar and label are added here as well, so the upgrade view shows the same
        // capacity.
        right.addUiObject(storageBar);

        right.addUiObject(storageSizeWra);

        right.addUiObject(upgradeButton);


        right.addUiObject(getCloseButton(backgroundPanelWidth - 80, backgroundPanelHeight - 80));

    }

    /**
     * Creates the holder for one storage type with its three part items, three diamond buttons and
     * the shared ticks, and adds it to the right panel. openStoragePanel later removes all holders
     * and re-adds just the current one. Every holder gets the same position, since it depends only
     * on the screen type.
     */
    private void setupUppgradeItemHolder(int panelIndex) {

        int holderPoX = (int)((insertWidth - 466) * 0.5f);
        int holderPoY = 230;

        if(GameSetting.screenType == 1){
           holderPoX = 0;
           holderPoY = 0;
        }

        String[] buildingIds = upgradeItemIds[panelIndex];

        // Each holder is added here during construction.
        upgradeItemHolder[panelIndex] = new UiObjectHolder(game, holderPoX, holderPoY, 10, 406, 386);
        rightBackgroundPanel.addUiObject(upgradeItemHolder[panelIndex]);


        //setup item and button first

        for(int i = 0; i < 3; i++) {
            int picIndex = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(buildingIds[i]);
            // Items come from the item pool with the graphic registered for each part id.
            upgradeItems[panelIndex][i] = game.getItemPool().getNonDragableItem(picIndex, 0, scrollerHeight, buildingIds[i]);
        }

        // Combined button style 1 on screenType 0 and style 0 otherwise.
        int comBtType = (GameSetting.screenType == 1)? 0: 1;

        for(int i = 0; i < 3; i++) {
            diamondButtons[panelIndex][i] = createDiamondButton(buildingIds[i], comBtType, 0, 0);

            // Created only on the first call, so the three holders share the same tick objects.
            if(ticks[i] == null)
            {
                ticks[i] = new GraphicItem(game, 0, 0);

                ticks[i].setupGraphic(game.getGraphicManager().getAltas(69).createSprite("done"));
            }
        }

        // On screenType 0, slots stack vertically 140 apart, with each button and tick to the
        // right of its item.
        if(GameSetting.screenType == 0) {
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][0], 0, 0);
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][1], 0, 140);
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][2], 0, 280);

            //set up button
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][0], 300, 30);
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][1], 300, 170);
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][2], 300, 310);

            // set up check mark
            upgradeItemHolder[panelIndex].addUiObject(ticks[0], 330, 35);
            upgradeItemHolder[panelIndex].addUiObject(ticks[1], 330, 175);
            upgradeItemHolder[panelIndex].addUiObject(ticks[2], 330, 315);

        } else  {
            //tablet mode
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][0], 80, 320);
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][1], 360, 320);
            upgradeItemHolder[panelIndex].addUiObject(upgradeItems[panelIndex][2], 640, 320);

            //set up button
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][0], 130, 170);
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][1], 410, 170);
            upgradeItemHolder[panelIndex].addUiObject(diamondButtons[panelIndex][2], 690, 170);

            // set up check mark
            upgradeItemHolder[panelIndex].addUiObject(ticks[0], 130, 170);
            upgradeItemHolder[panelIndex].addUiObject(ticks[1], 410, 170);
            upgradeItemHolder[panelIndex].addUiObject(ticks[2], 690, 170);
        }
    }

    /**
     * Hides the menu in addition to the base close.
     */
    @Override
    public void close() {
        super.close();
        setVisible(false);
    }

    /**
     * Creates the add button for one part. The click requires level 5 and then instant-buys the
     * missing amount. The effect origin is the button position plus the holder position plus the
     * menu position, offset by 50. Holder 0 is used for every type because all holders share one
     * position.
     */
    private CombinedButton createDiamondButton(final String referItemId, int comType ,int poX , int poY) {
        final CombinedButton cb = CombinedButton.createAddCombinedBt(game, comType);
        cb.setPoX(poX);
        cb.setPoY(poY);

        cb.addTouchHandler(new CombinedButton.ComEventHandler(game, cb){
            @Override
            public void click() {
                if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {
                    game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")
                    + " 5 " + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"));
                    return;
                }

                instantBuyForUpgradeItem(referItemId, (int)(cb.getPoX() + upgradeItemHolder[0].getPoX() + StoragePanel.this.getX()) + 50,
                        (int)(cb.getPoY() + upgradeItemHolder[0].getPoY() + StoragePanel.this.getY()) + 50);
            }
        });

        return cb;
    }

    /**
     * Buys the missing amount of one part with diamonds. The missing amount is the needed share
     * minus the amount owned. For example, a total of 12 needs 4 of each, so owning 1 buys 3 at
     * the part's diamond price each. On success it adds the parts, spends the diamonds, logs the
     * instant buy and reopens the upgrade view to refresh counts and buttons. If there are not
     * enough diamonds, it opens the diamond menu instead.
     */
    private void instantBuyForUpgradeItem(String bulidingId, int poX, int poY) {
        //first check diamond enough


        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

        int diff = totalReqItemNum[storageType] / 3 - playerInformationHolder.getItemAmount(bulidingId);
        int totalCost = game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(bulidingId) * diff;

        if(playerInformationHolder.isEnoughDiamond(totalCost)) {
            game.getActionHandler().setActionDebugData(true, bulidingId, true);
            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(bulidingId, diff, false);
            playerInformationHolder.adjustDiamond(-totalCost);
            game.getTweenEffectTool().addUseDiamondEffect(poX, poY,false);
            game.getActionHandler().setActionDebugData(false, bulidingId, true);
            // The action id joins the user id with the current time in milliseconds.
            game.getActionHandler().insertInstantBuy(GameSetting.user_id + System.currentTimeMillis(), bulidingId, diff);

            // Reopened with isOnStoragePanel false so the player stays on the upgrade view.
            openStoragePanel(0, 0, storageType, false);

            game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(bulidingId, "instant_buy"
                    , totalCost, game.getDataTrackHelper().updateEventUserProperty());
        } else {

            game.getUiCreater().getGrayLayer().close();
            game.getUiCreater().getDiamondMenu().open();
        }
    }

    /**
     * Sizes the scroller content for the given items and places them in a grid, filling rows left
     * to right from the top. Height is the row count times 169 plus 84, at least the scroller
     * height, minus 42. For 5 items in 2 columns with a 667 scroller: 3 rows give 591, raised to
     * 667, so 625. With startX 60, item 0 lands at (60, 456) and item 2 at (60, 287).
     */
    private void resetPanel(UiObject[] objects) {

        int height = (int)(Math.ceil(objects.length * (1f / itemColumnNum)) * 169) + 84;

        if(height < scrollerHeight) height = scrollerHeight;

        height -= 42;

        scrollerPanel.setHeight(height);
        // Invalidated so the scroll pane picks up the new content height.
        scroller.invalidate();

        int startX = 0;

        if(GameSetting.screenType == 0) {
            // Centers the column block within the panel width, using 180 per column plus the gaps,
            // then shifts it left by 50 on screenType 0 or 20 otherwise.
            startX = (int)((backgroundPanelWidth - (itemColumnNum * 180 + (itemColumnNum - 1) * itemGap)) * 0.5f) - 50;
        } else {
            startX = (int)((backgroundPanelWidth - (itemColumnNum * 180 + (itemColumnNum - 1) * itemGap)) * 0.5f) - 20;
        }

        int row = 0;

        for(UiObject object: objects) {
            int poX;
            int poY;

            // row counts items, not rows: modulo gives the column and division gives the row.
            int moduleNumber = (row % itemColumnNum);
            poX = startX + (169 + itemGap) * moduleNumber;
            poY = height  - 169 * (row / itemColumnNum + 1);
            object.setPosition(poX, poY, 0 ,0);
            row++;
        }
    }

    /**
     * Entry point for showing the menu. It rebuilds the children for the chosen view and switches
     * the right panel to this type's part holder. It computes the parts needed for the next
     * capacity, then refreshes part labels, upgrade text, buttons, capacity bar and the
     * stored-item grid. Finally it closes other popups and opens the gray layer with this menu.
     * poX and poY are not read.
     */
    public void openStoragePanel(int poX, int poY, int type, boolean isOnStoragePanel) {
        this.isOnStoragePanel = isOnStoragePanel;

        if(this.isOnStoragePanel) {
            this.clearChildren();
            this.addActor(leftBackgroundPanel);
            this.addActor(scroller);
            this.addActor(leftFrontPanel);
        } else {
            this.clearChildren();
            addActor(rightBackgroundPanel);
        }

        this.storageType = type;

        // Every holder is removed first so only one is attached after the next line.
        resetRightPanel();

        rightBackgroundPanel.addUiObject(upgradeItemHolder[storageType]);

        titleBar.setTitle(titleNames[type]);

        // The reward controller turns the next capacity into a total part count per storage type.
        RewardController rc = game.getRewardController();
        if(storageType == 0) {
            totalReqItemNum[storageType] = rc.findExpectedSiloDropNum(getNextLevelCapcity(type));
        } else if(storageType == 1) {
            totalReqItemNum[storageType] = rc.findExpectedBarnDropNum(getNextLevelCapcity(type));
        } else if(storageType == 2) {
            totalReqItemNum[storageType] = rc.findExpectedFTStorageDropNum(getNextLevelCapcity(type));
        }

        for(int i = 0 ; i < 3; i++) {
            // Each part label reads "owned/needed", e.g. "2/4" for a total of 12.
            upgradeItems[storageType][i].setLabel(game.getGameSystemDataHolder().getPlayerInformationHolder().
                    getItemAmount(upgradeItems[storageType][i].get_item_id()) + "/" + totalReqItemNum[storageType] / 3);
            upgradeLabelWra.setText(game.getResourceBundleHandler().getString("normalPhase.increaseStorage.head") + " " + getNextLevelCapcity(storageType) + " "
                    + game.getResourceBundleHandler().getString("normalPhase.increaseStorage.tail"));
        }

        // Must run after totalReqItemNum is set, because it decides lock and button state from the
        // per-part share.
        setDiamondButton(type, totalReqItemNum[storageType] / 3);
        setPercentageBar();

        // Only items with a nonzero amount are listed, with their current counts as labels.
        UiObject[] storageItems = game.getGameSystemDataHolder().getWorldInforHolder().getStorageNoZero(type);
        // Positions and content height are set before the list is handed to the scroller panel.
        resetPanel(storageItems);

        for(UiObject object: storageItems) {
            ItemThing item = (ItemThing)object;
            item.setLabel("" + game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id()));
        }

        scrollerPanel.replaceUiObjectList(storageItems);
        adjustPosition();

        // Runs before the gray layer opens, because closeOpponent closes the gray layer too.
        closeOpponent();
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
    }

    /**
     * Removes every holder from the right panel, skipping unbuilt entries.
     */
    private void resetRightPanel() {
        for(int i = 0; i < upgradeItemHolder.length; i++) {
            if(upgradeItemHolder[i] != null) {
                rightBackgroundPanel.removeUiObject(upgradeItemHolder[i]);
            }
        }
    }

    /**
     * Unlocks the upgrade button, then relocks it if any part is short. For a short part it shows
     * the diamond button, priced at the shortfall times the part's instant-buy price, hides the
     * tick and uses the R label font. A part with enough stock shows the tick and the regular font
     * instead.
     */
    private void setDiamondButton(int panelIndex, int totalNeeded) {
        upgradeButton.setIsLock(false);
        String[] itemsIds = upgradeItemIds[panelIndex];
        //set buttun first
        for(int i = 0; i < 3; i++) {
            String id = itemsIds[i];
            int amount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(id);
            if(amount < totalNeeded) {
                diamondButtons[panelIndex][i].setDiamondNum((totalNeeded - amount) * game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(id));
                diamondButtons[panelIndex][i].updateStructure();
                diamondButtons[panelIndex][i].setIsVisible(true);
                upgradeButton.setIsLock(true);
                ticks[i].setIsVisible(false);
                upgradeItems[panelIndex][i].setLabelType(LabelManager.CARTOON_FONT_36R);
            } else {
                diamondButtons[panelIndex][i].setIsVisible(false);
                ticks[i].setIsVisible(true);
                upgradeItems[panelIndex][i].setLabelType(LabelManager.CARTOON_FONT_36);
            }
        }

    }

    /**
     * Shows "amount/capacity" for the current storage and fills the bar with their ratio. For
     * example, 30 of 50 fills 0.6; an amount above capacity is clamped to 1.
     */
    private void setPercentageBar() {
        int maxsize = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(storageType);

        int capacity  = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesAmount(storageType);

        storageSizeWra.setText(capacity + "/" + maxsize);

        // Re-centered on the bar because the text width changes with the numbers.
        storageSizeWra.setPoX((int) (storageBar.getPoX() + (storageBar.getWidth() - storageSizeWra.getWidth()) * 0.5f));

        // Reapplies the front panel layout after the label moved.
        leftFrontPanel.updatePosition();

        float percentage = capacity * 1.0f / maxsize;

        if(percentage > 1) percentage = 1;

        storageBar.setPercentage(percentage);
    }





}
