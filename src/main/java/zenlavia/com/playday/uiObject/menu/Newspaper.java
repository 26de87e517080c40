/*
 * Runs an in-game newspaper drawn as a two-page book. The constructor sizes the menu for the
 * screen type and builds a grid of news panels, one row per page. One slot becomes a like-advert
 * panel, a special-sale panel is prepared to swap into another slot, and the rows are stacked into
 * a Book. Touches on the menu go to the book, while each panel's own handlers visit a seller's
 * farm, open the external page or open the sale confirmation. On each open, update checks once for
 * fresh news (at most once per minute), swaps the sale panel in or out, and refills the panels
 * from the shared news array.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.HeadLine;
import zenlavia.com.playday.calnoNia.building.dataHolder.News;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.Book;
import zenlavia.com.playday.uiObject.menu.subMenu.NewsUiHolder;

/**
 * Menu that owns the Book and every panel placed on its pages; drawing and touch both go through
 * the book.
 */
public class Newspaper extends Menu {
	public static final int LARGE_MENUWIDTH = 1700;
	public static final int LARGE_MENUHEIGHT = 1000;
	
	public static final int SMALL_MENUWIDTH = 1200;
	public static final int SMALL_MENUHEIGHT = 700;
	
	/**
	 * Static but reassigned by every constructor to half the menu width, so two pages side by side
	 * fill the menu; setupNewsHolders reads these values for all its layout.
	 */
	public static int PAGEWIDTH=600;
	public static int PAGEHEIGHT=700;
	
	private Book book;
	/**
	 * Millis of the last refresh that found new news; starting at 0 lets the first check pass.
	 */
	private long lastResetTime=0;
	/**
	 * Seconds since open; open sets it to 0 and update pushes it far negative once it has checked.
	 */
	private float updatePaperTimer =0;
	private Button closeButton;
	private SpecialSaleNews specialSaleNews;
	/**
	 * Holds the panel that normally sits in slot [1][1] while the special-sale panel occupies that
	 * slot.
	 */
	private UiObjectHolder temNewsUiHolder;
	
	private TransUiObjectHolder facebookLikeButton;
	/**
	 * Indexed [page][section]; the book and updateNews use rows 1 to pageNum-1, and row 0 is built
	 * but not given to the book.
	 */
	private UiObjectHolder[][] newsHolders;
	private UiObjectHolder[] coverHolder;
	private int pageNum=10;
	private int newsPerPage=2;
	
	private News[] news;
	private HeadLine[] headLines;
	
	/**
	 * Large screens get a fixed 1700x1000 menu with 6 panels on each of 10 rows; other screens
	 * take the viewport minus 20 with 2 panels on each of 20 rows.
	 */
	public Newspaper(FarmGame gameP, int xP, int yP) {
		super(gameP, xP, yP);
		if(GameSetting.screenType==GameSetting.LARGESCREEN){
			setSize(LARGE_MENUWIDTH,LARGE_MENUHEIGHT);
			newsPerPage=6;
		}else{
			setSize(GameSetting.uiViewportWidth-20,GameSetting.uiViewportHeight-20);
			newsPerPage=2;
			pageNum=20;
		}

		// For example, a 1700-wide menu gives pages of 850x1000.
		PAGEWIDTH=(int)(this.getWidth()*0.5f);
		PAGEHEIGHT=(int)(getHeight());
		
		setScaleFitScreen(getWidth(),getHeight());
		
		makeItCenterToScreen(getWidth(),getHeight());
		setOrigin(getWidth()*.5f,getHeight()*.5f);

		// updateNews reads these same array objects after update hands them to createNewsData, so
		// the fields must keep pointing at them.
		news=game.getGameSystemDataHolder().getPlayerInformationHolder().getRNTDataManager().getNews();
		headLines=game.getGameSystemDataHolder().getPlayerInformationHolder().getRNTDataManager().getHeadLines();
		
		// Must run after PAGEWIDTH/PAGEHEIGHT and the scale are set, because it lays out from them
		// and copies the scale onto the book.
		setupNewsHolders();

		setVisible(false);
		// Every touch on the menu is passed to the book and reported as handled.
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchUp(int x, int y) {
				book.handleTouchUp(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				book.handleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				book.handleDrag(x, y);
				return true;
			}
		});
	
	}
	
	/**
	 * Closes panels that could sit over the newspaper; the guild chat exists only when MQTT is
	 * enabled.
	 */
	private void closeOpponent(){
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getShopMenu().close();
		if(GameSetting.mqttEnable)	game.getUiCreater().getGuildChatMenu().close();
	}
	
	/**
	 * Runs on every open: the book is reset first, then turned once with scrollLeftOnePage.
	 */
	private void resetNewspaper(){
		book.reset();
		book.scrollLeftOnePage();
	}
	

	/**
	 * Builds every panel, the two special panels and the book pages; the constructor calls it
	 * once.
	 */
	private void setupNewsHolders(){
		/*close button*/
		closeButton=getCloseButton(PAGEWIDTH-120, PAGEHEIGHT-120);
		closeButton.setMenuParent(this);
		
		coverHolder=new UiObjectHolder[1];
		// A one-element array, so the cover can be passed where a row of panels is expected.
		coverHolder[0]=new UiObjectHolder(game, 0, 0, 1, PAGEWIDTH, PAGEHEIGHT);
		coverHolder[0].setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(51).findRegion("ui-newspaper-front"), 0, 0, 0, 0));
		//set the array for news holder
		newsHolders=new UiObjectHolder[pageNum][newsPerPage];
		
		int newsHolderW=546;
		int spacingX=15;
		int spacingY=25;
		int startX=25;
		int startY=60;
		int newsHolderH=306;
		// On large screens the width is capped at half a page minus the margin so two columns fit.
		// With 850-wide pages the cap is 425-25=400, so 396 stays. On small screens the cap is the
		// page minus both margins; with a 490-wide page, 546 drops to 440.
		if(GameSetting.screenType==GameSetting.LARGESCREEN){
			newsHolderW=396;
			spacingY=5;
			startY=20;
			if(newsHolderW>PAGEWIDTH*0.5f-startX){
				newsHolderW=(int)(PAGEWIDTH*0.5f-startX);
			}

		}else{
			if(newsHolderW>PAGEWIDTH-startX*2){
				newsHolderW=PAGEWIDTH-startX*2;
			}
		}
		// Fills each large-screen row column by column, top to bottom: h runs 2,1,0 and then w
		// moves right. For example, j=0 sits at (25, 20+311*2=642), j=2 at (25, 20), and j=3 at
		// (25+396+15=436, 642).
		if(GameSetting.screenType==GameSetting.LARGESCREEN){
			for(int i=0; i<newsHolders.length;i++){
				int h=2;
				int w=0;
				for(int j=0; j<newsHolders[0].length;j++){
					//set default newshodler
					NewsUiHolder newsUiHolder =new NewsUiHolder(game, startX+newsHolderW*w+spacingX*w, startY+(newsHolderH+spacingY)*h , 12,newsHolderW,newsHolderH);
					newsHolders[i][j]=newsUiHolder;
					newsHolders[i][j].setMenuParent(this);
					newsHolders[i][j].addTouchHandler(new EventHandler() {

						@Override
						public boolean handleTouchUp(int x, int y) {
							// A drag past the holder's limit cancels the visit. Only a release
							// while the panel is still in TOUCHIN_STATE visits the seller's farm
							// and marks the panel visited.
							if(newsUiHolder.isDragTooMuch()){
								newsUiHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
								return true;
							}
							// newsUiHolder is the local captured for this slot, so each handler
							// acts only on its own panel.
							if(newsUiHolder.getState()==TransUiObjectHolder.TOUCHIN_STATE){							
								game.visitFriendWorld(newsUiHolder.get_seller_id(), newsUiHolder.get_seller_farm_name(), newsUiHolder.get_seller_level(), 
										newsUiHolder.getFacebookData().get_facebook_id());
								newsUiHolder.setIsVisited(true);
							}
							newsUiHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
							return true;
						}

						@Override
						public boolean handleTouchDown(int x, int y) {
							newsUiHolder.defaultHandleTouchDownLocal(x, y);
							return true;
						}

						@Override
						public boolean handleDrag(int x, int y) {
							newsUiHolder.defaultHandleDragLocal(x , y);
							return true;
						}
					});

					h--;
					if(h<0){
						w++;
						h=2;
					}
				}			
			}
		}else{
			// On small screens h runs 1,0, so both panels stack in one column: j=0 at y=60+331=391
			// and j=1 at y=60.
			for(int i=0; i<newsHolders.length;i++){
				int h=1;
				int w=0;
				for(int j=0; j<newsHolders[0].length;j++){
					//set default newshodler
					NewsUiHolder newsUiHolder =new NewsUiHolder(game, startX+newsHolderW*w+spacingX*w, startY+(newsHolderH+spacingY)*h , 12,newsHolderW,newsHolderH);
					newsHolders[i][j]=newsUiHolder;
					newsHolders[i][j].setMenuParent(this);
					newsHolders[i][j].addTouchHandler(new EventHandler() {

						@Override
						public boolean handleTouchUp(int x, int y) {
							
							if(newsUiHolder.isDragTooMuch()){
								newsUiHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
								return true;
							}
							if(newsUiHolder.getState()==TransUiObjectHolder.TOUCHIN_STATE){							
								game.visitFriendWorld(newsUiHolder.get_seller_id(), newsUiHolder.get_seller_farm_name(), newsUiHolder.get_seller_level(), 
										newsUiHolder.getFacebookData().get_facebook_id());
								newsUiHolder.setIsVisited(true);
							}
							newsUiHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
							return true;
						}

						@Override
						public boolean handleTouchDown(int x, int y) {
							newsUiHolder.defaultHandleTouchDownLocal(x, y);
							return true;
						}

						@Override
						public boolean handleDrag(int x, int y) {
							newsUiHolder.defaultHandleDragLocal(x , y);
							return true;
						}
					});

					h--;
					if(h<0){
						w++;
						h=1;
					}
				}			
			}
		}
		/*
		 *  set facebook like as an advertising news
		 */
		facebookLikeButton=new TransUiObjectHolder(game, (int)newsHolders[1][0].getPoX(), (int)newsHolders[1][0].getPoY(), 2, newsHolderW, newsHolderH);
		facebookLikeButton.setupBackgroundGraphic(new Sprite(game.getGraphicManager().getAltas(51).createSprite("facebook_ad_bg")));
		GraphicItem facebookLike=new GraphicItem(game, 0, 0);
		facebookLike.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("facebook_ad"));
		LabelWrapper facebookLikeText=new LabelWrapper(game, game.getLabelManager().getOutlineLabel(24, Color.WHITE), 0, 0);
		facebookLikeText.setSize(newsHolderW-20, 60);
		facebookLikeText.setLabelAlignment(1);
		facebookLikeText.setTextBounding(true, true);
		facebookLikeText.setText(game.getResourceBundleHandler().BoundStringByKey("ui.news.likeButton.message", newsHolderW, 10, 16));
		facebookLikeButton.addUiObject(facebookLike, (int)((newsHolderW-facebookLike.getWidth())*.5f), (int)((newsHolderH-facebookLike.getHeight())*.5f));
		facebookLikeButton.addUiObject(facebookLikeText, UIUtil.getCenterX(facebookLikeText.getWidth(), newsHolderW), 20);
		facebookLikeButton.setIsButton(true);
		facebookLikeButton.setCanTransform(true);
		facebookLikeButton.setMenuParent(this);
		facebookLikeButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Opens the external page only when the release ends a touch that stayed on the
				// panel.
				if(facebookLikeButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){
					game.getMixFuncUtil().directToFacebookPage();			
				}
				facebookLikeButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				facebookLikeButton.defaultHandleTouchDownLocal(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				facebookLikeButton.defaultHandleDragLocal(x , y);
				return true;
			}
		});
		facebookLikeButton.changePosition(0, 0);
		newsHolders[1][0]=facebookLikeButton;
		
		/*
		 * special sale news
		 */
	    specialSaleNews=new SpecialSaleNews(game, newsHolderW, newsHolderH);
		specialSaleNews.setPoX(newsHolders[1][1].getPoX());
		specialSaleNews.setPoY(newsHolders[1][1].getPoY());
		specialSaleNews.setIsButton(true);
		specialSaleNews.setCanTransform(true);
		specialSaleNews.setMenuParent(this);
		specialSaleNews.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Closes the gray layer, then opens the confirmation with the item, quantity and
				// cost stored by setUIData.
				if(specialSaleNews.getState()==TransUiObjectHolder.TOUCHIN_STATE){
					game.getUiCreater().getGrayLayer().close();
					game.getUiCreater().getSpecialSaleConfirmMenu().openWithData(specialSaleNews.itemId, specialSaleNews.quantity, specialSaleNews.cost);
				}
				specialSaleNews.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				specialSaleNews.defaultHandleTouchDownLocal(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				specialSaleNews.defaultHandleDragLocal(x , y);
				return true;
			}
		});
		specialSaleNews.setMenuParent(this);
		specialSaleNews.changePosition(0, 0);

		// The book spans two pages, matching the menu width.
		book=new Book(game, this, PAGEWIDTH*2, PAGEHEIGHT);

		// Adds sheets from the back, each holding rows i-1 and i. With pageNum=10 the sheets are
		// (8,9), (6,7), (4,5) and (2,3). The cover sheet with row 1 is added last.
		for(int i=pageNum-1; i>=2;i-=2){
			NewsPage p=new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);
			p.setFrontPageData(i, newsHolders[i-1]);
			p.setBackPageData(i+1, newsHolders[i]);
			book.addPageToRightStack(p);
		}
		NewsPage p=new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);
		p.setFrontPageData(1, coverHolder);
		p.setBackPageData(2, newsHolders[1]);
		book.addPageToRightStack(p);
		book.setScale(this.getScaleX(), this.getScaleY());
	}
	
	/**
	 * First hides every plain NewsUiHolder. It then assigns news entries to slots in order from
	 * [1][0], stopping at the first null entry or when the rows run out.
	 */
	private void updateNews(){
		//clean up all of the news holder
		for(int i=0; i<pageNum; i++){
			for(int j=0;j<newsPerPage;j++){
				if(newsHolders[i][j].getClass()==NewsUiHolder.class)newsHolders[i][j].setIsVisible(false);
			}
		}
		
		int page=1;
		int section=0;
		for(int i=0; i<news.length; i++){
			if(news[i]==null)break;
			// A slot holding another panel type still uses up an entry. On small screens, news[0]
			// maps to the like panel in [1][0] and is not shown; news[1] lands in [1][1].
			if(newsHolders[page][section].getClass()==NewsUiHolder.class){
				NewsUiHolder newsUiHolder=(NewsUiHolder)newsHolders[page][section];
				newsUiHolder.setNewsData(news[i]);
				newsUiHolder.setIsVisible(true);
				newsUiHolder.changePosition(0, 0);
			}
			
			section++;
			if(section>=newsPerPage){
				page++;
				section=0;
				
			}
			if(page>=pageNum){
				break;
			}
		}
		
	}
	
	@Override
	public void adjustPosition(){
		super.adjustPosition();
		book.setPostion(getX(), getY());
	}
	
	@Override
	public void close() {
		setVisible(false);
	}

	@Override
	public TouchAble detectTouch(int pointedX, int pointedY, int pointer,
			int button) {
		if(book.hasTouchOnPage(pointedX, pointedY))return book;
		return null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		book.draw(batch, parentAlpha);
	}

	@Override
	public void open() {
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
		closeOpponent();
		updatePaperTimer = 0;
		resetNewspaper();
	}
	
	/**
	 * When switching on, the original [1][1] panel is saved only if nothing is saved yet, so
	 * repeated calls don't store the sale panel itself. The sale data comes from headLines[0],
	 * which the caller must have checked is not null. When switching off, the original is restored
	 * and the panels are refilled only if update is true.
	 */
	public void turnSpecialSaleNews(boolean _switch, boolean update){
		if(_switch){
			if(temNewsUiHolder==null)temNewsUiHolder=newsHolders[1][1];
			newsHolders[1][1]=specialSaleNews;
			HeadLine headLine=headLines[0];
			specialSaleNews.setUIData(headLine.item_id, headLine.quantity, headLine.premium_coin);
		}else{
			if(temNewsUiHolder!=null)	newsHolders[1][1]=temNewsUiHolder;
			if(update)	updateNews();
		}	
	}
	
	@Override
	public void update(float delta) {
		// The check runs once the timer reaches one second, and only if more than 60000 ms have
		// passed since the last refresh with new news.
		updatePaperTimer+=delta;
		if (updatePaperTimer >= 1f) {
			if(FarmGame.currentTimeMillis()>lastResetTime+60000){
				//test if the updated news data exists
				boolean thereIsNewNews=game.getMessageHandler().createNewsData(news, headLines);
				if(thereIsNewNews){
					// The sale panel is shown only when a headline exists and the player's
					// headline count is 0; otherwise it is swapped out. Either way, updateNews
					// then refills the panels.
					if(headLines[0]!=null&&game.getGameSystemDataHolder().getPlayerInformationHolder().getHeadLineCount()==0){
						turnSpecialSaleNews(true, false);
					}else{
						turnSpecialSaleNews(false, false);
					}
					updateNews();
					lastResetTime=FarmGame.currentTimeMillis();
				}
			}
			// Set to -2,592,000 seconds (30 days) whether or not the check ran, so no further
			// check happens until open sets it back to 0.
			updatePaperTimer = -30*24*60*60f;
		}
		// The book is updated every frame, independent of the news timer.
		closeButton.update(delta);
		book.update(delta);
	}
	
	/**
	 * Sale panel showing an item graphic, its quantity, the sale cost and the usual diamond cost.
	 * It keeps the item id, quantity and cost for the confirmation menu.
	 */
	private static class SpecialSaleNews extends TransUiObjectHolder{
		
		private GraphicItem item;
		private LabelWrapper subTitle;
		private LabelWrapper originalCostLabel;
		private LabelWrapper quantityLabel;
		private LabelWrapper costLabel;
		private String itemId;
		private int quantity;
		private int cost;
		public SpecialSaleNews(FarmGame game, int w, int h){
			super(game, 0, 0, 20, w, h);
			TextureAtlas altas=game.getGraphicManager().getAltas(51);
			this.setupBackgroundGraphic(new MyNinePatch(altas.findRegion("newspaper_promo_bg"),40, 40, 40, 40));
			LabelManager labelManager=game.getLabelManager();
			LabelWrapper saleText=new LabelWrapper(game, labelManager.getOutlineLabel(24, Color.WHITE), 0, 0);
			saleText.setTextBounding(true, true);
			saleText.setSize(getWidth()-20, 40);
			saleText.setLabelAlignment(1);
			
			subTitle=new LabelWrapper(game, labelManager.getLabel(24, LabelManager.defaultColor), 0, 0);
			subTitle.setTextBounding(true, true);
			subTitle.setSize(getWidth()-20, 40);
			subTitle.setLabelAlignment(1);
			
			originalCostLabel=new LabelWrapper(game, labelManager.getLabel(36, LabelManager.defaultColor), 0, 0);
			originalCostLabel.setTextBounding(true, true);
			originalCostLabel.setSize(60, 40);
			originalCostLabel.setPosition(UIUtil.getCenterX(
					originalCostLabel.getWidth(), getWidth())+5,
					UIUtil.getCenterY(originalCostLabel.getHeight(), getHeight())-10, 0, 0);
			originalCostLabel.setLabelAlignment(1);
			
			quantityLabel=new LabelWrapper(game, labelManager.getOutlineLabel(48, Color.WHITE), 0, 0);
			quantityLabel.setFontScale(1.2f);
			costLabel=new LabelWrapper(game, labelManager.getOutlineLabel(48, Color.WHITE), 0, 0);
			costLabel.setTextBounding(true, true);
			costLabel.setSize(80, 40);
			costLabel.setLabelAlignment(16);

			GraphicItem newsShine=new GraphicItem(game, 0, 0);
			newsShine.setupGraphic(altas.createSprite("n_shine"));
			newsShine.setSize(124, 124);
			
			GraphicItem newsStar=new GraphicItem(game, 0, 0);
			newsStar.setupGraphic(altas.createSprite("n_promo_star"));
			
			GraphicItem newsBar=new GraphicItem(game, 0, 0);
			newsBar.setupGraphic(altas.createSprite("n_promo_bar"));
			
			GraphicItem diamondQuantity=new GraphicItem(game, 0, 0);
			diamondQuantity.setupGraphic(altas.createSprite("n_dia"));
			diamondQuantity.setSize(60, 60);
			
			GraphicItem originalDiamond=new GraphicItem(game, 0, 0);
			originalDiamond.setupGraphic(altas.createSprite("n_dia"));
			originalDiamond.setSize(45, 45);
			
			item=new GraphicItem(game, 0, 0);
			// A starting graphic only; setUIData swaps in the region of the real item.
			item.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
			item.setSize(100, 100);
			
			GraphicItem newsSale=new GraphicItem(game, 0, 0);
			newsSale.setupGraphic(altas.createSprite("sale_c"));
			newsSale.setSize(100,34);
		
			/*====================================add object============================*/
			addUiObject(newsBar, UIUtil.getCenterX(
					newsBar.getWidth(), getWidth()), 235);

			addUiObject(newsShine, 0, 0);
			addUiObject(newsStar, getWidth()-newsStar.getWidth()-10, 10);
			addUiObject(diamondQuantity, getWidth()-diamondQuantity.getWidth()-10, 25);
			addUiObject(originalDiamond, (int)(originalCostLabel.getPoX()+originalCostLabel.getWidth()-10), (int)(originalCostLabel.getPoY()-15));
			
			addUiObject(item, 12,12);

			addUiObject(saleText,10, 240);
			addUiObject(subTitle,10, 195);
			addUiObject(originalCostLabel, UIUtil.getCenterX(
					originalCostLabel.getWidth(), getWidth())-15, UIUtil.getCenterY(originalCostLabel.getHeight(), getHeight())-20);
			addUiObject(quantityLabel,100, 30);
			addUiObject(costLabel,getWidth()-160, 50);
			addUiObject(newsSale, (int)originalCostLabel.getPoX(), (int)originalCostLabel.getPoY());
			
			saleText.setText(game.getResourceBundleHandler().getString("ui.news.headline.title"));
		}
		
		/**
		 * The usual cost is the item's instant-buy diamond price times the quantity; for example,
		 * 3 diamonds × 5 items shows 15 next to the sale cost. updateStructure runs last so the
		 * layout follows the new label texts.
		 */
		private void setUIData(String _itemId, int _quantity, int _cost){
			
			int quantityCost=game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(_itemId)*_quantity;
			
			ResourceBundleHandler resourceBundleHandler=game.getResourceBundleHandler();
			item.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(_itemId));
			costLabel.setText(Integer.toString(_cost));
			quantityLabel.setText(Integer.toString(_quantity));
			
			originalCostLabel.setText(Integer.toString(quantityCost));
			subTitle.setText(resourceBundleHandler.getString("ui.news.headline.message.head")+resourceBundleHandler.getString("ui.news.headline.message.middle")
					+" "+resourceBundleHandler.getString("ui.news.headline.message.tail"));
			// These fields are read by the touch-up handler in setupNewsHolders when opening the
			// confirmation.
			itemId=_itemId;
			quantity=_quantity;
			cost=_cost;
			this.updateStructure();
		}
	}

}
