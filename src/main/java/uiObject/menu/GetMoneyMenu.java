/*
 * Builds the shop menu that sells in-game coins and picks one of two layouts from
 * GameSetting.STORE: a 3x2 grid of six store packs, or a single third-party card-payment button.
 * The constructor sizes and centers the menu, then setupPanel fills the background panel and
 * chooses the layout. initialSetting later calls updateMoneyLabel, which works out the coin amount
 * of each pack from the player level and writes it into the shared PaymentData records and into
 * the labels. Each button acts on touch-up only when its state is 1 at release, and then resets
 * the state to 2.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import ext.GooglePurchasingManager;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.PaymentData;

import service.LabelManager;
import service.WorldInformationHolder;

import tool.EventHandler;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

//------	商店: sell coins -----
public class GetMoneyMenu extends GeneralMenu {
	/**
	 * Design size of the menu; setScaleFitScreen then scales it to the real screen.
	 */
	public static final int MENUWIDTH=1280;
	public static final int MENUHEIGHT=800;
	/**
	 * Set only by setForStorePayment, so these stay null in the third-party layout and
	 * updateMoneyLabel does nothing.
	 */
	private TransUiObjectHolder[] buyMoneyButtons;
	private TransUiObjectHolder myCardButton;
	private LabelWrapper[] coinLabelWraps;
	
	public GetMoneyMenu(FarmGame game, int posX, int posY) {
		super(game, posX, posY);
		backgroundPanel=new Panel(this, MENUWIDTH, MENUHEIGHT);
		setSize((int)(MENUWIDTH),
				(int)(MENUHEIGHT));
		setOrigin(((int)(MENUWIDTH*.5f)),((int)(MENUHEIGHT*.5f)));
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		// The panel is filled before addActor, so the menu is complete when it is attached.
		setupPanel(backgroundPanel);
		// Consuming drags keeps them from reaching whatever lies under the menu.
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		this.addActor(backgroundPanel);
	}
	
	/**
	 * Must run after construction, because it uses the player's current level to refresh the pack
	 * amounts.
	 */
	public void initialSetting(){
		int level=game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		updateMoneyLabel(level);
	}
	
	private void setupPanel(Panel panel){
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT,MENUWIDTH-50,MENUHEIGHT-90);
		
		TitleBar titleBar=new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreMoney"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);
		
//		--------close button-----
		panel.addUiObject(getCloseButton(1170, 650));
		
		//-------mycard--------------
		if(GameSetting.languageType==1 && GameSetting.STORE!=2){
			final Button myCardButton=new Button(game, 40, 655);
			myCardButton.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("mycard-button"));
			panel.addUiObject(myCardButton);
			myCardButton.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y) {
					myCardButton.defaultHandleTouchDown(x, y);
					return true;
				}
				@Override
				public boolean handleDrag(int x, int y) {
					myCardButton.defaultHandleDrag(x, y);
					return true;
				}
				@Override
				public boolean handleTouchUp(int x, int y) {
					if(myCardButton.getState()==1){
						GetDiamondMenu.openMyCardVDownloadDialog(game);
					}
					myCardButton.setState(2);
					return true;
				}
			});
		}
		
		if(GameSetting.STORE!=2)
			setForStorePayment();
		else
			setForThirdPartypayment();
		
	}
	
	/**
	 * The array literals are only starting values, because the loop overwrites each entry from the
	 * PaymentData of the matching SKU. moneySkus therefore needs at least six entries, each with
	 * PaymentData.
	 */
	private void setForStorePayment(){
		//-----------coins------------------
				int[][] buttonPos=new int[][]{
						{97, 331},{467,331},{837,331},
						{97, 34},{467, 34},{837, 34}
				};
				
				final int[] moneyNum=new int[]{50,130,275,570,1500,3750};
				final String[] realMoneys=new String[]{"US $1.9","US $4.99","US $9.99","US $19.99f","US $39.99f","US $99.99"};
				WorldInformationHolder worldInformationHolder=game.getGameSystemDataHolder().getWorldInforHolder();
				String[] moneySkus= GooglePurchasingManager.moneySkus;
				for(int i=0; i<6; i++){
					PaymentData paymentData=worldInformationHolder.getPaymentData(moneySkus[i]);
					moneyNum[i]=paymentData.itemAmount;
					realMoneys[i]=game.getIAPUtil().getPrice(paymentData.payment_sku_id);
					// When the purchase library returns no price (null or empty), the label falls
					// back to "US $" plus the stored price.
					if(realMoneys[i]==null || realMoneys[i].equals(""))
						realMoneys[i]="US $"+paymentData.price;
				}
				
				
				String[] coinGraphicNames=new String[]{"coin_icon_a","coin_icon_b","coin_icon_c","coin_icon_d","coin_icon_e","coin_icon_f"};
				GraphicItem graphicItem, coinBase, coin, textBase;
				ShadowLabel coinLabel, realMoneylabel;
				buyMoneyButtons=new TransUiObjectHolder[6];
				coinLabelWraps=new LabelWrapper[6];
				for(int i=0; i<6; i++){
					final int index=i;
					// Two rows of three buttons, 370 px apart, each 360x295, using the positions
					// in buttonPos.
					TransUiObjectHolder buyDiamondButton=new TransUiObjectHolder(game, buttonPos[i][0], buttonPos[i][1], 7, 360, 295);
					buyDiamondButton.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(75).createSprite("button_buy"),0,0,0,0));
					buyMoneyButtons[i]=buyDiamondButton;
					buyMoneyButtons[i].setIsButton(true);
					buyMoneyButtons[i].setCanTransform(true);
					
					graphicItem=new GraphicItem(game, 0, 0);
					graphicItem.setupGraphic(game.getGraphicManager().getAltas(75).createSprite(coinGraphicNames[i]));
					buyMoneyButtons[i].addUiObject(graphicItem, (int)((360-graphicItem.getWidth()) *.5f), (int)((295-graphicItem.getHeight()) *.5f));
					
					textBase=new GraphicItem(game, 0, 0);
					textBase.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("text_bg_a"));
					buyMoneyButtons[i].addUiObject(textBase, 76, 228);
					
					coinBase=new GraphicItem(game, 0, 0);
					coinBase.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("text_bg_b"));
					buyMoneyButtons[i].addUiObject(coinBase, (int)((360-coinBase.getWidth()) *.5f), 0);
					
					coin=new GraphicItem(game, 0, 0);
					coin.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("icon_coin"));
					buyMoneyButtons[i].addUiObject(coin, 230, 35);
					
					coinLabel=game.getLabelManager().getLabel(true,  3, Color.WHITE,LabelManager.c_450d00);
					coinLabel.setText(Integer.toString(moneyNum[i]));
					coinLabelWraps[i]=new LabelWrapper(game, coinLabel, 0,0);
					// Right-aligns the amount so its text ends at x=200, just left of the coin
					// icon at x=230.
					buyMoneyButtons[i].addUiObject(coinLabelWraps[i], (int)(200-coinLabel.getTextBoundWidth()), 53);
					
					realMoneylabel=game.getLabelManager().getLabel(true,  3, Color.WHITE,LabelManager.c_450d00);
					realMoneylabel.setText(realMoneys[i]);
					buyDiamondButton.addLabel(realMoneylabel, getTextXToCenter(360,realMoneylabel), 236);
					
					buyMoneyButtons[i].addTouchHandler(new EventHandler(){
						@Override
						public boolean handleTouchDown(int x, int y) {
							buyMoneyButtons[index].defaultHandleTouchDown(x, y);
							return true;
						}
						@Override
						public boolean handleDrag(int x, int y) {
							buyMoneyButtons[index].defaultHandleDrag(x, y);
							return true;
						}
						@Override
						public boolean handleTouchUp(int x, int y) {
							// A purchase starts only when the state is 1 at release; the state is
							// set to 2 afterwards in every case.
							if(buyMoneyButtons[index].getState()==1){
								buyMoney(index);
							}
							buyMoneyButtons[index].setState(2);
							return true;
						}
					});
					
					backgroundPanel.addUiObject(buyDiamondButton);
				}
	}
	
	private void setForThirdPartypayment(){
		//--------my card------------
		myCardButton=new TransUiObjectHolder(game, (int)(920*.5f), (int)(505*.5f), 7, 360, 295);
		myCardButton.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(75).createSprite("button_buy"),0,0,0,0));
		myCardButton.setIsButton(true);
		myCardButton.setCanTransform(true);
		
		GraphicItem myCardLogo=new GraphicItem(game, 0, 0);
		myCardLogo.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("my_card_logo"));
		myCardButton.addUiObject(myCardLogo, 80, 60);
		
		ShadowLabel myCardLabel=game.getLabelManager().getLabel(true,  3, Color.WHITE);
		myCardLabel.setText("My Card");
		// Centers the label horizontally inside the 360 px button.
		myCardButton.addLabel(myCardLabel, (int)((360-myCardLabel.getTextBoundWidth())*.5f), 20);
		
		myCardButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				myCardButton.defaultHandleTouchDown(x, y);
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				myCardButton.defaultHandleDrag(x, y);
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				if(myCardButton.getState()==1){
					// Hands the purchase to an external activity, passing "coin" and the player's
					// level.
					game.getMixFuncUtil().openMyCardActivity("coin", game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
				}
				myCardButton.setState(2);
				return true;
			}
		});
		
		backgroundPanel.addUiObject(myCardButton);
	}
	
	/**
	 * Pack 0 gets base + (level-1)*level/2*1.5, truncated. For example, with a base of 50 and
	 * level 4 this gives 50 + 12/2*1.5 = 59. Every other pack gets pack 0 times its
	 * PaymentData.value, so a value of 2.6 gives 153. The amounts are written back into
	 * PaymentData.itemAmount, then the labels are updated and right-aligned again.
	 */
	public void updateMoneyLabel(int level){
		if(buyMoneyButtons!=null){
			WorldInformationHolder worldInformationHolder=game.getGameSystemDataHolder().getWorldInforHolder();
			String[] moneySkus= GooglePurchasingManager.moneySkus;
			int[] moneyNum=new int[6];
			// (level-1)*level is integer multiplication; the division by 2f makes the rest of the
			// expression float.
			moneyNum[0]=(int)(game.getMessageHandler().getGameParameter().NOTE_PRICING_BASE.getAsFloat()+ (level-1)* level/2f * 1.5f);
			worldInformationHolder.getPaymentData(moneySkus[0]).itemAmount=moneyNum[0];
			
			PaymentData paymentData;
			for(int i=1;i<6;i++){
				paymentData=worldInformationHolder.getPaymentData(moneySkus[i]);
				moneyNum[i]=(int)(moneyNum[0] * paymentData.value);
				paymentData.itemAmount=moneyNum[i];
			}
			
			for(int i=0;i<6;i++){
				coinLabelWraps[i].getLabel().setText(Integer.toString(moneyNum[i]));
				buyMoneyButtons[i].setUiObjectPosition(coinLabelWraps[i], (int)(200-coinLabelWraps[i].getLabel().getTextBoundWidth()), 53);
			}
		}
	}
	
	/**
	 * Plays the coin gain animation starting from the center of the UI viewport.
	 */
	public void addMoney(int value){
		int x=(int)(GameSetting.uiViewportWidth *.5f);
		int y=(int)(GameSetting.uiViewportHeight *.5f);
		game.getTweenEffectTool().addCoinAnimationUI(x, y, value);
	}
	
	/**
	 * Maps indexes 0 to 5 to the suffixes a to f of the purchase ID; any other index does nothing.
	 */
	private void buyMoney(int index){
		String[] packageName=new String[]{"a","b","c","d","e","f"};
		switch(index){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_coin_"+packageName[index]);
				break;
		}
	}
}
