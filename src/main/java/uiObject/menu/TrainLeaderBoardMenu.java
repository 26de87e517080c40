/*
 * Shows a leaderboard menu with a global list and a friend list in a vertical scroll pane, two
 * tabs to switch between them and a fixed row for the player's own score. Rank data arrive through
 * setGlobalRankData and setFriendEntry. Those setters and the update paths lock the menu with
 * synchronized(this), so data can come from the worker thread that open starts. update checks
 * every two seconds and moves pending data into the entry lists that setEntryView hands to
 * LeaderBoardPanel. For global rows, up to 200 records share a pool of 20 entries that the panel
 * recycles as a ring while scrolling; friend rows use 20 entries placed once.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.FacebookData;
import calnoNia.building.dataHolder.RankDataHolder;

import java.util.LinkedList;

import server.SendAndFetchThread;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.LeaderBoardEntry;
import uiObject.menu.subMenu.TitleBar;

public class TrainLeaderBoardMenu extends GeneralMenu{
	private ScrollPane scroller;
	private LeaderBoardPanel scrollerPanel;
	private TransUiObjectHolder[] selectButtons;
	private UiObject[] friendEntryPool;
	private UiObject[] globalEntryPool;
	private RankDataHolder[] globalRankDataHolders;
	private RankDataHolder[] firendRankDataHolders;
	private RankDataHolder ownRankData;
	private LeaderBoardEntry ownEntry;
	private GraphicItem loadingIcon;
	private LabelWrapper subTitleLabelWrap;
	/**
	 * setGlobalRankData ignores any batch larger than this, so it is also the most rows the global
	 * view can hold.
	 */
	private final int maxGlobalEntryNum = 200;
	/**
	 * Friend data are never trimmed: setFriendRankData drops a whole batch that would take the
	 * total above this.
	 */
	private final int maxFriendEntryNum = 20;
	/**
	 * Pending global count: setGlobalRankData sets it, and updateGlobalEntry consumes it and
	 * zeroes it after copying it to globalDataSize, which the layout code then uses.
	 */
	private int globalEntryNum = 0;
	private int friendEntryNum = 0;
	private int globalDataSize = 0;
	
	/**
	 * Scroll window geometry in menu-local pixels; detectTouch uses the same rectangle to route
	 * touches into the scroller panel.
	 */
	private int scrollerWidth = 1063;
	private int scrollerHeight = 452;
	private int scrollerX = 167;
	private int scrollerY = 125;
	/**
	 * Gap kept above the first row: rows sit at totalHeight - i*90 - 60, and panel heights are
	 * rows*90 + 60.
	 */
	private int entryTitleHeight = 60;
	
	/**
	 * Starts at the threshold, so the first update call already checks for pending data.
	 */
	private float entryUpdateTimer = 2.0f;
	private boolean isNeedToUpdateFriendEntry = false;
	/**
	 * Stays true until a global batch has been consumed, so update keeps polling every two
	 * seconds.
	 */
	private boolean isNeedToUpdateGlobalEntry = true;
	/**
	 * Cleared by open after the first request, so reopening the menu does not fetch again.
	 */
	private boolean isNeedToGetGlobalData = true;
	
	private Panel frontPanel;
	private LinkedList<UiObject> globalEntries;		//the list for scroller panel
	private LinkedList<UiObject> friendEntries;
	
	private static final int entryHeight = 70;
	
	public static final int GLOBAL_ENTRY = 0;
	public static final int FRIEND_ENTRY = 1;
	
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	
	public TrainLeaderBoardMenu(FarmGame game, int x, int y) {
		super(game, x, y );
		setVisible(false);
		// The actor is 25 px larger each way than the 1280x800 background; scaling and centring
		// use this padded size.
		setSize(1280 + 25, MENUHEIGHT + 25);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		// Both panels are kept out of scene2d hit testing; touches reach them through detectTouch
		// instead.
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		backgroundPanel.setTouchable(Touchable.disabled);
		frontPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		frontPanel.setTouchable(Touchable.disabled);
		
		ownRankData = new RankDataHolder();
		setupPanel();
		createFriendEntryPool();
		globalEntries = new LinkedList<UiObject>();
		friendEntries = new LinkedList<UiObject>();
		
		// Add order sets draw order: background, then the scrolling rows, then the front panel, so
		// the loading icon draws over the rows.
		addActor(backgroundPanel);
		addActor(scroller);
		addActor(frontPanel);
		// Dragging on the menu itself is consumed so it does not pass through to whatever lies
		// behind.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {return true;}
		});
	}
	
	private void setupPanel(){
		scrollerPanel = new LeaderBoardPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
		scrollerPanel.setBoundYOffset(400, 400, 560);
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(scrollerX, scrollerY);
		// Only vertical scrolling is allowed.
		scroller.setScrollingDisabled(true, false);
		scroller.setFlickScroll(true);

		// The world tab becomes btA (index 0, global view) and the friend tab becomes btB (index
		// 1, friend view).
		final TapBgPart tapBgPart = new TapBgPart(game, game.getGraphicManager().getAltas(84).createSprite("button_world"), 
				game.getGraphicManager().getAltas(84).createSprite("button_friend"));
		
		backgroundPanel.addUiObject(tapBgPart);
		
		GraphicItem subBase = new GraphicItem(game, scrollerX, scrollerY - 2);
		subBase.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
		subBase.setSize(scrollerWidth, scrollerHeight + 5);
		backgroundPanel.addUiObject(subBase);
		
		// title
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.leaderBoard.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()) + 80, 670, 0, 0);
		backgroundPanel.addUiObject(titleBar);
		
		ShadowLabel subTitleLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		subTitleLabelWrap = new LabelWrapper(game, subTitleLabel, 220, 598);
		backgroundPanel.addUiObject(subTitleLabelWrap);
		
		loadingIcon = new GraphicItem(game, 580, 340);
		loadingIcon.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("loading"));
		frontPanel.addUiObject(loadingIcon);
		
		selectButtons = new TransUiObjectHolder[2];
		selectButtons[0] = tapBgPart.getBtA();
		selectButtons[1] = tapBgPart.getBtB();
		for(int i = 0; i < 2; i++){
			final int index = i;
			selectButtons[i].setCanTransform(true);
			selectButtons[i].setIsButton(true);
			selectButtons[i].addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchDown(int x, int y) {
					selectButtons[index].defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y) {
					selectButtons[index].defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y) {
					// The view only changes when the button is in state 1 at release; whatever the
					// state, it is then set to 2.
					if(selectButtons[index].getState() == 1){
						if(index == 0)
							setEntryView(TrainLeaderBoardMenu.GLOBAL_ENTRY);
						else
							setEntryView(TrainLeaderBoardMenu.FRIEND_ENTRY);
						tapBgPart.setOnBt(index);
					}
					selectButtons[index].setState(2);
					return true;
				}
			});
		}
		
		// The player's own row lives on the background panel, outside the scroller; its handler
		// swallows every touch, so tapping it does nothing.
		ownEntry = new LeaderBoardEntry(game, 230, 0, 20, 0, 0, 0);
		ownEntry.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {return true;}
			
			@Override
			public boolean handleDrag(int x, int y) {return true;}
			
			@Override
			public boolean handleTouchUp(int x, int y) {return true;}
		});
		backgroundPanel.addUiObject(ownEntry);
		
		backgroundPanel.addUiObject(getCloseButton(1190, 670));
	}
	
	private void createFriendEntryPool(){
		friendEntryPool = new UiObject[maxFriendEntryNum];
		// Slots are placed against a fixed 1800 px column: slot 0 at y 1740 down to slot 19 at y
		// 30. A friend panel sized for 3 rows (330 px) therefore shows slots 17 to 19 at y 210,
		// 120 and 30.
		int totalHeight = 90 * maxFriendEntryNum;
		for(int i=0; i<maxFriendEntryNum; i++){
			LeaderBoardEntry entry = new LeaderBoardEntry(game, 72, totalHeight - i*90 - entryTitleHeight, 11, 0, 0, i);
			friendEntryPool[i] = entry;
			setEntryTouchHandler(entry);
		}
	}
	
	/**
	 * Create a pool of entrys hold global ranking data.
   	 */
	private void createGlobalEntryPool(){
		// Always 20 entries, however many records there are; LeaderBoardPanel rebinds them as the
		// list scrolls. Each call builds a fresh pool.
		int poolSize = 20;
		globalEntryPool = new UiObject[poolSize];
		
		for(int i=0; i<poolSize; i++){
			LeaderBoardEntry entry = new LeaderBoardEntry(game, 72, 0, 11, 0, 0, i);
			globalEntryPool[i] = entry;
			setEntryTouchHandler(entry);
		}
	}
	
	private void resetGlobalEntryPos(){
		// Lays the pool out from the top of the current global panel: with 200 rows totalHeight is
		// 18000, so slot 0 sits at 17940 and slot 19 at 16230.
		int totalHeight = 90 * globalDataSize;
		for(int i=0; i<globalEntryPool.length; i++){
			globalEntryPool[i].setPoY(totalHeight - i*90 - entryTitleHeight);
		}
	}
	
	/**
	 * Set the touch handlers of each entry.
	 * @param entry The entry add handler to.
	 */
	private void setEntryTouchHandler(final LeaderBoardEntry entry){
		final TrainLeaderBoardMenu menu = this;
		entry.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				entry.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				entry.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				if(entry.isDragTooMuch()){
					entry.setState(2);
				}
				else{
					if(entry.getState() == 1 && menu.isVisible()){
						if(GameSetting.user_id.equals(entry.getRankData().user_id) == false){
							game.visitFriendWorld(entry.getRankData().user_id, entry.getRankData().name
									, entry.getRankData().user_level, entry.getRankData().facebook_id);
							game.getUiCreater().getGrayLayer().close();
							menu.setVisible(false);
						}						
					}
					entry.setState(2);
				}
				
				return true;
			}
		});
	}
	
	/*
	 * Receive global ranking data from server. 
	 */
	public void setGlobalRankData(RankDataHolder[] rankDataHolders, int num){
		synchronized(this){
			if(num <= maxGlobalEntryNum){
				createGlobalEntryPool();
				this.globalRankDataHolders = rankDataHolders;
				this.globalEntryNum = num;
			}
		}
		
	}
	
	/**
	 * Append the ranking data to the friend rank data array. 
	 * @param rankDataHolders The ranking data.
	 * @param num Size of the rank data.
	 */
	private void setFriendRankData(RankDataHolder[] rankDataHolders,int num){
		synchronized(this){
			if(friendEntryNum + num <= maxFriendEntryNum){
				if(firendRankDataHolders == null){
					firendRankDataHolders = new RankDataHolder[maxFriendEntryNum];
				}
				for(int i = 0; i < num; i++){
					firendRankDataHolders[friendEntryNum + i] = rankDataHolders[i];
				}
				friendEntryNum += num;
				rankDataSort(firendRankDataHolders, friendEntryNum);
				isNeedToUpdateFriendEntry = true;
			}
		}
		
	}
	
	/**
	 * Set the friends ranking data.
	 * @param followTo First list of facebook friends.
	 * @param friends Second list of facebook friends.
	 */
	public void setFriendEntry(LinkedList<FacebookData> followTo, LinkedList<FacebookData> friends){
		int num = 0;
		if(followTo != null)
			num += followTo.size();
		if(friends != null)
			num += friends.size();
		RankDataHolder[] rankDatHolders = new RankDataHolder[num];
		int k = 0;
		for(int i = 0; i < 2; i++){
			LinkedList<FacebookData> list = (i == 0)? followTo : friends;
			if(list != null){
				for (FacebookData facebookData : list) {
					rankDatHolders[k] = new RankDataHolder();
					rankDatHolders[k].name = facebookData.get_user_world_name();
					rankDatHolders[k].user_id = facebookData.get_user_id();
					rankDatHolders[k].user_level = facebookData.get_user_level();
					rankDatHolders[k].score = facebookData.getScore();
					k++;
				}
			}
		}
		setFriendRankData(rankDatHolders, num);
	}
	
	/**
	 * Use insertion sort to sort the friends ranking data.
	 * @param rankDataHolders The ranking data to sort.
	 * @param num The size of the data.
	 */
	private void rankDataSort(RankDataHolder[] rankDataHolders,int num){
		for(int i = 1; i < num; i++){
			for(int j = i; j >= 1; j--){
				if(rankDataHolders[j - 1].score < rankDataHolders[j].score){
					RankDataHolder rankDataHolder = rankDataHolders[j-1];
					rankDataHolders[j-1] = rankDataHolders[j];
					rankDataHolders[j] = rankDataHolder;
				}
				else{
					break;
				}
			}
		}
		for(int i = 0; i < num ; i++){
			rankDataHolders[i].rank = i+1;
		}
	}
	
	/**
	 * Update the global entry.
	 */
	private boolean updateGlobalEntry(){
		boolean isUpdated = false;
		synchronized(this){
			if(globalEntryNum != 0){
				game.getLabelManager().createLeaderBoardLabel();
				globalEntries.clear();
				int indexOffset = maxGlobalEntryNum - globalEntryNum;
				globalDataSize = globalEntryNum;

				for(int i = 0, n = Math.min(globalEntryPool.length, globalEntryNum); i < n ; i++){
					globalEntries.add(globalEntryPool[i]);
				}
				setEntryView(TrainLeaderBoardMenu.GLOBAL_ENTRY);
				globalEntryNum = 0;
				isNeedToUpdateGlobalEntry = false;
				int totalHeight = 90 * globalDataSize;
				loadingIcon.setIsVisible(false);
				isUpdated = true;
			}
			else{
				isNeedToUpdateGlobalEntry = true;
			}
		}
		
		return isUpdated;
	}
	
	/**
	 * Update the friend entries.
	 */
	private void updateFriendEntry(){
		synchronized(this){
			friendEntries.clear();
			// The pool slots got fixed positions when they were made, so the list is drawn from
			// slot indexOffset on. The last slots of the pool are used, so i + indexOffset stays at
			// 19 or less. For example, 3 friends use slots 17 to 19.
			int indexOffset = maxFriendEntryNum - friendEntryNum;
			// Keeps the start slot within 0..20, so no index in the loop below can fall outside
			// the pool.
			if(indexOffset > maxFriendEntryNum){
				indexOffset = maxFriendEntryNum;
			}
			else if(indexOffset < 0){
				indexOffset = 0;
			}
			for(int i = 0; i < friendEntryNum; i++){
				((LeaderBoardEntry)friendEntryPool[i + indexOffset]).setRanDataHolder(firendRankDataHolders[i]);
				friendEntries.add(friendEntryPool[i + indexOffset]);
			}
			isNeedToUpdateFriendEntry = false;
			setEntryView(TrainLeaderBoardMenu.GLOBAL_ENTRY);
		}
	}
	
	/**
	 * Set the user's ranking data.
	 * @param score The latest score.
	 */
	public void setOwnRankData(int score){
		ownRankData.user_id = GameSetting.user_id;
		ownRankData.world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
		ownRankData.name = game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmName();
		ownRankData.user_level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		ownRankData.score = score;
		ownEntry.setRanDataHolder(ownRankData);
		ownEntry.resetBarToBlue();
		ownEntry.updateStructure();
	}
	
	private void setEntryView(int typeOfEntry){
		// The global panel is resized only once data have arrived: 200 rows gives a height of
		// 200*90 + 60 = 18060. Before that the list is empty and the height is left alone.
		if(typeOfEntry == GLOBAL_ENTRY){			
			if(globalRankDataHolders != null){
				scrollerPanel.setHeight(globalDataSize * 90 + entryTitleHeight);
				resetGlobalEntryPos();
			}
			// replaceUiObjectList must run before setData, because the panel's override clears
			// isReuseEntry; in the other order, recycling would never turn on.
			scrollerPanel.replaceUiObjectList(globalEntries);
			scrollerPanel.setData(globalRankDataHolders, globalDataSize, globalEntries);
			subTitleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.leaderBoard.globalRanking"));
		}
		else{
			// The friend panel height comes from the entries in use: 3 friends give 3*90 + 60 =
			// 330.
			scrollerPanel.setHeight(friendEntries.size() * 90 + entryTitleHeight);
			scrollerPanel.replaceUiObjectList(friendEntries);
			subTitleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.leaderBoard.friendRanking"));
		}
		

		// Scroll position 0 is the top in ScrollPane, so every view switch starts at rank 1;
		// layout applies the new panel height before positions are refreshed.
		scroller.setScrollY(0);
		scroller.layout();
		scrollerPanel.updatePosition();
	}
	
	@Override
	public void open() {
		super.open();
		if(isNeedToGetGlobalData){
			SendAndFetchThread sendAndFetchThread = new SendAndFetchThread(game, 22, GameSetting.user_id, "");
			sendAndFetchThread.start();
			isNeedToGetGlobalData = false;
		}
		
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {

		coor.set(x, y);
		parentToLocalCoordinates(coor);
		TouchAble touchAble = backgroundPanel.detectTouch((int)(coor.x), (int)(coor.y), tileRow, tileColumn),result = this;
		if(touchAble == null){
			touchAble = frontPanel.detectTouch((int)(coor.x), (int)(coor.y), tileRow, tileColumn);
		}
		if(touchAble != null){
			result = touchAble;
		}
		else if(coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()){

			if(coor.x >= scroller.getX() && coor.x <= scroller.getX() + scrollerWidth &&
					coor.y >= scroller.getY() && coor.y <= scroller.getY() + scrollerHeight){
				touchAble = scrollerPanel.detectTouch((int)(coor.x-scroller.getX()), 
						(int)(coor.y-scroller.getY()), tileRow, tileColumn);
				if(touchAble != null){	
					result =  touchAble;
				}
			}
		}
		else{
			// touch outside the menu
			result = touchAble;
		}
		
		return result;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if(loadingIcon.isVisible()){
			loadingIcon.getGraphic().rotate(500.0f * delta);
		}
		entryUpdateTimer += delta;
		if(entryUpdateTimer >= 2.0f){
			
			synchronized(this){
				if(isNeedToUpdateFriendEntry)
					updateFriendEntry();
			}
			if(isNeedToUpdateGlobalEntry){
				updateGlobalEntry();
			}
			// The timer is reset to zero rather than reduced by two seconds, so any time past two
			// seconds is not carried over.
			entryUpdateTimer = 0;
		}
		
	}
	
	public void dispose(){
		scrollerPanel.dispose();
	}
	
	/**
	 * Recycles a fixed set of entries as a ring. entryHeadPtr is the entry showing
	 * datas[dataHeadPtr]. The entry before it in the ring shows datas[dataHeadPtr + entrysSize -
	 * 1].
	 */
	private static class LeaderBoardPanel extends EfficientVerticalPanel{

		private Array<LeaderBoardEntry> entrys;
		private boolean isReuseEntry = false;
		private RankDataHolder[] datas;
		private int dataSize;
		private int entrysSize;
		
		private int dataHeadPtr;
		private int entryHeadPtr;
		
		public LeaderBoardPanel(Menu menu, int width, int height, int windowWidth,
				int windwoHeight) {
			super(menu, width, height, windowWidth, windwoHeight);
			entrys = new Array<LeaderBoardEntry>();
		}
		
		/**
		 * Recycling turns on only when data exist and size >= the number of objects. Example: 200
		 * records with 20 entries turns it on and binds entries 0..19 to records 0..19, with both
		 * pointers at 0. Null data turns it off.
		 */
		public void setData(RankDataHolder[] datas, int size, LinkedList<UiObject> uiObjects){
			this.datas = datas;
			this.dataSize = size;
			entrys.clear();
			if(datas != null && size > uiObjects.size() - 1){
				isReuseEntry = true;
				for (UiObject uiObject : uiObjects) {
					if(uiObject instanceof LeaderBoardEntry){
						entrys.add((LeaderBoardEntry)uiObject);
					}
				}

				for(int i = 0, n = entrys.size; i < n; i++){
					entrys.get(i).setRanDataHolder(datas[i]);
				}
				
				entryHeadPtr = 0;
				dataHeadPtr = 0;
				entrysSize = entrys.size;
			}
			else{
				isReuseEntry = false;
			}

		}
		
		@Override
		public void replaceUiObjectList(LinkedList<UiObject> list) {
			// Swapping the object list makes the ring state stale, so recycling stays off until
			// setData runs again.
			super.replaceUiObjectList(list);
			isReuseEntry = false;
		}
		
		@Override
		protected void update(float delta) {
			super.update(delta);
			if(isReuseEntry && entrys.size > 0){
				LeaderBoardEntry entry = entrys.get(entryHeadPtr);
				if(entry.getPoY() < boundY[0]){
					//scroll down
					if(dataHeadPtr > 0){
						int entryTailPat = entryHeadPtr - 1;
						if(entryTailPat < 0) entryTailPat = entrysSize - 1;
						
						entrys.get(entryTailPat).setPoY(entry.getPoY() + 90);
						entrys.get(entryTailPat).changePosition(getX(), getY());
						
						entryHeadPtr--;
						if(entryHeadPtr < 0) entryHeadPtr = entrysSize - 1;
						dataHeadPtr--;
						entrys.get(entryHeadPtr).setRanDataHolder(datas[dataHeadPtr]);
						
						
					}
				}
				int entryTailPart = entryHeadPtr - 1;
				if(entryTailPart < 0) entryTailPart = entrysSize - 1;
				
				entry = entrys.get(entryTailPart);
				// Index of the first record not yet bound to an entry. With dataHeadPtr 0 and 20
				// entries it is 20, so the old head entry is moved 90 px below the tail and gets
				// datas[20].
				int dataTailPtr = dataHeadPtr + entrysSize;
				if(entry.getPoY() + entry.getHeight() > boundY[1]){
					//scroll up
					if(dataTailPtr < dataSize){
						entrys.get(entryHeadPtr).setPoY(entry.getPoY() - 90);
						entrys.get(entryHeadPtr).changePosition(getX(), getY());
						entryHeadPtr++;
						if(entryHeadPtr >= entrysSize){
							entryHeadPtr = 0;
						}
						
						entryTailPart = entryHeadPtr - 1;
						if(entryTailPart < 0) entryTailPart = entrysSize - 1;
						entrys.get(entryTailPart).setRanDataHolder(datas[dataTailPtr]);
						dataHeadPtr++;
					}
				}
			}

		}
	}
	
	/**
	 * Draws a framed background with two tab buttons. uiObjects is drawn from index 0 to 2, so the
	 * button in slot 0 sits behind the frame and the one in slot 2 in front. Only the two buttons
	 * respond to touch.
	 */
	public static class TapBgPart extends UiObject{
		private static final int default_width = 1280;
		private static final int default_height = 800;
		
		private int currentOnBt = 0;
		private UiObject[] uiObjects = new UiObject[3];
		private TransUiObjectHolder btA ;
		private TransUiObjectHolder btB;
		public TapBgPart(FarmGame game, Sprite btAG, Sprite btBG){
			this(game, btAG, btBG, 1280, 800);
		}
		
		public TapBgPart(FarmGame game, Sprite btAG, Sprite btBG, int w, int h) {
			super(game, 0, 0);
			int bgW = w;
			int bgH = h;
			// the background
			GraphicItem bg = new GraphicItem(game, 0, 0);
			bg.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80));
			// With the default 1280x800 the frame is 1190x780, shifted to x 105, y -22.
			bg.setSize(bgW + 30 - 120, bgH + 30 - 50);
			bg.setPosition(105, -22, 0, 0);
			
			// tab btA
			btA = new TransUiObjectHolder(game, 0, 0, 1, 147, 198);
			btA.setIsButton(true);
			btA.setCanTransform(true);
			btA.setupBackgroundGraphic(game.getGraphicManager().getAltas(84).findRegion("boutton_barn_on"), 0, 0, 0, 0);
			GraphicItem btAMainG = new GraphicItem(game, 0, 0);
			btAMainG.setupGraphic(btAG);
			
			btA.addUiObject(btAMainG, UIUtil.getCenterX(btAG.getWidth(), btA.getWidth()), 55);
			// btA is placed 60 px below the top of the frame. btB's y is btA's y minus btA's
			// height plus 40, so the two tabs overlap by 40 px.
			btA.setPosition(0, bg.getHeight() - 60 - btA.getHeight(), 0, 0);
			
			// btB
			btB = new TransUiObjectHolder(game, 0, 0, 1, 147, 198);
			btB.setIsButton(true);
			btB.setCanTransform(true);
			btB.setupBackgroundGraphic(game.getGraphicManager().getAltas(84).findRegion("boutton_barn_on"), 0, 0, 0, 0);
			GraphicItem btBMainG = new GraphicItem(game, 0, 0);
			btBMainG.setupGraphic(btBG);
			
			btB.addUiObject(btBMainG, UIUtil.getCenterX(btBG.getWidth(), btB.getWidth()), 55);
			btB.setPosition(0, btA.getPoY() - btA.getHeight() + 40, 0, 0);
			// The first order puts btA in front, matching currentOnBt 0.
			uiObjects[0] = btB;
			uiObjects[1] = bg;
			uiObjects[2] = btA;
		}

		@Override
		public void changePosition(float parentX, float parentY) {
			for(int i=0; i<3; i++){
				uiObjects[i].changePosition(parentX, parentY);
			}
		}
		
		/**
		 * The selected tab moves to slot 2, in front of the frame, and the other goes to slot 0,
		 * behind it.
		 */
		public void setOnBt(int index){
			currentOnBt = index;
			if(index == 0){
				uiObjects[0] = btB;
				uiObjects[2] = btA;
			}
			else{
				uiObjects[0] = btA;
				uiObjects[2] = btB;
			}
		}
		
		public TransUiObjectHolder getBtA(){
			return btA;
		}
		
		public TransUiObjectHolder getBtB(){
			return btB;
		}
		
		@Override
		public void setMenuParent(Menu menuParent) {
			this.menuParent = menuParent;
			for(int i=0; i<3; i++){
				uiObjects[i].setMenuParent(menuParent);
			}
		}
		
		@Override
		public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
			TouchAble touchAble = btA.detectTouch(x, y, tileRow, tileColumn);
			if(touchAble == null) 
				touchAble = btB.detectTouch(x, y, tileRow, tileColumn);
			return touchAble;
		}

		@Override
		public void update(float delta) {
			for(int i=0; i<3; i++){
				uiObjects[i].update(delta);
			}
		}

		@Override
		public void draw(Batch batch, float delta) {
			for(int i=0; i<3; i++){
				uiObjects[i].draw(batch, delta);
			}
		}
		
	}
}
