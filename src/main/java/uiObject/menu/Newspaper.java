/*
 * Shows the game's news as a flippable two-page book, with news cards, a Facebook like card and a
 * special-sale card. The constructor sizes the menu by screen type and builds a page-by-slot grid
 * of holders. It puts the like card into slot [1][0] and keeps the sale card aside, then adds
 * sheets to a Book from the last pair down to the cover. After each open(), update() runs one
 * throttled refresh: it passes the shared news and headLines arrays to the message handler,
 * switches the sale card in or out of slot [1][1], and refills the news cards. Menu-level touches
 * are forwarded to the book.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.HeadLine;
import calnoNia.building.dataHolder.News;

import service.LabelManager;
import service.ResourceBundleHandler;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.Book;
import uiObject.menu.subMenu.NewsUiHolder;

public class Newspaper extends Menu{
	public final static int SMALL_MENUWIDTH=1200;
	public final static int SMALL_MENUHEIGHT=700;
	
	public final static int LARGE_MENUWIDTH=1700;
	public final static int LARGE_MENUHEIGHT=1000;
	/**
	 * Static but not final: each constructed Newspaper overwrites both page sizes with half its
	 * own width and its full height, so every instance shares the latest values.
	 */
	public static int PAGEWIDTH=600;
	public static int PAGEHEIGHT=700;
	
	/**
	 * Millisecond timestamp of the last refresh that succeeded; another refresh is attempted only
	 * after more than 60 seconds have passed.
	 */
	private long lastResetTime = 0;
	/**
	 * Seconds since open(); it is set to a large negative value after the first check, so the
	 * refresh runs only once per opening.
	 */
	private float updatePaperTimer = 0;

	private Book book;

	/**
	 * A one-element array, because the cover's front side is set from an array of holders, the
	 * same as the news pages.
	 */
	private UiObjectHolder[] coverHolder;
	/**
	 * Indexed [page][slot]; only rows 1 to pageNum-1 are bound to book sheets, and updateNews also
	 * starts filling at row 1.
	 */
	private UiObjectHolder[][] newsHolders;
	/**
	 * The regular news card moved out of slot [1][1] when the sale card is switched in, kept so it
	 * can be put back.
	 */
	private UiObjectHolder temNewsUiHolder;
	private TransUiObjectHolder facebookLikeButton;
	private SpecialSaleNews specialSaleNews;
	private Button closeButton;

	private HeadLine[] headLines;
	private News[] news;
	/**
	 * The constructor overrides these defaults: screenType 0 gives 10 pages of 6 slots, any other
	 * screen gives 20 pages of 2 slots.
	 */
	private int pageNum = 10, newsPerPage = 2;

	public Newspaper(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		if (GameSetting.screenType == 0) {
			this.setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
			this.newsPerPage = 6;
		} else {
			this.setSize(GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);
			this.newsPerPage = 2;
			this.pageNum = 20;
		}

		// Each page is half the menu. For example, the 1700x1000 large menu gives 850x1000 pages.
		PAGEWIDTH  = (int) (this.getWidth() * 0.5f);
		PAGEHEIGHT = (int) this.getHeight(); 
		
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		this.setOrigin(this.getWidth() * 0.5f, this.getHeight() * 0.5f);

		// These array references are kept and later passed to createNewsData on each refresh, so
		// they are shared with the player data holder.
		news =game.getGameSystemDataHolder()
				.getPlayerInformationHolder()
				.getRNTDataManager().getNews();
		headLines = game.getGameSystemDataHolder()
				.getPlayerInformationHolder()
				.getRNTDataManager().getHeadLines();
		setupNewsHolders();
		this.setVisible(false);
		

		// Every touch phase goes to the book and is reported as handled, so touches do not fall
		// through to anything under the menu.
		this.addTouchHandler( new EventHandler() {

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				 book.handleTouchDown(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				book.handleDrag(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				 book.handleTouchUp(screenX, screenY);
				return true;
			}
		});
	}
	
	
	private void setupNewsHolders(){
		closeButton = getCloseButton(PAGEWIDTH - 120, PAGEHEIGHT - 120);
		closeButton.setMenuParent(this);
		
		// cover 建立
		coverHolder = new UiObjectHolder[1];
		coverHolder[0] = new UiObjectHolder(game, 0, 0, 1, PAGEWIDTH, PAGEHEIGHT);
		coverHolder[0].setupBackgroundGraphic(
				new MyNinePatch(game.getGraphicManager().getAltas(51).findRegion("ui-newspaper-front"), 0, 0, 0, 0));
		
		// newsholders
		newsHolders = new UiObjectHolder[pageNum][newsPerPage];
		// Slot layout. With screenType 0 and an 850-wide page, width stays 396 because it is not
		// above 850*0.5-25=400. Rows count down from 2 to 0 before moving to the next column, so
		// slots land at x=25 then 436, and y=2*311+20=642, 331, 20. On other screens there is one
		// column at x=65 with y=391 and y=60.
		int width = 546, height = 306; 
		int offset = 60, doubleHeightYInterval = 25;
		int poX=0;
		int columnCounter = 0, rowCounter = 1;
		if (GameSetting.screenType == 0) {
			 width = 396; 
			 offset = 20;
			 doubleHeightYInterval = 5;
			 if(width > PAGEWIDTH * 0.5f - 25)
				 width = (int) (PAGEWIDTH * 0.5f - 25);
		}else{
			 poX = 40;
			 if(width > PAGEWIDTH  - 50)
				 width = PAGEWIDTH  - 50;
		}
		
		for (int i = 0; i < newsHolders.length; i++) {
			columnCounter = 0;
			rowCounter = 1;
			if (GameSetting.screenType == 0) {
				rowCounter = 2;
			}
			 
			for (int j = 0; j < newsHolders[0].length; j++) {
				NewsUiHolder newsUiHolder = new NewsUiHolder(game, columnCounter
						* (width + 15) + 25 + poX, rowCounter
						* (height + doubleHeightYInterval) + offset, 12, width, height );
				newsHolders[i][j] = newsUiHolder;
				newsUiHolder.setMenuParent(this);
				newsUiHolder.addTouchHandler(new EventHandler() {
		 
					@Override
					public boolean handleTouchDown(int screenX, int screenY) {
						newsUiHolder.defaultHandleTouchDownLocal(screenX, screenY);
						return true;
					}

					@Override
					public boolean handleDrag(int screenX, int screenY) {
						newsUiHolder.defaultHandleDragLocal(screenX, screenY);
						return true;
					}

					@Override
					public boolean handleTouchUp(int screenX, int screenY) {
						// A drag past the threshold only resets the card. Otherwise the seller's
						// world is visited, and the card marked visited, only when the state is 1.
						// In both cases the state ends at 2.
						if(newsUiHolder.isDragTooMuch())
							 newsUiHolder.setState(2);
						else{
							if(newsUiHolder.getState() == 1){
								game.visitFriendWorld(
										newsUiHolder.get_seller_id(), 
										newsUiHolder.get_seller_farm_name(), newsUiHolder.get_seller_level(), 
								 	newsUiHolder.getFacebookData().get_facebook_id()); 
								newsUiHolder.setIsVisited(true);
							}   
							newsUiHolder.setState(2);
						} 
						return true;
					}
				}); 
				// Walks down the rows of the current column, then wraps to the top row of the next
				// column. This is why rowCounter is reset to 1, or 2 on screenType 0.
				rowCounter--;
				if (rowCounter < 0){
					columnCounter++;
					rowCounter=1;
					if (GameSetting.screenType == 0) {
						rowCounter = 2;
					}
				}  
				 
			}
		}
    
		facebookLikeButton = new TransUiObjectHolder(game, (int)newsHolders[1][0].getPoX(), 
				(int)newsHolders[1][0].getPoY(), 2, width, height); 
		facebookLikeButton.setupBackgroundGraphic(new Sprite(game.getGraphicManager().
				getAltas(51).createSprite("facebook_ad_bg")));
		GraphicItem leatherPattern = new GraphicItem(game, 0, 0);
		leatherPattern.setupGraphic(game.getGraphicManager().
				getAltas(51).createSprite("facebook_ad"));
		LabelWrapper likeButtonMessageWrap =  new LabelWrapper(game, 
				game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor), 0, 0); 
		likeButtonMessageWrap.getLabel().setText(game.getResourceBundleHandler().
				BoundStringByKey("ui.news.likeButton.message", width, 10, 16));
		
		// Centres the ad graphic inside the card: (cardSize - graphicSize) * 0.5 on each axis.
		facebookLikeButton.addUiObject(leatherPattern, 
				(int)((width - leatherPattern.getWidth()) * 0.5f), 
				(int)((height - leatherPattern.getHeight()) * 0.5f));
		facebookLikeButton.addUiObject(likeButtonMessageWrap, 
				getTextXToCenter(width, likeButtonMessageWrap.getLabel()) , 20);
		facebookLikeButton.setIsButton(true);
		facebookLikeButton.setCanTransform(true);
		facebookLikeButton.setMenuParent(this);
		facebookLikeButton.addTouchHandler(new EventHandler() {
			 
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				facebookLikeButton.defaultHandleTouchDownLocal(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				facebookLikeButton.defaultHandleDragLocal(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// Only a release while the state is 1 opens the Facebook page; the state is reset
				// to 2 regardless.
				if(facebookLikeButton.getState() == 1)
					game.getMixFuncUtil().directToFacebookPage();  
				facebookLikeButton.setState(2);
				return true;
			}
		}); 
		facebookLikeButton.changePosition(0,0);
		newsHolders[1][0] = facebookLikeButton;
		//after facebookLIKE
		specialSaleNews = new SpecialSaleNews(game, width, height);
		specialSaleNews.setPoX(newsHolders[1][1].getPoX());
		specialSaleNews.setPoY(newsHolders[1][1].getPoY());
		specialSaleNews.setIsButton(true);
		specialSaleNews.setCanTransform(true);
		specialSaleNews.setMenuParent(this);
		specialSaleNews.addTouchHandler(new EventHandler() {
			 
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				specialSaleNews.defaultHandleTouchDownLocal(screenX, screenY); 
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				specialSaleNews.defaultHandleDragLocal(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				if(specialSaleNews.getState() == 1){
					// Closes the gray layer before opening the confirm menu, using the item,
					// quantity and cost stored by setUIData.
					game.getUiCreater().getGrayLayer().close();
					game.getUiCreater().getSpecialSaleConfirmMenu().openWithData(
							specialSaleNews.itemId, specialSaleNews.quantity, specialSaleNews.cost);
				}
				
				specialSaleNews.setState(2);
				return true;
			}
		});  
		specialSaleNews.setMenuParent(this);
		specialSaleNews.changePosition(0,0);
		 
		// newpaper book 建立
		book = new Book(game, this, PAGEWIDTH * 2, PAGEHEIGHT);
		// frontPage and backPage both point at the same NewsPage, so each one is a single sheet
		// with two sides.
		NewsPage temPage = null, coverPage, backPage, frontPage;
		UiObjectHolder[] temUiObjectHolders;
		// Sheets are built from the back of the book. With pageNum 10, i runs 9, 7, 5, 3, pairing
		// rows 8/9, 6/7, 4/5 and 2/3. Each row is shown as page number row+1, and the cover sheet
		// is added last.
		for(int i = pageNum - 1 ;  i >= 2; i -= 2){
			temPage= new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);   
			frontPage = temPage;
			
			// 前面頁面
			temUiObjectHolders = newsHolders[i - 1];
			// i - 1 + 1 equals i; the front of the sheet holding row i-1 is numbered i. For
			// example, row 2 is page 3.
			frontPage.setFrontPageData(i - 1 + 1, temUiObjectHolders);
			
			// 反面page
			backPage = temPage;
			temUiObjectHolders = newsHolders[i];
			backPage.setBackPageData( i + 1, temUiObjectHolders);
			book.addPageToRightStack(temPage);
		}
		
		// 封面
		coverPage = new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);   
		coverPage.setFrontPageData(1, coverHolder);
		
		temUiObjectHolders = newsHolders[1];
		// Row 1 is the back of the cover (page 2), so the like and sale cards sit on the first
		// inner page.
		coverPage.setBackPageData(2, temUiObjectHolders);
		 
		book.addPageToRightStack(coverPage);  
		book.setScale(getScaleX(), getScaleY());
	 }
	/**
	 * turn headLineButton due to whether there are buyable item 
	 */
	public void turnSpecialSaleNews(boolean isOn, boolean isNeedUpdateNewspaper){
		// The null check saves the original card only the first time, so switching on twice never
		// stores the sale card as the one to restore. Switching on reads headLines[0], so the
		// caller must make sure it is not null.
		if(isOn){
			if(temNewsUiHolder == null) 
				temNewsUiHolder = newsHolders[1][1];
			newsHolders[1][1] = specialSaleNews;
			HeadLine temHeadLine = headLines[0];
			specialSaleNews.setUIData(temHeadLine.item_id, temHeadLine.quantity, temHeadLine.premium_coin);
		}else{
			if(temNewsUiHolder != null)
				newsHolders[1][1] = temNewsUiHolder; 
			// update() passes false here because it calls updateNews itself right after.
			if(isNeedUpdateNewspaper)
				updateNews(); 
		}
	}
	 
	private void updateNews(){
		// The exact-class test hides only plain news cards; the like and sale cards stay as they
		// are.
		for(int i = 0; i < pageNum; i++)
			for(int j = 0; j < newsPerPage; j++){
				if(newsHolders[i][j].getClass() == NewsUiHolder.class)
					newsHolders[i][j].setIsVisible(false);
			}
		
		int temIdx = 0, pageNumIdx = 1;
		News tempNewsUiData;
		// Fills slots in order from row 1 slot 0, one news entry per slot. A slot holding another
		// card type still uses up its entry. With 2 per page, news[0] falls on the like card in
		// [1][0] and news[1] on [1][1].
		int maxNews = news.length;
		 
		for (int i = 0; i < maxNews  ; i++) {
			// News entries are taken as packed at the front; the first null ends the fill.
			if( news[i] == null) break;
			
			if(newsHolders[pageNumIdx][temIdx].getClass() == NewsUiHolder.class){
				 tempNewsUiData = news[i];
				 ((NewsUiHolder) newsHolders[pageNumIdx][temIdx]).setNewsData(
							 tempNewsUiData, game.getLabelManager().getNewsShareLabel());
					newsHolders[pageNumIdx][temIdx].setIsVisible(true); 
					newsHolders[pageNumIdx][temIdx].changePosition(0,0);
			}
			
			temIdx++;
			if(temIdx >= newsPerPage){
				temIdx = 0;
				pageNumIdx++;
			}
			
			// no pages left for further news
			if(pageNumIdx >= pageNum)
				break;
		} 
	}
	
	@Override
	public void open() {
		// Resetting the timer to 0 re-arms the one-time refresh check in update(), which then
		// fires about one second after opening.
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this); 
		// Closes the production panel, the production timer bar and the storage panel so they do
		// not stay open under the newspaper.
		closeOpponent();
		updatePaperTimer = 0f;
		resetNewspaper();
	}

	@Override
	public void close() {
		this.setVisible(false);
		 
	}

	private void closeOpponent(){
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close(); 
		
	} 

	private void resetNewspaper(){
		book.reset();
		book.scrollLeftOnePage(); 
	}
	

	@Override
	public void adjustPosition() {
		super.adjustPosition();
		// The book is drawn and hit-tested on its own, so it must follow the menu's position
		// whenever the menu moves.
		book.setPostion(getX(), getY());
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY ,int row, int column) {
		
		// Only the book can take a touch; anywhere else returns null.
		if(book.hasTouchOnPage(screenX, screenY)){
			return book;
		}
		return null;
	}


	@Override
	public void update(float delta) {
		
		updatePaperTimer += delta;
		if(updatePaperTimer >= 1f){
			// Throttles refreshes to one per minute across openings. The sale card is shown only
			// when headLines[0] exists and the player's headline count is 0.
			if(FarmGame.currentTimeMillis() > lastResetTime +  60 * 1000)
				if(game.getMessageHandler().createNewsData(news, headLines)){
					if(headLines[0] != null &&
						game.getGameSystemDataHolder().getPlayerInformationHolder().getHeadLineCount() == 0)
						turnSpecialSaleNews(true, false);
					else
						turnSpecialSaleNews(false, false);
					 
					updateNews();
					lastResetTime = FarmGame.currentTimeMillis();
				}
			// push the timer far back so the check runs once per opening; open() resets it
			updatePaperTimer = -30f * 24 * 60 * 60;
		}
		closeButton.update(delta);
		book.update(delta);
	} 

	@Override
	public void draw(Batch batch, float parentAlpha) { 
		// Only the book is drawn; the news, like and sale cards are reached through its pages.
		book.draw(batch, parentAlpha); 
	}
	
	
	/**
	 * Promo card for one discounted item. itemId, quantity and cost are set together in setUIData
	 * and read by the outer class's touch handler when the card is tapped.
	 */
	private static class SpecialSaleNews extends TransUiObjectHolder{
	

		private LabelWrapper quantityLabel;
		private LabelWrapper costLabel;
		private LabelWrapper originalCostLabel;
		private LabelWrapper subTitle;
		private GraphicItem item;
		private String itemId;
		private int quantity;
		private int cost;
		public SpecialSaleNews(FarmGame game, int width, int height) {
			super(game, 0, 0, 20, width, height);
			TextureAtlas atlas = game.getGraphicManager().getAltas(51);
			MyNinePatch ninePatch = new MyNinePatch(atlas.findRegion("newspaper_promo_bg"), 40, 40, 40, 40);
			this.setupBackgroundGraphic(ninePatch);
			LabelManager labelBuilder = game.getLabelManager();
			// Used as the height of the title, subtitle and price labels, not as a font size
			// passed to a label.
			final int FONT_SIZE = 40;
			LabelWrapper bigTile = new LabelWrapper(game, labelBuilder.getLabel(true, 0, LabelManager.c_ed9231), 0, 0);
			bigTile.setTextBounding(true, true); 
			bigTile.setSize(getWidth() - 20, FONT_SIZE);
			bigTile.setFlows(false, false, false, false);
			
			subTitle = new LabelWrapper(game, labelBuilder.getLabel(false, 0, LabelManager.defaultColor), 0, 0);
			subTitle.setTextBounding(true, true); 
			subTitle.setSize(getWidth() - 20, FONT_SIZE);
			subTitle.setFlows(false, false, false, false);
			originalCostLabel = new LabelWrapper(game, labelBuilder.getLabel(false, 3, LabelManager.defaultColor), 0, 0);
			originalCostLabel.setTextBounding(true, true); 
			originalCostLabel.setSize(60, FONT_SIZE);
			originalCostLabel.setPosition(UIUtil.getCenterX(originalCostLabel.getWidth(), getWidth()) + 5, 
						UIUtil.getCenterY(originalCostLabel.getHeight(), getHeight()) - 10, 0, 0);
			originalCostLabel.setFlows(false, false, false, false);
			quantityLabel = new LabelWrapper(game, labelBuilder.getLabel(true, 100, LabelManager.c_ed9231), 0, 0); 
			quantityLabel.setFontScale(1.2f);
			costLabel = new LabelWrapper(game, labelBuilder.getLabel(true, 100, LabelManager.c_ed9231), 0, 0);
			costLabel.setTextBounding(true, true); 
			costLabel.setSize(100, FONT_SIZE);
			costLabel.setFlows(false, false, false, false);

			GraphicItem bgFlashLight = new GraphicItem(game, 0, 0);
			bgFlashLight.setupGraphic(atlas.createSprite("n_shine"));
			bgFlashLight.setSize(124, 124);

			GraphicItem theStar = new GraphicItem(game, 0, 0);
			theStar.setupGraphic(atlas.createSprite("n_promo_star"));

			GraphicItem theBlackLine = new GraphicItem(game, 0, 0);
			theBlackLine.setupGraphic(atlas.createSprite("n_promo_bar"));

			GraphicItem bigDia = new GraphicItem(game, 0, 0);
			bigDia.setupGraphic(atlas.createSprite("n_dia"));
			bigDia.setSize(60, 60);

			GraphicItem smallDia = new GraphicItem(game, 0, 0);
			smallDia.setupGraphic(atlas.createSprite("n_dia"));
			smallDia.setSize(45, 45);

			item = new GraphicItem(game, 0, 0);
			item.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
			item.setSize(100, 100);

			GraphicItem redDerc = new GraphicItem(game, 0, 0);
			redDerc.setupGraphic(atlas.createSprite("sale_c"));
			redDerc.setSize(100, 34);
			
			addUiObject(theBlackLine, UIUtil.getCenterX(theBlackLine.getWidth(), getWidth()), 235);
			addUiObject(bgFlashLight, 0, 0);
			addUiObject(theStar, getWidth() - theStar.getWidth() - 10, 10);
			addUiObject(bigDia, getWidth() - bigDia.getWidth() - 10, 15);
			addUiObject(smallDia, (int)(originalCostLabel.getPoX() + originalCostLabel.getWidth() - 10), 
					(int)(originalCostLabel.getPoY() - 15));
			// Uses a fixed product graphic only until setUIData swaps in the region for the real
			// item.
			addUiObject(item, 12, 12);
			
			addUiObject(bigTile, 10, 240);
			addUiObject(subTitle, 10, 195);
			addUiObject(originalCostLabel,
					UIUtil.getCenterX(originalCostLabel.getWidth(), getWidth()) - 15,
					UIUtil.getCenterY(originalCostLabel.getHeight(), getHeight()) - 20);
			addUiObject(quantityLabel, 100, 30);
				addUiObject(costLabel, getWidth() - 160, 50);
			addUiObject(redDerc, (int)originalCostLabel.getPoX(), (int)originalCostLabel.getPoY());
			bigTile.setText(game.getResourceBundleHandler().getString("ui.news.headline.title"));

		}

		private void setUIData(String n_itemId, int n_quantity, int n_cost){
			
			// The original price is the item's instant-buy diamond price times the quantity. For
			// example, a price of 5 with quantity 10 gives 50, and a sale cost of 35 makes offSale
			// (50-35)/50 = 0.3, so perCent is 30. The float division means an oriCost of 0 gives
			// NaN or Infinity rather than an exception.
			int oriCost = game.getGameSystemDataHolder().getWorldInforHolder()
					.getInstantBuyDiamond(n_itemId) * n_quantity;
			float offSale = (oriCost - n_cost) * 1.0f / oriCost;  
			int perCent = (int)(offSale * 100);
			ResourceBundleHandler resourceBundleManager = game.getResourceBundleHandler();
			// Changes the region of the existing sprite instead of creating a new graphic item, so
			// its size and place in the card stay the same.
			item.getGraphic().
			setRegion(game.getGraphicManager().
					getItemGraphicTR(n_itemId));
			costLabel.setText(Integer.toString(n_cost));
			quantityLabel.setText(Integer.toString(n_quantity));
			originalCostLabel.setText(Integer.toString(oriCost));
			subTitle.setText(resourceBundleManager.getString("ui.news.headline.message.head")+ 
					resourceBundleManager.getString("ui.news.headline.message.middle") + " "
			+ resourceBundleManager.getString("ui.news.headline.message.tail")); 
			// The fields are stored after the labels so the tap handler always confirms the same
			// item and price the card shows.
			itemId = n_itemId; 
			quantity = n_quantity;
			cost = n_cost; 
			updateStructure();
		}

		 
		
	}
	
}
