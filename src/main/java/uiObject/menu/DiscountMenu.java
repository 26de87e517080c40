/*
 * Shows a limited-time diamond offer with fixed chest and diamond art, the original and discounted
 * prices, the percentage off, a countdown and a button that starts an in-app purchase.
 * openWidthData fills the labels and records the expiry time and SKU. update then rewrites the
 * countdown every frame, and the purchase button sends the SKU last passed in.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import service.LabelManager;

import tool.EventHandler;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class DiscountMenu extends GeneralMenu {
	public static final int MENUWIDTH=1280,MENUHEIGHT=800;
	/**
	 * The countdown prefix, loaded from the resource bundle at the end of setupPanel.
	 */
	private String timeLabelHead="";
	/**
	 * Slot 0 is the diamond count, 1 the original price, 2 the discounted price, 3 the percentage
	 * off and 4 the countdown.
	 */
	private LabelWrapper[] inforLabelWraps;
	/**
	 * Expiry in milliseconds, compared with FarmGame.currentTimeMillis in the countdown.
	 */
	private long expireTime;
	/**
	 * Stays empty until openWidthData supplies a SKU.
	 */
	private String currentSKU="";
	public DiscountMenu(FarmGame game, int viewportWidth, int viewportHeight) {
		super(game, viewportWidth, viewportHeight);

		backgroundPanel=new Panel(this, MENUWIDTH, MENUHEIGHT);
		// Scales around the menu centre, 640 by 400.
		super.setOrigin(MENUWIDTH*0.5f, MENUHEIGHT*0.5f);
	
		super.setWidth(MENUWIDTH);
		super.setHeight(MENUHEIGHT);
		super.setScaleFitScreen(super.getWidth(), super.getHeight());
		super.makeItCenterToScreen(super.getWidth(),super.getHeight());

	
		setupPanel(this.backgroundPanel);

		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		
		this.addActor(backgroundPanel);

	}
	
	private void setupPanel(Panel panel){
		///background
		UIUtil.setUpPanelBgB(game, panel, 1280f, 800f,MENUWIDTH-50,MENUHEIGHT-90);
		
		//title
		TitleBar titleBar=new TitleBar(game);
		titleBar.setTitle(this.game.getResourceBundleHandler().getString("ui.discount.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()),  MENUHEIGHT-170f, 0, 0);
		panel.addUiObject(titleBar);
		//close button
		panel.addUiObject(super.getCloseButton(MENUWIDTH-110, MENUHEIGHT-150));
		
		
		
		
		ShadowLabel disLabel=this.game.getLabelManager().getLabel(false,3,LabelManager.defaultColor);
		disLabel.setText(this.game.getResourceBundleHandler().getString("ui.discount.discription"));
		LabelWrapper disLabelWrap=new LabelWrapper(game,disLabel,super.getTextXToCenter(MENUWIDTH, disLabel),MENUHEIGHT-220);
		panel.addUiObject(disLabelWrap);
		
		//white popup for price show
		GraphicItem whitePopup=new GraphicItem(game,70,200);
		whitePopup.setupGraphic(new MyNinePatch(this.game.getGraphicManager().getAltas(70).findRegion("popup_b"),20,20,20,20));
		whitePopup.setSize(500, 250);
		panel.addUiObject(whitePopup);
		

		GraphicItem chest=new GraphicItem(game,590,90);
		chest.setupGraphic(this.game.getGraphicManager().getAltas(59).createSprite("sale_a"));
		chest.setSize(580, 456);
		panel.addUiObject(chest);
		
		GraphicItem diamondSeq=new GraphicItem(game,50,360);
		diamondSeq.setupGraphic(this.game.getGraphicManager().getAltas(59).createSprite("sale_b"));
		diamondSeq.setSize(529, 184);
		panel.addUiObject(diamondSeq);
		
		LabelButton purchaseButton=LabelButton.createBt(game, 350, 100, 0);
		purchaseButton.setLabelText(this.game.getResourceBundleHandler().getString("ui.discount.purchase"));
		purchaseButton.setPosition(465, 30, 0, 0);
		purchaseButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				purchaseButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				purchaseButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
			
				// The inherited pending flag blocks purchases; the gray layer is closed before the
				// purchase request starts.
				if(purchaseButton.getState()==1&&!DiscountMenu.this.isPending){
					DiscountMenu.this.game.getUiCreater().getGrayLayer().close();
					DiscountMenu.this.game.getIAPUtil().initiatePurchaseRequest(DiscountMenu.this.currentSKU);
				}
				purchaseButton.setState(2);
				return true;
			}
		});
		panel.addUiObject(purchaseButton);
		
		inforLabelWraps=new LabelWrapper[5];
		
		inforLabelWraps[0]=new LabelWrapper(game,game.getLabelManager().getLabel(true,100,new Color(0.156f,0.44f,0.707f,1f)),0,MENUHEIGHT-360);
		Color brownColor=new Color(0.375f,0.172f,0.016f,1f);
		inforLabelWraps[1]=new LabelWrapper(game,game.getLabelManager().getLabel(false,100,brownColor),0,MENUHEIGHT-450);
		inforLabelWraps[2]=new LabelWrapper(game,game.getLabelManager().getLabel(true,100,new Color(0.334f,0.707f,0.156f,1f)),0,MENUHEIGHT-550);
		// The percentage label keeps a fixed x of 680, while openWidthData recentres slots 0 to 2.
		inforLabelWraps[3]=new LabelWrapper(game,game.getLabelManager().getLabel(false,100,brownColor),680,MENUHEIGHT-450);
	
		//sale timestamp
		inforLabelWraps[4]=new LabelWrapper(game,game.getLabelManager().getLabel(false,100,brownColor),400,140);
		
		for(int i=0;i<5;++i){
			panel.addUiObject(inforLabelWraps[i]);
		}//end for
		timeLabelHead=this.game.getResourceBundleHandler().getString("ui.discount.timeleft");
		
		GraphicItem cross=new GraphicItem(game,220,340);
		cross.setupGraphic(this.game.getGraphicManager().getAltas(59).createSprite("sale_c"));
		panel.addUiObject(cross);
		
		
		
	}
	
	public void openWidthData(int diamondNum,String realMoney,String originalMoney,int percenOff,long expireTime,String SKU){
		super.open();
		this.expireTime=expireTime;
		this.currentSKU=SKU;
		inforLabelWraps[0].getLabel().setText(""+diamondNum);
		// Centres the text in a 549-wide area offset by 30; a 100-wide text gives (449*0.5)
		// truncated to 224, plus 30, which is 254.
		inforLabelWraps[0].setPoX((int)((549-inforLabelWraps[0].getLabel().getTextBoundWidth())*0.5f)+30);
		
		inforLabelWraps[1].getLabel().setText(originalMoney);
		// Slots 1 and 2 centre within 520 with an offset of 50, e.g. 120-wide text gives
		// 200+50=250.
		inforLabelWraps[1].setPoX((int)((520-inforLabelWraps[1].getLabel().getTextBoundWidth())*0.5f)+50);
		
		inforLabelWraps[2].getLabel().setText(realMoney);
		inforLabelWraps[2].setPoX((int)((520-inforLabelWraps[2].getLabel().getTextBoundWidth())*0.5f)+50);
	
		// A value of 30 shows as "-30%".
		inforLabelWraps[3].getLabel().setText("-"+percenOff+"%");
		// Makes the panel apply the new label x positions set above.
		this.backgroundPanel.updatePosition();
	}
	
	private void setTimeStamelabel(ShadowLabel label){
		
		
		// Remaining whole seconds, using integer division of the millisecond difference.
		int timeRemain=(int)((this.expireTime-FarmGame.currentTimeMillis())/1000);
		
		// For 125 seconds this gives min 2 and sec 5, and the text "2:5" has no zero padding; for
		// 120 seconds it is just "2".
		int min=timeRemain/60;
		int sec=timeRemain-min*60;
		
		String timeString="";
		// A zero part is omitted, so at 0 seconds only the prefix shows; once expired, -5 seconds
		// gives min 0 and the text "-5".
		if(min!=0){
			timeString+=min;
		}//end if
		if(sec!=0){
			if(!timeString.equals(""))timeString+=":";
			timeString+=sec;
		}//end if
		
		label.setText(timeLabelHead+timeString);
	
	}
	
	@Override
	public void update(float elapsedTime){
		super.update(elapsedTime);
		// Refreshes the countdown label on every frame, after the base menu update.
		this.setTimeStamelabel(inforLabelWraps[4].getLabel());
	}

}
