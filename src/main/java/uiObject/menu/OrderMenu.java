/*
 * Shows the player's truck delivery orders as a 3x3 grid of TaskMenu slots, with a requirement
 * board for the selected order and truck, discard and diamond buttons. Opening the menu refreshes
 * the slots. Tapping a slot calls callback, which sets currentMissionIndex and fills the board
 * from pooled items. The truck button goes through checkLastOne and then finishMission, which
 * either submits the order or opens an instant-buy dialog that calls finishMission again.
 * Discarding and diamond clearing write slot reuse times into the player information holder, and
 * update refreshes slot flags and the clearing cost every frame.
 */
package uiObject.menu;

import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.Mission;
import calnoNia.machine.FarmSlot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import service.LabelManager;
import service.PlayerInformationHolder;
import service.SoundManager;
import service.WorldInformationHolder;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.dialog.LastItemDialog;
import uiObject.item.AutoMoveItem;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TaskMenu;
import uiObject.menu.subMenu.TitleBar;

public class OrderMenu extends Menu {
	

    /** 选单宽度*/
    public static final int LARGE_MENUWIDTH = 1280;
    /** 选单高度*/
	public static final int LARGE_MENUHEIGHT = 800;
	/** 立即清除任务之讯息*/
	private LabelWrapper buyOrderLabelWrap;
	/** 钻石购买按钮*/
	private LongDiamondButton diamondButton;
	/** 立即清除任务需要之钻石数*/
	private int instantTrashDiamondNum;
	
	
	/****** 变形需要之时间纪录*****/
	private float time;
	/** 变形状态:0=普通，1=变形中*/
	private int appearingState=0;
	/** 变形需要之时间*/
	private float timeToAppear=0.5f;
	
	/** 目前选中之任务索引*/
	private int currentMissionIndex = -1;
	
	/**
	 * Reused Date and formatter that turn the discard reuse time into the text sent with the trash
	 * action.
	 */
	private Date date;
	private DateFormat dateFormat;
	/**
	 * Reused list that finishMission fills with the missing items before it opens the instant-buy
	 * dialog.
	 */
	private LinkedList<ItemThing> neededItems;
	/**
	 * Items handed to the last-item dialog; checkLastOne fills them and sets lastItemNum to how
	 * many are valid.
	 */
	private UiObject[] lastItems;
	private int lastItemNum;
	
	/**
	 * Order slots taken from the player information holder; a null entry is an empty slot, and
	 * each index matches the TaskMenu at the same index.
	 */
	private Mission[] missions;
	/**
	 * Per-slot reuse timestamps in milliseconds; finishMission sets an entry to now plus 4000.
	 */
	private long[] missionSlotReuseTime;
	/** 任务Slot阵列*/
	private TaskMenu[] taskMenus;

	/** 底层画布*/
	private Panel backgroundPanel;
	/** 交货按钮*/
	private Button truckButton;
	/** 丢弃按钮*/
	private Button discardButton;
	
	/** 显示任务需求之讯息板*/
	private UiObjectHolder missionReqBoard;
	/** 任务需要的项目*/
	private Array<NonDragableItem> items;
	/** 显示星星之项目*/
	private AutoMoveItem star;
	/** 显示金币之项目*/
	private AutoMoveItem coin;
	/** 显示神秘奖券之项目*/
	private AutoMoveItem unknowTicket;
	/** 顾客名称标签*/
	private LabelWrapper missionHolderNameWrap;

	/**
	 * <p> 创建并初始化<code>OrderMenu</code>物件.</p>
     * <p> 初始化并产生要重复利用之物件.</p>
     *
	 * @param game 游戏主引擎
	 * @param x x坐标
	 * @param y y坐标
	 */
	public OrderMenu(FarmGame game, int x, int y) {
		// The menu starts hidden and is shown only through open().
		super(game, x, y);
		
		setVisible(false);
		
		date = new Date();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// The timestamp is formatted in a fixed GMT+08:00 zone with US locale, so the action text
		// does not depend on the device settings.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
		
		neededItems = new LinkedList<ItemThing>();
		lastItems = new UiObject[6];
		lastItemNum = 0;
		
		setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		
		// Scale to fit the screen first, because centring uses the fitted size.
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		
		missions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();
		missionSlotReuseTime = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime();
		
		// Nine slots, one per grid cell, filled row by row further down.
		taskMenus = new TaskMenu[9];
		
		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		//关闭按钮
		backgroundPanel.addUiObject(getCloseButton((int)getWidth() - 110, (int)getHeight() - 150));
		
		//装设命令选单界面
		setupPanle(backgroundPanel);
		
		//拦截所有触碰
		addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				return true;
			}
		});
		
		//交货按钮
		truckButton = new Button(game, 930, 20);
		truckButton.setTapOnSound(SoundManager.FarmSound.TRUNK_SENDORDER);
		truckButton.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-btn-truck"));
		truckButton.setSize(150, 150);
		truckButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				truckButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				truckButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Acts only when the button is in state 1, as left by the default down and drag
				// handlers, and always resets it to state 2.
				if (truckButton.getState() == 1) {
					// Needs an idle trunk (state 0), a selected order that is not trashed, and no
					// last-crop warning. checkLastOne comes last, so its dialog only opens when
					// the other checks pass; when it returns true, the dialog's confirm button
					// finishes the order instead.
					if (game.getWorldCreater().getTrunk().getState() == 0 && currentMissionIndex != -1 && 
							!missions[currentMissionIndex].isTrash() && 
							!checkLastOne(missions[currentMissionIndex], currentMissionIndex)) {
						finishMission();
					}
				}
				truckButton.setState(2);
				return true;
			}
		});
		
		//丢弃按钮
		discardButton = new Button(game, 800, 20);
		discardButton.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-btn-trash"));
		discardButton.setSize(107, 107);
		final OrderMenu menu = this;
		discardButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				discardButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				discardButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Discarding unlocks at level 6; below that, only the unlock message is shown,
				// with 6 placed between the head and tail strings.
				if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= 6){
					if (discardButton.getState() == 1) {
						if (currentMissionIndex != -1 && !missions[currentMissionIndex].isTrash()) {
							WorldInformationHolder worldInformationHolder = game.getGameSystemDataHolder().getWorldInforHolder();
							// The reuse time is now plus the trash duration for the level the
							// order was created at; a 600000 ms duration, for example, makes the
							// slot reusable ten minutes from now.
							long reuseTime = FarmGame.currentTimeMillis() + worldInformationHolder.getMissionTrashDuration(missions[currentMissionIndex].get_level_when_create());
							date.setTime(reuseTime);
							
							game.getActionHandler().insertTrashMissionAction(missions[currentMissionIndex].get_mission_id(), dateFormat.format(date));
							
							game.getGameSystemDataHolder().getPlayerInformationHolder().setTrunkMisionSlotReuseTime(currentMissionIndex, reuseTime);									
							// The slot starts its countdown from the reuse time just stored. The
							// order is then flagged as trashed, and callback redraws the board in
							// trashed mode, showing the diamond button and hiding truck and
							// discard.
							taskMenus[currentMissionIndex].trashMission(game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime()[currentMissionIndex],
																worldInformationHolder.getMissionTrashDuration(missions[currentMissionIndex].get_level_when_create()));
							missions[currentMissionIndex].setIsTrash(true);
							
							missionReqBoard.makeItEmpty();
							
							menu.callback(taskMenus[currentMissionIndex]);
						}
					}
				}
				
				else {
					game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")+6+game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"));
				}
				discardButton.setState(2);
				return true;
			}
		});		
		
		//装设背景面板
		GraphicItem taskBoardImg = new GraphicItem(game, 60, 30);
		taskBoardImg.setupGraphic(game.getGraphicManager().getAltas(58).createSprite("ui-board-bg"));
		taskBoardImg.setSize(680, 600);
		backgroundPanel.addUiObject(taskBoardImg);
		
		//任务片段尺寸
		int k=0;
		int taskMenu_w = 182;
		int taskMenu_h = 229;
		addActor(backgroundPanel);
		
		//建立3x3任务片段
		for (int i=0;i<3;i++){
			for (int j=0;j<3;j++){
				TaskMenu taskMenu = new TaskMenu(game, k, j*(taskMenu_w+30) + 100, -i*(taskMenu_h-20) + 428, 8, taskMenu_w, taskMenu_h);
				backgroundPanel.addUiObject(taskMenu);
				taskMenus[k]=taskMenu;
				k++;
			}
		}
		
		missionReqBoard = new UiObjectHolder(game, 790, 98, 8, 440, 518);
		missionReqBoard.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20);
		
		// Five pooled items are reused for the requirement display; callback takes them in order,
		// one per required item.
		items = new Array<NonDragableItem>(5);
		for (int i=0;i< 5; i++) {
			NonDragableItem item = game.getItemPool().getNonDragableItem(0, 0, 0, "product-01-01");
			item.setLabelPoReferGraphic(52, -20);
			items.add(item);
		}
		
		coin = game.getItemPool().getAutoMoveItem(3501, 0, 0, "special-01");
		coin.setSize(60, 60);
		star = game.getItemPool().getAutoMoveItem(3504, 0, 0, "special-05");
		star.setSize(60, 60);
		unknowTicket = game.getItemPool().getAutoMoveItem(3514, 0, 0, "special-14");
		
		coin.setLabelPoReferGraphic(coin.getWidth() + 15, 10);
		star.setLabelPoReferGraphic(star.getWidth() + 15, 10);
		unknowTicket.setLabelPoReferGraphic(unknowTicket.getWidth() + 15, 6);
		// Label type 3 is used for all three reward items; their labels are set again each time an
		// order is selected.
		coin.setLabelType(3);
		star.setLabelType(3);
		unknowTicket.setLabelType(3);
	
		missionHolderNameWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 100, LabelManager.defaultColor), 0, 0);
		missionHolderNameWrap.setTextBounding(true, true);
		missionHolderNameWrap.setSize(400, 50);
		missionHolderNameWrap.setFlows(false, false, true, false);
		
		backgroundPanel.addUiObject(missionReqBoard);
		
		backgroundPanel.addUiObject(truckButton);
		backgroundPanel.addUiObject(discardButton);
	}
	
	/**
	 * <p> 完成任务并交给<code>Trunk</code>物件，需求不足时显示立即购买视窗.</p>
     */
	private void finishMission()
	{
		// Does nothing unless an order is selected.
		if (currentMissionIndex != -1) {
			if (missions[currentMissionIndex].checkReq()) {
				
				// The trunk is harvested before it starts the new task.
				game.getWorldCreater().getTrunk().harvest();
				
				game.getWorldCreater().getTrunk().startTask(missions[currentMissionIndex]);
				// completeMission is wrapped between two debug-data calls on the same required
				// items, one with true and one with false.
				game.getActionHandler().setActionDebugData(true, missions[currentMissionIndex].getReqItems(), false);
				missions[currentMissionIndex].completeMission();
				game.getActionHandler().setActionDebugData(false, missions[currentMissionIndex].getReqItems(), false);
				missions[currentMissionIndex].recycle();
				// The emptied slot becomes reusable 4000 ms from now.
				missionSlotReuseTime[currentMissionIndex] = FarmGame.currentTimeMillis() + 4000L;
				taskMenus[currentMissionIndex].setIsVisible(false);
				game.getAchievementHelper().addAchievementCount("achievement-01", 1, true);
				// The submit action needs the mission id, so it must be sent before the slot is
				// set to null below.
				game.getActionHandler().insertSubmitMissionAction(missions[currentMissionIndex].get_mission_id(), GameSetting.user_id);
				
				missions[currentMissionIndex] = null;
				missionReqBoard.makeItEmpty();
				
				// The selection is cleared and the menu and gray layer are closed, so the next
				// open starts with nothing selected.
				currentMissionIndex = -1;
				close();
				game.getUiCreater().getGrayLayer().close();
			}
			
			else {
				// When requirements are not met, the menu closes and the instant-buy dialog lists
				// the missing items; buying them calls finishMission again.
				close();
				game.getUiCreater().getGrayLayer().close();
				missions[currentMissionIndex].getNeededItems(neededItems);
				showInstantDialog(currentMissionIndex, neededItems);
			}
		}
		
	}

	/**
	 * <p> 设定命令选单上之物件.</p>
     * @param panel 命令选单
     */
	private void setupPanle(Panel panel) {

		// Draws the shared panel background for a 1280x800 panel with a 1230x710 inner area.
		UIUtil.setUpPanelBgB(game, panel, 1280, 800, 1230, 710);
		
		//装设标题
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject.missionBoard.name"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);
		
		//加入钻石立即清除之按钮
		ShadowLabel buyOrderLabel = game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor);
		buyOrderLabelWrap = new LabelWrapper(game, buyOrderLabel, 0, 0);
		buyOrderLabelWrap.setTextBounding(true, false);
		buyOrderLabelWrap.setSize(400, 150);
		buyOrderLabelWrap.setFlows(false, false, false, false);
		buyOrderLabelWrap.setText(game.getResourceBundleHandler().getString("ui.order.instantTrash"));
		
		diamondButton = LongDiamondButton.createDiamondBt(game, 400, 100, 1);
		diamondButton.setDescription(game.getResourceBundleHandler().getString("ui.order.getNow"));
		// Starts at 3 diamonds; updateInstantTrashDiamondNum replaces this every frame while a
		// trashed order is selected.
		diamondButton.setDiamondNum(3);
		diamondButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				diamondButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				diamondButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				if (diamondButton.getState() == 1) {
					
					if (currentMissionIndex != -1) {
						// The cost is read from the slot at tap time, so it matches the countdown
						// shown in the slot.
						int diamondNum = taskMenus[currentMissionIndex].getInstantTrashDiamondNum();
						//钻石足够，立即清除任务
						if (game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() >= diamondNum) {
							game.getActionHandler().setActionDebugData_exten(true);
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondNum);
							game.getActionHandler().setActionDebugData_exten(false);
							// The action id is the user id joined with the current system time in
							// milliseconds.
							game.getActionHandler().insertInstantTrashMission(String.valueOf(GameSetting.user_id) + System.currentTimeMillis(), missions[currentMissionIndex].get_mission_id());
							// A reuse time of 0 frees the slot at once, and the order is dropped
							// and the selection cleared.
							game.getGameSystemDataHolder().getPlayerInformationHolder().setTrunkMisionSlotReuseTime(currentMissionIndex, 0L);
							missions[currentMissionIndex] = null;
							missionReqBoard.makeItEmpty(); 
							currentMissionIndex = -1;
						}
						//钻石不足弹出钻石购买视窗
						else {
							// Without enough diamonds, the current menu closes and the diamond
							// shop opens.
							game.getUiCreater().closeMenu();
							game.getUiCreater().getDiamondMenu().open();
						}
					}
				}
				diamondButton.setState(2);
				return true;
			}
		});
	}
	
	/**
	 * <p> 重设指定任务片段并重新整理任务板.</p>
     * @param index 任务索引
     */
	public void updateOrderMenu(int index)
	{
		// The selection is cleared before the slot is reset, so the truck focus check below does
		// not read an order that was removed.
		currentMissionIndex = -1;
		missionReqBoard.makeItEmpty();
		
		taskMenus[index].reset();
		
		setupMissionBoard();
	}
	
	/**
	 * <p> 重新整理任务板上之物件.</p>
     */
	public void setupMissionBoard()
	{	
		//所有任务片段先全部隐藏
		for(TaskMenu taskMenu:taskMenus) {
			// All slots are hidden first, so only those with a non-null order are shown again.
			taskMenu.setIsVisible(false);
		}
		
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		WorldInformationHolder worldInformationHolder = game.getGameSystemDataHolder().getWorldInforHolder();
		
		//显示存在之任务，已丢弃之任务显示倒数
		for(int i=0; i<missions.length; i++) {
			if(missions[i] != null) {
				taskMenus[i].setIsVisible(true);
				// Trashed orders restart their countdown display from the stored reuse time and
				// the trash duration for their creation level.
				if(missions[i].isTrash()) {
					taskMenus[i].trashMission(playerInformationHolder.getTrunkMissionSlotReuseTime()[i],
											  worldInformationHolder.getMissionTrashDuration(missions[i].get_level_when_create()));
				}
			}
		}
		
		// The truck button is highlighted only when the selected order is live and fully supplied.
		if (currentMissionIndex >= 0 && !missions[currentMissionIndex].isTrash() && missions[currentMissionIndex].isFullfill()) {
			truckButton.setIsFocus(true);
		}
		else {
			truckButton.setIsFocus(false);
		}
	}
	
	/**
	 * <p> 取得任务<code>TaskMenu</code>片段.</p>
     * @param index 任务索引
     * @return 任务片段
     */
	public TaskMenu getTaskMenu(int index)
	{
		return taskMenus[index];
	}

	/**
	 * <p> 取得项目需求之起始x坐标.</p>
     * @return 项目需求之x坐标
     */
	public int getReqItemStartX()
	{
		// Fixed starting point for requirement items on the board; the matching y is 300.
		return 20;
	}
	
	/**
	 * <p> 取得项目需求之起始y坐标.</p>
     * @return 项目需求之y坐标
     */
	public int getReqItemStartY()
	{
		return 300;
	}
	
	/**
	 * <p> 显示立即购买缺少项目之视窗.</p>
     * @param missionIndex 任务索引
     * @param neededItems 需要之项目链
     */
	private void showInstantDialog(final int missionIndex,final LinkedList<ItemThing> neededItems)
	{

		// The callback restores the index it was created with, so the retry acts on the order the
		// dialog was opened for even if the selection changed meanwhile.
		UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
			@Override
			public void callback() {
				currentMissionIndex = missionIndex;
				finishMission();
			}
		};
		UIUtil.openInstantBuyDialog(game, neededItems, callback);
	}
	
	/**
	 * <p> 显示用掉最后作物之确认视窗.</p>
     * @param missionIndex 任务索引
     */
	private void showLastItemDialog(final int missionIndex)
	{
		//取得最后项目之确认视窗
		LastItemDialog confirmDialog = game.getUiCreater().getLastItemDialog();
		
		// Lists the crops that checkLastOne found would be used up, with lastItemNum entries.
		confirmDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.lastItem"));
		confirmDialog.setItem(lastItems, lastItemNum);
		
		final LabelButton confirmButton = confirmDialog.getConfirmButton();
		confirmButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				confirmButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				confirmButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// On confirm, finishMission runs directly and skips the last-item check, using the
				// current selection.
				if (confirmButton.getState() == 1) {	
					game.getUiCreater().getGrayLayer().close();
					finishMission();
				}
				
				confirmButton.setState(2);
				return true;
			}
		});
		
		confirmDialog.addConfirmButton(confirmButton);
		confirmDialog.addCancelButton(confirmDialog.getCancelButton());
		confirmDialog.open();
	}
	
	/**
	 * <p> 检查任务是否会用掉最后一个作物.</p>
     * @param mission 任务
     * @param missionIndex 任务索引
     * @return true=最後一个，false=不是最後一个
     */
	private boolean checkLastOne(Mission mission,int missionIndex)
	{	
		// An item counts only when the required amount equals the player's whole stock, its id
		// starts with "crop" before the first '-', and no farm slot is growing that crop type.
		// Example: needing 3 of a crop while holding exactly 3, with none planted, adds it to
		// lastItems.
		boolean bool = false;
		int k = 0;
		for (NonDragableItem item : mission.getReqItems())
		{
			if(item.getValue() == game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id())) {
				//只检查作物
				if (item.get_item_id().split("-")[0].equals("crop")) {
					int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item.get_item_id());
					LinkedList<FarmSlot> farmSlots = game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList();
					boolean isLast = true;
					for(FarmSlot farmSlot:farmSlots) {
						if(farmSlot.getCrop() != null && farmSlot.getCrop().getCropType() == graphicNo) {
							isLast = false;
							break;
						}
					}
					
					if(isLast) {
						bool = true;
						lastItems[k] = game.getItemPool().getNonDragableItem(graphicNo, 0, 0, item.get_item_id());
						k++;
						lastItemNum = k;
					}
				}
			}
			
		}
		
		// When any crop would be used up, the menu closes and the confirm dialog opens; the true
		// result stops the truck handler from finishing here.
		if (bool) {
			//关闭任务板
			game.getUiCreater().closeMenu();
			//显示确认视窗
			showLastItemDialog(missionIndex);
		}
				
		return bool;
	}
	
	/**
	 * <p> 开启命令选单.</p>
     */
	@Override
	public void open() {
		// Trunk harvest() is called as the condition, and the menu opens only when a trunk exists
		// and harvest() returns false. State 1 then starts the appear animation in showAppear.
		if(game.getWorldCreater().getTrunk() != null && !game.getWorldCreater().getTrunk().harvest()) {
			this.state = 1;
			setVisible(true);
			game.getUiCreater().getGrayLayer().open(this);
			setupMissionBoard();
			
			// Closes the production, timer and storage panels that would otherwise overlap this
			// menu.
			closeOpponent();
		}
	}

	/**
	 * <p> 关闭命令选单.</p>
     */
	@Override
	public void close() {
		// State 3 marks the menu closed, and appearingState is reset so the next open replays the
		// animation.
		state = 3;
		appearingState = 0;
		setVisible(false);
	}
	
	/**
	 * <p> 隐藏互斥物件.</p>
     */
	private void closeOpponent()
	{
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	/**
	 * <p> 显示开启动画.</p>
     * @param delta 经过时间
     */
	@Override
	public void showAppear(float delta) {
		if (state == 1) {
			if (appearingState == 0) {
				appearingState=1;	//标记状态，代表变形中
				// The first frame starts halfway through the 0.5 s animation at half scale.
				time=timeToAppear*0.5f;
				setScale(0.5f, 0.5f);	//变形之大小比例
				adjustPosition();
			}
			
			else if (appearingState == 1) {
				time+=delta;
				// Scale grows as time / 0.5 * fitScreenScaleX and never goes below 0.5. With a fit
				// scale of 1, time 0.375 gives 0.75, and at 0.5 s the menu snaps to the fitted
				// scale and enters state 2.
				float tempValue = ((float)time) / timeToAppear * fitScreenScaleX;
				if (tempValue < 0.5f)
					tempValue = 0.5f;
				
				setScale(tempValue, tempValue);
				
				if (time >= timeToAppear) {
					appearingState=0;
					setScale(fitScreenScaleX, fitScreenScaleY);
					state = 2;	//标记状态，已开启
				}
			}
		}		
	}

	/**
	 * <p> 触碰侦测.</p>
     * @param x 触碰之x坐标
     * @param y 触碰之y坐标
     * @param tileRow 瓦片列
     * @param tileColumn 瓦片栏
     * @return 触碰之物件
     */
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		
		TouchAble touchedObject=null;
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		
		// Children may be hit up to 100 px past the menu's width and height. The menu itself
		// claims the touch only inside its exact bounds, and touches outside return null.
		if (coor.x >= 0 && coor.x <= getWidth() + 100 && coor.y >= 0 && coor.y <= getHeight() + 100) {
			touchedObject = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
			if (touchedObject != null) {
				return touchedObject;
			}

			else if (coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()){
				touchedObject=this;
			}
		}
		
		return touchedObject;
	}

	/**
	 * <p> 回呼处理.</p>
     * @param uiObject 被点击之物件
     */
	@Override
	public void callback(UiObject uiObject) {
		
		// Reacts only to objects whose class is exactly TaskMenu; the slot's own index becomes the
		// selection.
		if (uiObject.getClass() == TaskMenu.class) {
			int k = 0;
			TaskMenu taskMenu = (TaskMenu)uiObject;
			currentMissionIndex = taskMenu.getTaskIndex();
			
			missionReqBoard.makeItEmpty();
			
			//点击的不是已丢弃任务，显示需要的项目
			if (!taskMenu.isTrash()) {
				// checkReq is called before the required items are read; its result is not used
				// here.
				missions[currentMissionIndex].checkReq();
				
				LinkedList<NonDragableItem> reqItems = missions[currentMissionIndex].getReqItems();
				for (NonDragableItem reqItem : reqItems) {
					NonDragableItem item = items.get(k);
					
					
					item.replaceGraphic(reqItem.getGraphicNo(), reqItem.get_item_id());
					item.setSize(120, 120);
					item.setLabelType(reqItem.getLabelType());
					item.setLabel(reqItem.getLabel());
					
					// Each pooled item copies the graphic, label and board position of the
					// required item at the same position in the list.
					missionReqBoard.addUiObject(item, (int)reqItem.getPoX(), (int)reqItem.getPoY());
										
					k++;
				}
				
				if(missions[currentMissionIndex].get_mission_holder_model_id() != null) {
					missionHolderNameWrap.setText(game.getMissionGenerator().getHolderName(missions[currentMissionIndex].get_mission_holder_model_id()));
				}
				
				else {
					//如果未知，都用學校的名字
					missionHolderNameWrap.setText("School");
				}
				
				star.setLabel(missions[currentMissionIndex].get_reward_exp()+"");
				coin.setLabel(missions[currentMissionIndex].get_reward_coin()+"");
				unknowTicket.setLabel(1+"");
				// Orders that report isMetalMission also show the ticket with a count of 1, so
				// star and coin move left to make room.
				if(missions[currentMissionIndex].isMetalMission()) {
					missionReqBoard.addUiObject(star, 26, 74);
					missionReqBoard.addUiObject(coin, 180, 74);
					missionReqBoard.addUiObject(unknowTicket, 340, 80);
				}
				else {
					missionReqBoard.addUiObject(star, 56, 74);
					missionReqBoard.addUiObject(coin, 250, 74);
				}
				
				missionReqBoard.addUiObject(missionHolderNameWrap, UIUtil.getCenterX(missionHolderNameWrap.getWidth(), missionReqBoard.getWidth()), 445);
				
				discardButton.setIsVisible(true);
				truckButton.setIsVisible(true);
			}
			
			//显示立即清除任务之按钮
			else {
				missionReqBoard.addUiObject(buyOrderLabelWrap, UIUtil.getCenterX(buyOrderLabelWrap.getWidth(), missionReqBoard.getWidth()), 250);
				missionReqBoard.addUiObject(diamondButton, (int)((missionReqBoard.getWidth() - diamondButton.getWidth()) * 0.5f), 120);
				
				discardButton.setIsVisible(false);
				truckButton.setIsVisible(false);
			}
			
			// Same truck focus rule as in setupMissionBoard, also checking that the selected slot
			// is not null.
			if (missions[currentMissionIndex] != null && currentMissionIndex >= 0 && !missions[currentMissionIndex].isTrash() && missions[currentMissionIndex].isFullfill()) {
				truckButton.setIsFocus(true);
			}
			else {
				truckButton.setIsFocus(false);
			}
		}
	}
	
	private void updateInstantTrashDiamondNum()
	{
		// Only a selected trashed slot updates the cost shown on the diamond button.
		if (currentMissionIndex >= 0 && taskMenus[currentMissionIndex].isTrash()) {
			instantTrashDiamondNum = taskMenus[currentMissionIndex].getInstantTrashDiamondNum();
			diamondButton.setDiamondNum(instantTrashDiamondNum);
		}
	}
	
	/**
	 * <p> 每帧更新.</p>
     * @param delta 经过时间
     */
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// Each frame, every live order that is not trashed updates its slot's finished mark from
		// isFullfill.
		for(int i=0;i<missions.length;i++) {
			if(missions[i] != null && !missions[i].isTrash()) {
				taskMenus[i].setIsFinish(missions[i].isFullfill());
			}
		}
		
		updateInstantTrashDiamondNum();
	}

}
