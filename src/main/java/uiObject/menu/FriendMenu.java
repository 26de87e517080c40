/*
 * Drives a slide-up social panel with four tabs (marked-help, latest helpers, friends, followers)
 * that swap which holder list a horizontal scroll pane shows. The main path is setupList →
 * setupFriendMenu (which calls setupPanle) → showList, after which tab taps, Facebook callbacks
 * and follow-to calls rebuild the shared LinkedLists and call showList again. Facebook friend data
 * arrives through friendWorldsDataCallback into a synchronized backup, and update picks it up
 * every two seconds. open, close and showAppear drive a state field: 0 hidden, 1 sliding in, 2
 * shown, 3 sliding out.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.FacebookData;

import java.util.LinkedList;

import server.SendAndFetchThread;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UiObject;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.FacebookPhoto;

public class FriendMenu extends Menu {
	public static final int LARGE_MENUWIDTH = 1280;
	public static final int LARGE_MENUHEIGHT = 203;
	public static final int MARKEDHELPLIST = 0;
	public static final int LATESTHELPERLIST = 1;
	public static final int FRIENDLIST = 2;
	/**
	 * The four list constants also index selectedButtons and buttonOffGraphics, so tab order and
	 * list ids must stay aligned.
	 */
	public static final int FOLLOWERLIST = 3;

	private Button addFriendButton;
	private ScrollPane scroller;
	private Panel fontPanel;
	private Panel backgroundPanel;
	private Panel scrollerPanel;

	private LabelButton[] selectedButtons;
	private MyNinePatch[] buttonOffGraphics;
	private MyNinePatch buttonOnGraphic;
	private LinkedList<UiObject> friendList;
	private LinkedList<UiObject> followerList;
	private LinkedList<UiObject> lastHelperList;
	/**
	 * Holds Facebook-friend holders removed from friendList by disConnectFacebook, so
	 * connectFacebook can put them back without refetching.
	 */
	private LinkedList<UiObject> friendListBackup;

	private FacebookPhoto facebookIcon;
	private FacebookPhoto johnPhoto;
	private LinkedList<UiObject> markedHelpList;
	private FacebookPhoto[] followToSlot;
	/**
	 * Parallel to followToSlot; a slot can be marked empty yet keep its holder, which
	 * insertFollowTo later reuses.
	 */
	private boolean[] isFollowToSlotEmpty;
	/**
	 * Slide speed in UI units per second, scaled by delta in showAppear.
	 */
	private int moveSpeed = 1500;
	private int previousSelectedIndex = -1;
	private final int maxFollowToNum = 6;
	private float checkScrollerPanelTimer = 0;
	private boolean isFirstTimeOpen = true;
	/**
	 * Stays true until getFacebookFriends actually issues a request, and setFollowTo reads it to
	 * decide whether to reinsert slots.
	 */
	private boolean isFirstTimeGetFBFData = true;
	/**
	 * Written by friendWorldsDataCallback and consumed by updateFriendList, both under
	 * synchronized(this).
	 */
	private boolean isNeedToSetFBFriend = false;
	private TutorialAction openListener;
	private TutorialAction visitWorldListener;
	private LinkedList<FacebookData> facebookFriendsBackup;
	private int menuWidth;
	private int menuHeight;
	private LabelWrapper[] uiCompoDescrptionWrap;

	public FriendMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		// Starts hidden in state 0 and parked one menu height below its rest position
		// (yReferScreen = -menuHeight), so open has to slide it in.
		setVisible(false);
		this.state = 0;

		// Screen type 0 uses the fixed 1280 width, right-aligned with a 30 unit overhang; any
		// other type spans the whole UI viewport.
		if (GameSetting.screenType == 0) {
			menuWidth = LARGE_MENUWIDTH;
			xReferScreen = (GameSetting.uiViewportWidth - menuWidth) + 30;
		} else {
			menuWidth = GameSetting.uiViewportWidth;
		}
		menuHeight = LARGE_MENUHEIGHT;
		setSize(menuWidth, menuHeight);

		yReferScreen = -menuHeight;

		// Consuming drags here stops a swipe on the menu from scrolling the game map underneath.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				return true; // menu area do not pass the drag event to game map
			}
		});

		facebookFriendsBackup = new LinkedList<FacebookData>();

		uiCompoDescrptionWrap = new LabelWrapper[3];

		// setupList must run first, because setupFriendMenu adds the placeholder label to
		// markedHelpList, which setupList creates.
		setupList();
		setupFriendMenu();

		// Actor order sets draw order: background, then scrolling holders, then the untouchable
		// front panel on top.
		addActor(backgroundPanel);
		addActor(scroller);
		addActor(fontPanel);

		// Starts on the friends tab, which also sets previousSelectedIndex away from -1.
		showList(FRIENDLIST);
		handleSelectButtonGraphic(FRIENDLIST);

	}

	public void setupFriendMenu() {
		backgroundPanel = new Panel(this, menuWidth, menuHeight);
		fontPanel = new Panel(this, menuWidth, menuHeight);
		fontPanel.setTouchable(Touchable.disabled);

		setupPanle(backgroundPanel, fontPanel);

		// The scroll pane sits 220 units right of the menu edge, leaving room for the tab area and
		// the add-friend button on the left.
		scrollerPanel = new Panel(this, menuWidth - 300, menuHeight);
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setHeight(menuHeight);
		scroller.setWidth(menuWidth - 220);
		scroller.setPosition(220, 0);
		// Disables only vertical scrolling, so the holder row scrolls sideways.
		scroller.setScrollingDisabled(false, true);
		scroller.setFlickScroll(true);

		uiCompoDescrptionWrap = new LabelWrapper[3];

		// Three placeholder labels, one each for the marked-help, latest-helper and follower tabs,
		// shown in place of an empty list.
		for (int i = 0; i < 3; i++) {
			uiCompoDescrptionWrap[i] = new LabelWrapper(game, 
					game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor), 0, 70);
		}

		uiCompoDescrptionWrap[0].getLabel().setText(game.getResourceBundleHandler().getString("ui.friend.needHelp"));
		uiCompoDescrptionWrap[1].getLabel().setText(game.getResourceBundleHandler().getString("ui.friend.lastHelper"));
		uiCompoDescrptionWrap[2].getLabel().setText(game.getResourceBundleHandler().getString("ui.friend.follower"));

		markedHelpList.add(uiCompoDescrptionWrap[0]);
	}

	private void setupList() {
		friendList = new LinkedList<UiObject>();
		friendListBackup = new LinkedList<UiObject>();
		// Six follow-to slots, all starting empty; setFollowTo and insertFollowTo fill them.
		followToSlot = new FacebookPhoto[6];
		isFollowToSlotEmpty = new boolean[6];
		for (int i = 0; i < 6; i++) {
			isFollowToSlotEmpty[i] = true;
		}
		markedHelpList = new LinkedList<UiObject>();
		followerList = new LinkedList<UiObject>();
		lastHelperList = new LinkedList<UiObject>();

		int startX = 50;
		int startY = 40;
		int holderWidth = 134;

		// The login icon gets user level -1, so insertHolder sorts it after every holder with a
		// level of 0 or more.
		facebookIcon = new FacebookPhoto(game, 
				startX, startY, 6, holderWidth, holderWidth, false);
		facebookIcon.setPhoto(game.getGraphicManager().getAltas(82).createSprite("ui-facebook"));
		facebookIcon.setIsButton(true);
		facebookIcon.setCanTransform(true);
		facebookIcon.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				facebookIcon.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				facebookIcon.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// State 1 means the press is still on the icon at release; in every case the state
				// is reset to 2 afterwards.
				if (facebookIcon.getState() == 1) {
					connectFacebook();
				}
				facebookIcon.setState(2);
				return true;
			}
		});
		facebookIcon.setUserData(-1, game.getResourceBundleHandler().getString("normalPhase.login"));

		johnPhoto = new FacebookPhoto(game, 
				204, startY, 6, holderWidth, holderWidth, true);
		johnPhoto.setPhoto(game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"));
		johnPhoto.setIsButton(true);
		johnPhoto.setCanTransform(true);
		johnPhoto.setUserData(120, game.getResourceBundleHandler().getString("npc.03.name"));
		johnPhoto.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				johnPhoto.setIsFocus(false);
				johnPhoto.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				johnPhoto.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// A release after a drag counts as scrolling, not a tap, so it does not visit the
				// world.
				if (johnPhoto.isDragTooMuch()) {
					johnPhoto.setState(2);
				} else {
					if (johnPhoto.getState() == 1) {

						// The tutorial visit listener fires only once and is then cleared.
						if (visitWorldListener != null) {
							visitWorldListener.callback();
							visitWorldListener = null;
						}

						game.visitFriendWorld("default-npc-peter", "HAPPY FARM", 120, "");
						
						close();
					}
					johnPhoto.setState(2);
				}

				return true;
			}
		});

		// With levels 120 and -1, johnPhoto ends up first and the login icon second.
		insertHolder(friendList, facebookIcon);
		insertHolder(friendList, johnPhoto);
	}

	private void setupPanle(Panel backgroundPanel, Panel fontPanel) {
		// add background graphic
		MyNinePatch backgroundGraphic = new MyNinePatch(game.getGraphicManager().getAltas(82)
				.findRegion("friend_popup_a"), 255, 5, 0, 0);
		backgroundGraphic.setSize(menuWidth + 30, 249);
		backgroundGraphic.setPosition(0, 0);
		backgroundPanel.addBackgroundGraphicNoPos(backgroundGraphic);

		MyNinePatch backgroundGraphic1 = new MyNinePatch(game.getGraphicManager().getAltas(70)
				.findRegion("popup_b"), 20, 20, 20, 20);
		backgroundGraphic1.setSize(menuWidth + 30 - 217, 205);
		backgroundGraphic1.setPosition(217, 0);
		backgroundPanel.addBackgroundGraphicNoPos(backgroundGraphic1);

		// add close button
		int closeButtonX = menuWidth - 150;
		// Both screen types use the same close button x.
		if (GameSetting.screenType == 1) {
			closeButtonX = menuWidth - 150;
		}
		final Button closeButton = new Button(game, closeButtonX, 209);
		closeButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_x"));
		closeButton.setOrigin((int) (closeButton.getWidth() * 0.5f), 0);
		closeButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				closeButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				closeButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if (closeButton.getState() == 1) {

					// Acts only when the menu is fully hidden (opens) or fully shown (closes);
					// taps during a slide in state 1 or 3 are ignored.
					if (state == 0) {
						open();
					} else if (state == 2) {
						close();
					}

				}
				closeButton.setState(2);
				return true;
			}
		});
		backgroundPanel.addUiObject(closeButton);

		// add selected buttons
		selectedButtons = new LabelButton[4];
		buttonOffGraphics = new MyNinePatch[4];
		int buttonSetsStartX = 150;
		// Tabs sit side by side from x 150: with widths 130, 330, 240, 240 they start at 150, 280,
		// 610 and 850.
		int[] buttonsWidth = { 130, 330, 240, 240 };
		String[] buttonsText = { "", game.getResourceBundleHandler().getString("normalPhase.latestHelpers"),
				game.getResourceBundleHandler().getString("normalPhase.friends"),
				game.getResourceBundleHandler().getString("normalPhase.followers")};
		int accuWidth = 0;

		buttonOnGraphic = new MyNinePatch(game.getGraphicManager().getAltas(69)
				.createSprite("long_button_green"), 52, 52, 0, 0);

		for (int i = 0; i < buttonsWidth.length; i++) {
			// The final copy of i lets the touch handler know which tab and list it belongs to.
			final int index = i;
			LabelButton labelButton = new LabelButton(game, 
					buttonSetsStartX + accuWidth, 209, 1, buttonsWidth[i], 100);
			selectedButtons[i] = labelButton;

			// Text tabs get a white shadow label; the marked-help tab has no text and shows the
			// help-mark image at a fixed 140 by 100.
			if (i != MARKEDHELPLIST) {
				buttonOffGraphics[i] = new MyNinePatch(game.getGraphicManager().getAltas(69)
						.createSprite("long_button_yellow"), 52, 52, 0, 0);
				labelButton.setupBackgroundGraphic(buttonOffGraphics[i]);

				ShadowLabel label = game.getLabelManager().getLabel(true, 3, Color.WHITE);
				labelButton.addLabel(label);
				labelButton.setLabelText(buttonsText[i]);
			} else {
				buttonOffGraphics[i] = new MyNinePatch(game.getGraphicManager().getAltas(69)
						.createSprite("long_button_yellow"), 52, 52, 0, 0);
				labelButton.setupBackgroundGraphic(buttonOffGraphics[i]);

				labelButton.setSize(140, 100);
				labelButton.setPoY(209);
				GraphicItem markImg = new GraphicItem(game, 0, 0);
				markImg.setupGraphic(game.getGraphicManager().getAltas(82).createSprite("friend_help"));
				labelButton.addUiObject(markImg, 20, 10);
			}

			labelButton.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchDown(int x, int y) {
					labelButton.defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					labelButton.defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					if (labelButton.getState() == 1) {
						handleSelectButtonGraphic(index);
						showList(index);
					}
					labelButton.setState(2);
					return true;
				}
			});

			accuWidth += buttonsWidth[i];
			backgroundPanel.addUiObject(labelButton);
		}

		addFriendButton = new Button(game, -20, 40);
		addFriendButton.setupGraphic(game.getGraphicManager().getAltas(82)
				.createSprite("facebook_icon"));
		addFriendButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				addFriendButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				addFriendButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if (addFriendButton.getState() == 1) {
					// When already connected this opens the app request dialog; otherwise it goes
					// through the same connect path as the login icon.
					if (GameSetting.isFacebookConnected == true) {
						game.getFacebookUtil().publishAppRequestDialog(null);
					} else {
						connectFacebook();
					}
				}
				addFriendButton.setState(2);
				return true;
			}
		});
		backgroundPanel.addUiObject(addFriendButton);
	}

	/**
	 * Keeps FacebookPhoto entries ordered by descending user level and places a new holder after
	 * any of equal level. Entries of other types are skipped and not counted in k. Example: levels
	 * 120, 30, -1 and a new holder of level 50: 120 is not lower, so k becomes 1; 30 is lower, so
	 * the loop stops and the holder goes in at index 1.
	 */
	private void insertHolder(LinkedList<UiObject> list, FacebookPhoto holder) {
		int k = 0;
		for (UiObject uiObject : list) {
			if (uiObject.getClass() != FacebookPhoto.class) {
				continue;
			}
			if (holder.getUserLevel() > ((FacebookPhoto) uiObject).getUserLevel()) {
				break;
			}

			k++;
		}

		list.add(k, holder);
	}

	/**
	 * Sets the panel's list and width, and lays holders out 154 units apart from x 50. Example:
	 * three holders give width 3 × 154 + 50 + 134 = 646 and x positions 50, 204 and 358. Any x set
	 * on the holders beforehand is overwritten here.
	 */
	private void showList(int index) {
		int startX = 50;
		int holderWidth = 134;

		switch (index) {
		case MARKEDHELPLIST:
			scrollerPanel.replaceUiObjectList(markedHelpList);
			scrollerPanel.setWidth(markedHelpList.size() * 154 + startX + holderWidth);

			int k = 0;
			for (UiObject uiObject : markedHelpList) {
				uiObject.setPoX(k * 154 + startX);
				k++;
			}
			break;
		case LATESTHELPERLIST:
			scrollerPanel.replaceUiObjectList(lastHelperList);
			scrollerPanel.setWidth(lastHelperList.size() * 154 + startX + holderWidth);

			k = 0;
			for (UiObject uiObject : lastHelperList) {
				uiObject.setPoX(k * 154 + startX);
				k++;
			}
			break;
		case FRIENDLIST:
			scrollerPanel.replaceUiObjectList(friendList);
			scrollerPanel.setWidth(friendList.size() * 154 + startX + holderWidth);

			k = 0;
			for (UiObject uiObject : friendList) {
				uiObject.setPoX(k * 154 + startX);
				k++;
			}
			break;
		case FOLLOWERLIST:
			scrollerPanel.replaceUiObjectList(followerList);
			scrollerPanel.setWidth(followerList.size() * 154 + startX + holderWidth);

			k = 0;
			for (UiObject uiObject : followerList) {
				uiObject.setPoX(k * 154 + startX);
				k++;
			}
			break;
		}
		// Relayout is needed so the scroll pane picks up the new panel width and scroll range.
		scrollerPanel.updatePosition();
		scroller.layout();
	}

	/**
	 * One shared buttonOnGraphic moves between tabs: the previous tab gets its own off graphic
	 * back first. The first call sees -1 and restores nothing.
	 */
	private void handleSelectButtonGraphic(int buttonIndex) {
		if (this.previousSelectedIndex != buttonIndex) {
			if (this.previousSelectedIndex >= 0) {
				selectedButtons[this.previousSelectedIndex]
						.setupBackgroundGraphic(buttonOffGraphics[this.previousSelectedIndex]);
			}
			selectedButtons[buttonIndex].setupBackgroundGraphic(buttonOnGraphic);
			this.previousSelectedIndex = buttonIndex;
		}
	}

	/**
	 * Runs after a Facebook login is registered. Besides hiding the login icon and fetching
	 * friends, it lets the login-encourage menu finish its flow when the player's stored Facebook
	 * id is still empty.
	 */
	public void fbLoginRegisteredCallback() {

		facebookIcon.setIsVisible(false);
		GameSetting.isFacebookConnected = true;

		getFacebookFriends();

		if (GameSetting.isNeedToEncourageFBLogin) {
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")) {
				game.getUiCreater().getFBLoginEncourageMenu().handleFacebookLogin();
			}
		}

	}

	/**
	 * Non-empty friend lists are sent to the server on a background SendAndFetchThread with
	 * request code 15; an empty list sends nothing.
	 */
	public void facebookFriendsDataCallback(LinkedList<FacebookData> facebookFriends) {

		// send friend data to server
		if (facebookFriends.size() != 0) {
			new SendAndFetchThread(game, 15, facebookFriends).start();
		}
	}

	/**
	 * Only copies the data and raises a flag under the lock; the UI lists are rebuilt later by
	 * updateFriendList from update, within two seconds.
	 */
	public void friendWorldsDataCallback(LinkedList<FacebookData> facebookFriends) {
		synchronized (this) {
			facebookFriendsBackup.clear();
			for (FacebookData facebookData : facebookFriends) {
				facebookFriendsBackup.add(facebookData);
			}
			isNeedToSetFBFriend = true;
		}

	}

	/**
	 * Requests friend data at most once, and only when connected and the player holds no stored
	 * Facebook friends yet.
	 */
	private void getFacebookFriends() {
		if (isFirstTimeGetFBFData && GameSetting.isFacebookConnected == true) {
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends().size() == 0) {
				game.getSendAndFetchManager().getFacebookFriendsData();
				isFirstTimeGetFBFData = false;
			}
		}
	}

	public void connectFacebook() {

		// With stored friends, the list is rebuilt from johnPhoto, the used follow-to slots and
		// the backed-up friend holders, leaving out the login icon. Without stored friends it
		// starts a Facebook login, and the list is filled later through the callbacks.
		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends().size() != 0) {
			friendList.clear();
			insertHolder(friendList, johnPhoto);
			reInsertFollowTo();

			for (UiObject holder : friendListBackup) {
				insertHolder(friendList, (FacebookPhoto) holder);
			}
			friendListBackup.clear();
			facebookIcon.setIsVisible(false);
			GameSetting.isFacebookConnected = true;


		} else {
			game.getFacebookUtil().login();
		}
		showList(FRIENDLIST);
	}

	/**
	 * Keeps only the holders flagged as Facebook friends for a later reconnect, then rebuilds the
	 * list with the login icon, johnPhoto and the used follow-to slots.
	 */
	public void disConnectFacebook() {
		GameSetting.isFacebookConnected = false;
		facebookIcon.setIsVisible(true);

		for (UiObject holder : friendList) {
			if (holder.getClass() == FacebookPhoto.class && ((FacebookPhoto) holder).isFacebookFriend() == true) {
				friendListBackup.add(holder);
			}
		}
		friendList.clear();
		insertHolder(friendList, facebookIcon);
		insertHolder(friendList, johnPhoto);
		reInsertFollowTo();
		showList(FRIENDLIST);
	}

	/**
	 * Clears the flag before the empty check, so an empty friend result is consumed without
	 * touching the current lists.
	 */
	private void updateFriendList() {
		synchronized (this) {
			if (isNeedToSetFBFriend == true) {
				isNeedToSetFBFriend = false;

				if (facebookFriendsBackup.size() == 0) {
					return;
				}

				// The login icon is not reinserted here, so after this rebuild the friends tab
				// holds johnPhoto, the follow-to holders and the Facebook friends.
				friendList.clear();
				markedHelpList.clear();
				insertHolder(friendList, johnPhoto);

				reInsertFollowTo();

				int k = 0;
				FacebookPhoto facebookPhoto;
				for (FacebookData facebookData : facebookFriendsBackup) {
					facebookPhoto = getPhotoHolder(k, facebookData);
					facebookPhoto.setIsFacebookFriend(true);
					insertHolder(friendList, facebookPhoto);
					
					// A positive marked-help counter puts that friend on the marked-help tab as
					// well as the friends tab.
					if (facebookData.get_marked_help_counter() > 0) {
						facebookPhoto.setIsMarkHelp(true);
						markedHelpList.add(facebookPhoto);
					}

					k++;

					game.getGameManager().getFBPhotoManager().getFBPhoto(facebookPhoto);
				}

				// Falls back to the placeholder label so the marked-help tab never shows an empty
				// panel.
				if (markedHelpList.size() == 0) {
					markedHelpList.add(uiCompoDescrptionWrap[0]);
				}

				showList(FRIENDLIST);
				handleSelectButtonGraphic(FRIENDLIST);
			}
		}
	}

	private void setFollowerHelper() {
		// k is never incremented here, so every holder starts at the same x; showList lays them
		// out again before they are shown.
		int k = 0;

		lastHelperList.clear();
		for (FacebookData facebookData : game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getFacebookLastHelpers()) {
			FacebookPhoto facebookPhoto = getPhotoHolder(k, facebookData);
			lastHelperList.add(facebookPhoto);
			game.getGameManager().getFBPhotoManager().getFBPhoto(facebookPhoto);
		}

		followerList.clear();
		for (FacebookData facebookData : game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getFacebookFollowers()) {
			FacebookPhoto facebookPhoto = getPhotoHolder(k, facebookData);
			followerList.add(facebookPhoto);
			game.getGameManager().getFBPhotoManager().getFBPhoto(facebookPhoto);
		}

		if (lastHelperList.size() == 0) {
			lastHelperList.add(uiCompoDescrptionWrap[1]);
		}

		if (followerList.size() == 0) {
			followerList.add(uiCompoDescrptionWrap[2]);
		}
	}

	/**
	 * Expects at most six follow-to entries, one per slot. Slots are reinserted into friendList
	 * only while friend data has not yet been requested; later rebuilds add them through
	 * reInsertFollowTo. The source list is cleared afterwards, so a second call finds no entries.
	 */
	private void setFollowTo() {
		int k = 0;

		for (FacebookData facebookData : game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getFacebookFollowTo()) {
			followToSlot[k] = getPhotoHolder(k, facebookData);
			isFollowToSlotEmpty[k] = false;

			followToSlot[k].setIsFollowTo(true);
			k++;
		}

		if (isFirstTimeGetFBFData) {
			reInsertFollowTo();
		}

		game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFollowTo().clear();
	}

	/**
	 * Casts every entry to FacebookPhoto and counts only Facebook-flagged holders with a matching
	 * non-null id as friends.
	 */
	public boolean isFacebookFriend(String facebookId) {
		// only the first 20 entries of each list are checked
		int k = 0;
		FacebookPhoto holder;
		for (UiObject object : friendList) {
			holder = (FacebookPhoto) object;
			if (holder.isFacebookFriend() == true && holder.getFacebookData() != null
					&& holder.getFacebookData().get_facebook_id() != null
					&& holder.getFacebookData().get_facebook_id().equals(facebookId)) {
				return true;
			}
			k++;
			if (k >= 20) {
				break;
			}
		}

		k = 0;
		for (UiObject object : friendListBackup) {
			holder = (FacebookPhoto) object;
			if (holder.isFacebookFriend() == true && holder.getFacebookData() != null
					&& holder.getFacebookData().get_facebook_id() != null
					&& holder.getFacebookData().get_facebook_id().equals(facebookId)) {
				return true;
			}
			k++;
			if (k >= 20) {
				break;
			}
		}

		return false;
	}

	/**
	 * Slots marked empty are skipped even when they still hold a holder from a cancelled follow.
	 */
	public boolean isFollowTo(String userId) {
		for (int i = 0; i < 6; i++) {
			if (!isFollowToSlotEmpty[i] && followToSlot[i] != null && followToSlot[i].getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Refuses the player's own user id. It runs startupWork first so the initial lists exist, then
	 * fills the first empty slot and returns false only when all six slots are taken.
	 */
	public boolean insertFollowTo(FacebookData facebookData, String userId) {
		if (GameSetting.user_id.equals(userId)) {
			return false;
		}

		startupWork();

		for (int i = 0; i < 6; i++) {
			if (isFollowToSlotEmpty[i] == true) {
				// A slot that was never used gets a fresh holder built from a copy of just the id,
				// user id, level and world name.
				if (followToSlot[i] == null) {
					FacebookData mfacebookData = new FacebookData();
					mfacebookData.set_facebook_id(facebookData.get_facebook_id());
					mfacebookData.set_user_id(facebookData.get_user_id());
					mfacebookData.set_user_level(facebookData.get_user_level());
					mfacebookData.set_user_world_name(facebookData.get_user_world_name());
					followToSlot[i] = getPhotoHolder(0, mfacebookData);
					followToSlot[i].setIsFollowTo(true);

					game.getGameManager().getFBPhotoManager().getFBPhoto(followToSlot[i]);
				} else {
					// reuse the empty slot's holder for a different user
					if (!followToSlot[i].getUserId().equals(facebookData.get_user_id())) {
						String preFBID = followToSlot[i].getFBID();

						followToSlot[i].resetWithNewData(facebookData);
						followToSlot[i].resetUserDataUI();

						game.getGameManager().getFBPhotoManager().getFBPhoto(followToSlot[i]);
						game.getGameManager().getFBPhotoManager().removeFBPhoto(preFBID);
					}

				}

				isFollowToSlotEmpty[i] = false;

				insertHolder(friendList, followToSlot[i]);
				showList(FRIENDLIST);
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks only the first matching slot empty and keeps its holder so insertFollowTo can reuse
	 * it.
	 */
	public void cancelFollowTo(String userId) {
		for (int i = 0; i < 6; i++) {
			if (followToSlot[i] != null && followToSlot[i].getUserId().equals(userId)) {
				isFollowToSlotEmpty[i] = true;
				friendList.remove(followToSlot[i]);
				showList(FRIENDLIST);
				break;
			}
		}

	}

	/**
	 * Uses insertHolder, so the follow-to holders land in level order among the others instead of
	 * being appended.
	 */
	private void reInsertFollowTo() {
		for (int i = 0; i < 6; i++) {
			if (isFollowToSlotEmpty[i] == false && followToSlot[i] != null) {
				insertHolder(friendList, followToSlot[i]);
			}
		}
	}

	/**
	 * Builds a tappable holder with a starting x of index × 154 + 458. A tap without much drag
	 * visits the friend's world and closes the menu, but only when the data carries a non-empty
	 * user id.
	 */
	private FacebookPhoto getPhotoHolder(int index, final FacebookData facebookData) {
		int startX = 458;
		int startY = 40;
		int holderWidth = 134;

		final FacebookPhoto dataHolder = new FacebookPhoto(game, 
				index * 154 + startX, startY, 6, holderWidth, holderWidth, true);
		dataHolder.setFacebookData(facebookData);
		dataHolder.setIsButton(true);
		dataHolder.setCanTransform(true);

		dataHolder.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				dataHolder.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				dataHolder.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if (dataHolder.isDragTooMuch()) {
					dataHolder.setState(2);
				} else {
					if (dataHolder.getState() == 1) {
						String friend_id = facebookData.get_user_id();
						if (friend_id != null && !friend_id.equals("")) {
							game.visitFriendWorld(friend_id, facebookData.get_user_world_name(),
									facebookData.get_user_level(), facebookData.get_facebook_id());
							close();
						}
					}
					dataHolder.setState(2);
				}

				return true;
			}
		});

		dataHolder.resetUserDataUI();
		dataHolder.setIsMarkHelp(false);

		return dataHolder;
	}

	/**
	 * Tab 0 has no text, so only the three text tabs are refreshed when the language changes.
	 */
	public void updateLabel() {
		selectedButtons[LATESTHELPERLIST].setLabelText(game.getResourceBundleHandler().getString("normalPhase.latestHelpers"));
		selectedButtons[FRIENDLIST].setLabelText(game.getResourceBundleHandler().getString("normalPhase.friends"));
		selectedButtons[FOLLOWERLIST].setLabelText(game.getResourceBundleHandler().getString("normalPhase.followers"));
	}


	/**
	 * Runs once, on the first open or the first follow-to insert. If the stored Facebook id is
	 * missing or differs from a non-empty temporary id, the id is registered again instead of
	 * fetching friends.
	 */
	private void startupWork() {
		if (isFirstTimeOpen == true) {
			setFollowerHelper();
			showList(FRIENDLIST);

			if (GameSetting.isFacebookConnected == true) {
				String fbId = game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId();
				String tempFbId = game.getMessageHandler().getTemporaryFBId();

				// If fb id is error or not match
				if (fbId == null || fbId.equals("") || (tempFbId != null && !tempFbId.equals("") && !fbId.equals(tempFbId))) {
					game.getSendAndFetchManager().handleFacebookIdRegister();
				} else {
					getFacebookFriends();
				}
			}

			
			isFirstTimeOpen = false;
		}
	}

	/**
	 * Fills the follow-to slots from the player data, which setFollowTo then empties.
	 */
	public void initialSetting() {
		setFollowTo();
	}

	@Override
	public void open() {
		setVisible(true);
		// State 1 starts the slide-in that showAppear carries out each frame.
		this.state = 1;
		closeOpponent();

		startupWork();

		if (GameSetting.isFacebookConnected == true) {
			facebookIcon.setIsVisible(false);
		} else {
			facebookIcon.setIsVisible(true);
		}

		// The tutorial open listener fires on the next open only, then is cleared.
		if (openListener != null) {
			openListener.callback();
			openListener = null;
		}

	}

	@Override
	public void close() {
		// A hidden menu (state 0) stays put; any other state starts the slide-out and shows the
		// social button again.
		if (this.state != 0) {
			this.state = 3;
			game.getUiCreater().getSocialButton().setIsVisible(true);
		}
	}

	private void closeOpponent() {
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	/**
	 * The hit area reaches 100 units above menuHeight so the tabs and close button, placed at y
	 * 209, can be hit. The background panel is tested first, then the scroll panel in its own
	 * coordinates. Touches that hit neither return the menu itself, so they do not fall through to
	 * the map.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObject = null;

		coor.set(x, y);
		this.parentToLocalCoordinates(coor);

		if (coor.x >= 0 && coor.x <= (menuWidth * getScaleX()) && coor.y >= 0
				&& coor.y <= (menuHeight * getScaleY()) + 100) {

			touchedObject = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, tileRow, tileColumn);
			if (touchedObject != null) {
				return touchedObject;
			}

			touchedObject = scrollerPanel.detectTouch((int) (coor.x - scroller.getX()),
					(int) (coor.y - scroller.getY()), tileRow, tileColumn);
			if (touchedObject != null) {
				return touchedObject;
			}

			touchedObject = this;
			return touchedObject;
		}
		return touchedObject;
	}

	@Override
	public float getMenuX() {
		return getX() + scroller.getX();
	}

	@Override
	public float getMenuY() {
		return getY() + scroller.getY();
	}

	@Override
	public void showAppear(float delta) {
		// Slides in until the menu's y reaches the UI reference y, clamping yReferScreen at 0,
		// then snaps to 0 and enters state 2. At delta 0.016 each frame moves 24 units, so
		// starting from -203 it takes about nine frames.
		if (state == 1) {
			if (getY() < game.getUiCreater().getUi().getYReferStage()) {
				yReferScreen += moveSpeed * delta;
				if (yReferScreen > 0) {
					yReferScreen = 0;
				}
				adjustPosition();
			} else {
				yReferScreen = 0;
				adjustPosition();
				state = 2;
			}
		} else if (state == 3) {
			if ((getY() + getHeight()) > game.getUiCreater().getUi().getYReferStage()) {
				yReferScreen -= moveSpeed * delta;
				adjustPosition();
			} else {
				yReferScreen = -menuHeight;
				adjustPosition();
				state = 0;
				setVisible(false);
			}
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Checks for new friend data every two seconds, not every frame; resetting to 0 drops any
		// time past the two seconds.
		checkScrollerPanelTimer += delta;
		if (checkScrollerPanelTimer >= 2.0f) {
			updateFriendList();
			checkScrollerPanelTimer = 0;
		}
	}

	public void setOpenListener(TutorialAction openListener) {
		this.openListener = openListener;
	}

	public void setVisitWorldListener(TutorialAction visitWorldListener) {
		this.visitWorldListener = visitWorldListener;
	}

	/**
	 * Exposes the NPC holder, typed as TransUiObjectHolder.
	 */
	public TransUiObjectHolder getJohnPhoto() {
		return johnPhoto;
	}

	/**
	 * Only the scroll panel is disposed here.
	 */
	public void dispose() {
		scrollerPanel.dispose();
	}
}
