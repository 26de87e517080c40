/*
 * Builds the full-screen coin purchase menu. The constructor sizes and centres it, then setupPanel
 * adds the title and close button. Depending on GameSetting.STORE, it then adds either six store
 * purchase buttons or a single card-payment button. The store buttons read their amounts and
 * prices from the PaymentData held by WorldInformationHolder, and a released touch on one starts
 * an in-app purchase request through buyMoney. updateMoneyLabel recomputes the coin amounts from
 * the player level, writes them back into that PaymentData and refreshes the labels; it does
 * nothing when the store buttons were never built.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class GetMoneyMenu extends GeneralMenu{

	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	
	private TransUiObjectHolder myCardButton;
	
	/**
	 * Coin-amount labels, one per store button and in the same order; updateMoneyLabel rewrites
	 * their text.
	 */
	private LabelWrapper[] coinLabelWraps;
	/**
	 * Null unless setForStorePayment ran, and updateMoneyLabel relies on that to tell the two
	 * layouts apart.
	 */
	private TransUiObjectHolder[] buyMoneyButtons;

	public GetMoneyMenu(final FarmGame game, int x, int y) {
		super(game, x, y);

		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		
		setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
		setSize(MENUWIDTH, MENUHEIGHT);
		// The size must be set before scaling and centring, and before setupPanel, which centres
		// the title bar on getWidth().
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		
		setupPanel(backgroundPanel);
		
		// Consuming drags here keeps them from reaching whatever lies beneath the menu.
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
			
		});		

		addActor(backgroundPanel);
	}
	

	/**
	 * Maps an index from 0 to 5 to a product id by appending a letter to the common prefix, so
	 * index 2 requests the id ending in "_c"; any other index sends no request.
	 */
	private void buyMoney(int amountType){
		
		String[] IDs = {"a", "b", "c", "d", "e", "f"};
		if(	amountType == 0 || 
			amountType == 1 || 
			amountType == 2 ||
			amountType == 3 || 
			amountType == 4 || 
			amountType == 5){
			game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_coin_" + IDs[amountType]);
		}
	}
	
	private void setForStorePayment(){

		// Top-left corners of the six buttons: three columns 370 apart and two rows 297 apart,
		// each cell 360 by 295.
		int[][] xy = {	{97, 331},
						{467, 331},
						{837, 331},
						{97, 34},
						{467, 34},
						{837, 34}};
		
		int[] coinAmount = {50, 130, 275, 570, 1500, 3750};
		String[] price = {	"US $1.9",
							"US $4.99",
							"US $9.99",
							"US $19.99f",
							"US $39.99f",
							"US $99.99"};
		
		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
		String[] id = {"farm_com_playdaygames_coin_a", 
				"farm_com_playdaygames_coin_b", 
				"farm_com_playdaygames_coin_c", 
				"farm_com_playdaygames_coin_d", 
				"farm_com_playdaygames_coin_e", 
				"farm_com_playdaygames_coin_f"};
		
		// Each slot's amount comes from the PaymentData for its id. Its price is the one the IAP
		// utility reports for that entry's SKU, or "US $" followed by the stored price when that
		// is null or empty.
		for(int i = 0; i < 6; i++){
			
			PaymentData pData = worldInforHolder.getPaymentData(id[i]);
			coinAmount[i] = pData.itemAmount;
			price[i] = game.getIAPUtil().getPrice(pData.payment_sku_id);
			if(price[i] == null || price[i].equals("")){
				price[i] = "US $"+pData.price;
			}
		}
		
		TextureAtlas commonAtlas = game.getGraphicManager().getAltas(75);
		TextureAtlas commonAtlas02 = game.getGraphicManager().getAltas(114);
		
		String coinNames[] = {	"coin_icon_a",
				"coin_icon_b",
				"coin_icon_c",
				"coin_icon_d",
				"coin_icon_e",
				"coin_icon_f"};
		
		final int width = 360;
		final int height = 295;
		
		buyMoneyButtons = new TransUiObjectHolder[6];
		coinLabelWraps = new LabelWrapper[6];
		for(int i = 0; i < 6; i++){
			
			TransUiObjectHolder button = new TransUiObjectHolder(game, xy[i][0], xy[i][1], 7, width, height);
			button.setupBackgroundGraphic(new MyNinePatch(commonAtlas02.createSprite("button_buy"), 44, 44, 0, 0));
			buyMoneyButtons[i] = button;
			buyMoneyButtons[i].setIsButton(true);
			buyMoneyButtons[i].setCanTransform(true);

			// A light graphic enlarged to 1.6 times its own size and centred in the button behind
			// the coin icon.
			GraphicItem bring = new GraphicItem(game, 0, 0);
			bring.setupGraphic(commonAtlas02.createSprite("bg_light"));
			bring.setSize((int)(bring.getWidth() * 1.6f), (int)(bring.getHeight() * 1.6f));
			buyMoneyButtons[i].addUiObject(bring, 
					UIUtil.getCenterX(bring.getWidth(), buyMoneyButtons[i].getWidth()),
					UIUtil.getCenterY(bring.getHeight(), buyMoneyButtons[i].getHeight()));
			
			GraphicItem coinIcon = new GraphicItem(game, 0, 0);
			coinIcon.setupGraphic(commonAtlas.createSprite(coinNames[i]));
			coinIcon.setScale(1.2f);
			buyMoneyButtons[i].addUiObject(coinIcon,
					(int)((width - coinIcon.getWidth()) * 0.5f), 
					(int)((height - coinIcon.getHeight()) * 0.5f));
			
			GraphicItem bgGraphic = new GraphicItem(game, 0, 0);
			GraphicItem bgGraphicB = new GraphicItem(game, 0, 0);
			{
			bgGraphic.setupGraphic(commonAtlas.createSprite("text_bg_a"));
			bgGraphic.setScale(1.2f);
			buyMoneyButtons[i].addUiObject(bgGraphic,
					86, 
					228);
			
			bgGraphicB.setupGraphic(commonAtlas.createSprite("text_bg_b"));
			bgGraphicB.setScale(1.2f);
			buyMoneyButtons[i].addUiObject(bgGraphicB,
					(int)((width - bgGraphicB.getWidth()) * 0.5f), 
					10);
			}
			GraphicItem coinIconS = new GraphicItem(game, 0, 0);
			coinIconS.setupGraphic(commonAtlas.createSprite("icon_coin"));
			coinIconS.setScale(1.2f);
			buyMoneyButtons[i].addUiObject(coinIconS,
					230, 
					45);
			
			OutlineLabel label0 = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
			label0.setText(Integer.toString(coinAmount[i]));

			coinLabelWraps[i] = new LabelWrapper(game, label0, 0, 0);
			
			coinLabelWraps[i].setLabelAlignment(16);
			coinLabelWraps[i].setSize(180, 60);
			// Ends the amount label 10 to the left of the small coin icon's x, so with the icon at
			// 230 and the label 180 wide, the label starts at 40.
			buyMoneyButtons[i].addUiObject(coinLabelWraps[i],
					(int)(coinIconS.getPoX()-coinLabelWraps[i].getWidth()-10), 
					45);
			
			OutlineLabel label1 = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
			
			LabelWrapper priceLabelWrap = new LabelWrapper(game, label1, 0, 0);
			{
			priceLabelWrap.setSize(width-40, 60);
			priceLabelWrap.setLabelAlignment(1);
			priceLabelWrap.setTextBounding(true, true);
			priceLabelWrap.setText(price[i]);

			buyMoneyButtons[i].addUiObject(priceLabelWrap,
					UIUtil.getCenterX(priceLabelWrap.getWidth(), width), 215);
			}
			// A final copy of the loop index for the handlers below; each handler reaches its own
			// button and product through it.
			final int index = i;
			buyMoneyButtons[i].addTouchHandler(new EventHandler(){

				@Override
				public boolean handleDrag(int screenX, int screenY) {
					buyMoneyButtons[index].defaultHandleDrag(screenX, screenY);
					return true;
				}
				
				@Override
				public boolean handleTouchDown(int screenX, int screenY) {
					buyMoneyButtons[index].defaultHandleTouchDown(screenX, screenY);
					return true;
				}
				

				@Override
				public boolean handleTouchUp(int screenX, int screenY) {

					// Buys only if the button is still in the touched-in state when released, so
					// sliding off before lifting cancels the purchase; the state is reset to
					// touched-out either way.
					if(buyMoneyButtons[index].getState() == TransUiObjectHolder.TOUCHIN_STATE){
						buyMoney(index);
					}
					buyMoneyButtons[index].setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}			
			});				
			backgroundPanel.addUiObject(button);	
		}
	}
	
	private void setForThirdPartypayment(){
		
		// Placed at x 460 (half of 920) and y 202 (half of 505, truncated to 252, less 50).
		myCardButton = new TransUiObjectHolder(game, (int)(920 * 0.5f), (int)(505 * 0.5f) -50, 7, 360, 295);
		myCardButton.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(114).createSprite("button_buy"), 44, 44, 0, 0));
		
		myCardButton.setIsButton(true);
		myCardButton.setCanTransform(true);
		
		//add logo to my card button
		{
			
			GraphicItem item = new GraphicItem(game, 0, 0);
			item.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("my_card_logo"));
			myCardButton.addUiObject(item, 110, 80);
			
			OutlineLabel label = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
			label.setText("My Card");
			
			// Centres the caption horizontally in the 360-wide button using its measured text
			// width.
			myCardButton.addLabel(label, (int)((360-label.getTextBoundWidth()) * 0.5f), 20);
		}
		
		myCardButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				myCardButton.defaultHandleDrag(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				myCardButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {

				// As with the store buttons, a release counts only in the touched-in state; it
				// opens the card activity with "coin" and the player's current level.
				if(myCardButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					game.getMixFuncUtil().openMyCardActivity("coin", game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
				}
				myCardButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}			
		});			
		
		backgroundPanel.addUiObject(myCardButton);	
	}
	
	/**
	 * Order matters: the title and close button go in first, then exactly one of the two payment
	 * layouts. Any STORE value other than 2 gives the store buttons.
	 */
	private void setupPanel(Panel panel){
		
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH-50, MENUHEIGHT-90);
		
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreMoney"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);
		
		//add close button to main panel
		panel.addUiObject(getCloseButton(1170, 650));
		
		if(GameSetting.STORE != 2){
			setForStorePayment();
		}else{
			setForThirdPartypayment();	
		}
	}
	
	public void addMoney(int quantity){
		// The coin animation starts from the centre of the UI viewport.
		final int x = (int) (GameSetting.uiViewportWidth * 0.5f);
		final int y = (int) (GameSetting.uiViewportHeight * 0.5f);
		game.getTweenEffectTool().addCoinAnimationUI(x, y, quantity);
	}
	
	/**
	 * Refreshes the amounts for the player's current level.
	 */
	public void initialSetting(){
		updateMoneyLabel(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
	}
	
	public void updateMoneyLabel(int level){

		// With the card layout the arrays were never built, so there is nothing to update.
		if(buyMoneyButtons == null) return;
		
		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
		
		String[] id = {"farm_com_playdaygames_coin_a",
						"farm_com_playdaygames_coin_b", 
						"farm_com_playdaygames_coin_c",
						"farm_com_playdaygames_coin_d", 
						"farm_com_playdaygames_coin_e", 
						"farm_com_playdaygames_coin_f"};
		
		int coinAmount[] = new int[6];
		// The base amount is NOTE_PRICING_BASE plus 0.75 times level*(level-1), truncated. At
		// level 4 that adds 9, so a base of 50 gives 59. The result is written into the first
		// PaymentData entry.
		coinAmount[0] = (int)(game.getMessageHandler().getGameParameter().NOTE_PRICING_BASE.getAsFloat() + level * (level - 1) * 0.5f * 1.5f);
		worldInforHolder.getPaymentData(id[0]).itemAmount = coinAmount[0];
		
		
		for(int i = 1; i < coinAmount.length; i++){
			
			PaymentData paymentData = worldInforHolder.getPaymentData(id[i]);
			// Every other slot is the base amount times that entry's value, truncated, e.g. 59
			// times 2.5 gives 147. Storing it in itemAmount changes what setForStorePayment reads
			// for the same entry.
			coinAmount[i] = (int) (coinAmount[0] * paymentData.value);

			paymentData.itemAmount = coinAmount[i];
		}
		
		for(int i = 0; i < coinLabelWraps.length; i++){
			coinLabelWraps[i].setText(Integer.toString(coinAmount[i]));
		}	
	}
}
