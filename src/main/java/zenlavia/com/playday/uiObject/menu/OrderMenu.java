/*
 * Runs the truck-order board: a 3x3 grid of task slots, a requirement board for the selected
 * order, and buttons to ship, discard or pay diamonds to clear an order. open() asks the trunk to
 * harvest and shows the board only if that harvest call returns false; tapping a TaskMenu calls
 * back into callback(), which records currentMissionIndex and fills the requirement board. The
 * truck button runs checkLastOne() before finishMission(), and either of those can hand control to
 * a dialog that later re-enters finishMission(). The missions and slot reuse-time arrays come from
 * the player information holder, and this menu writes nulls and timestamps into them. update()
 * refreshes slot finish flags, the instant-trash price and the truck button lock every frame.
 */
package zenlavia.com.playday.uiObject.menu;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.calnoNia.character.vehicle.Trunk;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.dialog.LastItemDialog;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TaskMenu;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class OrderMenu extends Menu{
    public static final int LARGE_MENUHEIGHT = 800;
    public static final int LARGE_MENUWIDTH = 1280;
    /**
     * Indexed by slot, 0 to 8, in step with taskMenus; a null entry is an empty slot.
     */
    private Mission[] missions;
    /**
     * Slot reuse timestamps in the millisecond scale of FarmGame.currentTimeMillis();
     * finishMission sets the entry four seconds ahead.
     */
    private long[] missionSlotReuseTime;
    /**
     * Nine slot widgets; slot index = row * 3 + column, matching missions.
     */
    private TaskMenu[] taskMenus;
    /**
     * Holds whichever view is current: an order's requirements and rewards, or the instant-trash
     * offer for a discarded slot. It is emptied before each redraw.
     */
    private UiObjectHolder missionReqBoard;
    /**
     * Five pooled icons reused for the required items. callback() indexes this list directly, so a
     * mission may show at most five required items.
     */
    private com.badlogic.gdx.utils.Array<NonDragableItem> items;
    private AutoMoveItem coin, star , unknowTicket;
    private LabelWrapper missionHolderNameWrap;
    private Button truckButton, discardButton;
    private LabelWrapper buyOrderLabelWrap ;
    private LongDiamondButton diamondButton;
    /**
     * Selected slot, or -1 when none; the button handlers and finishMission check it before
     * indexing missions.
     */
    private int currentMissionIndex = -1;

    private DateFormat dateFormat;
    private Date date;
    /**
     * Latest instant-trash price, copied from the selected TaskMenu by
     * updateInstantTrashDiamondNum().
     */
    private int instantTrashDiamondNum;
    /**
     * Reused list that finishMission fills with the items an order still lacks before opening the
     * instant-buy dialog.
     */
    private LinkedList<ItemThing> neededItems;
    /**
     * Up to six crop icons listed in the last-item warning; lastItemNum says how many of them are
     * valid.
     */
    private UiObject[] lastItems;
    private int lastItemNum;
    private Panel backgroundPanel;
    private float time;
    /**
     * 0 means the next showAppear call starts the zoom-in; 1 means the zoom is in progress.
     */
    private int appearingState = 0;
    /**
     * Length of the zoom-in in seconds; the animation starts halfway, so it runs for about 0.25 s
     * of frame time.
     */
    private float timeToAppear = 0.5f;
    public OrderMenu(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        setVisible(false);
        date=new Date();
        // Trash end times are sent as text in a fixed UTC+8 offset with US digits, so a time of 0
        // ms formats as "1970-01-01 08:00:00" on any device.
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));

        neededItems=new LinkedList<>();

        lastItems=new UiObject[6];

        lastItemNum=0;

        setSize(LARGE_MENUWIDTH ,LARGE_MENUHEIGHT);
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        // Scales the fixed 1280x800 layout to the screen and centres it; showAppear later zooms
        // from 0.5 to this fit scale.
        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(getWidth(), getHeight());
        missions=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();
        missionSlotReuseTime=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime();
        taskMenus=new TaskMenu[9];
        backgroundPanel=new Panel(OrderMenu.this, (int) getWidth(), (int) getHeight());
        backgroundPanel.addUiObject(getCloseButton((int)getWidth()-110, (int)getHeight()-150));
        setupPanle(backgroundPanel);
        // Consumes every touch that lands on the menu itself, so taps do not fall through to the
        // world behind it.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int poX, int poY) {
                return true;
            }

            @Override
            public boolean handleTouchUp(int poX, int poY) {
                return true;
            }

            @Override
            public boolean handleDrag(int poX, int poY) {
                return true;
            }
        });
        truckButton = new Button(game, 1000, 5);
        truckButton.setTapOnSound(SoundManager.FarmSound.TRUNK_SENDORDER);
        truckButton.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-btn-truck"));
        truckButton.setSize(150,150);
        truckButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int poX, int poY) {
                truckButton.defaultHandleTouchDown(poX, poY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int poX, int poY) {
                // A shipment starts only if the button was released inside itself, the trunk is
                // idle, a slot is selected and that order is not discarded. checkLastOne returning
                // true means a warning dialog took over, and that dialog's confirm button calls
                // finishMission instead.
                if (truckButton.getState()==Button.TOUCHIN_STATE) {
                    if (game.getWorldCreater().getTrunk().getState()==Trunk.IDEL_STATE) {
                        if (currentMissionIndex!=-1) {
                            if (!missions[currentMissionIndex].isTrash()) {
                                if (!checkLastOne(missions[currentMissionIndex],currentMissionIndex)) {
                                    finishMission();
                                }
                            }
                        }
                    }
                }
                truckButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int poX, int poY) {
                truckButton.defaultHandleDrag(poX, poY);
                return true;
            }
        });

        discardButton = new Button(game, 880, 20);
        discardButton.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-btn-trash"));
        discardButton.setSize(107, 107);
        final OrderMenu self=this;
        discardButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int poX, int poY) {
                discardButton.defaultHandleTouchDown(poX, poY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int poX, int poY) {
                // Discarding unlocks at player level 6; below that the tap only shows the unlock
                // message built around the number 6.
                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()>=6)
                {
                    if (discardButton.getState()==Button.TOUCHIN_STATE) {
                        if (currentMissionIndex!=-1) {
                            if (!missions[currentMissionIndex].isTrash()) {
                                WorldInformationHolder infoHolder=game.getGameSystemDataHolder().getWorldInforHolder();
                                // The slot stays locked until now plus the trash duration for the
                                // level at which the order was created. That same timestamp is
                                // sent formatted and stored as the slot's reuse time.
                                long time=FarmGame.currentTimeMillis()+infoHolder.getMissionTrashDuration(missions[currentMissionIndex].get_level_when_create());
                                date.setTime(time);
                                game.getActionHandler().insertTrashMissionAction(missions[currentMissionIndex].get_mission_id(), dateFormat.format(date));
                                game.getGameSystemDataHolder().getPlayerInformationHolder().setTrunkMisionSlotReuseTime(currentMissionIndex,time);
                                // Reads the reuse time back from the holder so the slot's
                                // countdown uses the value just stored.
                                taskMenus[currentMissionIndex].trashMission(game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime()[currentMissionIndex], infoHolder.getMissionTrashDuration(missions[currentMissionIndex].get_level_when_create()));
                                missions[currentMissionIndex].setIsTrash(true);
                                missionReqBoard.makeItEmpty();
                                // Re-runs the selection callback so the board switches from the
                                // requirement view to the instant-trash offer for this slot.
                                self.callback(taskMenus[currentMissionIndex]);
                            }
                        }
                    }
                } else {
                    game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head") + 6 + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"));
                }
                discardButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int poX, int poY) {
                discardButton.defaultHandleDrag(poX, poY);
                return true;
            }
        });
        GraphicItem bg=new GraphicItem(game, 60, 30);
        bg.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-board-bg"));
        bg.setSize(680,600);
        backgroundPanel.addUiObject(bg);
        addActor(backgroundPanel);
        int index=0;
        // Lays out slots row by row: slot (j,i) sits at x = 100 + 212*i, y = 428 - 209*j. For
        // example, index 4 (j=1, i=1) lands at (312, 219), so index 0 is the top-left slot.
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                TaskMenu briefMenu=new TaskMenu(game, index, 100+(212)*i, 428+(-209)*j,8,182,229);
                backgroundPanel.addUiObject(briefMenu);
                taskMenus[index]=briefMenu;
                index++;
            }
        }
        missionReqBoard=new UiObjectHolder(game, 755, 98, 8, 480, 532);
        missionReqBoard.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20);
        // These icons are created once with a placeholder product graphic; callback() swaps in
        // each required item's graphic and label.
        items=new com.badlogic.gdx.utils.Array<>(5);
        for (int i = 0; i < 5; i++) {
            ItemThing item = game.getItemPool().getNonDragableItem(0, 0, 0, "product-01-01");
            item.setLabelPoReferGraphic(52, -20);
            items.add((NonDragableItem) item);
        }
        coin=game.getItemPool().getAutoMoveItem(3501, 0, 0, "special-01");
        coin.setSize(60, 60);
        star=game.getItemPool().getAutoMoveItem(3504,0,0, "special-05");
        star.setSize(60, 60);
        unknowTicket=game.getItemPool().getAutoMoveItem(3514, 0, 0, "special-14");
        coin.setLabelPoReferGraphic(coin.getWidth()+5, 10);
        star.setLabelPoReferGraphic(star.getWidth()+5, 10);
        unknowTicket.setLabelPoReferGraphic(unknowTicket.getWidth()+5, 6);
        coin.setLabelType(6);
        star.setLabelType(6);
        unknowTicket.setLabelType(6);
        missionHolderNameWrap=new LabelWrapper(game, game.getLabelManager().getLabel(32, LabelManager.defaultColor),0, 0);
        missionHolderNameWrap.setTextBounding(true, true);
        missionHolderNameWrap.setSize(400, 60);
        missionHolderNameWrap.setLabelAlignment(1);
        backgroundPanel.addUiObject(missionReqBoard);
        backgroundPanel.addUiObject(truckButton);
        backgroundPanel.addUiObject(discardButton);
    }

    // Collects crops the order would use up completely while no farm slot is growing them.
    private boolean checkLastOne(Mission mission, int currentIndex){
        // Returns true only when at least one warning item was found, and in that case it has
        // already closed the menu and opened the dialog.
        boolean haveLastItems=false;
        Iterator<NonDragableItem> reqItemListIterator=mission.getReqItems().iterator();
        String[] firstItemId;
        int tempCropNo=0;
        int lastItemCount=0;
        while (reqItemListIterator.hasNext()) {
            NonDragableItem item = reqItemListIterator.next();
            // An item counts only if the order needs exactly the amount owned. For example,
            // needing 3 when holding 3 qualifies, but holding 4 does not.
            if (item.getValue()==game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id()))
            {
                // The id prefix before the first hyphen decides the category; only "crop" items
                // are checked against the fields.
                firstItemId=item.get_item_id().split("-");
                if (firstItemId[0].equals("crop")){
                    tempCropNo=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item.get_item_id());
                    Iterator<FarmSlot> farmSlotIterator=game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList().iterator();
                    boolean haveFarmMatch=true;
                    while (farmSlotIterator.hasNext()) {
                        FarmSlot farmSlot = farmSlotIterator.next();
                        if (farmSlot.getCrop()!=null) {
                            // The crop's graphic number is compared with each planted crop's type;
                            // one match means the crop is still growing, and the item is not
                            // listed.
                            if (farmSlot.getCrop().getCropType()==tempCropNo) {
                                haveFarmMatch=false;
                                break;
                            }
                        }
                    }
                    if (haveFarmMatch) {
                        // The count restarts at 0 on every call, so the dialog lists only this
                        // order's items, written from index 0.
                        lastItems[lastItemCount]=game.getItemPool().getNonDragableItem(tempCropNo,0,0, item.get_item_id());
                        lastItemCount++;
                        lastItemNum=lastItemCount;
                        haveLastItems=true;
                    }
                }

            }

        }
        // The menu is closed before the dialog opens, so confirming the dialog runs finishMission
        // without the board on screen.
        if (haveLastItems) {
            game.getUiCreater().closeMenu();
            showLastItemDialog(currentIndex);
        }
        return haveLastItems;
    }

    /**
     * Closes the panels that could overlap the order board; the guild chat menu is closed only
     * when MQTT is enabled.
     */
    private void closeOpponent(){
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
        game.getUiCreater().getShopMenu().close();
        if (GameSetting.mqttEnable) {
            game.getUiCreater().getGuildChatMenu().close();
        }
    }

    /**
     * Ships the selected order if checkReq passes; otherwise it hands the missing items to the
     * instant-buy dialog, whose callback re-selects the same slot and calls this method again.
     */
    private void finishMission(){
        if (currentMissionIndex==-1) {
            return;
        }
        if (missions[currentMissionIndex].checkReq()) {
            Mission tempMission=missions[currentMissionIndex];
            game.getWorldCreater().getTrunk().harvest();
            game.getWorldCreater().getTrunk().startTask(tempMission);
            // The debug flag is switched on only around completeMission, so the resources it
            // consumes are logged with the required items.
            game.getActionHandler().setActionDebugData(true, tempMission.getReqItems(), false);
            tempMission.completeMission();
            game.getActionHandler().setActionDebugData(false, tempMission.getReqItems(), false);
            tempMission.recycle();
            // Empties the slot for four seconds (4000 ms) before it can take a new order.
            missionSlotReuseTime[currentMissionIndex] = FarmGame.currentTimeMillis()+4000L;
            taskMenus[currentMissionIndex].setIsVisible(false);
            game.getAchievementHelper().addAchievementCount("achievement-01", 1, true);
            game.getActionHandler().insertSubmitMissionAction(tempMission.get_mission_id(), GameSetting.user_id);

            // Clearing the slot and the selection after logging keeps a later button tap from
            // touching the shipped order.
            missions[currentMissionIndex]=null;
            missionReqBoard.makeItEmpty();
            currentMissionIndex=-1;
            close();
            game.getUiCreater().getGrayLayer().close();
            game.getDataTrackHelper().getDataTrackUtil().trackSubmitTruckOrder(
                    tempMission.get_reward_coin(),
                    tempMission.get_reward_exp(),
                    game.getDataTrackHelper().updateEventUserProperty());
        } else {
            // Closes the menu and its gray layer first so the instant-buy dialog is shown on its
            // own.
            close();
            game.getUiCreater().getGrayLayer().close();
            // neededItems is the same list object on every call; getNeededItems fills it with what
            // the order still lacks.
            missions[currentMissionIndex].getNeededItems(neededItems);
            showInstantDialog(currentMissionIndex,neededItems);
        }
    }

    /**
     * Changes the lock and refreshes focus only when the requested lock state differs from the
     * current one, so repeated per-frame calls with the same value do nothing.
     */
    private void lockTruckButton(boolean bool){
        if (truckButton.isLock() && bool) {
            return;
        }
        if (!truckButton.isLock() && !bool) {
            return;
        }
        truckButton.setIsLock(bool);
        trySetTruckButtonFocus();
    }

    private void setupPanle(Panel backgroundPanel){
        UIUtil.setUpPanelBgB(game, backgroundPanel, LARGE_MENUWIDTH, LARGE_MENUHEIGHT, LARGE_MENUWIDTH - 50, LARGE_MENUHEIGHT - 90);
        ShadowLabel text;
        TitleBar title=new TitleBar(game);
        title.setTitle(game.getResourceBundleHandler().getString("worldObject.missionBoard.name"));
        title.setPosition(UIUtil.getCenterX(title.getWidth(),getWidth()),LARGE_MENUHEIGHT- 170,0,0);
        backgroundPanel.addUiObject(title);
        // The instant-trash text and diamond button built here are not added to the panel now;
        // callback() places them on the requirement board only for discarded slots.
        text=game.getLabelManager().getLabel(26, LabelManager.defaultColor);
        buyOrderLabelWrap=new LabelWrapper(game, text, 0, 0);
        buyOrderLabelWrap.setTextBounding(true,false);
        buyOrderLabelWrap.setSize(400, 150);
        buyOrderLabelWrap.setLabelAlignment(1);
        buyOrderLabelWrap.setText(game.getResourceBundleHandler().getString("ui.order.instantTrash"));
        diamondButton= LongDiamondButton.createDiamondBt(game, 400, 100, LongDiamondButton.GREEN);
        diamondButton.setDescription(game.getResourceBundleHandler().getString("ui.order.getNow"));
        diamondButton.setDiamondNum(3);
        diamondButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int poX, int poY) {
                diamondButton.defaultHandleTouchDown(poX, poY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int poX, int poY) {
                // Pays the selected slot's current instant-trash price. With enough diamonds, the
                // slot is emptied at once with reuse time 0; otherwise the menu closes and the
                // diamond shop opens.
                if (diamondButton.getState()==TransUiObjectHolder.TOUCHIN_STATE) {
                    if (currentMissionIndex!=-1) {
                            // The price is read from the TaskMenu at the moment of the tap, not
                            // from the cached instantTrashDiamondNum.
                            int diamondNum=taskMenus[currentMissionIndex].getInstantTrashDiamondNum();
                            if (game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(diamondNum)) {
                                game.getActionHandler().setActionDebugData_exten(true);
                                game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondNum);
                                game.getActionHandler().setActionDebugData_exten(false);

                                // The action key is the user id joined with the system clock in
                                // milliseconds, followed by the mission id.
                                game.getActionHandler().insertInstantTrashMission(GameSetting.user_id+System.currentTimeMillis(),missions[currentMissionIndex].get_mission_id());
                                // A reuse time of 0 frees the slot straight away instead of
                                // waiting out the trash countdown.
                                game.getGameSystemDataHolder().getPlayerInformationHolder().setTrunkMisionSlotReuseTime(currentMissionIndex,0);
                                missions[currentMissionIndex]=null;
                                missionReqBoard.makeItEmpty();
                                currentMissionIndex=-1;

                                game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(
                                        "",
                                        "trash_mission",
                                        diamondNum,
                                        game.getDataTrackHelper().updateEventUserProperty());
                            } else {
                                game.getUiCreater().closeMenu();
                                game.getUiCreater().getDiamondMenu().open();
                            }
                    }
                }
                diamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int poX, int poY) {
                diamondButton.defaultHandleDrag(poX, poY);
                return true;
            }
        });
    }

    /**
     * index is captured, so confirming the dialog reselects that slot even if currentMissionIndex
     * changed in the meantime.
     */
    private void showInstantDialog(final int index,LinkedList<ItemThing> parList ){
        UIUtil.InstantDialogCallback dialogCallback=new UIUtil.InstantDialogCallback() {
            @Override
            public void callback() {
                currentMissionIndex=index;
                finishMission();
            }
        };
        UIUtil.openInstantBuyDialog(game,parList,dialogCallback);
    }

    /**
     * Installs a confirm handler that closes the gray layer and calls finishMission. That call
     * depends on currentMissionIndex still pointing at the warned slot.
     */
    private void showLastItemDialog(final int index){
        final LastItemDialog lastItemDialog=game.getUiCreater().getLastItemDialog();
        lastItemDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.lastItem"));
        lastItemDialog.setItem(lastItems,lastItemNum);
        final LabelButton confirmButton= lastItemDialog.getConfirmButton();
        confirmButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int poX, int poY) {
                confirmButton.defaultHandleTouchDown(poX,poY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int poX, int poY) {
                int state =confirmButton.getState();
                if (state ==1){
                    game.getUiCreater().getGrayLayer().close();
                    finishMission();
                }
                confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int poX, int poY) {
                confirmButton.defaultHandleDrag(poX,poY);
                return true;
            }
        });
        lastItemDialog.addConfirmButton(confirmButton);
        lastItemDialog.addCancelButton(lastItemDialog.getCancelButton());
        lastItemDialog.open();
    }

    /**
     * Turns focus on only when the button is unlocked and the selected slot holds an order that is
     * not discarded and is fulfilled; every other case clears it.
     */
    private void trySetTruckButtonFocus(){
        if (truckButton.isLock()) {
            truckButton.setIsFocus(false);
            return;
        }
        if (currentMissionIndex>=0) {
            if (missions[currentMissionIndex] != null && !missions[currentMissionIndex].isTrash() && missions[currentMissionIndex].isFullfill()) {
                truckButton.setIsFocus(true);
                return;
            }
        }
        truckButton.setIsFocus(false);
    }

    /**
     * Called every frame; it updates the diamond button only while the selected slot is discarded,
     * so the price can change as the countdown runs.
     */
    private void updateInstantTrashDiamondNum(){
        if (currentMissionIndex>=0)
        {
            if (taskMenus[currentMissionIndex].isTrash()) {
                instantTrashDiamondNum=taskMenus[currentMissionIndex].getInstantTrashDiamondNum();
                diamondButton.setDiamondNum(instantTrashDiamondNum);
            }
        }
    }

    @Override
    public void callback(UiObject self) {
        // Only a TaskMenu of that exact class is handled; any other caller is ignored.
        if (self.getClass() == TaskMenu.class) {
            TaskMenu taskMenu=(TaskMenu) self;
            currentMissionIndex=taskMenu.getTaskIndex();
            missionReqBoard.makeItEmpty();
            if (!taskMenu.isTrash()) {
                // checkReq runs before the required-item labels are copied into the pooled icons.
                missions[currentMissionIndex].checkReq();
                int i=0;
                // Required items are copied in order into pooled icons 0, 1, 2 and so on, at each
                // item's own position shifted 10 px up the board.
                for (NonDragableItem item : missions[currentMissionIndex].getReqItems()) {
                    NonDragableItem tempItem = items.get(i);
                    tempItem.replaceGraphic(item.getGraphicNo(), item.get_item_id());
                    tempItem.setSize(120, 120);
                    tempItem.setLabelType(item.getLabelType());
                    tempItem.setLabel(item.getLabel());
                    missionReqBoard.addUiObject(tempItem, (int)item.getPoX(), (int)item.getPoY() + 10);
                    i++;
                }
                // Orders without a holder model id show the fixed name "School".
                if (missions[currentMissionIndex].get_mission_holder_model_id()!=null)
                {
                    missionHolderNameWrap.setText(game.getMissionGenerator().getHolderName(missions[currentMissionIndex].get_mission_holder_model_id()));
                }else {
                    missionHolderNameWrap.setText("School");
                }
                star.setLabel(missions[currentMissionIndex].get_reward_exp()+"");
                coin.setLabel(missions[currentMissionIndex].get_reward_coin()+"");
                unknowTicket.setLabel("");
                // Metal orders show a third reward icon, so the star and coin are spaced tighter
                // (26, 210, 390 instead of 56, 250).
                if (missions[currentMissionIndex].isMetalMission()){
                    missionReqBoard.addUiObject(star,26,64);
                    missionReqBoard.addUiObject(coin,210,64);
                    missionReqBoard.addUiObject(unknowTicket,390,64);
                } else {
                    missionReqBoard.addUiObject(star,56,64);
                    missionReqBoard.addUiObject(coin,250,64);
                }
                missionReqBoard.addUiObject(missionHolderNameWrap,UIUtil.getCenterX(missionHolderNameWrap.getWidth(),missionReqBoard.getWidth()),445);
                discardButton.setIsVisible(true);
                truckButton.setIsVisible(true);
            } else {
                // A discarded slot shows only the instant-trash offer, and the ship and discard
                // buttons are hidden until another slot is chosen.
                missionReqBoard.addUiObject(buyOrderLabelWrap,UIUtil.getCenterX(buyOrderLabelWrap.getWidth(),missionReqBoard.getWidth()),250);
                missionReqBoard.addUiObject(diamondButton,(int)((missionReqBoard.getWidth()-diamondButton.getWidth())*0.5F),120);
                discardButton.setIsVisible(false);
                truckButton.setIsVisible(false);
            }
            trySetTruckButtonFocus();
        }
    }

    /**
     * Only flags the state and hides the menu; appearingState is reset so the next open starts the
     * zoom again.
     */
    @Override
    public void close() {
        state=NEEDTODISAPPEAR_STATE;
        appearingState=0;
        setVisible(false);
    }

    /**
     * Child widgets are tested within the menu bounds plus 100 px. If none of them is hit, the
     * menu returns itself only inside its exact bounds, and anything outside returns null.
     */
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        coor.set(x, y);
        parentToLocalCoordinates(coor);
        if (coor.x>=0&&coor.x<=getWidth()+100) {
            if (coor.y>=0&&coor.y<=getHeight()+100) {
                TouchAble obj=backgroundPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
                if (obj!=null) {
                    return obj;
                }
                else {
                    if (coor.x>=0&&coor.x<=getWidth()) {
                        if (coor.y>=0&&coor.y<=(getHeight())) {
                            return this;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the slot widget at index i, 0 to 8, with no bounds check.
     */
    public TaskMenu getTaskMenu(int i)
    {
        return taskMenus[i];
    }

    /**
     * Opens only when a trunk exists and its harvest call returns false.
     */
    @Override
    public void open() {
        if (game.getWorldCreater().getTrunk()!=null) {
            if (!game.getWorldCreater().getTrunk().harvest()) {
                state=NEEDTOAPPEAR_STATE;
                this.setVisible(true);
                game.getUiCreater().getGrayLayer().open(this);
                setupMissionBoard();
                closeOpponent();
            }
        }
    }

    /**
     * Hides every slot, then shows those holding an order and restarts the countdown on discarded
     * ones from the stored reuse time.
     */
    public void setupMissionBoard(){
        for (TaskMenu menu:taskMenus){
            menu.setIsVisible(false);
        }
        PlayerInformationHolder playerInforHolder=game.getGameSystemDataHolder().getPlayerInformationHolder();
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        for (int i=0;i<missions.length;i++){

            if (missions[i]!=null) {
                taskMenus[i].setIsVisible(true);
                if (missions[i].isTrash()) {
                    taskMenus[i].trashMission(playerInforHolder.getTrunkMissionSlotReuseTime()[i], worldInforHolder.getMissionTrashDuration(missions[i].get_level_when_create()));
                }
            }
        }
        trySetTruckButtonFocus();
    }

    /**
     * For example, with a fit scale of 1.0 and 0.1 s frames: time goes 0.25, then 0.35 (scale
     * 0.7), then 0.45 (0.9), then 0.55, which snaps to the fit scale and sets APPEAR_STATE.
     */
    @Override
    public void showAppear(float delta) {
        if (state==NEEDTOAPPEAR_STATE) {
            if (appearingState==0) {
                appearingState=1;
                // Starting at half of timeToAppear makes the first growing frame land near half
                // the fit scale, rather than near 0.
                time=timeToAppear*0.5f;
                setScale(0.5f,0.5f);
                adjustPosition();
            }
            else if (appearingState==1) {
                time+=delta;
                // The scale is time / timeToAppear times the fit scale, held at a minimum of 0.5.
                float ratio=time/timeToAppear;
                float newScale=ratio*fitScreenScaleX;
                if (newScale<0.5f) {
                    newScale=0.5f;
                }
                setScale(newScale, newScale);
                if (time>=timeToAppear) {
                    appearingState=0;
                    setScale(fitScreenScaleX,fitScreenScaleY);
                    state=APPEAR_STATE;
                }
            }

        }
    }

    /**
     * Runs each frame to mark fulfilled orders on their slots, refresh the instant-trash price and
     * lock the truck button whenever the trunk state is nonzero.
     */
    @Override
    public void update(float delta){
        super.update(delta);
        for(int index = 0;index<missions.length;index++){
            if (missions[index]!=null) {
                if(!missions[index].isTrash())
                    taskMenus[index].setIsFinish(missions[index].isFullfill());
            }
        }
        updateInstantTrashDiamondNum();
        lockTruckButton(game.getWorldCreater().getTrunk().getState()!= 0);
    }

    /**
     * Rebuilds the board after slot index changes: clears the selection and the requirement board,
     * resets that slot and redraws all nine.
     */
    public void updateOrderMenu(int index){
        currentMissionIndex=-1;
        missionReqBoard.makeItEmpty();
        taskMenus[index].reset();
        setupMissionBoard();
    }


    /**
     * Fixed start offsets for required items, 20 px across and 300 px up.
     */
    public int getReqItemStartX(){
        return 20;
    }

    public int getReqItemStartY(){
        return 300;
    }
}
