/*
 * Builds a 1190x800 menu that offers two diamond packages for in-app purchase. setupPanel draws
 * the background, title, close button and body text. It then reads payment data for two product
 * ids and fills each slot with that product's amount and its price. A touch-up on slot i calls
 * buyDaimond(i), which requests the purchase for the matching id. Slot index 0 or 1 must therefore
 * line up with the pkId order and with the cases in buyDaimond.
 */
package zenlavia.com.playday.uiObject.menu.specificMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.menu.GeneralMenu;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.SpecialPaymentSlot;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class HalloweenMenu extends GeneralMenu {

	public static final String token = "6-12-2021";
	
	public static final int MENUWIDTH = 1190;
	public static final int MENUHEIGHT = 800;
	
	/**
	 * Touch handlers reach their own slot through this array by index.
	 */
	private SpecialPaymentSlot[] slots;

	public HalloweenMenu(FarmGame game, int x,int y) {
		super(game,x,y);
		setSize(MENUWIDTH,MENUHEIGHT);


		setOrigin(getWidth()*0.5f, getHeight()*0.5f);
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		
		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);
		
		// Every drag on the menu is reported as handled.
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int touchX, int touchY) {

				return true;
			}

		});

	}
	
	/**
	 * Indices other than 0 and 1 start no purchase; each id here must match the pkId entry with
	 * the same index.
	 */
	private void buyDaimond(int selected){
		switch(selected){
		case 0:
			game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_2021_xmas1");
			break;
		case 1:
			game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_2021_xmas2");
			break;
		}
	}

	private void setupPanel(Panel panel){

		// The full menu size places the close button at (1190-110, 800-140) = (1080, 660).
		int xCutReferScreen = (int)(getWidth()) ;
		int yCutReferScreen = (int)(getHeight()) ;


		UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH-50, MENUHEIGHT-90);

		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.festivalMenuXmas.mainPanel.title"));
		// The title sits at y = 800-160 = 640.
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), MENUHEIGHT - 160, 0, 0);
		panel.addUiObject(titleBar);

		// close Button
		panel.addUiObject(getCloseButton(xCutReferScreen-110,yCutReferScreen-140));


		OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

		LabelWrapper labelW = new LabelWrapper(game,outlineLabel,0,0);
		labelW.setSize(990, 60);
		labelW.setTextBounding(true, true);
		labelW.setLabelAlignment(1);
		labelW.setPosition(UIUtil.getCenterX(labelW.getWidth(), MENUWIDTH), MENUHEIGHT - 180, 0, 0);
		labelW.setText(game.getResourceBundleHandler().getString("ui.festivalMenuXmas.mainPanel.body"));
		panel.addUiObject(labelW);

		//init data
		int[] diamondNums={275,1500};
		String[] diamondPrice={"US $9.99","US $39.99"};

		WorldInformationHolder worldInformationHolder = game.getGameSystemDataHolder().getWorldInforHolder();
		String[] pkId={
				"farm_com_playdaygames_premium_coin_2021_xmas1",
				"farm_com_playdaygames_premium_coin_2021_xmas2"
		};
		PaymentData paymentData;
		for(int i=0;i<pkId.length;i++){
			paymentData = worldInformationHolder.getPaymentData(pkId[i]);
			diamondNums[i] = paymentData.itemAmount;
			diamondPrice[i] = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
			// The price text comes from the store lookup; if it is null or empty, the payment data
			// price is used instead, e.g. price 9.99 gives "US $9.99".
			if(diamondPrice[i]==null || diamondPrice[i].equals("")){
				diamondPrice[i] = "US $"+paymentData.price;
			}
		}
		

		//draw slot
		slots = new SpecialPaymentSlot[2];
		slots[0] = SpecialPaymentSlot.createPackageASlot(game);
		slots[0].setData(Integer.toString(diamondNums[0]), diamondPrice[0]);
		// Package A is placed at x 220 and package B at x 630, both at y 20.
		slots[0].setPosition(220,20,0,0);

		slots[1] = SpecialPaymentSlot.createPackageBSlot(game);
		slots[1].setData(Integer.toString(diamondNums[1]), diamondPrice[1]);
		slots[1].setPosition(630,20,0,0);

		for(int i=0;i<slots.length;i++){
			// A per-iteration final copy lets each handler capture its own slot index.
			final int selected = i;
			slots[i].addTouchHandler(new EventHandler() {

				@Override
				public boolean handleDrag(int touchX, int touchY) {
					slots[selected].defaultHandleDrag(touchX, touchY);
					return true;
				}

				@Override
				public boolean handleTouchDown(int touchX, int touchY) {
					slots[selected].defaultHandleTouchDown(touchX, touchY);
					return true;
				}

				@Override
				public boolean handleTouchUp(int touchX, int touchY) {
					// The purchase starts only if the slot is still in the touch-in state.
					if(slots[selected].getState()==TransUiObjectHolder.TOUCHIN_STATE){//is slot not scrolling
						buyDaimond(selected);
					}
					// The slot is reset to touch-out after every touch-up, whether or not a
					// purchase started.
					slots[selected].setState(TransUiObjectHolder.TOUCHOUT_STATE);

					return true;
				}
			});
			panel.addUiObject(slots[i]);
		}

	}
}
