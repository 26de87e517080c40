/*
 * Shows a popup for one of the player's roadside-shop sale orders, where the player can advertise
 * it with a free ad or with diamonds, or pay one diamond to withdraw it. open(SaleOrder, boolean)
 * must run first, because the button handlers, update and the response handler all read the order
 * it stores. Withdrawal is asynchronous: delteSale queues a delete action and sets isPending,
 * which makes detectTouch swallow every touch. deletSaleCallback stores the server reply under
 * deleteLock, and update polls it every two seconds through handleServerResponse, which returns
 * the goods to inventory and removes the sale from the shop menu.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.SaleOrder;
import calnoNia.building.dataHolder.ServerResponse;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

public class DeleteSaleMenu extends Menu {
  public static final int MENUWIDTH=720,MENUHEIGHT=680;
  /**
   * Holds the item icon and the price icon, and is emptied and refilled on each open(SaleOrder,
   * boolean).
   */
  private UiObjectHolder inforHolder;
  private LongDiamondButton adDiamondButton,deleteDiamondButton;

  /**
   * When true, update hides every advertising control whatever the order's ad expiry is.
   */
  private boolean isSaleHolderAttachAD=false;
  private SaleOrder saleOrder;
  private ShadowLabel timestampLabel,deleteLabel;
  private LabelWrapper adLabelWrapper;
  private Button tickAdButton;
private Button closeButton;
private Panel backgroundPanel;
/**
 * Guards isPending and serverResponse, which the touch path, the reply callback, detectTouch and
 * the polling in update all touch.
 */
private Object deleteLock=new Object();
/**
 * Non-null means a delete reply is waiting; handleServerResponse consumes it and sets it back to
 * null.
 */
private ServerResponse serverResponse=null;
private boolean isPending=false;
/**
 * Collects frame time so the reply is checked once every two seconds rather than every frame.
 */
private float handleResponseTimer=0;
  
	public DeleteSaleMenu(FarmGame game, int viewportWidth, int viewportHeight) {
		super(game, viewportWidth, viewportHeight);
	       // The menu starts hidden and only open() makes it visible.
	       this.setVisible(false);
		
	       super.setWidth(MENUWIDTH);
		super.setHeight(MENUHEIGHT);

		super.setScaleFitScreen(super.getWidth(), super.getHeight());
		
		super.makeItCenterToScreen(super.getWidth(),super.getHeight());

		backgroundPanel=new Panel(this,MENUWIDTH,MENUHEIGHT);
		this.setupPanel(backgroundPanel);
	
		this.addActor(backgroundPanel);
		

		
		// Every drag on the menu itself is reported as handled by returning true.
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		
	
	}
	
	
	
	private void setupPanel(Panel panel){
		//create background
		UIUtil.setUpPanelBgB(game, panel, 720f, 680f,MENUWIDTH-50,MENUHEIGHT-90);
	
		TitleBar titleBar=new TitleBar(game);
		titleBar.setTitle(this.game.getResourceBundleHandler().getString("normalPhase.moreDiamond"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()),  MENUHEIGHT-160f,0,0);
		panel.addUiObject(titleBar);
		
		
		int inforHolderWidth=500,inforHolderHeight=212;
		// The holder sits at x=110 (220*0.5) and y=264 (680-416) in panel coordinates.
		inforHolder=new UiObjectHolder(game,(int)(220*0.5f),MENUHEIGHT-416,3,inforHolderWidth,inforHolderHeight);
		inforHolder.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));

		tickAdButton=new Button(game,492,132);
		tickAdButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
		tickAdButton.setSize(110, 110);
		tickAdButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				tickAdButton.defaultHandleTouchDown(x,y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				
				tickAdButton.defaultHandleDrag(x,y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
		// Acts only when the button is in state 1; whatever happens, the state is reset to 2
		// below.
		if(tickAdButton.getState()==1){
				game.getUiCreater().getRoadSideShopSellMenu().setHasFreeAd(false);
				// The free-ad cooldown parameter is multiplied by 1000 to get milliseconds, e.g.
				// 3600 gives now plus 3,600,000 ms.
				game.getUiCreater().getRoadSideShopSellMenu().set_latest_free_ad_timestamp(FarmGame.currentTimeMillis()+(int)(game.getMessageHandler().getGameParameter().FREE_ADVERTISEMENT_DURATION.getAsFloat()*1000));
				saleOrder.advertise_end_timestamp=FarmGame.currentTimeMillis()+10800000;//make it expire 3 hr later

				// The shop icon is rebuilt only after the new expiry is written, so it is built
				// from the updated order.
				game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder, saleOrder.position);//update on display
				
				//put the action the delayed que
				game.getActionHandler().insertPostTransitionAdAction(saleOrder, GameSetting.user_id+""+System.currentTimeMillis());

				game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
			
			}//end if
				tickAdButton.setState(2);
				return true;
			}

			
		
		});


		
		
		adDiamondButton=LongDiamondButton.createDiamondBt(game, 200, 100, 1);
		adDiamondButton.setDiamondNum(1);
		adDiamondButton.setDescription("");
		adDiamondButton.setPosition(MENUWIDTH-241f, MENUHEIGHT-539f,0,0);
		adDiamondButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				adDiamondButton.defaultHandleTouchDown(x,y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				
				adDiamondButton.defaultHandleDrag(x,y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				
				
				if(adDiamondButton.getState()==1){

					// The cost is the parameter truncated to int, e.g. 2.7 becomes 2, and the same
					// truncated value is deducted below.
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>=(int)game.getMessageHandler().getGameParameter().ADVENTISEMENT_PREMIUM_COST.getAsFloat()){
						saleOrder.advertise_end_timestamp=FarmGame.currentTimeMillis()+10800000;//make it expire 3 hr later
						game.getUiCreater().getRoadSideShopMenu().addNewIconToHolder(saleOrder, saleOrder.position);//update on display
						// The flag is raised only around the diamond adjustment and cleared right
						// after; the delete button uses the same pattern.
						game.getActionHandler().setActionDebugData_exten(true);
						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-(int)game.getMessageHandler().getGameParameter().ADVENTISEMENT_PREMIUM_COST.getAsFloat());
						game.getActionHandler().setActionDebugData_exten(false);
						game.getActionHandler().insertInstantPostTransAd(GameSetting.user_id+""+System.currentTimeMillis(), saleOrder.market_transition_id);
						game.getAchievementHelper().addAchievementCount("achievement-14", 1, true);
					}else{
						// Not enough diamonds: the popup and gray layer close and the diamond menu
						// opens; close() also reopens the roadside shop menu.
						DeleteSaleMenu.this.close();
						DeleteSaleMenu.this.game.getUiCreater().getGrayLayer().close();
						DeleteSaleMenu.this.game.getUiCreater().getDiamondMenu().open();	
						
					}//end else not enough diamond
					
		
				}
				adDiamondButton.setState(2);
				return true;
			}
		});
		
		
		deleteDiamondButton=LongDiamondButton.createDiamondBt(game, 200, 100, 1);
		deleteDiamondButton.setDiamondNum(1);
		deleteDiamondButton.setDescription("");
		deleteDiamondButton.setPosition(MENUWIDTH-241f, MENUHEIGHT-655f,0,0);
		deleteDiamondButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				deleteDiamondButton.defaultHandleTouchDown(x,y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				deleteDiamondButton.defaultHandleDrag(x,y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				
				// Charges at most once per opening, because the button is hidden right after
				// paying and only open(SaleOrder, boolean) shows it again.
				if(deleteDiamondButton.getState()==1&&game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>=1&&deleteDiamondButton.isVisible()){
					game.getActionHandler().setActionDebugData_exten(true);
					game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-1);
					game.getActionHandler().setActionDebugData_exten(false);
					deleteDiamondButton.setIsVisible(false);
					//send the delete request 
					delteSale();
				
				
				}
				
				
				deleteDiamondButton.setState(2);
				return true;
			}
		});
		
		
		// Its text is written by the roadside sell menu during update, and it is cleared when no
		// ad can be created.
		timestampLabel=this.game.getLabelManager().getLabel(false,3,LabelManager.defaultColor);
		adLabelWrapper=new LabelWrapper(game,game.getLabelManager().getLabel(false,3,LabelManager.defaultColor),50,MENUHEIGHT-520);
		adLabelWrapper.getLabel().setText(game.getResourceBundleHandler().getString("normalPhase.createAdv"));
		deleteLabel=this.game.getLabelManager().getLabel(false,3,new Color(0.91f,0f,0.332f,1f));
		deleteLabel.setText(this.game.getResourceBundleHandler().getString("normalPhase.deleteSale"));
	
		panel.addUiObject(inforHolder);
		panel.addUiObject(tickAdButton);
		panel.addUiObject(adDiamondButton);
		panel.addUiObject(deleteDiamondButton);

		

		panel.addUiObject(new LabelWrapper(game,timestampLabel,170,MENUHEIGHT-175));
		panel.addUiObject(adLabelWrapper);
		panel.addUiObject(new LabelWrapper(game,deleteLabel,50,MENUHEIGHT-626));

		

		// The close button sits at x=610, y=530, so it extends past the panel's right edge that
		// detectTouch allows for.
		closeButton=super.getCloseButton(MENUWIDTH-110, MENUHEIGHT-150);
		panel.addUiObject(closeButton);
	}
	/***
	 * open the sale item menu
	 */
	public void open(SaleOrder saleOrder,boolean isSaleHolderAttachAD){
		
		// Both values must be set before the menu becomes visible, since update dereferences
		// saleOrder on every call.
		this.saleOrder=saleOrder;
		this.isSaleHolderAttachAD=isSaleHolderAttachAD;

		// Clearing first keeps repeated openings from stacking old icons.
		inforHolder.clear();
		NonDragableItem ns=this.game.getItemPool().getNonDragableItem(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(saleOrder.item_id),0, 0,saleOrder.item_id);
		// For a quantity of 5 the label reads "5X".
		ns.setLabel(saleOrder.quantity+"X");
		ns.setLabelPoReferGraphic(165,50);
		
		NonDragableItem coinItem=this.game.getItemPool().getNonDragableItem(3500, 0, 0, "special-02");
	
		
		coinItem.setLabelPoReferGraphic(160,50);
		coinItem.setLabel(""+saleOrder.price);
		inforHolder.addUiObject(ns,0,20);
		// The coin icon is placed 255 from the holder's right edge, e.g. 245 for a 500-wide
		// holder.
		inforHolder.addUiObject(coinItem,inforHolder.getWidth()-255,20);
		
		// Restores the delete button that a previous withdrawal hid.
		this.deleteDiamondButton.setIsVisible(true);
		this.open();
	}
	
	private void delteSale(){
		synchronized(this.deleteLock){
			// Pending is raised and the close button hidden before the action is queued, so no
			// touch can reach the menu while the request is in flight.
			this.isPending=true;
			this.closeButton.setIsVisible(false);
			this.game.getActionHandler().insertDeleteTransitionAction(this.saleOrder.market_transition_id);
			// The delete action is queued first and then the general actions are pushed.
			this.game.getActionHandler().pushGeneralAction();
		}
		
	}
	
	/**
	 * Only stores the reply under the lock; all UI work waits for the polling in update.
	 */
	public void deletSaleCallback(ServerResponse serverResponse){
		synchronized(this.deleteLock){
			this.serverResponse=serverResponse;
		}
		
	}
	private void handleServerResponse(){
		synchronized(this.deleteLock){
			// Any non-null reply is treated as a completed deletion; its contents are not read
			// here.
			if(this.serverResponse!=null){
				
				this.serverResponse=null;
				this.closeButton.setIsVisible(true);

				
				this.isPending=false;
				// The sold goods go back into the player's inventory before the shop slot is
				// removed.
				this.game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(this.saleOrder.item_id, this.saleOrder.quantity,false);
				
				
				int initialX=this.game.getUiCreater().getRoadSideShopMenu().getHolderPoXReferScreen(this.saleOrder.position);
				int initialY=this.game.getUiCreater().getRoadSideShopMenu().getHolderPoYReferScreen(this.saleOrder.position);
				int graphicNo= game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(this.saleOrder.item_id);
				// The item graphic flies from the sale slot toward the top centre of the screen
				// over 2 seconds; with a 1280-wide viewport and a slot at x=300, the x offset is
				// 640-300=340.
				this.game.getTweenEffectTool().addGraphicAnimation(graphicNo, 0, initialX, initialY, (int)(GameSetting.uiViewportWidth*0.5f-initialX), GameSetting.uiViewportHeight-initialY, 2f,this.saleOrder.item_id,this.saleOrder.quantity);
				this.game.getUiCreater().getRoadSideShopMenu().deleteSale(this.saleOrder.position);
				this.game.getUiCreater().getGrayLayer().close();
				// Hides directly instead of calling close(), so the roadside shop menu is not
				// reopened from here.
				this.setVisible(false);
			}//end if
			
		}
		
	}//end function 
	
	@Override
	public void open() {
		this.setVisible(true);
		this.game.getUiCreater().getGrayLayer().open(this);
		// Opening this popup closes the product creation panel, the production timer bar and the
		// storage panel.
		this.closeOpponent();
	}

	@Override
	public void close() {
		this.setVisible(false);
		// Every close reopens the roadside shop menu behind it.
		this.game.getUiCreater().getRoadSideShopMenu().open();
	}
	
	private void closeOpponent(){
		this.game.getUiCreater().getProductCreationPanel().closePanel();
		this.game.getUiCreater().getProductionTimerBar().closeTimeBar();
		this.game.getUiCreater().getStoragePanel().close();
	}

		
	
	@Override
	public TouchAble detectTouch( int x , int y , int tileRow ,int tileColumn){	
		TouchAble touchable=this;
		synchronized(this.deleteLock){
			if(this.isPending) return touchable;//deleting the sale should not proceed with other operation
		}
		
	
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
	
		// Allows a 100-unit margin past the right and top edges so overhanging controls such as
		// the close button can still be hit, e.g. x=750 passes here.
		if(coor.x>=0&&coor.x<=MENUWIDTH+100&&coor.y>=0&&coor.y<=MENUHEIGHT+100){
		
			touchable=this.backgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
			if(touchable!=null){
				return touchable;
			}else{
			
		
				// When no panel child took the touch, the menu absorbs touches inside its exact
				// bounds and returns null in the margin, e.g. x=750 is beyond 720, so null is
				// returned.
				if(coor.x>=0&&coor.x<=MENUWIDTH&&coor.y>=0&&coor.y<=MENUHEIGHT){
				
					return this;
				
				}else{
					return null;
				}
			}
		
		}else{
			return null;
		}
	}
	
	
	@Override
	public void update(float elapsedTime) {

		// Ad controls appear only when the current ad has expired and the flag from
		// open(SaleOrder, boolean) is false.
		if(saleOrder.advertise_end_timestamp<FarmGame.currentTimeMillis()&&!this.isSaleHolderAttachAD){
			adLabelWrapper.setIsVisible(true);
			game.getUiCreater().getRoadSideShopSellMenu().setTimeStamelabel(this.timestampLabel);
			// With a free ad available the tick button shows; otherwise the diamond button shows.
			// The two are never visible together.
			if(game.getUiCreater().getRoadSideShopSellMenu().hasFreeAd()){
				tickAdButton.setIsVisible(true);
				adDiamondButton.setIsVisible(false);
				
			}else{
				tickAdButton.setIsVisible(false);
				adDiamondButton.setIsVisible(true);
			}
						
		}else{
				tickAdButton.setIsVisible(false);
				adDiamondButton.setIsVisible(false);
				adLabelWrapper.setIsVisible(false);
				this.timestampLabel.setText("");
		}//end else
		
	
		


			// A reply that arrives just after a check waits up to about two seconds; at 60 frames
			// per second that is about 120 frames.
			handleResponseTimer+=elapsedTime;
			if(handleResponseTimer>=2){
				handleResponseTimer=0;
				this.handleServerResponse();
			
			
			}//end if
		
	}
	
	
}
