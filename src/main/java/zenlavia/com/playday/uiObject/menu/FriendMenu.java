/*
 * A sliding friends bar that is hidden below the screen until opened, then scrolls a horizontal
 * row of photos chosen by four tab buttons: players who marked help, latest helpers, friends and
 * followers. The friend row is kept in descending level order and is rebuilt from three sources:
 * followed players held in six reusable slots, friend-book entries drawn from a pool of reused
 * photos, and Facebook friends. Facebook friend data arrives through friendWorldsDataCallback
 * under a lock and is applied by update on a two-second poll rather than at once. open and close
 * only set a state; showAppear then moves the bar each frame and hides it once it is fully down.
 * Touches go first to the tab and button panel, then to the scrolled photos, and any other touch
 * inside the bar is swallowed by the menu itself.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.FriendBookMenuEntryData;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;

public class FriendMenu extends Menu {

  /**
   * These values are both the list kinds accepted by showList and the indices of the tab buttons
   * in selectedButtons, so tab 0 (the help icon) opens the marked-help list.
   */
  public static final int LATESTHELPERLIST = 1;
  public static final int FRIENDLIST = 2;
  public static final int FOLLOWERLIST = 3;
  public static final int MARKEDHELPLIST = 0;
  private ScrollPane scroller;

  private Panel scrollerPanel;
  private Panel backgroundPanel;
  private Panel fontPanel;

  private Button addFriendButton;
  private LabelButton[] selectedButtons;
  private FacebookPhoto facebookIcon;
  private FacebookPhoto johnPhoto;
  private FacebookPhoto[] followToSlot;
  /**
   * True marks a slot whose photo may be reused by insertFollowTo; a slot can be empty while still
   * holding a photo object.
   */
  private boolean[] isFollowToSlotEmpty;
  private final int maxFollowToNum = 6;
  private LinkedList<UiObject> friendList;
  /**
   * Holds Facebook friend photos while Facebook is disconnected so connectFacebook can put them
   * back without a new fetch.
   */
  private LinkedList<UiObject> friendListBackup; //For facebook
  private LinkedList<UiObject> markedHelpList;
  private LinkedList<UiObject> followerList;
  private LinkedList<UiObject> lastHelperList;

  private MyNinePatch buttonOnGraphic;
  private MyNinePatch[] buttonOffGraphics;

  private TutorialAction openListener;
  private TutorialAction visitWorldListener;
  private LabelWrapper[] uiCompoDescrptionWrap;

  public static final int LARGE_MENUWIDTH = 1280;
  public static final int LARGE_MENUHEIGHT = 203;
  /**
   * Slide speed in UI units per second used by showAppear.
   */
  private int moveSpeed = 1500;
  private float checkScrollerPanelTimer = 0;
  /**
   * -1 means no tab has been highlighted yet, so handleSelectButtonGraphic has no previous button
   * to reset.
   */
  private int previousSelectedIndex = -1;
  private boolean isFirstTimeOpen = true;
  private boolean isFirstTimeGetFBFData = true;
  private boolean isNeedToSetFBFriend = false;
  /**
   * Pool of photos for friend-book friends, reused by index so each rebuild does not create new
   * photos; customFBDatas is the matching pool of data objects.
   */
  private com.badlogic.gdx.utils.Array<UiObject> customFriendPhotos = new com.badlogic.gdx.utils.Array<UiObject>();
  private com.badlogic.gdx.utils.Array<FacebookData> customFBDatas = new com.badlogic.gdx.utils.Array<FacebookData>();
  /**
   * Last friend-update code seen from the friend book manager; open rebuilds custom friends only
   * when the manager reports a different code.
   */
  private int curFriendUpdateCode = 0;
  /**
   * Written by friendWorldsDataCallback and read by updateFriendList, both under the lock on this
   * menu.
   */
  private LinkedList<FacebookData> facebookFriendsBackup;
  private com.badlogic.gdx.utils.Array<UiObject> tempList = new com.badlogic.gdx.utils.Array<UiObject>();
  private GraphicItem friendRequestNumBg;
  private LabelWrapper friendRequestNumLabelWrap;

  private int menuWidth, menuHeight;

  public FriendMenu(FarmGame game, int x, int y) {
    super(game, x, y);
    isExclusive = false;
    setVisible(false);
    state = DISAPPEAR_STATE;
    if (GameSetting.screenType == GameSetting.LARGESCREEN) {
      menuWidth = LARGE_MENUWIDTH;
      // On large screens the bar is right-aligned, shifted 30 units right so its background (which
      // is 30 units wider than the menu) reaches the screen edge.
      xReferScreen = GameSetting.uiViewportWidth - menuWidth + 30;
    } else {
      menuWidth = GameSetting.uiViewportWidth;
    }
    menuHeight = LARGE_MENUHEIGHT;
    setSize(menuWidth, menuHeight);
    // Starts one full height below the reference line so the first open slides it up from out of
    // view.
    yReferScreen = -menuHeight;
    this.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleDrag(int pointx, int pointY) {
        // Consumes drags so they do not reach the game world behind the bar.
        return true;
      }
    });
    facebookFriendsBackup = new LinkedList<FacebookData>();
    uiCompoDescrptionWrap = new LabelWrapper[3];
    // setupList must run first: it creates markedHelpList, which setupFriendMenu adds a label to,
    // and it inserts the Facebook icon and the NPC photo into the friend list.
    setupList();
    setupFriendMenu();
    addActor(backgroundPanel);
    addActor(scroller);
    addActor(fontPanel);
    // showList needs scrollerPanel and scroller, which only exist after setupFriendMenu.
    showList(FRIENDLIST);
    handleSelectButtonGraphic(FRIENDLIST);
  }

  private void closeOpponent() {
    game.getUiCreater().getProductCreationPanel().closePanel();
    game.getUiCreater().getProductionTimerBar().closeTimeBar();
    game.getUiCreater().getStoragePanel().close();
  }

  /**
   * Requests friend data only once per session, only while connected, and only when the player
   * holder has no Facebook friends yet.
   */
  private void getFacebookFriends() {
    if (isFirstTimeGetFBFData && GameSetting.isFacebookConnected &&
        game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends().size() == 0) {
      game.getSendAndFetchManager().getFacebookFriendsData();
      isFirstTimeGetFBFData = false;
    }
  }

  /**
   * Builds a clickable photo for one player; the x of 458 plus 154 per index is only a start
   * position (index 2 gives 766), since showList places every entry again.
   */
  private FacebookPhoto getPhotoHolder(int index, final FacebookData facebookData) {
    final FacebookPhoto dataHolder = new FacebookPhoto(game, 458 + 154 * index, 40, 6, 134, 134, true);
    dataHolder.setFacebookData(facebookData);
    dataHolder.setIsButton(true);
    dataHolder.setCanTransform(true);
    dataHolder.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int pointX, int pointY) {
        dataHolder.defaultHandleTouchDown(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleDrag(int pointX, int pointY) {
        dataHolder.defaultHandleDrag(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleTouchUp(int pointX, int pointY) {
        // A press that turned into a scroll of the row is cancelled, so flicking through photos
        // does not visit a world.
        if (dataHolder.isDragTooMuch()) {
          dataHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
          return true;
        } else if (dataHolder.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
          //VISIT OTHERS
          String userId = facebookData.get_user_id();
          // Entries without a user id (such as an unfilled pool entry) are shown but do nothing
          // when tapped.
          if (userId != null && !userId.equals("")) {
            game.visitFriendWorld(userId, facebookData.get_user_world_name(),
                facebookData.get_user_level(), facebookData.get_facebook_id());
            close();
          }
        }
        dataHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
        return true;
      }
    });
    dataHolder.resetUserDataUI();
    dataHolder.setIsMarkHelp(false);
    return dataHolder;
  }

  /**
   * Gives the chosen tab the green graphic and restores the yellow one on the previous tab;
   * selecting the same tab again does nothing.
   */
  private void handleSelectButtonGraphic(int selectedIndex) {
    if (previousSelectedIndex == selectedIndex) return;
    if (previousSelectedIndex >= 0) {
      selectedButtons[previousSelectedIndex].setupBackgroundGraphic(buttonOffGraphics[previousSelectedIndex]);
    }
    selectedButtons[selectedIndex].setupBackgroundGraphic(buttonOnGraphic);
    previousSelectedIndex = selectedIndex;
  }

  /**
   * Inserts before the first photo with a lower level, so the list stays in descending level order
   * and a photo with an equal level goes after the existing ones. For levels 125, 30, 10 and a new
   * photo at 40, the count reaches 1 at 125 and stops at 30, so it goes in at position 1. Entries
   * that are not FacebookPhoto are skipped and not counted.
   */
  private void insertHolder(LinkedList<UiObject> list, FacebookPhoto photo) {
    int l = 0;
    for (UiObject data: list) {
      if (data.getClass() != FacebookPhoto.class) continue;
      if (photo.getUserLevel() > ((FacebookPhoto) data).getUserLevel()) break;
      l++;
    }
    list.add(l, photo);
  }

  /**
   * Removes all friend-book photos, re-sorts what is left, then adds one pooled photo per
   * friend-book entry with fresh data, so added or deleted friend-book friends are reflected
   * without creating photos each time.
   */
  private void reInsertCustomFriends() {
    tempList.clear();
    for (UiObject uiObject: friendList) {
      if (uiObject.getClass() != FacebookPhoto.class) {
        tempList.add(uiObject);
      } else {
        if (!((FacebookPhoto) uiObject).isCustomFriend) {
          tempList.add(uiObject);
        }
      }
    }
    friendList.clear();
    int size = tempList.size;
    for (int i = 0; i < size; i++) {
      insertHolder(friendList, (FacebookPhoto) tempList.get(i));
    }
    com.badlogic.gdx.utils.Array<FriendBookMenuEntryData> friendBookMenuEntryDatas = game.getFriendBookManager().getFriends();
    size = friendBookMenuEntryDatas.size;
    for (int i = 0; i < size; i++) {
      // The pool only grows: with two pooled photos and three friend-book entries, one new data
      // object and photo are created at i = 2, and later runs with fewer entries leave the extra
      // photos unused.
      if ((customFBDatas.size - 1) < i) {
        FacebookData facebookData = new FacebookData();
        customFBDatas.add(facebookData);
        FacebookPhoto photo = getPhotoHolder(0, facebookData);
        photo.isCustomFriend = true;
        customFriendPhotos.add(photo);
      }
      FacebookData facebookData = customFBDatas.get(i);
      FacebookPhoto photo = (FacebookPhoto) customFriendPhotos.get(i);
      facebookData.set_user_id(friendBookMenuEntryDatas.get(i).userId);
      facebookData.set_user_world_name(friendBookMenuEntryDatas.get(i).userName);
      facebookData.set_user_level(friendBookMenuEntryDatas.get(i).level);
      // The pooled photo is reset with the same data object it may already hold, because the
      // fields were just overwritten above.
      photo.resetWithNewData(facebookData);
      photo.resetUserDataUI();
      insertHolder(friendList, photo);
    }
  }

  /**
   * Puts every occupied follow-to slot back into the friend list at its level position; callers
   * clear or rebuild the list first.
   */
  private void reInsertFollowTo() {
    for (int i = 0; i < maxFollowToNum; i++) {
      if (isFollowToSlotEmpty[i] == false && followToSlot[i] != null) {
        insertHolder(friendList, followToSlot[i]);
      }
    }
  }

  /**
   * Moves the follow-to players from the player information holder into the slots, then clears
   * that source list so a later call does not add them again.
   */
  private void setFollowTo() {
    int i = 0;
    for (FacebookData facebookData: game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFollowTo()) {
      followToSlot[i] = getPhotoHolder(i, facebookData);
      isFollowToSlotEmpty[i] = false;
      followToSlot[i].setIsFollowTo(true);
      i++;
    }
    // Slots are inserted here only before Facebook friends were requested; once they were,
    // updateFriendList inserts them while rebuilding the list.
    if (isFirstTimeGetFBFData)
      reInsertFollowTo();
    game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFollowTo().clear();
    reInsertCustomFriends();
  }

  /**
   * Rebuilds the latest-helper and follower lists from the player holder and asks the photo
   * manager to load each picture; an empty list gets its description label so the tab never shows
   * a blank row.
   */
  private void setFollowerHelper() {
    lastHelperList.clear();
    for (FacebookData fbData: game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookLastHelpers()) {
      FacebookPhoto photo = getPhotoHolder(0, fbData);
      lastHelperList.add(photo);
      game.getGameManager().getFBPhotoManager().getFBPhoto(photo);
    }

    followerList.clear();
    for (FacebookData fbData: game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFollowers()) {
      FacebookPhoto photo = getPhotoHolder(0, fbData);
      followerList.add(photo);
      game.getGameManager().getFBPhotoManager().getFBPhoto(photo);
    }
    if (lastHelperList.size() == 0) {
      lastHelperList.add(uiCompoDescrptionWrap[1]);
    }
    if (followerList.size() == 0) {
      followerList.add(uiCompoDescrptionWrap[2]);
    }
  }

  /**
   * The follow-to arrays have a fixed size of six matching maxFollowToNum, and every slot starts
   * empty with no photo.
   */
  private void setupList() {
    friendList = new LinkedList<UiObject>();
    friendListBackup = new LinkedList<UiObject>();
    followToSlot = new FacebookPhoto[6];
    isFollowToSlotEmpty = new boolean[6];
    for (int i = 0; i < maxFollowToNum; i++) {
      isFollowToSlotEmpty[i] = true;
    }
    markedHelpList = new LinkedList<UiObject>();
    followerList = new LinkedList<UiObject>();
    lastHelperList = new LinkedList<UiObject>();

    //UI
    facebookIcon = new FacebookPhoto(game, 50, 40, 6, 134, 134, false);
    facebookIcon.setPhoto(game.getGraphicManager().getAltas(82).createSprite("ui-facebook"));
    facebookIcon.setIsButton(true);
    facebookIcon.setCanTransform(true);
    facebookIcon.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int pointX, int pointY) {
        facebookIcon.defaultHandleTouchDown(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleDrag(int pointX, int pointY) {
        facebookIcon.defaultHandleDrag(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleTouchUp(int pointX, int pointY) {
        if (facebookIcon.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
          connectFacebook();
        }
        facebookIcon.setState(TransUiObjectHolder.TOUCHOUT_STATE);
        return true;
      }
    });
    // The icon is inserted into the sorted friend list like a photo, so the value passed here
    // takes part in the level ordering.
    facebookIcon.setUserData(-1, game.getResourceBundleHandler().getString("normalPhase.login"));
    johnPhoto = new FacebookPhoto(game, 204, 40, 6, 134, 134, true);
    johnPhoto.setPhoto(game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"));
    johnPhoto.setIsButton(true);
    johnPhoto.setCanTransform(true);
    johnPhoto.setUserData(125, game.getResourceBundleHandler().getString("npc.03.name"));
    johnPhoto.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int pointX, int pointY) {
        johnPhoto.setIsFocus(false);
        johnPhoto.defaultHandleTouchDown(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleDrag(int pointX, int pointY) {
        johnPhoto.defaultHandleDrag(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleTouchUp(int pointX, int pointY) {
        if (johnPhoto.isDragTooMuch()) {
          johnPhoto.setState(TransUiObjectHolder.TOUCHOUT_STATE);
          return true;
        } else if (johnPhoto.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
          // The tutorial listener is one-shot: it is called on the first visit and then dropped.
          if (visitWorldListener != null) {
            visitWorldListener.callback();
            visitWorldListener = null;
          }
          game.visitFriendWorld("default-npc-peter", "HAPPY FARM", 125, "");
          close();
        }
        johnPhoto.setState(TransUiObjectHolder.TOUCHOUT_STATE);
        return true;
      }
    });
    insertHolder(friendList, facebookIcon);
    insertHolder(friendList, johnPhoto);
  }

  /**
   * Lays out the static part of the bar: two stretched backgrounds, the close button, the four tab
   * buttons, the friend-book button and the friend-request badge.
   */
  private void setupPanle(Panel backgroundPanel, Panel fontPanel) {
    MyNinePatch background = new MyNinePatch(game.getGraphicManager().getAltas(82).findRegion("friend_popup_a"), 255, 5, 0, 0);
    background.setSize(menuWidth + 30, 249);
    background.setPosition(0, 0);
    backgroundPanel.addBackgroundGraphicNoPos(background);
    MyNinePatch backgroundB = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20,20,20);
    // The second background starts at x 217, just left of the scroller at x 220, and keeps the
    // same right edge as the first.
    backgroundB.setSize(menuWidth + 30 - 217, 205);
    backgroundB.setPosition(217, 0);
    backgroundPanel.addBackgroundGraphicNoPos(backgroundB);
    int buttonX = menuWidth;
    if (GameSetting.screenType == GameSetting.SMALLSCREEN) {
      buttonX -= 130;
    } else {
      buttonX -= 150;
    }
    final Button closeButton = new Button(game, buttonX, 209);
    closeButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_x"));
    closeButton.setOrigin((int) (closeButton.getWidth() * 0.5f), 0);
    closeButton.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int pointX, int pointY) {
        closeButton.defaultHandleTouchDown(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleDrag(int pointX, int pointY) {
        closeButton.defaultHandleDrag(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleTouchUp(int pointX, int pointY) {
        // The same button opens the bar when it is fully hidden and closes it when fully shown;
        // during a slide the tap is ignored.
        if (closeButton.getState() == Button.TOUCHIN_STATE) {
          if (state == DISAPPEAR_STATE) {
            open();
          } else if (state == APPEAR_STATE) {
            close();
          }
        }
        closeButton.setState(Button.TOUCHOUT_STATE);
        return true;
      }
    });
    backgroundPanel.addUiObject(closeButton);

    /*
     * Setup Select button
     */
    selectedButtons = new LabelButton[4];
    buttonOffGraphics = new MyNinePatch[4];
    final int[] buttonWidth = new int[]{130, 330, 240, 240};
    String[] buttonName = new String[]{
        "",
        game.getResourceBundleHandler().getString("normalPhase.latestHelpers"),
        game.getResourceBundleHandler().getString("normalPhase.friends"),
        game.getResourceBundleHandler().getString("normalPhase.followers"),
    };
    buttonOnGraphic = new MyNinePatch(game.getGraphicManager().getAltas(69).createSprite("long_button_green"), 52, 52, 0, 0);
    int buttonPositionX = 0;
    // Tabs are placed side by side from x 150 by adding up the widths, giving x 150, 280, 610 and
    // 850.
    for (int l = 0; l < buttonWidth.length; l++) {
      final int index = l;
      final LabelButton labelButton = new LabelButton(game, buttonPositionX + 150, 209, 1, buttonWidth[l], 100);
      selectedButtons[index] = labelButton;
      if (index == 0) {
        //HELP ME ICON
        buttonOffGraphics[index] = new MyNinePatch(game.getGraphicManager().getAltas(69).createSprite("long_button_yellow"), 52, 52, 0, 0);
        labelButton.setupBackgroundGraphic(buttonOffGraphics[index]);
        // The help tab is widened to 140 after creation, 10 more than the 130 used for spacing, so
        // it reaches under the next tab.
        labelButton.setSize(140, 100);
        labelButton.setPoY(209);
        GraphicItem graphicItem = new GraphicItem(game, 0, 0);
        graphicItem.setupGraphic(game.getGraphicManager().getAltas(82).createSprite("friend_help"));
        labelButton.addUiObject(graphicItem, 20, 10);
      } else {
        buttonOffGraphics[index] = new MyNinePatch(game.getGraphicManager().getAltas(69).createSprite("long_button_yellow"), 52, 52, 0, 0);
        labelButton.setupBackgroundGraphic(buttonOffGraphics[index]);
        labelButton.addLabel(game.getLabelManager().getOutlineLabel(36, Color.WHITE));
        labelButton.setLabelText(buttonName[index]);
      }
      labelButton.addTouchHandler(new EventHandler() {

        @Override
        public boolean handleTouchDown(int pointX, int pointY) {
          labelButton.defaultHandleTouchDown(pointX, pointY);
          return true;
        }

        @Override
        public boolean handleDrag(int pointX, int pointY) {
          labelButton.defaultHandleDrag(pointX, pointY);
          return true;
        }

        @Override
        public boolean handleTouchUp(int pointX, int pointY) {
          // Tab switching only happens when the release is still inside the button.
          if (labelButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
            handleSelectButtonGraphic(index);
            showList(index);
          }
          labelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
          return true;
        }
      });
      buttonPositionX += buttonWidth[l];
      backgroundPanel.addUiObject(selectedButtons[index]);
    }

    addFriendButton = new Button(game, 20, 40);
    addFriendButton.setupGraphic(game.getGraphicManager().getAltas(82).createSprite("friendbook_icon"));
    addFriendButton.addTouchHandler(new EventHandler() {

      @Override
      public boolean handleTouchDown(int pointX, int pointY) {
        addFriendButton.defaultHandleTouchDown(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleDrag(int pointX, int pointY) {
        addFriendButton.defaultHandleDrag(pointX, pointY);
        return true;
      }

      @Override
      public boolean handleTouchUp(int pointX, int pointY) {
        if (addFriendButton.getState() == Button.TOUCHIN_STATE) {
          game.getUiCreater().getFriendBookMenu().open();
          // Opening the friend book also starts the slide down of this bar.
          close();
        }
        addFriendButton.setState(Button.TOUCHOUT_STATE);
        return true;
      }
    });
    backgroundPanel.addUiObject(addFriendButton);

    friendRequestNumBg = new GraphicItem(game, 0, 0);
    friendRequestNumBg.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("ui-shop-alert-base"));
    friendRequestNumBg.setSize(70, 70);
    friendRequestNumBg.setPosition(150, 150, 0, 0);
    backgroundPanel.addUiObject(friendRequestNumBg);

    friendRequestNumLabelWrap = new LabelWrapper(game,
        game.getLabelManager().getLabel(36, Color.WHITE), 0, 0);
    friendRequestNumLabelWrap.setPosition(150, 150, 0, 0);
    friendRequestNumLabelWrap.setLabelAlignment(1);
    friendRequestNumLabelWrap.setSize(70, 70);
    friendRequestNumLabelWrap.setTextBounding(true, true);
    // Placeholder count; open sets the real number of friend requests or hides the badge.
    friendRequestNumLabelWrap.setText("" + 1);
    backgroundPanel.addUiObject(friendRequestNumLabelWrap);

  }

  /**
   * Replaces the scroller's contents with the chosen list and places each entry 154 units apart
   * from x 50; the panel width is 154 per entry plus 50 of left margin and 134 for one photo, so
   * three entries give 646 and x positions 50, 204, 358. An unknown index leaves the contents as
   * they were but still refreshes the layout.
   */
  private void showList(int listIndex) {
    int i = 0;
    switch (listIndex) {
      case MARKEDHELPLIST:
        scrollerPanel.replaceUiObjectList(markedHelpList);
        scrollerPanel.setWidth(154 * markedHelpList.size() + 50 + 134);
        for (UiObject uiObject : markedHelpList) {
          uiObject.setPoX(50 + 154 * i);
          i++;
        }
        break;
      case LATESTHELPERLIST:
        scrollerPanel.replaceUiObjectList(lastHelperList);
        scrollerPanel.setWidth(154 * lastHelperList.size() + 50 + 134);
        for (UiObject uiObject : lastHelperList) {
          uiObject.setPoX(50 + 154 * i);
          i++;
        }
        break;
      case FRIENDLIST:
        scrollerPanel.replaceUiObjectList(friendList);
        scrollerPanel.setWidth(154 * friendList.size() + 50 + 134);
        for (UiObject uiObject : friendList) {
          uiObject.setPoX(50 + 154 * i);
          i++;
        }
        break;
      case FOLLOWERLIST:
        scrollerPanel.replaceUiObjectList(followerList);
        scrollerPanel.setWidth(154 * followerList.size() + 50 + 134);
        for (UiObject uiObject : followerList) {
          uiObject.setPoX(50 + 154 * i);
          i++;
        }
        break;
    }
    scrollerPanel.updatePosition();
    scroller.layout();
  }

  /**
   * Runs once, on the first open or the first insertFollowTo, whichever comes first.
   */
  private void startupWork() {
    if (isFirstTimeOpen) {
      setFollowerHelper();
      showList(FRIENDLIST);
      // check facebook id also
      if (GameSetting.isFacebookConnected) {
        String dataHolderId = game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId();
        String synchronizeId = game.getMessageHandler().getTemporaryFBId();
        // With no stored Facebook id, or a stored id that differs from the temporary one held by
        // the message handler, the id is registered again instead of fetching friends.
        if (dataHolderId == null || dataHolderId.equals("")) {
          game.getSendAndFetchManager().handleFacebookIdRegister();
        } else if (synchronizeId == null || synchronizeId.equals("") || dataHolderId.equals(synchronizeId)) {
          getFacebookFriends();
        } else {
          game.getSendAndFetchManager().handleFacebookIdRegister();
        }
      }
      isFirstTimeOpen = false;
    }
  }

  /**
   * Applies friend data delivered by friendWorldsDataCallback; the flag is cleared under the lock
   * so data that arrives while this runs sets it again and is applied on the next poll.
   */
  private void updateFriendList() {
    synchronized (this) {
      if (!isNeedToSetFBFriend) return;
      isNeedToSetFBFriend = false;
      // An empty delivery clears the flag but leaves the current list untouched.
      if (facebookFriendsBackup.size() == 0) return;
      // The Facebook icon is not put back here, since this path only follows a connected fetch.
      friendList.clear();
      markedHelpList.clear();
      insertHolder(friendList, johnPhoto);
      reInsertFollowTo();
      //Set friends
      int index = 0;
      for (FacebookData facebookData: facebookFriendsBackup) {
        FacebookPhoto photo = getPhotoHolder(index, facebookData);
        photo.setIsFacebookFriend(true);
        insertHolder(friendList, photo);
        // Friends with a positive marked-help counter appear both in the friend list and in the
        // marked-help tab.
        if (facebookData.get_marked_help_counter() > 0) {
          photo.setIsMarkHelp(true);
          markedHelpList.add(photo);
        }
        index ++;
        game.getGameManager().getFBPhotoManager().getFBPhoto(photo);
      }
      if (markedHelpList.size() == 0) {
        markedHelpList.add(uiCompoDescrptionWrap[0]);
      }
      reInsertCustomFriends();
      // The friends tab is shown and highlighted after each rebuild, whatever tab was open.
      showList(FRIENDLIST);
      handleSelectButtonGraphic(FRIENDLIST);
    }
  }

///////////////////*******************************///////////////////
///////////////////      Public Methods         ///////////////////
///////////////////*******************************///////////////////


  public void cancelFollowTo(String userId) {
    // Only the first slot with the matching user id is freed; its photo stays in the slot so
    // insertFollowTo can reuse it.
    for (int i = 0; i < maxFollowToNum; i++) {
      if (followToSlot[i] != null && followToSlot[i].getUserId().equals(userId)) {
        isFollowToSlotEmpty[i] = true;
        friendList.remove(followToSlot[i]);
        showList(FRIENDLIST);
        break;
      }
    }
  }

  @Override
  public void close() {
    // Only requests the slide down; showAppear moves the bar and hides it, and a fully hidden bar
    // is left as it is.
    if (state != DISAPPEAR_STATE) {
      state = NEEDTODISAPPEAR_STATE;
      game.getUiCreater().getSocialButton().setIsVisible(true);
    }
  }

  public void connectFacebook() {
    // With no Facebook friends in the player holder a login is started; otherwise the friend list
    // is rebuilt from the backup taken by disConnectFacebook and the backup is emptied.
    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends().size() == 0) {
      game.getFacebookUtil().login();
    } else {
      friendList.clear();
      insertHolder(friendList, johnPhoto);
      reInsertFollowTo();
      for (Object uiObject: friendListBackup) {
        insertHolder(friendList, (FacebookPhoto) uiObject);
      }
      friendListBackup.clear();
      facebookIcon.setIsVisible(false);
      GameSetting.isFacebookConnected = true;
      reInsertCustomFriends();
    }
    showList(FRIENDLIST);
  }

  @Override
  public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
    coor.set(touchX, touchY);
    parentToLocalCoordinates(coor);
    // The accepted height reaches 100 units above the bar so the tab row at y 209 can be hit.
    if (coor.x >= 0 && coor.x <= menuWidth * getScaleX() &&
        coor.y >= 0 && coor.y <= menuHeight * getScaleY() + 100) {
      TouchAble touchAble = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
      if (touchAble != null) return touchAble;
      // The scrolled panel works in the scroller's coordinates, so its offset is subtracted before
      // testing.
      touchAble = scrollerPanel.detectTouch((int)(coor.x - scroller.getX()),
          (int)(coor.y - scroller.getY()), pointer, button);
      if (touchAble != null) return touchAble;
      // Touches inside the bar that hit nothing are still claimed by the menu so they do not fall
      // through to the game.
      return this;
    } else
      return null;
  }

  /**
   * Moves Facebook friend photos to the backup, then rebuilds the friend list with the login icon,
   * the NPC photo, follow-to slots and friend-book friends.
   */
  public void disConnectFacebook() {
    GameSetting.isFacebookConnected = false;
    facebookIcon.setIsVisible(true);
    for (UiObject object: friendList) {
      if (object.getClass() == FacebookPhoto.class && ((FacebookPhoto) object).isFacebookFriend()) {
        friendListBackup.add(object);
      }
    }
    friendList.clear();
    insertHolder(friendList, facebookIcon);
    insertHolder(friendList, johnPhoto);
    reInsertFollowTo();
    reInsertCustomFriends();
    showList(FRIENDLIST);
  }

  public void dispose() {
    scrollerPanel.dispose();
  }

  public void facebookFriendsDataCallback(LinkedList<FacebookData> jsonDataHolders) {
    // An empty result is ignored; otherwise the list is handed to a background send-and-fetch
    // thread.
    if (jsonDataHolders.size() == 0) return;
    new SendAndFetchThread(game, 15, jsonDataHolders).start();
  }

  public void fbLoginRegisteredCallback() {
    facebookIcon.setIsVisible(false);
    GameSetting.isFacebookConnected = true;
    getFacebookFriends();
    // Compares the stored Facebook id to the empty string, so it must not be null here.
    if (GameSetting.isNeedToEncourageFBLogin && game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")) {
      game.getUiCreater().getFBLoginEncourageMenu().handleFacebookLogin();
    }
  }

  /**
   * Copies the delivered list so the caller may reuse its own list; the flag set here is picked up
   * by updateFriendList on the next two-second poll.
   */
  public void friendWorldsDataCallback(LinkedList<FacebookData> jsonDataHolders) {
    synchronized (this) {
      facebookFriendsBackup.clear();
      for (FacebookData facebookData: jsonDataHolders) {
        facebookFriendsBackup.add(facebookData);
      }
      isNeedToSetFBFriend = true;
    }
  }

  public TransUiObjectHolder getJohnPhoto() {
    return johnPhoto;
  }

  /**
   * Screen position of the scrolled area, reported as the menu's position.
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
   * Fills the follow-to slots from the player holder and merges them with friend-book friends.
   */
  public void initialSetting() {
    setFollowTo();
  }

  public boolean insertFollowTo(FacebookData facebookData, String userId) {
    // Following oneself is refused.
    if (GameSetting.user_id.equals(userId)) return false;
    // Ensures the once-only startup work has run before a slot is filled.
    startupWork();
    for (int i = 0; i < maxFollowToNum; i++) {
      if (isFollowToSlotEmpty[i]) {
        if (followToSlot[i] != null) {
          // A reused slot that already holds the same user keeps its photo; otherwise the new
          // picture is requested before the old one is released from the photo manager.
          if (!followToSlot[i].getUserId().equals(facebookData.get_user_id())) {
            String oldFBID = followToSlot[i].getFBID();
            followToSlot[i].resetWithNewData(facebookData);
            followToSlot[i].resetUserDataUI();
            game.getGameManager().getFBPhotoManager().getFBPhoto(followToSlot[i]);
            game.getGameManager().getFBPhotoManager().removeFBPhoto(oldFBID);
          }
        } else {
          // A new slot gets its own copy of the data so later changes to the caller's object do
          // not reach the photo.
          FacebookData fbdata = new FacebookData();
          fbdata.set_facebook_id(facebookData.get_facebook_id());
          fbdata.set_user_id(facebookData.get_user_id());
          fbdata.set_user_level(facebookData.get_user_level());
          fbdata.set_user_world_name(facebookData.get_user_world_name());
          followToSlot[i] = getPhotoHolder(0, fbdata);
          followToSlot[i].setIsFollowTo(true);
          game.getGameManager().getFBPhotoManager().getFBPhoto(followToSlot[i]);
        }
        isFollowToSlotEmpty[i] = false;
        insertHolder(friendList, followToSlot[i]);
        showList(FRIENDLIST);
        return true;
      }
    }
    // All six slots are occupied.
    return false;
  }

  @SuppressWarnings("unchecked")
  public boolean isFacebookFriend(String user_id) {
    // Only the first 20 entries of each list are checked.
    int i = 0;
    // Compares the Facebook id, not the game user id, against the argument.
    for (FacebookPhoto obj: (LinkedList<FacebookPhoto>) (LinkedList) friendList) {
      if (obj.isFacebookFriend() && obj.getFacebookData() != null && obj.getFacebookData().get_facebook_id() != null &&
          obj.getFacebookData().get_facebook_id().equals(user_id)) return true;
      i++;
      if (i >= 20) break;
    }
    i = 0;
    for (FacebookPhoto obj: (LinkedList<FacebookPhoto>) (LinkedList) friendListBackup) {
      if (obj.isFacebookFriend() && obj.getFacebookData() != null && obj.getFacebookData().get_facebook_id() != null &&
          obj.getFacebookData().get_facebook_id().equals(user_id)) return true;
      i++;
      if (i >= 20) break;
    }
    return false;
  }

  /**
   * Slots marked empty are ignored even though they may still hold a photo.
   */
  public boolean isFollowTo(String userId) {
    for (int i = 0; i < maxFollowToNum; i++) {
      if (!isFollowToSlotEmpty[i] && followToSlot[i] != null && followToSlot[i].getUserId().equals(userId)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void open() {
    setVisible(true);
    state = NEEDTOAPPEAR_STATE;
    // Closes the production panel, timer bar and storage panel so they do not overlap the bar.
    closeOpponent();
    // Runs before the icon check below because the startup work may change the Facebook state.
    startupWork();
    if (GameSetting.isTurnOffFacebook()) { //Turn off facebook function;
      facebookIcon.setIsVisible(false);
    } else if (GameSetting.isFacebookConnected) {
      facebookIcon.setIsVisible(false);
    } else {
      facebookIcon.setIsVisible(true);
    }
    // The tutorial listener is one-shot, like visitWorldListener.
    if (openListener != null) {
      openListener.callback();
      openListener = null;
    }
    //check is there any custom friends add or delete.
    if (curFriendUpdateCode != game.getFriendBookManager().getFriendUpdateCode()) {
      curFriendUpdateCode = game.getFriendBookManager().getFriendUpdateCode();
      reInsertCustomFriends();
      showList(FRIENDLIST);
    }
    // The badge shows the number of pending friend requests and is hidden when there are none.
    if (game.getFriendBookManager().getFriendRequests().size > 0) {
      friendRequestNumBg.setIsVisible(true);
      friendRequestNumLabelWrap.setIsVisible(true);
      friendRequestNumLabelWrap.setText("" + game.getFriendBookManager().getFriendRequests().size);
    } else {
      friendRequestNumBg.setIsVisible(false);
      friendRequestNumLabelWrap.setIsVisible(false);
    }
  }

  public void setOpenListener(TutorialAction openListener) {
    this.openListener = openListener;
  }

  public void setVisitWorldListener(TutorialAction visitWorldListener) {
    this.visitWorldListener = visitWorldListener;
  }

  /**
   * Builds the panels and the horizontal scroller, and the three description labels shown in place
   * of an empty marked-help, latest-helper or follower list.
   */
  public void setupFriendMenu() {
    backgroundPanel = new Panel(this, menuWidth, menuHeight);
    fontPanel = new Panel(this, menuWidth, menuHeight);
    // The front panel never takes touches, so taps pass through to the panels below it.
    fontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    setupPanle(backgroundPanel, fontPanel);

    scrollerPanel = new Panel(this, menuWidth - 300, menuHeight);
    scroller = new ScrollPane(scrollerPanel);
    scrollerPanel.setScroller(scroller);
    scroller.setHeight(menuHeight);
    // The scroller starts at x 220, to the right of the fixed login and friend-book buttons, and
    // fills the remaining width.
    scroller.setWidth(menuWidth - 220);
    scroller.setPosition(220, 0);
    // Horizontal scrolling stays on; vertical scrolling is turned off.
    scroller.setScrollingDisabled(false, true);
    scroller.setFlickScroll(true);
    //Setup text
    uiCompoDescrptionWrap = new LabelWrapper[3];
    for (int i = 0; i < uiCompoDescrptionWrap.length; i++) {
      uiCompoDescrptionWrap[i] = new LabelWrapper(game,
          game.getLabelManager().getLabel(24, LabelManager.defaultColor), 0, 70);
    }
    uiCompoDescrptionWrap[0].setText(game.getResourceBundleHandler().getString("ui.friend.needHelp"));
    uiCompoDescrptionWrap[1].setText(game.getResourceBundleHandler().getString("ui.friend.lastHelper"));
    uiCompoDescrptionWrap[2].setText(game.getResourceBundleHandler().getString("ui.friend.follower"));
    //Add uiCompoDescription to list
    markedHelpList.add(uiCompoDescrptionWrap[0]);
  }

  @Override
  public void showAppear(float delta) {
    if (state == NEEDTOAPPEAR_STATE) {
      if (getY() < game.getUiCreater().getUi().getYReferStage()) {
        yReferScreen += moveSpeed * delta;
        // Clamped so the bar never rises above its resting position.
        if (yReferScreen > 0) {
          yReferScreen = 0;
        }
        adjustPosition();
      } else {
        yReferScreen = 0;
        adjustPosition();
        state = APPEAR_STATE;
      }
    } else if (state == NEEDTODISAPPEAR_STATE) {
      if (getY() + getHeight() > game.getUiCreater().getUi().getYReferStage()) {
        yReferScreen -= moveSpeed * delta;
        adjustPosition();
      } else {
        // Snaps to the fully hidden position before hiding the bar, so the next open starts from
        // the same place.
        yReferScreen = -menuHeight;
        adjustPosition();
        state = DISAPPEAR_STATE;
        setVisible(false);
      }
    }
  }

  @Override
  public void update(float delta) {
    super.update(delta);
    checkScrollerPanelTimer += delta;
    // Polls for delivered friend data every two seconds instead of every frame.
    if (checkScrollerPanelTimer >= 2) {
      updateFriendList();
      checkScrollerPanelTimer = 0;
    }
  }

  /**
   * Re-reads the three tab titles from the resource bundle; tab 0 shows an icon and has no label.
   */
  public void updateLabel() {
    selectedButtons[1].setLabelText(game.getResourceBundleHandler().getString("normalPhase.latestHelpers"));
    selectedButtons[2].setLabelText(game.getResourceBundleHandler().getString("normalPhase.friends"));
    selectedButtons[3].setLabelText(game.getResourceBundleHandler().getString("normalPhase.followers"));
  }
}
