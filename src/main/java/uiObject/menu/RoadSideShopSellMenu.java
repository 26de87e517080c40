/*
 * Builds and runs the roadside-shop sell popup, where the player picks an item from the silo or
 * barn list, sets a quantity and a coin price, and posts the sale into the shop slot passed to
 * open. Choosing a storage tab refills the scrolling grid through setScrollerList and resetPanel.
 * Tapping a grid item reaches callback, which makes a selected copy and seeds the quantity and
 * price; adjustItemQuantity and adjustItemMoney then keep both in range as the loop buttons step
 * them. Selling runs through makeSale, which writes the order, removes the stock, queues the
 * server actions and closes the menu. update re-runs the free-advert countdown each frame, and
 * that countdown decides which advert controls are shown.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.SaleOrder;

import service.LabelManager;
import service.PlayerInformationHolder;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.LoopButton;
import uiObject.MyNinePatch;
import uiObject.PercentageBar;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

public class RoadSideShopSellMenu extends Menu{

	/**
	 * Logical size of the menu. detectTouch uses it as the bounds that decide whether a touch is
	 * inside the menu.
	 */
	public static final int MENUWIDTH=1280;
	public static final int MENUHEIGHT=800;
	
	/**
	 * Size of the one panel that holds both the left storage side and the right price side.
	 */
	private int leftPanelWidth=590;
	private int leftPanelHeight=729;
	
	private int scrollerWidth=543;
	private int scrollerHeight=564;
	
	/**
	 * Scrolling grid of storage items. It is added to the menu as its own actor, not to
	 * leftBackgroundPanel, so detectTouch has to hit-test it separately.
	 */
	private EfficientVerticalPanel scrollerPanel;
	private ScrollPane scroller;
	/**
	 * Grid layout: two items per row, and a 100-pixel gap added to each 169-pixel cell step in
	 * resetPanel.
	 */
	private int itemColumnNum=2;
	private int itemGap=100;
	
	private Panel leftBackgroundPanel;
	private TransUiObjectHolder barnButton;
	private TransUiObjectHolder siloButton;
	private PercentageBar storageBar;
	private TitleBar titleBar;
	private LongDiamondButton diamondButton;
	
	private LoopButton addQuanButton;
	private LoopButton minusQuanButton;
	private LoopButton addMoneyButton;
	private LoopButton minusMoneyButton;
	private LabelButton sellButton;
	private Button advesButton;
	private LabelWrapper itemQuanLabelWrapper;
	private LabelWrapper coinLabelWrapper;
	private LabelWrapper advWrap;
	private GraphicItem coinItem;
	/**
	 * Current sale values. adjustItemQuantity keeps itemQuantity within 1 to min(10, owned), and
	 * adjustItemMoney keeps coinAmount within 1 to itemQuantity times the market price.
	 */
	private int itemQuantity=0;
	private int coinAmount=0;
	/**
	 * Pooled copy of the tapped grid item, shown on the right side. It is null until callback
	 * runs, and resetButtonSet returns it to the pool.
	 */
	private NonDragableItem selectedItem;
	
	/**
	 * Shared by all four loop buttons. Each touch-down resets it, and each repeat callback
	 * increments it to choose a step of 1, 10 or 100.
	 */
	private int buttonCallbackCount=0;
	/**
	 * Shop slot the new sale goes into. open(int) sets it, and makeSale copies it into the order's
	 * position.
	 */
	private int slotIndex;
	
	private ShadowLabel timestampLabel;
	private String timeStrHead="";
	
	/**
	 * Whether a free advert is attached on sale. The advert button toggles it; makeSale uses it
	 * only when hasFreeAd is also true.
	 */
	private boolean  isAdvertising=true;
	/**
	 * Recomputed on every update by setTimeStamelabel: true once the current time reaches
	 * latest_free_ad_timestamp.
	 */
	private boolean hasFreeAd=false;
	/**
	 * Time in milliseconds from which the next free advert is allowed. It is loaded by
	 * initialSetting and pushed forward by makeSale after a free advert is used.
	 */
	private long latest_free_ad_timestamp;
	
	public RoadSideShopSellMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.setVisible(false);

		// The extra 25 pixels on each side leave room around the logical menu size. The origin is
		// centred so the fit-to-screen scale grows the menu from its middle.
		this.setSize(MENUWIDTH+25, MENUHEIGHT+25);
		
		this.setOrigin(getWidth()*0.5f,getHeight()*0.5f);
		this.setScaleFitScreen(getWidth(), getHeight());
		this.makeItCenterToScreen(getWidth(),getHeight());
		
		leftBackgroundPanel=new Panel(this, leftPanelWidth, leftPanelHeight);
		// Both setup methods fill the same panel. The left one must run first because it creates
		// scroller, which is added as an actor just below.
		setupLeftBackgroundPanel(leftBackgroundPanel);
		setupRightBackgroundPanel(leftBackgroundPanel);
		
		addActor(leftBackgroundPanel);
		addActor(scroller);
	
		
		// Returning true on drag keeps drags that start on the menu from reaching whatever lies
		// behind it.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				
				return true;
		}
		});
	}

	/**
	 * Loads the stored free-advert time. It should run before the first update, or the countdown
	 * starts from zero and a free advert shows as available at once.
	 */
	public void initialSetting(){
		 this.latest_free_ad_timestamp = game.getGameSystemDataHolder().getPlayerInformationHolder().getLatestFreeAdTimestamp();
	}
	
	public boolean hasFreeAd(){
		return hasFreeAd;
	}
	
	public void setHasFreeAd(boolean free){
		this.hasFreeAd = free;
	}
	
	public void set_latest_free_ad_timestamp(long latest_free_ad_timestamp){
		this.latest_free_ad_timestamp = latest_free_ad_timestamp;
	}
	
	/**
	 * Builds the silo/barn tab strip, the title, the storage bar with its amount label, and the
	 * scroll pane. Each tab refreshes all of these when it is released.
	 */
	private void setupLeftBackgroundPanel(Panel panel){
		final TrainLeaderBoardMenu.TapBgPart tapBgPart=new TrainLeaderBoardMenu.TapBgPart(game, game.getGraphicManager().getAltas(85).createSprite("silo_icon"), game.getGraphicManager().getAltas(85).createSprite("barn_icon"));
		panel.addUiObject(tapBgPart);
		
		titleBar=new TitleBar(game);
		titleBar.setPosition(90, 670, 0, 0);
		panel.addUiObject(titleBar);
		
		GraphicItem subBase=new GraphicItem(game, 161, 55);
		subBase.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
		subBase.setSize(scrollerWidth, scrollerHeight+5);
		panel.addUiObject(subBase);
		
		MyNinePatch barBase=new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-base"), 0, 0, 0, 0);
		MyNinePatch bar=new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-bar"), 22, 22, 0, 0);
		// The bar sits 80 pixels below the panel top. Its label is centred over a 150-wide area
		// above the bar.
		storageBar=new PercentageBar(game, 235, leftPanelHeight-80, barBase, bar);
		storageBar.defineComponentPosition(0, 0, 19, 14, 378, 340);
		
		ShadowLabel storageLabel=game.getLabelManager().getLabel(true, 3, Color.WHITE);
		final LabelWrapper storageWrap=new LabelWrapper(game, storageLabel, (int)(storageBar.getPoX()+UIUtil.getCenterX(150, storageBar.getWidth())), (int)storageBar.getPoY()+20);
		
		siloButton=tapBgPart.getBtA();
		siloButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				siloButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				siloButton.defaultHandleDrag(x, y);
				return true;
			}

			// Runs the refresh only if the button is still pressed (state 1) on release. Storage 0
			// is the silo list. The bar fraction is amount/capacity, for example 30/50 gives 0.6.
			// resetButtonSet then clears any selection from the other list.
			@Override
			public boolean handleTouchUp(int x, int y) {
				if(siloButton.getState()==1){
					PlayerInformationHolder dataHolder=game.getGameSystemDataHolder().getPlayerInformationHolder();
					int storageCapacity=dataHolder.getStoragesCapacity(0);
					int storageAmount=dataHolder.getStoragesAmount(0);
					
					setScrollerList(0);
					storageWrap.getLabel().setText(storageAmount+"/"+storageCapacity);
					storageBar.setPercentage(storageAmount*1.0f/storageCapacity);
					resetButtonSet();
					tapBgPart.setOnBt(0);
					titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject.storage-02.name"));
				}
				// Setting state 2 afterwards ends the press whether or not the refresh ran.
				siloButton.setState(2);
				return true;
			}
		});
		
		barnButton=tapBgPart.getBtB();
		barnButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				barnButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				barnButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Same flow as the silo tab but for storage 1, the barn, which is the tab open()
				// selects by default.
				if(barnButton.getState()==1){
					
					PlayerInformationHolder dataHolder=game.getGameSystemDataHolder().getPlayerInformationHolder();
					int storageCapacity=dataHolder.getStoragesCapacity(1);
					int storageAmount=dataHolder.getStoragesAmount(1);
					
					setScrollerList(1);
					storageWrap.getLabel().setText(storageAmount+"/"+storageCapacity);
					storageBar.setPercentage(storageAmount*1.0f/storageCapacity);
					resetButtonSet();
					tapBgPart.setOnBt(1);
					titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject.storage-01.name"));
				}
				barnButton.setState(2);
				return true;
			}
		});
		
		panel.addUiObject(storageBar);
		panel.addUiObject(storageWrap);
		
		//ScrolleView
		scrollerPanel=new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
		// The scroll pane allows vertical scrolling only. scrollerPanel keeps a reference to it so
		// it can react to scrolling.
		scrollerPanel.setBoundYOffset(200, 200, 560);
		scroller=new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setScrollingDisabled(true, false);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(161, 57);
	}
	
	/**
	 * Builds the price side: stepping buttons for quantity and coins, the sell and diamond-advert
	 * buttons, the advert toggle, the free-advert countdown label and the coin icon. Every control
	 * is locked or hidden until an item is picked.
	 */
	private void setupRightBackgroundPanel(Panel panel){
		
		final int addQuantityX=1080;
		final int minusQuantityX=780;
		final int quantityHelfW=100;
		
		final int addMoneyX=1080;
		final int minusMoneyX=780;
		final int moneyHelfW=100;
		
		final int sellButtonY=50;
		
		final int moneyAmountX=910;
		final int moneyAmountY=340;
		
		final int coinIconX=1000;
		final int coinIconY=320;
		
		final int quanAmountX=880;
		final int quanAmountY=542;
		
		GraphicItem subBase=new GraphicItem(game, 740, 273);
		subBase.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));
		subBase.setSize(471, 345);
		panel.addUiObject(subBase);
		
		ShadowLabel quantityLabel=game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		itemQuanLabelWrapper=new LabelWrapper(game, quantityLabel, quanAmountX, quanAmountY);
		itemQuanLabelWrapper.getLabel().setText("0X");
		
		ShadowLabel advLabel=game.getLabelManager().getLabel(true, 3, Color.WHITE);
		advWrap=new LabelWrapper(game, advLabel, 750, 200);
		advWrap.getLabel().setText(game.getResourceBundleHandler().getString("normalPhase.advertise")+"3H");
		
		minusQuanButton=new LoopButton(game,minusQuantityX, 470);
		
		minusQuanButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_-"));
		minusQuanButton.setSize(quantityHelfW, quantityHelfW);
		minusQuanButton.setShrinkSpeed(250);
		// A tap gives one step of -1 on release. Holding the button fires eventCallback
		// repeatedly: calls 0 to 7 step by 1, calls 8 to 15 by 10, and later calls by 100. The
		// shrink speed is multiplied by 1.3 each time (250, 325, 422, and so on).
		minusQuanButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				minusQuanButton.defaultHandleTouchDown(x, y);
				buttonCallbackCount=0;
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				minusQuanButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(minusQuanButton.getState()==1){
					adjustItemQuantity(-1);
				}
				// Release stops the repeat and restores the 250 starting speed, so the next hold
				// ramps up from the slowest rate again.
				minusQuanButton.setIsloop(false);
				minusQuanButton.setState(2);
				minusQuanButton.setShrinkSpeed(250);
				return true;
			}
			
			@Override
			public void eventCallback() {
				
				if(buttonCallbackCount>=16){
					// For quantity, steps of 10 and 100 mostly hit the clamp in
					// adjustItemQuantity, since the quantity cannot exceed 10.
					adjustItemQuantity(-100);
				}else if(buttonCallbackCount>=8){
					adjustItemQuantity(-10);
				}else
					adjustItemQuantity(-1);
				
				buttonCallbackCount++;
				minusQuanButton.setShrinkSpeed((int) (minusQuanButton.getShrinkSpeed()*1.3f));
			}
		});
		
		this.addQuanButton=new LoopButton(game, addQuantityX, 470);
		addQuanButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_add"));
		addQuanButton.setSize(quantityHelfW, quantityHelfW);
		addQuanButton.setShrinkSpeed(250);
		// Mirror of the minus-quantity button with positive steps. The upper clamp to min(10,
		// owned) also locks this button.
		addQuanButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				addQuanButton.defaultHandleTouchDown(x, y);
				buttonCallbackCount=0;
				
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				addQuanButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(addQuanButton.getState()==1){
					adjustItemQuantity(1);
				}
				addQuanButton.setIsloop(false);
				addQuanButton.setState(2);
				addQuanButton.setShrinkSpeed(250);
				return true;
			}
			
			@Override
			public void eventCallback() {
				
				if(buttonCallbackCount>=16){
					adjustItemQuantity(100);
				}else if(buttonCallbackCount>=8){
					adjustItemQuantity(10);
				}else
					adjustItemQuantity(1);
				
				buttonCallbackCount++;
				addQuanButton.setShrinkSpeed((int) (addQuanButton.getShrinkSpeed()*1.3f));
			}
		});
		
		minusMoneyButton=new LoopButton(game, minusMoneyX, 320);
		minusMoneyButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_-"));
		minusMoneyButton.setSize(moneyHelfW, moneyHelfW);
		minusMoneyButton.setShrinkSpeed(250);
		// Same repeat ramp as the quantity buttons, but it changes the coin price through
		// adjustItemMoney, which keeps the price at 1 or more.
		minusMoneyButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				minusMoneyButton.defaultHandleTouchDown(x, y);
				buttonCallbackCount=0;
				
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				minusMoneyButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(minusMoneyButton.getState()==1){
					adjustItemMoney(-1);
				}
				minusMoneyButton.setIsloop(false);
				minusMoneyButton.setState(2);
				minusMoneyButton.setShrinkSpeed(250);
				return true;
			}
			@Override
			public void eventCallback() {
				
				if(buttonCallbackCount>=16){
					adjustItemMoney(-100);
				}else if(buttonCallbackCount>=8){
					adjustItemMoney(-10);
				}else
					adjustItemMoney(-1);
				
				buttonCallbackCount++;
				minusMoneyButton.setShrinkSpeed((int) (minusMoneyButton.getShrinkSpeed()*1.3f));
			}
		});
		
		addMoneyButton=new LoopButton(game, addMoneyX, 320);
		addMoneyButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_add"));
		addMoneyButton.setSize(moneyHelfW, moneyHelfW);
		addMoneyButton.setShrinkSpeed(250);
		// Raises the price with the same ramp. adjustItemMoney caps it at itemQuantity times the
		// market price and locks this button at that cap.
		addMoneyButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				addMoneyButton.defaultHandleTouchDown(x, y);
				buttonCallbackCount=0;
				
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				addMoneyButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(addMoneyButton.getState()==1){
					adjustItemMoney(1);
				}
				addMoneyButton.setIsloop(false);
				addMoneyButton.setState(2);
				addMoneyButton.setShrinkSpeed(250);
				return true;
			}
			
			
			@Override
			public void eventCallback() {
				
				if(buttonCallbackCount>=16){
					adjustItemMoney(100);
				}else if(buttonCallbackCount>=8){
					adjustItemMoney(10);
				}else
					adjustItemMoney(1);
				
				buttonCallbackCount++;
				addMoneyButton.setShrinkSpeed((int) (addMoneyButton.getShrinkSpeed()*1.3f));
			}
		});
		
		sellButton=LabelButton.createBt(game, 480, 100, 0);
		sellButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.sellIt"));
		sellButton.setPosition(720, sellButtonY, 0, 0);
		// The sell button stays locked until callback selects an item, so makeSale always has a
		// selectedItem when it is reached from here.
		sellButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				sellButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				sellButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(sellButton.getState()==1){
					makeSale();
				}
				sellButton.setState(2);
				return true;
			}
			
		});
		
		advesButton=new Button(game,1050, (int)(sellButton.getHeight()+sellButton.getPoY()));
		advesButton.setupGraphic(game.getGraphicManager().getAltas(85).createSprite("button_news_on"));
		advesButton.setupAdditionalGraphic(game.getGraphicManager().getAltas(85).createSprite("button_news_off"));
		advesButton.setSize(110, 110);
		// Toggles isAdvertising. The off state shows the additional news graphic and the on state
		// restores the default one. update hides this button whenever no free advert is available.
		advesButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				advesButton.defaultHandleTouchDown(x, y);
				
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				advesButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(advesButton.getState()==1){
					if(isAdvertising){
						isAdvertising=false;
						advesButton.switchGraphic(true);
					}else if(!isAdvertising){
						isAdvertising=true;
						advesButton.switchGraphic(false);
					}
				}
				advesButton.setState(2);
				return true;
			}
			
		});
		
		diamondButton=LongDiamondButton.createDiamondBt(game, 200, 100, 1);
		
		diamondButton.setPosition(1000, 150, 0, 0);
		diamondButton.setDiamondNum(1);
		// Paid advert: sells at once and attaches a three-hour advert (10800000 ms) in exchange
		// for diamonds.
		diamondButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				diamondButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				diamondButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// The diamond check comes before makeSale, so a player short of diamonds gets no
				// sale either. If makeSale already attached a free advert, the end time is
				// non-zero and no diamonds are charged.
				if(diamondButton.getState()==1){
					int reqAdDiamond=game.getMessageHandler().getGameParameter().ADVENTISEMENT_PREMIUM_COST.getAsInt();
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>=reqAdDiamond){
						SaleOrder saleOrder=makeSale();
						if(saleOrder.advertise_end_timestamp==0){
							saleOrder.advertise_end_timestamp= FarmGame.currentTimeMillis()+10800000L ;
							game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder, saleOrder.position);
							// The debug-data flag is turned on around the diamond change and off
							// again right after, so only this adjustment is tagged.
							game.getActionHandler().setActionDebugData_exten(true);
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-reqAdDiamond);
							game.getActionHandler().setActionDebugData_exten(false);
							// The advert post gets its own id built from the user id and the
							// current milliseconds. It is linked to the order through
							// market_transition_id.
							game.getActionHandler().insertInstantPostTransAd(""+GameSetting.user_id+System.currentTimeMillis(), saleOrder.market_transition_id);
							game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
						}
					}
				}
				diamondButton.setState(2);		
				return true;
			}
		});
		// Hidden until an item is picked, and hidden again by update while a free advert is
		// available.
		diamondButton.setIsVisible(false);
		
		timeStrHead=game.getResourceBundleHandler().getString("normalPhase.freeAdIN");
		
		// Shows the free-advert countdown that setTimeStamelabel rewrites on every update.
		timestampLabel=game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor);
		panel.addUiObject(new LabelWrapper(game, timestampLabel, 750, 195));
		
		coinItem=new GraphicItem(game, coinIconX, coinIconY);
		coinItem.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_coin"));
		coinItem.setSize(70, 70);
		
		ShadowLabel coinLabel=game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		coinLabelWrapper=new LabelWrapper(game, coinLabel, moneyAmountX, moneyAmountY);
		coinLabelWrapper.getLabel().setText("0");
		
		panel.addUiObject(coinItem);
		panel.addUiObject(minusQuanButton);
		panel.addUiObject(addQuanButton);
		
		panel.addUiObject(minusMoneyButton);
		panel.addUiObject(addMoneyButton);
		
		panel.addUiObject(itemQuanLabelWrapper);
		panel.addUiObject(coinLabelWrapper);
		panel.addUiObject(advWrap);
		panel.addUiObject(advesButton);
		
		panel.addUiObject(diamondButton);
		
		panel.addUiObject(sellButton);
		panel.addUiObject(getCloseButton(1190, 670));
	}
	
	/**
	 * Builds the order from the current selection, slot and price, and adds it to the roadside
	 * shop. It then deducts the stock, queues the server actions and closes this menu. The order
	 * is returned so the diamond path can add a paid advert to it.
	 */
	private SaleOrder makeSale(){
		SaleOrder saleOrder=new SaleOrder();	
		// The id is the user id followed by the current milliseconds as text. The shop slot's
		// previous sell id is set from it below.
		saleOrder.market_transition_id=""+GameSetting.user_id+System.currentTimeMillis();

		saleOrder.advertise_end_timestamp=0;
		
		// A free advert needs both the toggle on and the cooldown passed. It lasts three hours,
		// and the next free advert is pushed FREE_ADVERTISEMENT_DURATION seconds ahead, converted
		// to milliseconds.
		if (isAdvertising && hasFreeAd) {
			saleOrder.advertise_end_timestamp = FarmGame.currentTimeMillis() + 10800000L;
			this.latest_free_ad_timestamp = FarmGame.currentTimeMillis() + (int)this.game.getMessageHandler().getGameParameter().FREE_ADVERTISEMENT_DURATION.getAsFloat()*1000;
		}
		
		saleOrder.item_id=selectedItem.get_item_id();
		saleOrder.price=coinAmount;
		saleOrder.quantity=itemQuantity;
		saleOrder.position=slotIndex;
		
		saleOrder.market_id=game.getGameSystemDataHolder().getPlayerInformationHolder().get_market_id();
		saleOrder.seller_user_id=GameSetting.user_id;
		saleOrder.buyer_user_id="";
		saleOrder.buyer_facebook_id="";
		saleOrder.create_time="2014-02-13 13:59:19";
		
		// The order enters the shop slot before the stock is removed and before the post action is
		// queued.
		game.getUiCreater().getRoadSideShopMenu().addToSell(saleOrder, slotIndex);
		game.getUiCreater().getRoadSideShopMenu().setPreviousSellIds(slotIndex, saleOrder.market_transition_id);
		
		//subtract inventory
		game.getActionHandler().setActionDebugData(true, selectedItem.get_item_id(), false);
		// Removes the sold quantity from the player's stock, with the debug-data flag on for this
		// item during the change.
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(selectedItem.get_item_id() , -itemQuantity,false);
		game.getActionHandler().setActionDebugData(false, selectedItem.get_item_id(), false);
		
		game.getActionHandler().insertPostTransitionAction(saleOrder);
		// An advert action and an achievement count are added here only when the free advert was
		// attached.
		if(saleOrder.advertise_end_timestamp!=0){
			game.getActionHandler().insertPostTransitionAdAction(saleOrder,""+GameSetting.user_id+System.currentTimeMillis());
			game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
		}
		
		game.getGameManager().getOwnRSSJedisManager().tryTurnOnOrOff();
		// close() also reopens the roadside shop menu, so the new order is visible right after
		// selling.
		this.close();
		
		return saleOrder;
	}
	
	/**
	 * Applies a step to the quantity and clamps it. The floor of 1 is applied first and the cap of
	 * min(10, owned) second, so owning 1 gives quantity 1 with both buttons locked. The price is
	 * then cut to quantity times market price, for example quantity 3 at price 20 caps coins at
	 * 60. Finally adjustItemMoney(0) resets the price-button locks.
	 */
	private void adjustItemQuantity(int value){
		
		itemQuantity+=value;
		minusQuanButton.setIsLock(false);
		addQuanButton.setIsLock(false);
		if(itemQuantity<=1){
			itemQuantity=1;
			minusQuanButton.setIsLock(true);
		}
		int currentItemNum=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(selectedItem.get_item_id());
		// The cap is min(10, owned): owning 25 caps at 10, and owning 6 caps at 6.
		if(itemQuantity>=10||itemQuantity>=currentItemNum){		
			itemQuantity=currentItemNum>10?10:currentItemNum;
			addQuanButton.setIsLock(true);
		}

		if(coinAmount>itemQuantity*game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id())){
			coinAmount=itemQuantity*game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id());
			coinLabelWrapper.getLabel().setText(""+coinAmount);
		}
		
		itemQuanLabelWrapper.getLabel().setText(itemQuantity+"X");

		adjustItemMoney(0);
	}
	
	/**
	 * Applies a step to the price and clamps it between 1 and quantity times market price. Hitting
	 * either bound locks the matching button; both buttons are unlocked first so a value back
	 * inside the range frees them.
	 */
	private void adjustItemMoney(int value){
		
		coinAmount+=value;
		minusMoneyButton.setIsLock(false);
		addMoneyButton.setIsLock(false);
		if(coinAmount<=1){
			coinAmount=1;
			minusMoneyButton.setIsLock(true);
		}
		if(coinAmount>=itemQuantity*game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id())){
			coinAmount=itemQuantity*game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id());
			addMoneyButton.setIsLock(true);
		}
		
		coinLabelWrapper.getLabel().setText(""+coinAmount);
	}
	
	/**
	 * Sizes the scroll content and places items in a two-column grid, filling rows from the top.
	 * For 7 items, ceil(3.5) is 4 rows, giving 676, minus 42 is 634; item 0 then sits at y 465.
	 * The height is never below 564 minus 42, that is 522. xOffset comes to (543 - 438) / 2 - 40 =
	 * 12, so column 1 starts at 12 + 269 = 281.
	 */
	private void resetPanel(UiObject[] items){
		int panelHeight = (int)(Math.ceil(items.length * 0.5f)*169.0);
		if(panelHeight<scrollerHeight){
			panelHeight=scrollerHeight;
		}
		
		panelHeight-=42;
		
		scrollerPanel.setHeight(panelHeight);
		scroller.invalidate();
		
		int index=0;
		int xOffset=(int)((scrollerWidth-(itemColumnNum*169+itemGap))*0.5f)-40;
		
		for(UiObject item:items){
			int remain=index/itemColumnNum;
			item.setPosition(xOffset+(itemGap+169)*(index%itemColumnNum), (panelHeight-(remain+1)*169), 0, 0);				
			index++;
			
			// Only grid items get the callback flag. This is how a tap on them reaches this menu's
			// callback.
			if(item.getClass()==NonDragableItem.class){
				((NonDragableItem) item).setNeedToCallBack(true);
			}
		}
	}
	
	/**
	 * Loads the non-empty items of one storage type (0 silo, 1 barn), lays them out, labels each
	 * with the owned amount, and then swaps them into the scroll panel.
	 */
	private void setScrollerList(int type){
		UiObject[] items= game.getGameSystemDataHolder().getWorldInforHolder().getStorageNoZero(type);
		resetPanel(items);
		for(UiObject item:items){
			((ItemThing)item).setLabel(""+game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(((ItemThing)item).get_item_id()));
		}
		scrollerPanel.replaceUiObjectList(items);
	}

	/**
	 * Stores the target shop slot before the usual open, so makeSale knows where the order goes.
	 */
	public void open(int slotIndex){
		this.slotIndex=slotIndex;
		open();
	}
	
	@Override
	public void open() {
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
		closeOpponent();
		barnButton.setState(1);
		barnButton.handleTouchUp(0, 0);
	}

	@Override
	public void close() {
		this.setVisible(false);
		game.getUiCreater().getRoadSideShopMenu().open();
	}
	
	private void closeOpponent(){
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();		
	}

	/**
	 * Recycles the current selection back into the item pool and locks every control, leaving the
	 * price side inert until callback runs again. Both tab handlers call it.
	 */
	private void resetButtonSet() {
		if (this.selectedItem != null) {
			leftBackgroundPanel.removeUiObject(selectedItem);
			game.getItemPool().recycleNonDragableItem(selectedItem);
			selectedItem = null;
		}
		diamondButton.setIsVisible(false);
		minusQuanButton.setIsLock(true);
		addQuanButton.setIsLock(true);
		minusMoneyButton.setIsLock(true);
		addMoneyButton.setIsLock(true);
		advesButton.setIsLock(true);
		sellButton.setIsLock(true);
	}
	
	/**
	 * Writes the free-advert countdown into the label and sets hasFreeAd from it. For 5,430,000 ms
	 * left, hour is 1 and min is 90 - 60 = 30, giving "1 HR 30 MIN ". Seconds are shown only when
	 * hour is 0: for 95,000 ms this gives "1 MIN 35 SEC ". Once the time has passed, the label is
	 * cleared and a free advert becomes available.
	 */
	public void setTimeStamelabel(ShadowLabel label){
		long currentTime = FarmGame.currentTimeMillis();

		String timeString="";
		if ( currentTime<latest_free_ad_timestamp) {
			long timeDiff=(latest_free_ad_timestamp-currentTime);
			
			int hour=(int)(timeDiff/1000/60/60);
			int min=(int)(timeDiff/1000/60)-hour*60;
			int sec=(int)(timeDiff/1000)-min*60;
			
			if(hour!=0)
				timeString+=""+hour+" HR ";
			if(min!=0)
				timeString+=""+min+" MIN ";
			if(sec!=0&&hour==0)
				timeString+=""+sec+" SEC ";
			
			label.setText(timeStrHead+" \n"+timeString);
			hasFreeAd = false;
		}else{
			label.setText("");
			hasFreeAd =  true;
		}
	}
	
	@Override
	public void callback(UiObject uiObject) {
		if(uiObject.getClass()==NonDragableItem.class){
			if(selectedItem!=null){
				leftBackgroundPanel.removeUiObject(selectedItem);
				game.getItemPool().recycleNonDragableItem(selectedItem);
			}
			
			selectedItem=game.getItemPool().getNonDragableItem(((NonDragableItem)uiObject).getGraphicNo(), 920, 450, ((NonDragableItem)uiObject).get_item_id());
			selectedItem.setNeedToCallBack(false);
			leftBackgroundPanel.addUiObject(selectedItem);
			
			int itemAmount=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(selectedItem.get_item_id());
			itemQuantity=(int)Math.ceil(itemAmount*1.0/2.0);
			itemQuantity=itemQuantity>10?(int)10:itemQuantity;
			itemQuanLabelWrapper.getLabel().setText(itemQuantity+"X");
			
			coinAmount=(int)(itemQuantity*game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id())*0.5f);
			coinLabelWrapper.getLabel().setText(""+coinAmount);
			
			adjustItemQuantity(0);
			adjustItemMoney(0);
			
			advesButton.setIsLock(false);
			advWrap.setIsVisible(false);
			sellButton.setIsLock(false);
			
			diamondButton.setIsVisible(true);
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObj=this;
		coor.set(x,y);
		this.parentToLocalCoordinates(coor);
		
		TouchAble tmpTouchedObj=leftBackgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
		if(tmpTouchedObj!=null){
			touchedObj=tmpTouchedObj;
		}else if(coor.x>=0&&coor.x<=MENUWIDTH&&coor.y>=0&&coor.y<=MENUHEIGHT){
			if(coor.x>=scroller.getX()&&coor.x<=scroller.getX()+scrollerWidth&&coor.y>=scroller.getY()&&coor.y<=scroller.getY()+scrollerHeight){
				tmpTouchedObj=scrollerPanel.detectTouch((int)(coor.x-scroller.getX()),(int)(coor.y-scroller.getY()), tileRow, tileColumn);
				if(tmpTouchedObj!=null){
					touchedObj=tmpTouchedObj;
				}
			}
		}else{
			// touch outside the menu
			touchedObj=tmpTouchedObj;
		}
		
		return touchedObj;
	}

	@Override 
	public void update(float delta) {
		setTimeStamelabel(timestampLabel);
		
		if(!hasFreeAd){
			advesButton.setIsVisible(false);
			advWrap.setIsVisible(false);
		}else{
			diamondButton.setIsVisible(false);
			advesButton.setIsVisible(true);
			advWrap.setIsVisible(true);
		}
	}

	public void dispose() {
		// Only the scroll panel is disposed here.
		scrollerPanel.dispose();
	}
	
	


}
