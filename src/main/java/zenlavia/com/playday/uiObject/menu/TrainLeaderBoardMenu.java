/*
 * Shows a scrollable leaderboard with a global tab and a friend tab, plus the player's own row and
 * a spinning loading icon. Rank data comes in through setGlobalRankData and setFriendEntry, which
 * only store records and set counters or flags while holding the menu's monitor. update polls that
 * state every two seconds and rebuilds the visible entry lists through updateGlobalEntry and
 * updateFriendEntry. setEntryView swaps the chosen list into LeaderBoardPanel, which for global
 * data recycles twenty pooled entries across up to two hundred records as the ScrollPane moves.
 * Tapping another player's row closes the menu and visits that player's world, and TapBgPart draws
 * the two tab buttons that switch views.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.RankDataHolder;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.LeaderBoardEntry;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TrainLeaderBoardMenu extends GeneralMenu {
  private ScrollPane scroller;
  private LeaderBoardPanel scrollerPanel;
  private RankDataHolder ownRankData;
  private TransUiObjectHolder[] selectButtons;
  private LabelWrapper subTitleLabelWrap;
  private LeaderBoardEntry ownEntry;
  private GraphicItem loadingIcon;
  
  /**
   * Holds the array reference handed to setGlobalRankData; it stays null until the first global
   * data arrives, and setEntryView uses that null to skip sizing the panel.
   */
  private RankDataHolder[] globalRankDataHolders;
  /**
   * Friend records gathered so far, kept sorted by score; allocated on first use with room for
   * maxFriendEntryNum.
   */
  private RankDataHolder[] firendRankDataHolders;
  
  private LinkedList<UiObject> globalEntries;
  private LinkedList<UiObject> friendEntries;
  
  /** Maximum number of global entries; the global entry pool holds a tenth of it */
  private final int maxGlobalEntryNum = 200;
  
  /** Maximum number of friend entries */
  private final int maxFriendEntryNum = 20;
  
  private UiObject[] globalEntryPool;
  private UiObject[] friendEntryPool;
  
  /**
   * Count of global records waiting to be shown: set by setGlobalRankData and reset to 0 once
   * updateGlobalEntry has used it.
   */
  private int globalEntryNum = 0;
  private int friendEntryNum = 0;
  /**
   * Number of global records currently laid out; it sets the panel height and the starting y of
   * the recycled entries.
   */
  private int globalDataSize = 0;
  
  private int scrollerWidth = 1063;
  private int scrollerHeight = 452;
  
  private int scrollerX = 167;
  private int scrollerY = 125;
  
  private int entryTitleHeight = 60;
  
  /**
   * Starts at the two-second threshold, so the first update checks the pending flags at once
   * instead of waiting.
   */
  private float entryUpdateTimer = 2;
  private boolean isNeedToUpdateFriendEntry = false;
  private boolean isNeedToUpdateGlobalEntry = true;
  private boolean isNeedToGetGlobalData = true;
  
  private static final int entryHeight = 70;
  
  public static final int MENUWIDTH  = 1280;
  public static final int MENUHEIGHT = 800;
  
  public static final int GLOBAL_ENTRY = 0;
  public static final int FRIEND_ENTRY = 1;
  
  private Panel frontPanel;
  
  public TrainLeaderBoardMenu(FarmGame game, int x, int y) {
    super(game, x, y);
    setVisible(false); 
    // The 25 extra units give the menu a margin beyond the 1280 by 800 panels; the origin is then
    // centred on that enlarged size for scaling.
    setSize (MENUWIDTH + 25.0f, MENUHEIGHT + 25.0f);
    setOrigin(getWidth()  * 0.5f, getHeight() * 0.5f);
    setScaleFitScreen(getWidth(), getHeight());
    makeItCenterToScreen(getWidth(), getHeight());

    backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
    // The panels are still hit-tested by direct calls in detectTouch, so disabling scene2d touch
    // keeps them from also taking input through the stage.
    backgroundPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    
    frontPanel = new Panel(this, (int)getWidth(), (int)getHeight());
    frontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    
    ownRankData = new RankDataHolder();

    /* set up scroller var */
    setupPanel();
    // Only the friend pool is built here; the global pool is rebuilt in setGlobalRankData each
    // time global data arrives.
    createFriendEntryPool();
    
    globalEntries = new LinkedList<UiObject>();
    friendEntries = new LinkedList<UiObject>();
    
    /* add object to stage */
    addActor(backgroundPanel);
    addActor(scroller);
    
    // Added after the scroller so the loading icon on frontPanel draws over the list.
    addActor(frontPanel);
    
    // Swallows drags on the menu body so they do not reach anything underneath.
    addTouchHandler(new EventHandler() {
      @Override
      public boolean handleDrag(int x, int y) {
        return true;
      }
    });
  }
  
  private void createFriendEntryPool() {
    friendEntryPool = new UiObject[maxFriendEntryNum];
    for(int ii = 0; ii < maxFriendEntryNum; ii++) {
      // Friend rows are given fixed places in an 1800-high column, 90 apart: index 0 at 1740 and
      // index 19 at 30.
      final LeaderBoardEntry entry = new LeaderBoardEntry(game, 72, 1800 - (ii * (entryHeight + 20)) - entryTitleHeight, 11, 0, 0, ii);
      friendEntryPool[ii] = entry;
      setEntryTouchHandler(entry);
    }
  }
  
  private void createGlobalEntryPool() {
    // 200 / 10 gives 20 entries, enough to cover the visible area while LeaderBoardPanel recycles
    // them; each starts at y 0 and is placed later by resetGlobalEntryPos.
    globalEntryPool = new UiObject[maxGlobalEntryNum / 10];
    for(int ii = 0; ii < maxGlobalEntryNum / 10; ii++) {
      final LeaderBoardEntry entry = new LeaderBoardEntry(game, 72, 0, 11, 0, 0, ii);
      globalEntryPool[ii] = entry;
      setEntryTouchHandler(entry);
    }
  }
  
  /**
   * Insertion sort on the first length records, highest score first, followed by ranks 1..length.
   * The strict comparison keeps equal scores in arrival order, and ties still get different ranks:
   * scores 5, 9, 9 become 9, 9, 5 with ranks 1, 2, 3.
   */
  private void rankDataSort(RankDataHolder[] data, int length) {
    RankDataHolder swap;
    for(int ii = 1; ii < length; ii++) {
      for(int jj = ii; jj >= 1; jj--) {
        if(data[jj - 1].score < data[jj].score) {
          swap = data[jj - 1];
          data[jj - 1] = data[jj];
          data[jj] = swap;
        } else {
          break;
        }
      }
    }
    
    int count = 0;
    for(int ii = 0; ii < length; ii++) {
      data[ii].rank = ++count;
    }
  }
  
  private void resetGlobalEntryPos() {
    // Puts entry 0 at the top of a panel sized for every record. With 50 records startY is 4500,
    // so entry 0 sits at 4440 and entry 19 at 2730, inside a 4560-high panel.
    int startY     = globalDataSize * (entryHeight + 20);
    for(int ii = 0; ii < globalEntryPool.length; ii++) {
      globalEntryPool[ii].setPoY(startY - (ii * (entryHeight + 20)) - entryTitleHeight);
    }
  }
  
  private void setEntryTouchHandler(final LeaderBoardEntry entry) {
    final TrainLeaderBoardMenu self = this;
    entry.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleDrag(int x, int y) {
        entry.defaultHandleDrag(x, y);
        return true;
      }
      @Override
      public boolean handleTouchDown(int x, int y) {
        entry.defaultHandleTouchDown(x, y);
        return true;
      }
      @Override
      public boolean handleTouchUp(int x, int y) {
        // A touch that turned into a scroll is dropped, so flicking the list never opens a world.
        if(entry.isDragTooMuch()) {
          entry.setState(TransUiObjectHolder.TOUCHOUT_STATE);
          return true;
        }
        
        // The visibility check stops a tap from acting after the menu has already been hidden.
        if(entry.getState() == TransUiObjectHolder.TOUCHIN_STATE && self.isVisible()) {          
          
          // The player's own row is ignored; any other row visits that user's world, then removes
          // the gray layer and hides this menu.
          if(!GameSetting.user_id.equals(entry.getRankData().user_id)) {            
            game.visitFriendWorld(entry.getRankData().user_id, entry.getRankData().name, 
                entry.getRankData().user_level, entry.getRankData().facebook_id);
            game.getUiCreater().getGrayLayer().close();
            self.setVisible(false);
          }
        }
        
        // Every touch-up ends in the released state, so the next touch starts clean.
        entry.setState(TransUiObjectHolder.TOUCHOUT_STATE);    
        return true;
      }
    });
  }
   
  private void setEntryView(int viewType) {
    if(viewType == GLOBAL_ENTRY) {
      
      //set panel size
      if(globalRankDataHolders != null) {
        // Each row takes 70 plus a 20 gap, plus 60 for the title strip, so 50 records give a panel
        // 4560 high.
        scrollerPanel.setHeight(globalDataSize * (entryHeight + 20) + entryTitleHeight);
        resetGlobalEntryPos();
      }
      
      //set data
      scrollerPanel.replaceUiObjectList(globalEntries);
      scrollerPanel.setData(globalRankDataHolders, globalDataSize, globalEntries);
      
      subTitleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.leaderBoard.globalRanking"));
    } else {
      // Friend rows are not recycled: no setData call follows, so the panel shows the pooled rows
      // at their fixed places.
      scrollerPanel.setHeight(friendEntries.size() * (entryHeight + 20) + entryTitleHeight);
      scrollerPanel.replaceUiObjectList(friendEntries);
      subTitleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.leaderBoard.friendRanking"));
    }

    // Each switch of view scrolls back to the start, then re-lays out the pane so the panel's
    // visible bounds match the new height.
    scroller.setScrollY(0.0f);
    scroller.layout();
    scrollerPanel.updatePosition();
  }
  
  private void setFriendRankData(RankDataHolder[] data, int dataSize) {
    synchronized(this) {
      // A batch that would push the total past 20 is dropped whole, so earlier friends are kept
      // and nothing is partly copied.
      if(friendEntryNum + dataSize > maxFriendEntryNum) return;
      if(firendRankDataHolders == null) firendRankDataHolders = new RankDataHolder[maxFriendEntryNum];
      
      for(int ii = 0; ii < dataSize; ii++) {
        firendRankDataHolders[friendEntryNum + ii] = data[ii];
      }

      // Records are appended, then the whole collection is sorted again, so calls may arrive in
      // any order.
      friendEntryNum += dataSize;
      
      rankDataSort(firendRankDataHolders, friendEntryNum); 
      
      // Only raises the flag; update rebuilds the friend rows on its next two-second check.
      isNeedToUpdateFriendEntry = true;
    }
  }

  private void setupPanel() {
    //set up scroller panel
    scrollerPanel = new LeaderBoardPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
    // The scroller wraps the panel, and the panel keeps a back-reference to it for its own scroll
    // handling.
    scrollerPanel.setBoundYOffset(400, 400, 560);
    
    //set up scroller 
    scroller = new ScrollPane(scrollerPanel);
    scrollerPanel.setScroller(scroller);
    scroller.setWidth(scrollerWidth);
    scroller.setHeight(scrollerHeight);
    scroller.setPosition(scrollerX, scrollerY);
    // Scrolling is allowed only vertically, with flick scrolling for touch use.
    scroller.setScrollingDisabled(true, false);
    scroller.setFlickScroll(true);
    
    TapBgPart tapBgPart = new TapBgPart(game, game.getGraphicManager().getAltas(84).createSprite("button_world"), game.getGraphicManager().getAltas(84).createSprite("button_friend"));
    backgroundPanel.addUiObject(tapBgPart);
  
    GraphicItem entryFiller = new GraphicItem(game, scrollerX, scrollerY - 2);
    entryFiller.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
    entryFiller.setSize(scrollerWidth, scrollerHeight + 5);   
    backgroundPanel.addUiObject(entryFiller);
    
    TitleBar titleBar = new TitleBar(game);
    titleBar.setTitle(game.getResourceBundleHandler().getString("ui.leaderBoard.title"));
    // The title is centred on the menu width and then shifted 80 to the right.
    titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()) + 80, 670, 0, 0);
    backgroundPanel.addUiObject(titleBar);
    
    ShadowLabel subtitle = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
    subTitleLabelWrap = new LabelWrapper(game, subtitle, 0, 0);
    subTitleLabelWrap.setPosition(220, 615, 0, 0);
    subTitleLabelWrap.setSize((int)getWidth() - 350, 60);
    subTitleLabelWrap.setTextBounding(true, true);
    backgroundPanel.addUiObject(subTitleLabelWrap);
    
    loadingIcon = new GraphicItem(game, 580, 340);
    loadingIcon.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("loading"));
    
    frontPanel.addUiObject(loadingIcon);
    
    selectButtons = new TransUiObjectHolder[2];
    selectButtons[0] = tapBgPart.getBtA();
    selectButtons[1] = tapBgPart.getBtB();
    
    // Button 0 is the world tab and opens the global view; button 1 is the friend tab and opens
    // the friend view.
    for(int ii = 0; ii < 2; ii++) {
      selectButtons[ii].setCanTransform(true);
      selectButtons[ii].setIsButton(true);
      final int index = ii;
      selectButtons[ii].addTouchHandler(new EventHandler() {
        @Override
        public boolean handleDrag(int x, int y) {
          selectButtons[index].defaultHandleDrag(x, y);
          return true;
        }
        @Override
        public boolean handleTouchDown(int x, int y) {
          selectButtons[index].defaultHandleTouchDown(x, y);
          return true;
        }
        @Override
        public boolean handleTouchUp(int x, int y) {
          if(selectButtons[index].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
            if(index == 0) {
              setEntryView(GLOBAL_ENTRY);
            } else {
              setEntryView(FRIEND_ENTRY);
            }
            
            // Raises the chosen tab above the panel background by changing TapBgPart's draw order.
            tapBgPart.setOnBt(index);
          }
          selectButtons[index].setState(TransUiObjectHolder.TOUCHOUT_STATE);
          return true;
        }
      });
      
    }
    
    ownEntry = new LeaderBoardEntry(game, 230, 20, 20, 0, 0, 0);
    // Handlers that only return true make the player's own row absorb touches without starting a
    // world visit.
    ownEntry.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleDrag(int x, int y) {
        return true;
      }
      @Override
      public boolean handleTouchDown(int x, int y) {
        return true;
      }
      @Override
      public boolean handleTouchUp(int x, int y) {
        return true;
      }
    });
    
    backgroundPanel.addUiObject(ownEntry);
    backgroundPanel.addUiObject(getCloseButton(MENUWIDTH - 90, MENUHEIGHT - 130));
  }
  
  private void updateFriendEntry() {
    synchronized(this) {
      friendEntries.clear();
      // Takes the last friendEntryNum pool slots so the rows sit at the bottom of the fixed
      // 1800-high layout, inside the shorter friend panel. Five friends give start 15 and rows at
      // 390 down to 30 in a 510-high panel. The start is clamped to 0..20, so fewer friends start
      // further down, and the highest index used is 19.
      int startIndex = maxFriendEntryNum - friendEntryNum;
      // Keeps the index in range even if friendEntryNum were negative or above the pool size.
      if(startIndex > maxFriendEntryNum) {
        startIndex = maxFriendEntryNum;
      } else if(startIndex < 0) {
        startIndex = 0;
      }
      
      for(int ii = 0; ii < friendEntryNum; ii++) {
        ((LeaderBoardEntry) friendEntryPool[ii + startIndex]).setRanDataHolder(firendRankDataHolders[ii]);
        friendEntries.add(friendEntryPool[ii + startIndex]);
      }
      
      isNeedToUpdateFriendEntry = false;
      
      setEntryView(GLOBAL_ENTRY);
    }
  }
  
  private boolean updateGlobalEntry() {
    synchronized(this) {  
      // With no data yet the flag stays set, so update retries every two seconds until
      // setGlobalRankData delivers records.
      if(globalEntryNum == 0) {
        isNeedToUpdateGlobalEntry = true;
        return false;
      }
      
      globalEntries.clear();
      int startIndex = (maxGlobalEntryNum / 10) - globalEntryNum;
      
      globalDataSize = globalEntryNum;
      
      // Up to 20 pooled entries are listed, at most one per record; setData gives them their
      // records and decides whether they are recycled over the rest.
      for(int ii = 0; ii < globalEntryPool.length && ii < globalDataSize; ii++) {
        globalEntries.add(globalEntryPool[ii]);
      }
      
      setEntryView(GLOBAL_ENTRY);
      
      // Clears the pending count so these records are not laid out again.
      globalEntryNum = 0;
      
      isNeedToUpdateGlobalEntry = false;
      
      // The spinner is hidden only once global data has been shown; friend data alone does not
      // hide it.
      loadingIcon.setIsVisible(false);
      
      return true;
    }
  }
  @Override
  public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
    // Screen coordinates are first mapped into the menu's local space, and every hit test below
    // uses those.
    coor.set(screenX, screenY);
    parentToLocalCoordinates(coor);
    
    TouchAble touched = null;
    
    /* detect the detail menu click */
    touched = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
    
    if(touched == null) touched = frontPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
    
    /* if hit detail menu return it */
    if(touched != null) return touched;

    /* if not inbound return null */
    if(coor.x < 0 || coor.x > getWidth()) return touched;
    // Outside the menu the touch is not consumed, and null is returned so others may take it.
    if(coor.y < 0 || coor.y > getHeight()) return touched;
    
    /* detect the scroller area */
    if(coor.x >= scroller.getX() && coor.x <= scroller.getX() + scrollerWidth &&
        coor.y >= scroller.getY() && coor.y <= scroller.getY() + scrollerHeight) {
      /* detect the scroller pan */
      touched = scrollerPanel.detectTouch((int)(coor.x - scroller.getX()), (int)(coor.y - scroller.getY()), pointer, button);
      /* if hit scroller pan return it */
      if(touched != null) return touched;
    }
    
    // Any other touch inside the menu is consumed by the menu, so nothing behind it reacts.
    return this;
  }

  public void dispose() {
    scrollerPanel.dispose();
  }

  @Override
  public void open() {
    super.open();
    // The global request is sent only on the first open; later opens reuse whatever data has
    // arrived.
    if(isNeedToGetGlobalData) {
      new SendAndFetchThread(game, 22, GameSetting.user_id, "").start();
      isNeedToGetGlobalData = false;
    }
  }
 
  /**
   * Merges the two lists into one array, the first list's entries before the second's, with a null
   * list counted as empty; ranking and sorting happen in setFriendRankData.
   */
  public void setFriendEntry(LinkedList<FacebookData> notegeneratedEntry, LinkedList<FacebookData> generatedEntry) {
    int entrySize = 0;
    if(notegeneratedEntry != null)
      entrySize += notegeneratedEntry.size();
    if(generatedEntry != null)
      entrySize += generatedEntry.size();
    
    RankDataHolder[] rankDataHolders = new RankDataHolder[entrySize];
    
    int index = 0;
    for(int ii = 0; ii < 2; ii++) {
      LinkedList<FacebookData> fillList = null;
      switch(ii) {
      case 0: fillList = notegeneratedEntry; break;
      case 1: fillList = generatedEntry; break;
      }
      
      if(fillList != null) {
        for(FacebookData entry : fillList) {
          rankDataHolders[index] = new RankDataHolder();
          rankDataHolders[index].name = entry.get_user_world_name();
          rankDataHolders[index].user_id = entry.get_user_id();
          rankDataHolders[index].user_level = entry.get_user_level();
          rankDataHolders[index].score = entry.getScore();
          index++;
        }
      }
    }
    
    setFriendRankData(rankDataHolders, entrySize);
  }

  public void setGlobalRankData(RankDataHolder[] data, int dataNumber) {
    synchronized(this) {  
      // More than 200 records are refused outright, leaving the earlier data and pool unchanged.
      if(dataNumber > maxGlobalEntryNum) return;
      // Each delivery rebuilds all 20 pooled entries with fresh touch handlers before the new
      // records are shown.
      createGlobalEntryPool();
      globalRankDataHolders = data;
      // Only stored here; the pending count is consumed by updateGlobalEntry on a later update
      // tick.
      this.globalEntryNum = dataNumber;
    }   
  }

  public void setOwnRankData(int score) {
    ownRankData.user_id = GameSetting.user_id;
    ownRankData.world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
    ownRankData.name = game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmName();
    ownRankData.user_level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
    ownRankData.score = score;
    
    // The own row gets the blue bar and a structure refresh after its data changes, so it redraws
    // with the new score.
    ownEntry.setRanDataHolder(ownRankData);
    ownEntry.resetBarToBlue();
    ownEntry.updateStructure();
  }

  @Override
  public void update(float delta) {
    super.update(delta);
    
    if(loadingIcon.isVisible()) {
      // Spins the icon at 500 degrees per second, scaled by frame time.
      loadingIcon.getGraphic().rotate(500f * delta);
    }
    
    entryUpdateTimer += delta;
    if(entryUpdateTimer >= 2) {
      // The friend flag is read under the same monitor that setFriendRankData uses to set it;
      // updateGlobalEntry takes the monitor itself.
      synchronized(this) {
        if(isNeedToUpdateFriendEntry) {
          updateFriendEntry();
        }
      }
      
      if(isNeedToUpdateGlobalEntry) {
        updateGlobalEntry();
      }
      
      entryUpdateTimer = 0;
    }
  }

  /**
   * Vertical panel that, for global data, keeps its entries in a ring. entryHeadPtr is the top
   * entry and shows datas[dataHeadPtr], and the entry just before it in the ring is the bottom one
   * and shows datas[dataHeadPtr + entrysSize - 1].
   */
  private static class LeaderBoardPanel extends EfficientVerticalPanel {

    private com.badlogic.gdx.utils.Array<LeaderBoardEntry> entrys;
    private RankDataHolder[] datas;
    
    private int entrysSize;
    private int dataSize;
    
    private int entryHeadPtr;
    private int dataHeadPtr;
    
    private boolean isReuseEntry = false;
    
    public LeaderBoardPanel(Menu menuParent, int rectW, int rectH, int capacityWidth, int capacityHeight) {
      super(menuParent, rectW, rectH, capacityWidth, capacityHeight);
      entrys = new com.badlogic.gdx.utils.Array<LeaderBoardEntry>();
    }
    
    @Override
    public void replaceUiObjectList(LinkedList<UiObject> newUiObjectList) {
      super.replaceUiObjectList(newUiObjectList);
      // Any new list starts without recycling until setData decides otherwise.
      isReuseEntry = false;
    }
    
    public void setData(RankDataHolder[] datas, int dataSize, LinkedList<UiObject> list) {
      this.datas = datas;
      this.dataSize = dataSize;
      this.entrys.clear();
      
      // Recycling is turned off for null data, or when there are fewer records than the list holds
      // minus one. For example, 20 entries with 19 records stay static, while 20 entries with 50
      // records recycle.
      if(datas == null || dataSize <= list.size() - 1) {
        this.isReuseEntry = false;
        return;
      }
      
      this.isReuseEntry = true;
      
      for(UiObject obj : list) {
        if(obj instanceof LeaderBoardEntry) {
          this.entrys.add((LeaderBoardEntry) obj);
        }
      }
      
      // The ring begins with entries holding records 0 to n-1 in list order, which is top to
      // bottom as resetGlobalEntryPos placed them.
      for(int ii = 0, size = entrys.size; ii < size; ii++) {
        entrys.get(ii).setRanDataHolder(datas[ii]);
      }
      
      entryHeadPtr = 0;
      dataHeadPtr  = 0;
      entrysSize   = entrys.size;
    }
    
    @Override
    protected void update(float delta) {
      super.update(delta);
      if(!isReuseEntry) return;
      if(entrys.size <= 0) return;
      
      LeaderBoardEntry startEntry = entrys.get(entryHeadPtr);
      // Once the top entry falls below boundY[0] and earlier records exist, the bottom entry is
      // moved 90 above the top and becomes the new head with the previous record.
      if(startEntry.getPoY() < boundY[0]) {
        if(dataHeadPtr > 0) {
          int index = entryHeadPtr - 1;
          if(index < 0) index = entrysSize - 1;
          entrys.get(index).setPoY(startEntry.getPoY() + (entryHeight + 20));       
          entrys.get(index).changePosition(getX(), getY());     /* for check collision*/
          
          entryHeadPtr--;
          if(entryHeadPtr < 0) entryHeadPtr = entrysSize - 1;
          
          dataHeadPtr--;
          
          entrys.get(entryHeadPtr).setRanDataHolder(datas[dataHeadPtr]);
        }
      }
      // The ring slot before the head is the bottom entry.
      int index = entryHeadPtr - 1;
      if(index < 0) index = entrysSize - 1;
      LeaderBoardEntry endEntry = entrys.get(index);
      // When the bottom entry's top edge passes boundY[1] and later records remain, the head entry
      // moves 90 below the bottom and takes the next record. With 50 records and 20 entries, the
      // first such step makes entry 0 the bottom with record 20, and entry 1 the head with record
      // 1.
      if(endEntry.getPoY() + endEntry.getHeight() > boundY[1]) {
        if(dataHeadPtr + entrysSize < dataSize) {
          entrys.get(entryHeadPtr).setPoY(endEntry.getPoY() - (entryHeight + 20));
          entrys.get(entryHeadPtr).changePosition(getX(), getY());  /* for check collision*/
          entryHeadPtr++;
          if(entryHeadPtr >= entrysSize) entryHeadPtr = 0;
          
          index = entryHeadPtr - 1;
          if(index < 0) index = entrysSize - 1;
          entrys.get(index).setRanDataHolder(datas[dataHeadPtr + entrysSize]);
          dataHeadPtr++;
        }
      }
    }
  }
  
  /**
   * Draws the tab strip: the panel background and the two tab buttons, drawn so the selected tab
   * sits on top of the background.
   */
  public static class TapBgPart extends UiObject {
    
    private int currentOnBt = 0;
    private TransUiObjectHolder btA;
    private TransUiObjectHolder btB;
    
    private UiObject[] uiObjects;
    
    private final static int default_width = 1280;
    private final static int default_height = 800;
    
    public TapBgPart(FarmGame game, Sprite topImage, Sprite downImage) {
      this(game, topImage, downImage, default_width, default_height) ;
    }
    
    public TapBgPart(FarmGame game, Sprite topImage, Sprite downImage, int width, int height) {
      super(game, 0, 0);
      
      uiObjects = new UiObject[3];
      
      GraphicItem backPiece = new GraphicItem(game, 0, 0);
      backPiece.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80));
      // With the default 1280 by 800 size this gives a 1190 by 780 background, placed 105 to the
      // right of the buttons.
      backPiece.setSize(width + 30 - 120, height + 30 - 50);     
      backPiece.setPosition(105, -22, 0, 0);
      
      //set up button bg
      btA = new TransUiObjectHolder(game, 0, 0, 1, 147, 198);
      btA.setIsButton(true);
      btA.setCanTransform(true);
      btA.setupBackgroundGraphic(game.getGraphicManager().getAltas(84).findRegion("boutton_barn_on"), 0, 0, 0, 0);
      
      GraphicItem topT = new GraphicItem(game, 0, 0);
      topT.setupGraphic(topImage);
      btA.addUiObject(topT, UIUtil.getCenterX(topImage.getWidth(), btA.getWidth()), 55);
      btA.setPosition(0, backPiece.getHeight() - 60 - btA.getHeight(), 0, 0);
      
      btB = new TransUiObjectHolder(game, 0, 0, 1, 147, 198);
      btB.setIsButton(true);
      btB.setCanTransform(true);
      btB.setupBackgroundGraphic(game.getGraphicManager().getAltas(84).findRegion("boutton_barn_on"), 0, 0, 0, 0);
      
      GraphicItem downT = new GraphicItem(game, 0, 0);
      downT.setupGraphic(downImage);
      btB.addUiObject(downT, UIUtil.getCenterX(downImage.getWidth(), btB.getWidth()), 55);
      // btB is placed btA's height below btA, then raised by 40, so with equal heights the two
      // tabs overlap by 40.
      btB.setPosition(0, btA.getPoY() - btA.getHeight() + 40, 0, 0);
      
      // Draw order is back tab, then background, then front tab; btA starts in front, matching
      // currentOnBt 0.
      uiObjects[0] = btB;
      uiObjects[1] = backPiece;
      uiObjects[2] = btA;
    }
    
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      for(int ii = 0; ii < 3; ii++) {
        uiObjects[ii].draw(batch, parentAlpha);
      }
    }
  
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
      TouchAble touchable = null;
      // Only the two buttons are hit-tested, btA first, so the background never takes a touch.
      touchable = btA.detectTouch(x, y, pointer, button);
      if(touchable == null) touchable = btB.detectTouch(x, y, pointer, button);
    
      return touchable;
    }

    @Override
    public void update(float delta) {
      for(int ii = 0; ii < 3; ii++) {
        uiObjects[ii].update(delta);
      }
    }

    @Override
    public void setMenuParent(Menu menuParent) {
      this.menuParent = menuParent;
      for(int ii = 0; ii < 3; ii++) {
        uiObjects[ii].setMenuParent(menuParent);
      }
    }

    @Override
    public void changePosition(float dx, float dy) {
      for(int ii = 0; ii < 3; ii++) {
        uiObjects[ii].changePosition(dx, dy);
      }
    }
    
    /**
     * Index 0 draws btA above the background; any other index draws btB there.
     */
    public void setOnBt(int index) {
      currentOnBt = index;
      
      if(currentOnBt == 0) {
        uiObjects[0] = btB;
        uiObjects[2] = btA;
      } else {
        uiObjects[0] = btA;
        uiObjects[2] = btB;
      }
    }
   
    public TransUiObjectHolder getBtA() {
      return btA;
    }
    
    public TransUiObjectHolder getBtB() {
      return btB;
    }
  }
}
