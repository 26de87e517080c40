/*
 * Builds a full-screen 1280x800 menu for buying diamonds. The constructor sizes, scales and
 * centres the menu, then setupPanel fills the background panel with a title, a close button and
 * one of two layouts chosen by GameSetting.STORE. When STORE is not 2, six package buttons are
 * shown, with amounts and prices read from the world payment data, and each starts a purchase
 * through the IAP util. When STORE is 2, a single myCardButton hands off to openMyCardActivity
 * instead. Every button follows the same touch pattern: down and drag use the default handlers,
 * and the action fires on release only while the state is 1.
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
import uiObject.LabelButton;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.dialog.GeneralConfirmDialog;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class GetDiamondMenu extends GeneralMenu {
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	private TransUiObjectHolder[] buyDiamondButtons;
	private TransUiObjectHolder myCardButton;
	/**
	 * Size and origin are set before scaling and centring because both read getWidth and
	 * getHeight. backgroundPanel must be assigned before setupPanel runs, since setForStorePayment
	 * and setForThirdPartypayment add to that field directly rather than to the panel parameter.
	 */
	public GetDiamondMenu(FarmGame game, int originX, int originY) {
		super(game, originX, originY);
		
		backgroundPanel =new Panel(this, MENUWIDTH, MENUHEIGHT);
		

		setOrigin(MENUWIDTH*0.5f, MENUHEIGHT*0.5f);
		setSize(MENUWIDTH, MENUHEIGHT);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		setupPanel(backgroundPanel);
		
		// Drags on the menu itself report true.
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
			
			
			
		});
		addActor(backgroundPanel);
		
	
	}
	private void setupPanel(Panel panel){
		// The inner area is 50 wide and 90 tall smaller than the outer 1280x800 background.
		UIUtil.setUpPanelBgA(game, panel, 1280,800, 1280-50, 800-90);
		
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreDiamond"));
		// Centring uses the menu width set in the constructor, so this must run after setSize.
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()),630, 0, 0);
		
		panel.addUiObject(titleBar);
		
		panel.addUiObject(getCloseButton(1170, 650));
		
		
		// This extra button is shown only when languageType is 1 and STORE is not 2, so it never
		// appears together with the single third-party button.
		if(GameSetting.languageType == 1 && !(GameSetting.STORE == 2)){
			Button myCardButton = new Button(game, 40, 655);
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
					// The dialog opens only if the state is still 1 at release. The state is then
					// set to 2 either way.
					if(myCardButton.getState() == 1){
						openMyCardVDownloadDialog(game);
					}
					myCardButton.setState(2);
					return true;
				}
			});
		}
		if(GameSetting.STORE != 2){
			setForStorePayment();
		}else{
			setForThirdPartypayment();
		}
	}
	private void setForStorePayment(){
		// Three columns 370 apart (a 360-wide button plus a 10 gap) in two rows, indexed to match
		// diamondSkus, diamondNum and the icon names.
		int[][] buttonPos = new int[][]{
				 {97,331},{467,331},{837,331},
				 {97,34},{467,34},{837,34}
		};
		
		// These amounts and prices are only initial values. The loop below overwrites all six
		// entries.
		int[] diamondNum = new int[]{50,130,275,570,1500,3750};
		String[] realMoneys = new String[6];
		realMoneys[0] = "US $1.9";
		realMoneys[1] =  "US $4.99";
		realMoneys[2] =  "US $9.99";
		realMoneys[3] =  "US $19.99";
		realMoneys[4] =  "US $39.99";
		realMoneys[5] =  "US $99.99";
		
		WorldInformationHolder worldInformationHolder =game.getGameSystemDataHolder().getWorldInforHolder();
		String[] diamondSkus = GooglePurchasingManager.diamondSkus;
		// diamondSkus needs at least six entries, and getPaymentData must return an object for
		// each SKU, because the result is dereferenced at once. The store price is preferred. If
		// it is null or empty, the label falls back to "US $" plus the price from the payment
		// data.
		for(int i =0;i<6;i++){
			PaymentData paymentData = worldInformationHolder.getPaymentData(diamondSkus[i]);
			diamondNum[i] = paymentData.itemAmount;
			realMoneys[i] = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
			if(realMoneys[i] == null || realMoneys[i].equals("")){
				realMoneys[i] = "US $" + paymentData.price;
			}
		}
		String[] diamondGraphicNames = new String[]{
				"dm_icon_a","dm_icon_b","dm_icon_c",
				"dm_icon_d","dm_icon_e","dm_icon_f"
		};
		buyDiamondButtons = new TransUiObjectHolder[6];
		for(int i =0;i<6;i++){
			// index is copied into a final local so each anonymous handler keeps its own slot
			// number.
			final int index = i;
			TransUiObjectHolder buyDiamondButton = new TransUiObjectHolder(game, buttonPos[i][0], buttonPos[i][1], 7, 360,295);
			buyDiamondButton.setupBackgroundGraphic(
					new MyNinePatch(game.getGraphicManager().getAltas(75).createSprite("button_buy"),0,0,0,0));
			
			buyDiamondButtons[i] = buyDiamondButton;
			
			buyDiamondButtons[i].setIsButton(true);
			buyDiamondButtons[i].setCanTransform(true);
			
			GraphicItem graphicItem = new GraphicItem(game, 0, 0);
			graphicItem.setupGraphic(game.getGraphicManager().getAltas(75).createSprite(diamondGraphicNames[i]));
			// The icon is centred in the 360x295 button. For example, a 200-wide icon gives x =
			// (360-200)*0.5 = 80.
			buyDiamondButtons[i].addUiObject(graphicItem, (int) ((360-graphicItem.getWidth())*0.5f),(int) ((295-graphicItem.getHeight())*0.5f));
			
			GraphicItem textBase = new GraphicItem(game, 0, 0);
			textBase.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("text_bg_a"));
			buyDiamondButtons[i].addUiObject(textBase,76,228);
			
			GraphicItem textdia = new GraphicItem(game, 0, 0);
			textdia.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("text_bg_b"));
			buyDiamondButtons[i].addUiObject(textdia, (int)((360-textdia.getWidth())*0.5f),0);
			GraphicItem icon_dm = new GraphicItem(game, 0, 0);
			icon_dm.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("icon_diamond"));
			buyDiamondButtons[i].addUiObject(icon_dm,230,35);
			
			ShadowLabel diamondLabel = game.getLabelManager().getLabel(true, 3, Color.WHITE,LabelManager.c_450d00);
			diamondLabel.setText(Integer.toString(diamondNum[i]));
			// The amount is right-aligned to x = 200, next to the diamond icon at 230. For
			// example, text 40 wide starts at 160.
			buyDiamondButtons[i].addLabel(diamondLabel, (int)(200-diamondLabel.getTextBoundWidth()), 53);
			ShadowLabel realMoneylabel = game.getLabelManager().getLabel(true, 3, Color.WHITE,LabelManager.c_450d00);
			realMoneylabel.setText(realMoneys[i]);
			buyDiamondButtons[i].addLabel(realMoneylabel,getTextXToCenter(360, realMoneylabel), 236);
			buyDiamondButtons[i].addTouchHandler(new EventHandler(){

				@Override
				public boolean handleTouchDown(int x, int y) {
					buyDiamondButtons[index].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					buyDiamondButtons[index].defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// The purchase starts only when the button is in state 1 at release. The state
					// is reset to 2 afterwards regardless.
					if(buyDiamondButtons[index].getState() == 1){
						buyDaimond(index);
					}
					buyDiamondButtons[index].setState(2);
					return true;
				}
				
			});
			backgroundPanel.addUiObject(buyDiamondButton);
		}
	}
	private void setForThirdPartypayment(){
		// A single 360x295 button placed at (460, 252).
		myCardButton = new TransUiObjectHolder(game, (int)(920*0.5f),(int)(505*0.5f), 7, 360,295);
		myCardButton.setupBackgroundGraphic(
				new MyNinePatch(game.getGraphicManager().getAltas(75).createSprite("button_buy"),0,0,0,0));
		myCardButton.setIsButton(true);
		myCardButton.setCanTransform(true);
		GraphicItem mycardLogo = new GraphicItem(game, 0, 0);
		mycardLogo.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("my_card_logo"));
		myCardButton.addUiObject(mycardLogo, 80, 60);
		ShadowLabel myCardLabel = game.getLabelManager().getLabel(true, 3, Color.WHITE);
		myCardLabel.setText("My Card");
		myCardButton.addLabel(myCardLabel, (int)((360-myCardLabel.getTextBoundWidth()) *0.5f), 20);
		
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
				if(myCardButton.getState() == 1){
					// Passes the fixed tag "diamond" and the player's current level to the
					// activity.
					game.getMixFuncUtil().openMyCardActivity("diamond", 
							game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
				}
				myCardButton.setState(2);
				return true;
			}
			
		});
		backgroundPanel.addUiObject(myCardButton);
	}
	/**
	 * Plays the diamond-gain animation from the centre of the UI viewport, for example (640, 400)
	 * for a 1280x800 viewport.
	 */
	public void addDiamond(final int value){
		int x = (int) (GameSetting.uiViewportWidth*0.5f);
		int y = (int) (GameSetting.uiViewportHeight*0.5f);
		
		game.getTweenEffectTool().addDiamondAnimationUI(x, y, value);
	}
	
	/**
	 * The product id is built here from a letter suffix, not read from diamondSkus. The letters a
	 * to f must therefore stay in the same order as the display SKUs. Indices outside 0 to 5 do
	 * nothing.
	 */
	private void buyDaimond(int index) {
		String[] packageName = new String[]{"a","b","c","d","e","f"};
		switch(index){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_" + packageName[index]);
			break;
		}
	}
	/**
	 * Static, so other screens can call it without a menu instance. The dialog is built inside a
	 * Runnable handed to postAction rather than directly on the caller's thread.
	 */
	public static void openMyCardVDownloadDialog(final FarmGame game){
		Runnable action = new Runnable(){

			@Override
			public void run() {
				// The gray layer is closed before the confirm dialog is configured and opened.
				game.getUiCreater().getGrayLayer().close();
				
				final GeneralConfirmDialog generalConfirmDialog = game.getUiCreater().getGeneralConfirmDialog();
				generalConfirmDialog.setTitleStr(game.getResourceBundleHandler().getString("ui.download.mycardVersion.title"));
				generalConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.download.mycardVersion.description"));
				// The button is widened to 300, then relabelled with the download text.
				generalConfirmDialog.adjustButtonLength(300);
				
				final LabelButton confirmButton = generalConfirmDialog.getConfirmButton();
				confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.download.mycardversion.button"));
				confirmButton.addTouchHandler(new EventHandler(){

					@Override
					public boolean handleTouchDown(int x, int y) {
						confirmButton.defaultHandleTouchDown(x, y);
						return true;
					}

					@Override
					public boolean handleDrag(int x, int y) {
						confirmButton.defaultHandleDrag(x, y);
						return true;
					}

					@Override
					public boolean handleTouchUp(int x, int y) {
						// The download starts only if the confirm button is in state 1 at release.
						// The state is then set to 2.
						if(confirmButton.getState() == 1){
							game.getMixFuncUtil().downloadMyCardVerion();
						}
						confirmButton.setState(2);
						return true;
					}
					
				});
				generalConfirmDialog.addConfirmButton(confirmButton);
				generalConfirmDialog.open();
				
			}
			
		};
		game.getMixFuncUtil().postAction(action);
	}
	

}
