/*
 * Shows a timed discount offer for an in-app purchase pack. The constructor builds a fixed
 * 1000x800 panel with artwork, a purchase button and five text labels. openWidthData fills those
 * labels from the payment data and store prices of a discounted SKU and an original SKU. update
 * then refreshes the countdown label every frame from the stored expiry time. The purchase button
 * sends a store request for whichever SKU openWidthData stored last, so openWidthData must run
 * before a purchase can name a real product.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class DiscountMenu extends GeneralMenu{
	public static final int MENUWIDTH = 1000; 
	public static final int MENUHEIGHT = 800; 
	private LabelWrapper[] inforLabelWraps;
	private long expireTime; //milliseconds
	private String timeLabelHead = "";
    /**
     * Empty until openWidthData stores the discounted SKU; the purchase button passes this value
     * to the store request.
     */
    private String currentSKU = "";
    
	public DiscountMenu(FarmGame game, int srcX, int srcY) {
		super(game, srcX, srcY);
		backgroundPanel = new Panel(this,MENUWIDTH , MENUHEIGHT); 
		// The origin is the centre of the menu, half of its 1000 width and 800 height.
		setOrigin(500,400);
		setWidth(MENUWIDTH);
		setHeight(MENUHEIGHT);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		setupPanel(backgroundPanel);
		// Returning true reports every drag on the menu itself as handled.
		addTouchHandler(new EventHandler(){
			public boolean handleDrag(int currentScreenX, int currentScreenY){
				return true;
			}
		});
		
		addActor(backgroundPanel);
	}
	
	private void setTimeStamelabel(LabelWrapper labelWrap){
		// Whole seconds left, from expiry minus the game clock; for example 125500 ms left gives
		// 125 seconds, which splits into 2 minutes and 5 seconds and shows as the heading plus
		// "2:5", with no zero padding.
		int timeSecond = (int) ((expireTime - FarmGame.currentTimeMillis() ) / 1000);
		String str = "";
		int min = timeSecond / 60;
		int sec = timeSecond - (min * 60);
		// Zero parts are dropped: 120 seconds shows only "2", 5 seconds shows only "5", and 0
		// seconds leaves just the heading text.
		if(min != 0){
			str += ""+(min);
		}
		if(sec != 0){
			if(!str.equals("")) str += ":";
			str += sec;
		}
		labelWrap.setText(timeLabelHead+str);
	}
	private void setupPanel(Panel panel){
        UIUtil.setUpPanelBgB(game,panel,MENUWIDTH , MENUHEIGHT,1000,710);
        
        TitleBar titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.discount.title"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630,0,0);
        panel.addUiObject(titleBar);
        panel.addUiObject(this.getCloseButton(890,  650));
        
        // The price, light and diamond_pack sprites all come from atlas 59, which is fetched again
        // below for the sale badge.
        TextureAtlas spritePack = game.getGraphicManager().getAltas(59);
        
        GraphicItem price = new GraphicItem(game,580, 150);
        price.setupGraphic(spritePack.createSprite("price"));
        price.setSize(369, 384);
        panel.addUiObject(price);
        
        GraphicItem light = new GraphicItem(game,58+145, 150+98);
        light.setupGraphic(spritePack.createSprite("light"));
        light.setSize(350, 350);
        panel.addUiObject(light);
        
        GraphicItem diamond_pack= new GraphicItem(game,14, 171);
        diamond_pack.setupGraphic(spritePack.createSprite("diamond_pack"));
        diamond_pack.setSize(423, 260);
        panel.addUiObject(diamond_pack);
        
        final LabelButton purchaseButton = LabelButton.createBt(game, 400, 120,1);
        purchaseButton.setLabelText(game.getResourceBundleHandler().getString("ui.discount.purchase"));
        purchaseButton.setPosition(300, 0, 0, 0);
        purchaseButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int currentScreenX,
					int currentScreenY) {
				purchaseButton.defaultHandleDrag(currentScreenX, currentScreenY);
				return true;
			}
        	
			@Override
			public boolean handleTouchDown(int currentScreenX,
					int currentScreenY) {
				purchaseButton.defaultHandleTouchDown(currentScreenX, currentScreenY);
				return true;
			}
        	
			@Override
			public boolean handleTouchUp(int currentScreenX,
					int currentScreenY) {
				// A purchase is requested only when the touch is released while the button is
				// still touched in and no purchase is pending; the button is reset to touched out
				// either way.
				if(purchaseButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					if(!isPending){
						game.getIAPUtil().initiatePurchaseRequest(currentSKU);
					}
				}
				purchaseButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
        });
        panel.addUiObject(purchaseButton);
        
        Color greyBrown = new Color(0.375f,0.172f,0.016f,1f);
        
        // Only the time-left label keeps its default size; the other four are sized here.
        inforLabelWraps = new LabelWrapper[5];//item amount, original price, discounted price, discount, time left
        
        inforLabelWraps[0] = new LabelWrapper(game,game.getLabelManager().getOutlineLabel(48, Color.WHITE), 256, 395);
        inforLabelWraps[0].setSize(250, 60);

        inforLabelWraps[1] = new LabelWrapper(game,game.getLabelManager().getLabel(36, greyBrown), 614, 258);
        inforLabelWraps[1].setSize(300, 60);
        inforLabelWraps[2] = new LabelWrapper(game,game.getLabelManager().getOutlineLabel(48, new Color(1f,0.277f,0.137f,1f)), 617, 196);
        inforLabelWraps[2].setSize(300, 60);
        inforLabelWraps[3] = new LabelWrapper(game,game.getLabelManager().getLabel(48, greyBrown), 671, 351);
        inforLabelWraps[3].setSize(200, 60);
        inforLabelWraps[4] = new LabelWrapper(game,game.getLabelManager().getLabel(48, greyBrown), 458, 553);

        for(int i=0;i<inforLabelWraps.length;i++){
        	inforLabelWraps[i].setLabelAlignment(1);
        	panel.addUiObject(inforLabelWraps[i]);
        }
        // The heading is loaded once here and put in front of the countdown text on every update.
        timeLabelHead = game.getResourceBundleHandler().getString("ui.discount.timeleft");
        
        GraphicItem sale = new GraphicItem(game,672, 257);
        sale.setupGraphic(game.getGraphicManager().getAltas(59).createSprite("sale_c"));
        panel.addUiObject(sale);
		
	}
	
	public void openWidthData(String currentsku, String originalSku, long timeInFuture){
		open();
		expireTime = timeInFuture;
		currentSKU = currentsku;
		// Both SKUs are looked up in the world payment data; the discounted one supplies the item
		// amount and the price for label 2, the original one the price for label 1.
		PaymentData discountpaymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(currentsku);
		PaymentData originpaymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(originalSku);
		
		String discountLabel = game.getIAPUtil().getPrice(discountpaymentData.payment_sku_id);
		String orginLabel = game.getIAPUtil().getPrice(originpaymentData.payment_sku_id);
		// A null or empty store price falls back to the price held in the payment data.
		if(discountLabel == null || discountLabel.equals("")){
			discountLabel = "US $"+discountpaymentData.price;//fallback when the store gives no price
		}
        if(orginLabel == null || orginLabel.equals("")){
        	orginLabel = "US $"+originpaymentData.price;//fallback when the store gives no price
		}
        
        int diamondNumber = discountpaymentData.itemAmount;
		
        inforLabelWraps[0].setText(""+diamondNumber);
        inforLabelWraps[1].setText(orginLabel);
        inforLabelWraps[2].setText(discountLabel);
        // The discount text is a constant, -80%, not computed from the two prices.
        inforLabelWraps[3].setText("-"+80+"%");
        
		backgroundPanel.updatePosition();
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		
		// Runs on every update so the countdown follows the clock; it relies on setupPanel having
		// created the labels in the constructor.
		setTimeStamelabel(inforLabelWraps[4]);
	}
}
