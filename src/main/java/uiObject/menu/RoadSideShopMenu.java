/*
 * Runs the road-side shop screen, which shows either the player's own market or a friend's market
 * as a scrollable grid of sale slots. In the player's own market the slots are used to list,
 * delete and collect sales. In a friend's market they are used to buy. Server order lists enter
 * through updateSellSlot, which reconciles them with local per-slot bookkeeping (previous sell,
 * collect and delete markers). The slot is then drawn through addToSell, addToFinishSale or
 * removeSale. Friend data arrives through a synchronized callback, and update() polls it every
 * five seconds to refresh two friend-visit buttons. Pending purchases lock the close button and
 * show a spinner.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.FacebookData;
import calnoNia.building.dataHolder.SaleOrder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import tool.EventHandler;
import tool.GeneralTool;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.FacebookPhoto;
import uiObject.menu.subMenu.SaleSlotUiHolder;

public class RoadSideShopMenu extends Menu {
	public static int MENUWIDTH = 1920;
	public static int MENUHEIGHT = 1080;
	public static int SMALLMENUWIDTH = 1280;
	public static int SMALLMENUHEIGHT = 720;
	/**
	 * Switches most behaviour between the player's own market (sell, delete, collect, buy-slot
	 * button) and a visited market (buy only); set it before calling updateScrollerPanel or
	 * updateSellSlot.
	 */
	private boolean isOwnMarket = true;
	private Panel backgroundPanel, fontPanel;
	private EfficientHorizontalPanel scrollerPanel;
	private ScrollPane scroller;
	/**
	 * Defaults are for the full-size layout; the constructor overwrites all four values on the
	 * small-screen layout.
	 */
	private int scrollerWidth = 1450, scrollerHeight = 600;
	private int scrollerX = 246, scrollerY = 144;
	/**
	 * Slot box size and spacing; addSlot and updateScrollerPanel both derive positions and panel
	 * width from these, so they must stay in step.
	 */
	private int boxWidth = 247, boxHeight = 262;
	private int boxWidthGap = 50, boxHeightGap = 20;
	private LinkedList<SaleSlotUiHolder> saleSlotHolders;
	private Button closeButton;
	private CombinedButton buySlotButton;
	private FacebookPhoto[] friendWorldSelectButtons;
	private FacebookData[] selectFriendDatas;
	/**
	 * Index into facebookBackup of the entry the friend buttons are currently centred on;
	 * reassigned from nextFriendIndexs when a friend button is released.
	 */
	private int friendsPointer = 0;
	private LabelWrapper shopNameWrap;
	/**
	 * Number of usable sale slots; in the own market it only grows through updateScrollerPanel,
	 * and clearSellSlot puts it back to 5.
	 */
	private int currentCapacity = 0;
	/**
	 * True while the player has bought orders not yet settled; detectTouch then swallows touches
	 * outside the menu.
	 */
	private boolean isPending = false;
	private GraphicItem loadingIcon;
	private float checkCallbackTimer = 0f;
	/**
	 * Rotation list for the friend buttons: the default NPC entry first, then the friends from the
	 * last callback; read and written only under the lock on this menu.
	 */
	private LinkedList<FacebookData> facebookBackup;
	/**
	 * Set by the data callback and cleared by update(), so the buttons are rebuilt on the update
	 * loop rather than inside the callback.
	 */
	private boolean hasFriendDataCallback = false;
	private FacebookData johnData;
	/**
	 * The two facebookBackup indices currently shown on the friend buttons; index i belongs to
	 * button i.
	 */
	private int[] nextFriendIndexs;
	/**
	 * Parses the sale orders' create_time strings into millisecond timestamps for the 24-hour
	 * check in serverBuyCheck.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.US);
	private TutorialAction closeListener = null;

	/**
	 * Builds the menu hidden, lays out panels and scroller for the current screen type and creates
	 * the initial five slots plus the buy-slot slot through basicSetting.
	 */
	public RoadSideShopMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.currentCapacity = 5;
		this.setVisible(false);
		// screenType 0 uses the 1920x1080 layout; any other value uses 1280x720 with a smaller
		// scroller placed further down.
		if (GameSetting.screenType == 0) {
			this.setSize(MENUWIDTH, MENUHEIGHT);
			this.setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
			this.setScaleFitScreen(this.getWidth(), this.getHeight());
			this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		} else {
			this.setSize(SMALLMENUWIDTH, SMALLMENUHEIGHT);
			this.setOrigin(SMALLMENUWIDTH * 0.5f, SMALLMENUHEIGHT * 0.5f);
			this.scrollerWidth = 1130;
			this.scrollerHeight = 450;
			this.scrollerX = 77;
			this.scrollerY = 230;
			this.setScaleFitScreen(this.getWidth(), this.getHeight());
			this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		}
		this.facebookBackup = new LinkedList<FacebookData>();
		this.nextFriendIndexs = new int[2];
		this.saleSlotHolders = new LinkedList<SaleSlotUiHolder>();
		this.backgroundPanel = new Panel(this, (int) this.getWidth(),
				(int) this.getHeight());
		this.fontPanel = new Panel(this, (int) this.getWidth(),
				(int) this.getHeight());
		// Stops scene2d from routing touches to the foreground panel; detectTouch still queries it
		// by hand.
		this.fontPanel.setTouchable(Touchable.disabled);
		this.setupPanle(backgroundPanel, fontPanel);
		this.scrollerPanel = new EfficientHorizontalPanel(this,
				scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		// Horizontal scrolling stays enabled and vertical scrolling is disabled, so slots are
		// browsed sideways only.
		scroller.setScrollingDisabled(false, true);
		scroller.setPosition(scrollerX, scrollerY);

		// Order sets draw order: table art behind the slots, pillars, shelter and title drawn over
		// them.
		this.addActor(backgroundPanel);
		this.addActor(scroller);
		this.addActor(fontPanel);
		// Must run after the scroller exists, because basicSetting calls updateScrollerPanel,
		// which positions the scroller.
		this.basicSetting();

		// Returning true from drags consumes them, so dragging on the menu does not reach whatever
		// lies beneath.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		// Sale order create times are read as GMT+08:00 wall-clock time.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
	}

	/**
	 * Adds the decoration sprites and fixed controls, then places them by screen type; also builds
	 * the default NPC entry and the two friend-visit buttons.
	 */
	private void setupPanle(Panel backgroundPanel, Panel fontPanel) {
		// image
		Sprite leftTable = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-table");
		leftTable.setSize(709, 572);
		backgroundPanel.addDecorationGraphic(leftTable);
		Sprite rightTable = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-table");
		rightTable.setSize(709, 572);
		// One atlas sprite is reused and flipped horizontally so the right-hand piece mirrors the
		// left.
		rightTable.flip(true, false);
		backgroundPanel.addDecorationGraphic(rightTable);

		Sprite leftBar = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-pillar");
		leftBar.setSize(127, 862);
		fontPanel.addDecorationGraphic(leftBar);
		Sprite rightBar = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-pillar");
		rightBar.setSize(127, 862);
		rightBar.flip(true, false);
		fontPanel.addDecorationGraphic(rightBar);

		Sprite leftShade = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-shelter");
		leftShade.setSize(928, 357);
		fontPanel.addDecorationGraphic(leftShade);
		Sprite rightShade = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-shelter");
		rightShade.setSize(928, 357);
		rightShade.flip(true, false);
		fontPanel.addDecorationGraphic(rightShade);

		Sprite leftArrow = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-arrow");
		fontPanel.addDecorationGraphic(leftArrow);
		Sprite rightArrow = game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-arrow");
		rightArrow.flip(true, false);
		fontPanel.addDecorationGraphic(rightArrow);

		Sprite titleBg = game.getGraphicManager().getAltas(72)
				.createSprite("title_wood");
		titleBg.setSize(titleBg.getWidth() * 1.2f, titleBg.getHeight() * 1.2f);
		fontPanel.addDecorationGraphic(titleBg);

		// Centres a 120x120 spinner; update() shows and rotates it only while purchases are
		// pending.
		loadingIcon = new GraphicItem(game,
				(int) ((this.getWidth() - 120) * 0.5f),
				(int) ((this.getHeight() - 120) * 0.5f));
		loadingIcon.setupGraphic(game.getGraphicManager().getAltas(68)
				.createSprite("loading"));
		fontPanel.addUiObject(loadingIcon);

		// Large layout places every piece at fixed coordinates inside the 1920x1080 menu.
		if (GameSetting.screenType == 0) {
			closeButton = getCloseButton((int) this.getWidth() - 150,
					(int) this.getHeight() - 150);
			shopNameWrap = new LabelWrapper(game, game.getLabelManager()
					.getLabel(true, 100, Color.WHITE), 815, 862);

			leftTable.setPosition(253, 145);
			rightTable.setPosition(962, 145);

			leftBar.setPosition(176, 25);
			rightBar.setPosition(1626, 25);

			leftShade.setPosition(29, 679);
			rightShade.setPosition(956, 679);

			leftArrow.setPosition(320, 762);
			rightArrow.setPosition(1330, 762);

			titleBg.setPosition((this.getWidth() - titleBg.getWidth()) * 0.5f,
					790);
		} else {
			// On the small layout the menu may be wider than the UI viewport, so the close button
			// is set 150 px in from the viewport's top-right corner, offset by half the width and
			// height difference.
			closeButton = getCloseButton(
					(int) ((this.getWidth() - GameSetting.uiViewportWidth) * 0.5f)
							+ GameSetting.uiViewportWidth - 150,
					(int) ((this.getHeight() - GameSetting.uiViewportHeight) * 0.5f)
							+ GameSetting.uiViewportHeight - 150);
			shopNameWrap = new LabelWrapper(game, game.getLabelManager()
					.getLabel(true, 100, Color.WHITE), 490, 670);

			leftTable.setSize(568, 412);
			rightTable.setSize(568, 412);
			leftTable.setPosition(76, 110);
			rightTable.setPosition(644, 110);

			leftBar.setPosition(-40, -154);
			rightBar.setPosition(1196, -154);

			leftShade.setPosition(-290, 487);
			rightShade.setPosition(637, 487);

			leftArrow.setPosition(120, 40);
			rightArrow.setPosition(866, 40);

			titleBg.setPosition((this.getWidth() - titleBg.getWidth()) * 0.5f,
					610);
		}
		shopNameWrap.getLabel().setText("FARMSHOP");
		fontPanel.addUiObject(closeButton);
		fontPanel.addUiObject(shopNameWrap);

		// Default NPC entry; friendWorldsDataCallback always puts it at index 0 of the rotation
		// list.
		johnData = new FacebookData("John", "", null);
		johnData.setPhoto(game.getGraphicManager().getAltas(69)
				.createSprite("npc-randy-photo"));
		johnData.set_user_id("default-npc-peter");
		johnData.set_user_world_name("John");
		johnData.set_user_level(120);
		johnData.set_facebook_id("");
		// friend button
		friendWorldSelectButtons = new FacebookPhoto[2];
		selectFriendDatas = new FacebookData[2];
		int[][] position;
		if (GameSetting.screenType == 0) {
			position = new int[2][];
			position[0] = new int[] { 414, 795 };
			position[1] = new int[] { 1405, 795 };
		} else {
			position = new int[2][];
			position[0] = new int[] { 186, 60 };
			position[1] = new int[] { 952, 60 };
		}
		// Both buttons start as copies of the NPC entry, so a press before any friend data arrives
		// visits that NPC world.
		for (int i = 0; i < 2; i++) {
			final int index = i;
			selectFriendDatas[i] = new FacebookData("Empty", "", null);
			selectFriendDatas[i].set_user_id(johnData.get_user_id());
			selectFriendDatas[i]
					.set_user_world_name(johnData.get_user_world_name());
			selectFriendDatas[i].set_user_level(johnData.get_user_level());
			selectFriendDatas[i].set_facebook_id(johnData.get_facebook_id());
			friendWorldSelectButtons[i] = new FacebookPhoto(game,
					position[i][0], position[i][1], 6, 134, 134, true);
			friendWorldSelectButtons[i].setPhoto(game.getGraphicManager()
					.getAltas(69).createSprite("npc-randy-photo"));
			friendWorldSelectButtons[i].setUserData(120,
					game.getResourceBundleHandler().getString("npc.03.name"));
			friendWorldSelectButtons[i].setIsButton(true);
			friendWorldSelectButtons[i].setCanTransform(true);
			final RoadSideShopMenu menu = this;
			friendWorldSelectButtons[i].addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchDown(int x, int y) {
					friendWorldSelectButtons[index].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					friendWorldSelectButtons[index].defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// Acts only when the button's state is 1; the visit is skipped when the stored
					// user id is null or empty, but the pointer still moves.
					if (friendWorldSelectButtons[index].getState() == 1) {
						synchronized (menu) {
							if (selectFriendDatas[index].get_user_id() != null
									&& !selectFriendDatas[index].get_user_id()
											.equals("")) {
								game.visitFriendWorld(
										selectFriendDatas[index].get_user_id(),
										selectFriendDatas[index]
												.get_user_world_name(),
										selectFriendDatas[index]
												.get_user_level(),
										selectFriendDatas[index]
												.get_facebook_id());
							}
							// Recentres the rotation on the entry just pressed, so the buttons
							// then show its neighbours.
							friendsPointer = nextFriendIndexs[index];
						}
						updateFriendSelectButton();
					}
					friendWorldSelectButtons[index].setState(2);
					return true;
				}
			});
			fontPanel.addUiObject(friendWorldSelectButtons[i]);
		}
	}

	/**
	 * Replaces the rotation list under the object lock; the buttons are not touched here, only
	 * flagged for update() to rebuild.
	 */
	public void friendWorldsDataCallback(LinkedList<FacebookData> facebookFriends) {
		synchronized (this) {
			facebookBackup.clear();
			facebookBackup.add(johnData);
			for (FacebookData facebookData : facebookFriends) {
				facebookBackup.add(facebookData);
			}
			hasFriendDataCallback = true;
		}
	}

	/**
	 * Picks the two list entries to show around friendsPointer and copies their data into
	 * selectFriendDatas and the buttons; does nothing while the list is empty.
	 */
	private void updateFriendSelectButton() {
		synchronized (this) {
			if (facebookBackup.size() == 0) {
				return;
			}
			// In the own market the pair is the current entry and the next one; while visiting it
			// is the previous and next entries, skipping the world being viewed.
			if (this.isOwnMarket) {
				nextFriendIndexs[0] = friendsPointer;
				nextFriendIndexs[1] = friendsPointer + 1;
			} else {
				nextFriendIndexs[0] = friendsPointer - 1;
				nextFriendIndexs[1] = friendsPointer + 1;
			}
			// Out-of-range indices wrap around. With four entries and pointer 0 while visiting, -1
			// becomes 3 and 1 stays, giving entries 3 and 1.
			if (nextFriendIndexs[0] < 0) {
				nextFriendIndexs[0] = facebookBackup.size() - 1;
			} else if (nextFriendIndexs[0] >= facebookBackup.size()) {
				nextFriendIndexs[0] = 0;
			}
			if (nextFriendIndexs[1] < 0) {
				nextFriendIndexs[1] = facebookBackup.size() - 1;
			} else if (nextFriendIndexs[1] >= facebookBackup.size()) {
				nextFriendIndexs[1] = 0;
			}

			for (int i = 0; i < 2; i++) {
				FacebookData data = facebookBackup.get(nextFriendIndexs[i]);
				friendWorldSelectButtons[i].setPhoto(game.getGraphicManager()
						.getAltas(69).createSprite("ui-friend"));
				selectFriendDatas[i].set_user_id(data.get_user_id());
				selectFriendDatas[i].set_user_world_name(data.get_user_world_name());
				selectFriendDatas[i].set_user_level(data.get_user_level());
				selectFriendDatas[i].set_facebook_id(data.get_facebook_id());
				friendWorldSelectButtons[i].setUserData(data.get_user_level(),
						data.getFacebookName());
			}
		}
	}

	/**
	 * Appends one slot after the existing ones and wires its touch handling; the slot index is the
	 * list size at the time of the call.
	 */
	private void addSlot() {
		int x = 0, y = 0;
		int yOffset = 20, xOffset = 50;
		if (GameSetting.screenType == 0) {
			// Large layout fills columns of two: even indices go in the upper row (y = 262 + 20 =
			// 282) and odd indices in the lower row, both sharing x = floor(index / 2) * 297.
			// Index 0 lands at (50, 302), 1 at (50, 20) and 2 at (347, 302) after the offsets.
			if ((this.saleSlotHolders.size() + 1) * 1.0 % 2.0 != 0) {
				y += boxHeight + boxHeightGap;
			}
			x = (int) ((Math.floor(this.saleSlotHolders.size() * 1.0 / 2.0)) * (boxWidth + boxWidthGap));
		} else {
			// Small layout uses one row: index n sits at n * 297, plus the 50 px offset.
			x = this.saleSlotHolders.size() * (boxWidth + boxWidthGap);
		}
		final SaleSlotUiHolder saleSlotHolder = new SaleSlotUiHolder(game, x
				+ xOffset, y + yOffset, 8, boxWidth, boxHeight,
				this.saleSlotHolders.size());
		saleSlotHolder.addBackEmptyLabel();
		saleSlotHolder.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				saleSlotHolder.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				saleSlotHolder.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// A press that moved too far counts as a scroll, not a tap, and only resets the
				// slot state.
				if (saleSlotHolder.isDragTooMuch()) {
					saleSlotHolder.setState(2);
				} else {
					// Tapping an empty slot opens the sell menu for that slot, and only in the own
					// market.
					if (saleSlotHolder.getState() == 1
							&& saleSlotHolder.getSaleOrder() == null) {
						if (isOwnMarket) {
							game.getUiCreater().getRoadSideShopSellMenu()
									.open(saleSlotHolder.getPosition());
						}
					} else if (saleSlotHolder.getState() == 1) {
						// Code 0 is set by addToSell for a listed order; tapping one in the own
						// market offers deletion.
						if (isOwnMarket
								&& saleSlotHolder.getSaleOrder().code == 0) {
							game.getUiCreater()
									.getDeleteSaleMenu()
									.open(saleSlotHolder.getSaleOrder(),
											saleSlotHolder.hasAdves());
						} else if (isOwnMarket
								&& saleSlotHolder.getSaleOrder().code != 0) {
							// Any other code in the own market is a finished sale being collected.
							// The collect id is recorded first, so a later updateSellSlot treats
							// the same transition id as already collected and clears the slot
							// instead of redrawing it.
							saleSlotHolder
									.setPreviousCollectId(saleSlotHolder
											.getSaleOrder().market_transition_id);
							saleSlotHolder.setPreviousSellId(null);

							game.getActionHandler().setActionDebugData_exten(
									true);
							// Coins fly from the slot's centre, clamped to the scroller bounds by
							// the two position helpers.
							int initialX = getHolderPoXReferScreen(saleSlotHolder
									.getPosition());
							int initialY = getHolderPoYReferScreen(saleSlotHolder
									.getPosition());
							game.getTweenEffectTool().addCoinAnimationUI(
									initialX, initialY,
									saleSlotHolder.getSaleOrder().price);
							game.getActionHandler().setActionDebugData_exten(
									false);
							game.getAchievementHelper().addAchievementCount(
									"achievement-03",
									saleSlotHolder.getSaleOrder().price, true);
							game.getActionHandler()
									.insertCollectTransitionAction(
											saleSlotHolder.getSaleOrder());
							// The slot is emptied locally at once, without waiting for the server
							// list.
							removeSale(saleSlotHolder);
							game.getGameManager().getOwnRSSJedisManager()
									.tryTurnOnOrOff();
						} else if (game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.isMoneyMoreThan(
										saleSlotHolder.getSaleOrder().price)) {
							// Visitor purchase path. Storage is checked for the order quantity
							// plus items already bought but not yet delivered (the buffer count),
							// so several quick purchases cannot overfill storage.
							if (game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.isStorageFull(
											saleSlotHolder.getSaleOrder().item_id,
											saleSlotHolder.getSaleOrder().quantity
													+ game.getGameManager()
															.getBufferItemNum())) {
								game.getUiCreater()
										.getTopLayer()
										.showWarningMessage("notEnoughCapacity",
												"");
								saleSlotHolder.setState(2);
								return true;
							} else if (game.getGameSystemDataHolder()
									.getWorldInforHolder()
									.getUnLockLevel(
											saleSlotHolder.getSaleOrder().item_id) > game
									.getGameSystemDataHolder()
									.getPlayerInformationHolder().getLevel()) {
								// Items above the player's level cannot be bought; the warning is
								// placed at the slot's screen position plus the UI's stage offset.
								int offsetX = game.getUiCreater().getUi()
										.getXReferStage();
								int offsetY = game.getUiCreater().getUi()
										.getYReferStage();
								game.getUiCreater()
										.getTopLayer()
										.showWarningMessage(
												"notEnoughLevelToBuy",
												"",
												(getHolderPoXReferScreen(saleSlotHolder
														.getPosition()) + offsetX),
												(getHolderPoYReferScreen(saleSlotHolder
														.getPosition()) + offsetY));
								saleSlotHolder.setState(2);
								return true;
							}
							// Money is deducted before the order is recorded as bought.
							game.getActionHandler().setActionDebugData_exten(
									true);
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.adjustMoney(
											-saleSlotHolder.getSaleOrder().price);
							game.getActionHandler().setActionDebugData_exten(
									false);
							// The copy goes into the player's bought-orders list; update() treats
							// a non-empty list as pending and locks the close button.
							SaleOrder broughtSaleOrder = new SaleOrder();
							broughtSaleOrder.market_transition_id = saleSlotHolder
									.getSaleOrder().market_transition_id;
							broughtSaleOrder.price = saleSlotHolder
									.getSaleOrder().price;
							broughtSaleOrder.item_id = saleSlotHolder
									.getSaleOrder().item_id;
							broughtSaleOrder.quantity = saleSlotHolder
									.getSaleOrder().quantity;
							broughtSaleOrder.position = saleSlotHolder
									.getSaleOrder().position;
							saleSlotHolder.getSaleOrder().buyer_user_id = GameSetting.user_id;

							// Counts the quantity toward the buffer that later storage checks add
							// in.
							game.getGameManager().addBufferItemNum(
									broughtSaleOrder.quantity);
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.getBroughtSaleOrders().add(broughtSaleOrder);
							game.getActionHandler()
									.insertCompleteTransitionAction(
											saleSlotHolder.getSaleOrder(),
											GameSetting.user_id);
							// Marks this transition as seen so the slot shows as sold and is not
							// offered again.
							saleSlotHolder.setPreviousCollectId(saleSlotHolder
									.getSaleOrder().market_transition_id);
							saleSlotHolder.setHasSold(true, false);
						} else {
							// Not enough coins: the warning is shown at the slot and nothing else
							// changes.
							int offsetX = game.getUiCreater().getUi()
									.getXReferStage();
							int offsetY = game.getUiCreater().getUi()
									.getYReferStage();
							game.getUiCreater()
									.getTopLayer()
									.showWarningMessage(
											"notEnough.coin",
											"",
											(getHolderPoXReferScreen(saleSlotHolder
													.getPosition()) + offsetX),
											(getHolderPoYReferScreen(saleSlotHolder
													.getPosition()) + offsetY));
						}
					}
					// Every branch that reaches here ends by putting the slot back to state 2.
					saleSlotHolder.setState(2);
				}
				return true;
			}
		});
		this.saleSlotHolders.add(saleSlotHolder);

		scrollerPanel.addUiObject(saleSlotHolder);
	}

	/**
	 * Reads the slot upgrade price in diamonds from game parameters, truncated to int, builds the
	 * buy-slot button and lays out the first five slots.
	 */
	private void basicSetting() {
		final int increaseSlotDiamondNum = (int) game.getMessageHandler()
				.getGameParameter().UPGRADE_MARKET_SLOT_PREMIUM_COST
				.getAsFloat();
		buySlotButton = CombinedButton.createAddCombinedBt(game, 0);
		buySlotButton.setDiamondNum(increaseSlotDiamondNum);
		buySlotButton.setPoX(100);
		buySlotButton.setPoY(100);
		buySlotButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				buySlotButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				buySlotButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Buying a slot deducts diamonds, queues an upgrade action keyed by user id plus
				// current millis, and grows the panel by one; without enough diamonds the diamond
				// menu opens.
				if (buySlotButton.getState() == 1) {
					if (game.getGameSystemDataHolder()
							.getPlayerInformationHolder().getDiamondNum() >= increaseSlotDiamondNum) {
						game.getActionHandler().setActionDebugData_exten(true);
						game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.adjustDiamond(-increaseSlotDiamondNum);
						game.getActionHandler().setActionDebugData_exten(false);
						game.getActionHandler()
								.insertUpgradeMarketSlot(
										GameSetting.user_id
												+ System.currentTimeMillis(),
										GameSetting.user_id);
						RoadSideShopMenu.this
								.updateScrollerPanel(currentCapacity + 1);
					} else {
						game.getUiCreater().getDiamondMenu().open();
					}
				}
				buySlotButton.setState(2);
				return true;
			}
		});
		this.buySlotButton.setIsVisible(false);
		this.updateScrollerPanel(5);
	}

	/**
	 * Makes the slot grid match a capacity. In the own market the capacity never shrinks, and one
	 * extra slot is added to hold the buy-slot button. Hidden slots beyond the capacity stay in
	 * the list so they can be reused.
	 */
	public void updateScrollerPanel(int capacity) {
		if (isOwnMarket) {
			if (capacity > currentCapacity) {
				currentCapacity = capacity;
			} else {
				capacity = currentCapacity;
			}
		} else {
			currentCapacity = capacity;
		}
		// Example: own market, capacity 5 gives currentCapacity 5 and six visible slots, with
		// index 5 used for the button.
		if (isOwnMarket) {
			capacity++;
		}
		while (saleSlotHolders.size() < capacity) {
			addSlot();
		}
		int k = 0;
		// Slots past the capacity are hidden and made non-buttons but keep their contents; visible
		// empty slots get their empty label back.
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			if (k < capacity) {
				saleSlotHolder.setIsVisible(true);
				saleSlotHolder.setIsButton(true);
				if (saleSlotHolder.isSlotEmpty()) {
					saleSlotHolder.addBackEmptyLabel();
				}
			} else {
				saleSlotHolder.setIsVisible(false);
				saleSlotHolder.setIsButton(false);
			}
			k++;
		}
		buySlotButton.setIsVisible(false);
		if (isOwnMarket) {
			// The last visible slot is cleared and made non-interactive, and the buy button is
			// centred on it.
			SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(capacity - 1);
			saleSlotHolder.clear();
			saleSlotHolder.setIsVisible(true);
			saleSlotHolder.setIsButton(false);
			buySlotButton.setIsVisible(true);
			buySlotButton.setPosition(
					(int) (saleSlotHolder.getPoX() + (boxWidth - buySlotButton
							.getWidth()) * 0.5f),
					(int) (saleSlotHolder.getPoY() + (boxHeight - buySlotButton
							.getHeight()) * 0.5f), 0, 0);
			// Removing before adding keeps a single instance of the button in the panel when this
			// runs repeatedly.
			scrollerPanel.removeUiObject(buySlotButton);
			scrollerPanel.addUiObject(buySlotButton);
		}
		int scrollerPanelLength = capacity;
		// When two rows fit (600 > 2 * 262 + 20 = 544), the columns needed are half the slot count
		// rounded. Six slots give three columns.
		if (this.scrollerHeight > boxHeight * 2 + boxHeightGap) {
			// landscape
			scrollerPanelLength = Math.round(scrollerPanelLength * 0.5f);
		}
		// Three columns give 247 * 3 + 2 * 50 = 841 px, narrower than 1450, so the scroller is
		// moved to centre them: 246 - 50 + (1450 - 841) / 2 = 500.5.
		int composWidth = this.boxWidth * (scrollerPanelLength)
				+ (scrollerPanelLength - 1) * this.boxWidthGap;
		if (composWidth > this.scrollerWidth) {
			scroller.setPosition(this.scrollerX, this.scrollerY);
		} else {
			scroller.setPosition(
					this.scrollerX - 50 + (this.scrollerWidth - composWidth)
							* 0.5f, this.scrollerY);
		}
		// Panel width is one box plus gap per column plus the 50 px left offset used in addSlot;
		// for three columns that is 941.
		scrollerPanel.setWidth((this.boxWidth + this.boxWidthGap)
				* scrollerPanelLength + 50);
		scroller.invalidate();

		scrollerPanel.updatePosition();
	}

	/**
	 * Draws a listed order into the slot at the given index and marks it code 0. The position must
	 * be a valid index into the slot list.
	 */
	public void addToSell(SaleOrder saleOrder, int position) {
		saleOrder.code = 0;
		SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
		saleSlotHolder.setIsSlotEmpty(false);
		saleSlotHolder.setIsPreviousDeleted(false);
		saleSlotHolder.setSaleOrder(saleOrder);
		NonDragableItem item = game.getItemPool().getNonDragableItem(
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getItemGraphicNo(saleOrder.item_id), 0, 0,
				saleOrder.item_id);
		item.setValue(saleOrder.quantity);
		ShadowLabel coinLabel = game.getLabelManager().getLabel(true, 3,
				Color.WHITE);
		coinLabel.setText("" + saleOrder.price);
		GraphicItem priceBg = new GraphicItem(game, 0, 0);
		priceBg.setupGraphic(game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-pricetag"));
		saleSlotHolder.getQuantityLabel().setText("X" + saleOrder.quantity);
		saleSlotHolder.clear();
		saleSlotHolder.addUiObject(item, 40, 56);
		saleSlotHolder.addCoinLabel(coinLabel, priceBg);
		saleSlotHolder.addBackQuantityLabel();
		// The ad marker stays if the slot already had one, even after the order's advertise end
		// time has passed.
		if (isOwnMarket
				&& (saleOrder.advertise_end_timestamp > FarmGame
						.currentTimeMillis() || saleSlotHolder.hasAdves())) {
			NonDragableItem adItem = game.getItemPool().getNonDragableItem(
					3506, 0, 0, "special-10");
			saleSlotHolder.addUiObject(adItem, 156, 194);
			saleSlotHolder.setHasAdves(true);
		}
		// A parse failure is only logged; create_time_timestamp then keeps whatever value the
		// order already held.
		try {
			saleOrder.create_time_timestamp = dateFormat
					.parse(saleOrder.create_time).getTime();
		} catch (Exception e) {
			GeneralTool.println("Road side shop sale order time parse error : "
					+ e);
		}

		scrollerPanel.updatePosition();
	}

	/**
	 * Adds the ad marker to an existing slot once, only while the order's advertise end time is
	 * still in the future.
	 */
	public void addNewIconToHolder(SaleOrder saleOrder, int position) {
		SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
		if (!saleSlotHolder.hasAdves()
				&& saleOrder.advertise_end_timestamp > FarmGame.currentTimeMillis()) {
			NonDragableItem adItem = game.getItemPool().getNonDragableItem(
					3506, 0, 0, "special-10");
			saleSlotHolder.addUiObject(adItem, 156, 194);
			saleSlotHolder.setHasAdves(true);
		}
		scrollerPanel.updatePosition();
	}

	/**
	 * A sold signal matters only when its own-market flag matches the mode being shown: the own
	 * market turns the slot into a finished sale with a default buyer, and a visited market marks
	 * the slot sold.
	 */
	public void setHasSold(int position, boolean isOwnMarketSignal) {
		if (position < saleSlotHolders.size()) {
			SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
			if (saleSlotHolder == null || saleSlotHolder.getSaleOrder() == null) {
				return;
			}
			if (isOwnMarket) {
				if (isOwnMarketSignal) {
					SaleOrder saleOrder = saleSlotHolder.getSaleOrder();
					if (saleOrder != null) {
						saleOrder.buyer_user_id = "Default";
						saleOrder.buyer_facebook_id = "";
						addToFinishSale(saleOrder, position);
					}
				}
			} else {
				if (!isOwnMarketSignal) {
					saleSlotHolder
							.setPreviousCollectId(saleSlotHolder.getSaleOrder().market_transition_id);
					saleSlotHolder.setHasSold(true, false);
				}
			}
		}
	}

	/**
	 * Indices past the slot list are ignored.
	 */
	public void addToFinishSale(int position) {
		if (position < saleSlotHolders.size()) {
			SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
			addToFinishSale(saleSlotHolder.getSaleOrder(), position);
		}
	}

	/**
	 * Redraws the slot as a finished sale (code 2): price tag plus buyer photo, with no item icon.
	 */
	public void addToFinishSale(SaleOrder saleOrder, int position) {
		saleOrder.code = 2;
		SaleSlotUiHolder saleSlotHolder = saleSlotHolders.get(position);
		saleSlotHolder.setIsSlotEmpty(false);
		saleSlotHolder.setSaleOrder(saleOrder);
		ShadowLabel coinLabel = game.getLabelManager().getLabel(true, 3,
				Color.WHITE);
		coinLabel.setText("" + saleOrder.price);
		GraphicItem priceBg = new GraphicItem(game, 0, 0);
		priceBg.setupGraphic(game.getGraphicManager().getAltas(54)
				.createSprite("ui-roadShop-pricetag"));
		saleSlotHolder.clear();
		saleSlotHolder.addCoinLabel(coinLabel, priceBg);
		saleSlotHolder.addBackFacebookPhoto();
		saleSlotHolder.resetFacebookData();

		scrollerPanel.updatePosition();
	}

	/**
	 * Empties a slot visually and drops its order and ad flag; the previous sell, collect and
	 * delete markers are left as they are.
	 */
	public void removeSale(SaleSlotUiHolder saleSlotHolder) {
		saleSlotHolder.setIsSlotEmpty(true);
		saleSlotHolder.setHasAdves(false);
		saleSlotHolder.setSaleOrder(null);
		saleSlotHolder.clear();
		saleSlotHolder.addBackEmptyLabel();

		scrollerPanel.updatePosition();
	}

	public void setPreviousSellIds(int position, String id) {
		saleSlotHolders.get(position).setPreviousSellId(id);
	}

	/**
	 * Used when switching markets: resets every slot and all markers. The slot count is not
	 * rebuilt here.
	 */
	public void clearSellSlot() {
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			removeSale(saleSlotHolder);
			saleSlotHolder.setIsPreviousDeleted(false);
			saleSlotHolder.setPreviousCollectId(null);
			saleSlotHolder.setPreviousSellId(null);
		}
		currentCapacity = 5;
	}

	/**
	 * The deleted marker makes updateSellSlot ignore a still-listed order for this slot until the
	 * next addToSell clears the marker.
	 */
	public void deleteSale(int position) {
		removeSale(saleSlotHolders.get(position));
		saleSlotHolders.get(position).setIsPreviousDeleted(true);
	}

	/**
	 * Reconciles the server order list with the slots. Every slot is first marked for clearing
	 * (own market: unless a local sell is awaiting confirmation). Each matching order then claims
	 * its slot, and finally unclaimed slots are emptied.
	 */
	public void updateSellSlot(LinkedList<SaleOrder> saleOrders) {
		if (isOwnMarket) {
			for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
				if (saleSlotHolder.getPreviousSellId() == null) {
					saleSlotHolder.setWillBeClear(true);
				} else {
					saleSlotHolder.setWillBeClear(false);
				}
				saleSlotHolder.setHasSold(false, true);
				saleSlotHolder.setHasUpdated(false);
			}
		} else {
			for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
				saleSlotHolder.setWillBeClear(true);
				saleSlotHolder.setHasSold(false, false);
				saleSlotHolder.setHasUpdated(false);
			}
		}
		// Orders whose position is past the slot list or whose item is unknown are skipped, so
		// their slots may be cleared.
		for (SaleOrder saleOrder : saleOrders) {
			if (saleOrder.position < saleSlotHolders.size()
					&& game.getGameSystemDataHolder()
							.getPlayerInformationHolder()
							.isItemDataExist(saleOrder.item_id)) {
				SaleSlotUiHolder saleSlotHolder = saleSlotHolders
						.get(saleOrder.position);
				// hasUpdated makes the first order listed for a position win; later duplicates for
				// the same position are ignored.
				if (saleSlotHolder.hasUpdated()) {
					// information has been updated therefore cannot be
					// modified.
					continue;
				}
				saleSlotHolder.setWillBeClear(false);
				saleSlotHolder.setHasUpdated(true);
				if (isOwnMarket) {
					// An empty buyer id means the order is still listed; it is redrawn unless the
					// player deleted it locally.
					if (saleOrder.buyer_user_id.equals("")) {
						// still on sell.
						if (!saleSlotHolder.isPreviousDeleted()) {
							addToSell(saleOrder, saleOrder.position);
						} else {
							saleSlotHolder.setWillBeClear(true);
						}
					} else {
						// has been sold out.
						if (saleOrder.market_transition_id
								.equals(saleSlotHolder
										.getPreviousCollectId())
								&& saleSlotHolder.getPreviousSellId() == null) {
							// finish has collected or has deleted.
							saleSlotHolder.setWillBeClear(true);
						} else {
							// A sold order that has not been collected becomes a finished sale. If
							// it was collected but a local sell is pending, the slot is left as it
							// is and kept.
							if (!saleOrder.market_transition_id
									.equals(saleSlotHolder
											.getPreviousCollectId())) {
								addToFinishSale(saleOrder, saleOrder.position);
							}
						}
					}
				} else {
					// In a visited market both branches draw the order; a sold order is then also
					// marked sold.
					if (saleOrder.buyer_user_id.equals("")
							&& !saleOrder.market_transition_id
									.equals(saleSlotHolder
											.getPreviousCollectId())) {
						// still on sell.
						addToSell(saleOrder, saleOrder.position);
					} else {
						// has been sold out.
						addToSell(saleOrder, saleOrder.position);
						saleSlotHolder.setHasSold(true, false);
					}
				}
			}
		}
		// Only the first currentCapacity slots are cleared. With capacity 5, slot index 5, which
		// holds the buy button, is left alone.
		int k = 0;
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			if (saleSlotHolder.willBeClear()) {
				removeSale(saleSlotHolder);
			}
			k++;
			if (k >= this.currentCapacity) {
				break;
			}
		}

		updateBuyerPhoto();
	}
	
	/**
	 * Requests buyer photos for non-empty slots holding finished orders (code 2).
	 */
	private void updateBuyerPhoto(){
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			if (saleSlotHolder.isSlotEmpty()){
				continue;
			}
			if (saleSlotHolder.getSaleOrder().code == 2){
				game.getGameManager().getFBPhotoManager().getFBPhoto(saleSlotHolder);		
			}
		}
	}
	
	/**
	 * At most once per 24 hours (86,400,000 ms, stored in shared preferences), an NPC buyer takes
	 * one unsold, non-advertised own-market order listed over 24 hours ago.
	 */
	public void serverBuyCheck(){
		long reBuyInterval = 24 * 60 * 60 * 1000l; 
		long latestBuyTime = game.getSharedPreference().getSharePreferencesLongValue("shop_server_LatestBuyTime");
		if (FarmGame.currentTimeMillis() - latestBuyTime > reBuyInterval && isOwnMarket){
			SaleSlotUiHolder saleSlotHolder = null; 
			String npcAId = null; 
			String npcBId = null;
			for (SaleSlotUiHolder holder : saleSlotHolders) {
				if (holder.isSlotEmpty()){
					continue;
				}
				// The loop keeps overwriting the pick, so the last eligible slot in list order is
				// chosen.
				if ( !holder.hasAdves() && (holder.getSaleOrder().buyer_user_id == null || holder.getSaleOrder().buyer_user_id.equals(""))){
					if (FarmGame.currentTimeMillis() - holder.getSaleOrder().create_time_timestamp > reBuyInterval){
						// find a item to buy
						saleSlotHolder = holder;
					}
				}
				// Records which of the two NPC buyer ids already appear on finished orders.
				if ((holder.getSaleOrder() != null && holder.getSaleOrder().buyer_user_id != null && !holder.getSaleOrder().buyer_user_id.equals(""))){
					if (holder.getSaleOrder().buyer_user_id.equals("npc-01")){
						npcAId = holder.getSaleOrder().buyer_user_id;
					} else if (holder.getSaleOrder().buyer_user_id.equals("npc-02")){
						npcBId = holder.getSaleOrder().buyer_user_id;
					}
				}
			}
			// The first NPC id is used unless it already appears, otherwise the second; when both
			// appear, nothing is bought and the timestamp is not updated.
			if (saleSlotHolder != null && (npcAId == null || npcBId == null)){
				if (npcAId == null){
					saleSlotHolder.getSaleOrder().buyer_user_id = "npc-01";
				} else { 
					saleSlotHolder.getSaleOrder().buyer_user_id = "npc-02";
				}
				game.getActionHandler().insertCompleteTransitionAction(saleSlotHolder.getSaleOrder(), saleSlotHolder.getSaleOrder().buyer_user_id);
				game.getSharedPreference().editSharePreferences("shop_server_LatestBuyTime", FarmGame.currentTimeMillis());
				addToFinishSale(saleSlotHolder.getSaleOrder(), saleSlotHolder.getSaleOrder().position);
				saleSlotHolder.setPhoto(game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"),
						"Randy");
			}
		}
	}

	/**
	 * Reports whether any non-empty slot holds a finished order (code 2).
	 */
	public boolean hasFinishOrder() {
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			if (saleSlotHolder.isSlotEmpty()) {
				continue;
			}
			if (saleSlotHolder.getSaleOrder() != null
					&& saleSlotHolder.getSaleOrder().code == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports whether any non-empty slot holds a listed order (code 0).
	 */
	public boolean hasSaleOrder() {
		for (SaleSlotUiHolder saleSlotHolder : saleSlotHolders) {
			if (saleSlotHolder.isSlotEmpty()) {
				continue;
			}
			if (saleSlotHolder.getSaleOrder() != null
					&& saleSlotHolder.getSaleOrder().code == 0) {
				return true;
			}
		}
		return false;
	}

	public void setIsOwnMarket(boolean bool) {
		isOwnMarket = bool;
	}

	public boolean isOwnMarket() {
		return isOwnMarket;
	}

	/**
	 * Shows the menu over the gray layer and closes the panels that would overlap it.
	 */
	@Override
	public void open() {
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
		this.closeOpponent();
	}

	/**
	 * The close listener fires at most once per registration and is dropped after it runs.
	 */
	@Override
	public void close() {
		this.setVisible(false);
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

	/**
	 * Hit-tests in menu-local coordinates: background panel, then foreground panel, then the
	 * scroll panel's slots. Touches inside the menu that hit nothing return the menu itself, so
	 * they do not fall through.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObject, returnObject = this;
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		touchedObject = backgroundPanel.detectTouch((int) coor.x,
				(int) coor.y, tileRow, tileColumn);
		if (touchedObject != null) {
			// touched menu
			return touchedObject;
		}
		touchedObject = fontPanel.detectTouch((int) coor.x, (int) coor.y,
				tileRow, tileColumn);
		if (touchedObject != null) {
			// touched menu
			return touchedObject;
		}
		// Outside the menu bounds touches pass through (touchedObject is null here), unless
		// purchases are pending.
		if (!(coor.x >= 0 && coor.x <= this.getWidth() && coor.y >= 0
				&& coor.y <= this.getHeight())) {
			if (isPending) {
				return returnObject;
			} else {
				return touchedObject;
			}
		}

		// Slot hits are tested in scroll-panel coordinates, offset by the scroller's position.
		if (coor.x >= this.scroller.getX()
				&& coor.x <= this.scroller.getX() + scrollerWidth
				&& coor.y >= this.scroller.getY()
				&& coor.y <= this.scroller.getY() + scrollerHeight) {
			// inner scroll panel
			touchedObject = this.scrollerPanel.detectTouch(
					(int) (coor.x - this.scroller.getX()),
					(int) (coor.y - this.scroller.getY()), tileRow, tileColumn);
			if (touchedObject != null) {
				return touchedObject;
			}
		}

		if (coor.x >= 0 && coor.x <= this.getWidth() && coor.y >= 0
				&& coor.y <= this.getHeight()) {
			// return fake
			return returnObject;
		} else {
			return touchedObject;
		}
	}

	/**
	 * Polls pending purchases each frame and, every 5 seconds, applies any friend data delivered
	 * by the callback.
	 */
	@Override
	public void update(float delta) {
		if (game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getBroughtSaleOrders().size() != 0) {
			isPending = true;
			this.closeButton.setIsVisible(false);
			this.loadingIcon.setIsVisible(true);
			// Sprite rotation is in degrees, so the spinner turns 500 degrees per second.
			this.loadingIcon.getGraphic().rotate(500 * delta);
		} else {
			isPending = false;
			this.closeButton.setIsVisible(true);
			this.loadingIcon.setIsVisible(false);
		}
		checkCallbackTimer += delta;
		if (checkCallbackTimer >= 5.0f) {
			synchronized (this) {
				if (hasFriendDataCallback) {
					this.updateFriendSelectButton();
					hasFriendDataCallback = false;
				}
			}
			checkCallbackTimer = 0;
		}
	}

	/**
	 * Returns the slot centre's screen x. The left edge is clamped to 0..scroller right edge
	 * before half a box width is added. Example: slot x 50, panel x 0, scroller x 500,
	 * xReferScreen 0 gives 550 + 123.5, truncated to 673.
	 */
	public int getHolderPoXReferScreen(int position) {
		SaleSlotUiHolder saleSlotHolder = this.saleSlotHolders.get(position);
		int value = (int) (saleSlotHolder.getPoX()
				+ this.scrollerPanel.getX() + scroller.getX() + xReferScreen);
		if (value < 0) {
			value = 0;
		} else if (value > scroller.getWidth() + scroller.getX() + xReferScreen) {
			value = (int) (scroller.getWidth() + scroller.getX() + xReferScreen);
		}
		return (int) (value + boxWidth * 0.5f);
	}

	/**
	 * Same as the x helper on the vertical axis, clamped to 0..scroller top before half a box
	 * height is added.
	 */
	public int getHolderPoYReferScreen(int position) {
		SaleSlotUiHolder saleSlotHolder = this.saleSlotHolders.get(position);
		int value = (int) (saleSlotHolder.getPoY()
				+ this.scrollerPanel.getY() + scroller.getY() + yReferScreen);
		if (value < 0) {
			value = 0;
		} else if (value > scroller.getHeight() + scroller.getY() + yReferScreen) {
			value = (int) (scroller.getHeight() + scroller.getY() + yReferScreen);
		}
		return (int) (value + boxHeight * 0.5f);
	}

	/**
	 * Registers a one-shot action that close() runs and then discards.
	 */
	public void setCloseListener(TutorialAction closeListener) {
		this.closeListener = closeListener;
	}

	public void dispose() {
		scrollerPanel.dispose();
	}
}
