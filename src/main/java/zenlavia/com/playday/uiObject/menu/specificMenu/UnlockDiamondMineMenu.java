/*
 * Shows the purchase screen that unlocks or upgrades the player's diamond mine. It starts the
 * store purchase for the right SKU and applies the purchased result. The constructor builds a
 * fixed layout once. openWidthData, or openWithData which finds the level itself, then picks the
 * SKU, prices, texts and images for the mine's current level and opens the menu. update keeps a
 * timed discount countdown running and reopens the menu when the discount runs out.
 * unlockDiamondMine maps a bought SKU back to a capacity change on the mine machine in the
 * player's machine list.
 */
package zenlavia.com.playday.uiObject.menu.specificMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.DiscountManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.GeneralMenu;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class UnlockDiamondMineMenu extends GeneralMenu{	
	private TitleBar titleBar;
	private GraphicItem mine,upgradeArrow;
	private LabelWrapper desLabelWrap,diaQuantityText,timeText,discountText,oldPriceText,newPriceText,timeLeftText;
	private GraphicItem flower,redCross;
	/**
	 * withDiscount marks a discounted level-1 unlock; foreverDiscount marks that discount as
	 * having no expiry, so no countdown is shown.
	 */
	private boolean withDiscount,foreverDiscount;
	/**
	 * Expiry of the timed initial discount in the same millisecond clock as
	 * FarmGame.currentTimeMillis; update compares against it every frame.
	 */
	private long discountExpireTime;
	/**
	 * Mine capacity the menu was opened for: 0 means not yet unlocked, 1 and 2 are upgrade steps.
	 */
	private int currentLevel;
	private long nextCollectTime;
	private LabelWrapper nextCollectTimeLabelWrap;
	/**
	 * Localized prefix put before the discount countdown text; loaded once in setupPanel.
	 */
	private String timeLabelHead="";
	
	public static final int MENUWIDTH = 1000;
	public static final int MENUHEIGHT = 800;
	public static final String skuSubFix = "gemmine";
	private static final String unlcokSKU_base = "farm_com_playdaygames_premium_coin_";
	/**
	 * Not final because openWidthData replaces it on every open, either with a SKU built from A/B
	 * test parameters or with the fixed fallback below.
	 */
	private static String unlockSKU_level1_discount= unlcokSKU_base+skuSubFix+ "1"+ "_2020";
	/**
	 * Discount SKU used when the A/B test is disabled.
	 */
	private static final String unlockSKU_level1_discount_final= unlcokSKU_base+skuSubFix+ "4"+ "_2020";
	private static final String unlockSKU_level1_normal = unlcokSKU_base+skuSubFix+ "0"+ "_2020";
	private static final String unlockSKU_level2 = unlcokSKU_base+skuSubFix+ "_lv2"+ "_2020" ;
	private static final String unlockSKU_level3 = unlcokSKU_base+skuSubFix+ "_lv3"+ "_2020" ;

	/**
	 * SKU the buy button sends to the store; chosen in openWidthData from the level and the
	 * discount state.
	 */
	private String currentSKU;
	
	public UnlockDiamondMineMenu(FarmGame game, int x, int y) {	
		super(game,x,y);	

		// Sizes and centers the menu on screen before the panel is built, because setupPanel
		// positions the title and the timer label with this.getWidth().
		this.setSize(MENUWIDTH, MENUHEIGHT);
		this.setOrigin(this.getWidth()*.5f, this.getHeight()*.5f);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());

		// The panel is 66 units shorter than the menu, and every child below is placed in panel
		// coordinates.
		backgroundPanel = new Panel(this,MENUWIDTH,MENUHEIGHT-66);
		setupPanel(backgroundPanel);
		this.addActor(backgroundPanel);

		// Returning true marks drags on the menu itself as handled.
		this.addTouchHandler(new EventHandler(){
			public boolean handleDrag(int x, int y){
				return true;
			}			
		});
	}
	
	/**
	 * Formats the time left until the given instant as hours, minutes and seconds joined by
	 * colons, with no zero padding and any zero part left out. For example, 3725 s gives 1, 2 and
	 * 5, which becomes "1:2:5". 3605 s gives "1:5", because the zero minutes are skipped and the
	 * seconds still get a colon after a nonzero hour. A whole zero difference returns an empty
	 * string.
	 */
	private String getTimeStr(long currentExpireTime){
		int secondToSell = (int) ((currentExpireTime - FarmGame.currentTimeMillis())*.001f);
		// Integer casts truncate, so the leftover seconds below one full hour or minute carry into
		// the next part.
		int hour = (int)(secondToSell/60.0f/60.0f);
		int min = (int)((secondToSell - hour*60*60)/60.0f);
		int second = secondToSell - min*60 - hour*60*60;
		
		String timeString = "";
		{
			if(hour  != 0)
				timeString += hour;
			if(min != 0)
			{
				if(hour != 0)
					timeString +=":";
				timeString += min;
			}
			if(second != 0)
			{
				if(min != 0 || hour != 0)
					timeString +=":";
				timeString += second;
			}
		}
		
		return timeString;
	}

	/**
	 * Builds every widget once with fixed coordinates. Texts such as the quantity, the discount
	 * and the prices get initial values here, and openWidthData overwrites each of them whenever
	 * it shows them.
	 */
	private void setupPanel(Panel panel){
		int width = (int) panel.getWidth();
		int height = (int) panel.getHeight();
		UIUtil.setUpPanelBgBNoAdjust(game,panel, width, height);

		titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.diamondmineMenu.title"));
		titleBar.setPosition(
				UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), height-80,0,0);
		panel.addUiObject(titleBar);

		panel.addUiObject(getCloseButton(width-120,height-60));
		
		GraphicItem mainImage = new GraphicItem(game,0,0);
		mainImage.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("bg"));
		mainImage.setSize(944,612);
		mainImage.setPosition(40, 95,0,0);
		panel.addUiObject(mainImage);
		
		mine = new GraphicItem(game,0,0);
		mine.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("gemMineLv1"));
		mine.setSize(410,390);
		mine.setPosition(286, 180,0,0);
		panel.addUiObject(mine);
		
		upgradeArrow = new GraphicItem(game,0,0);
		upgradeArrow.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("level2"));
		upgradeArrow.setSize(251, 282);
		upgradeArrow.setPosition(150, 70,0,0);
		panel.addUiObject(upgradeArrow);
		
		GraphicItem bubble = new GraphicItem(game,0,0);
		bubble.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("bubble"));
		bubble.setSize(237, 118);
		bubble.setPosition(192, 140,0,0);
		panel.addUiObject(bubble);
		
		flower = new GraphicItem(game,0,0);
		flower.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("flower"));
		flower.setSize(255,156);
		flower.setPosition(687, 253,0,0);
		panel.addUiObject(flower);
		
		GraphicItem paper = new GraphicItem(game,0,0);
		paper.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("paper"));
		paper.setSize(369,174);
		paper.setPosition(615, 90,0,0);
		panel.addUiObject(paper);
		
		GraphicItem diamond = new GraphicItem(game,0,0);
		diamond.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("diamond"));
		diamond.setSize(50,50);
		diamond.setPosition(233, 194,0,0);
		panel.addUiObject(diamond);
		
		// Buy button: pressing and dragging use the default button feedback, and only the release
		// triggers the purchase.
		final LabelButton labelButton = LabelButton.createBt(game,400,100,0);
		labelButton.setLabelText(game.getResourceBundleHandler().getString("ui.diamondmine.button"));
		labelButton.setPosition(300, 2, 0, 0);
		panel.addUiObject(labelButton);
		labelButton.addTouchHandler(new EventHandler(){
			public boolean handleTouchDown(int x, int y){
				labelButton.defaultHandleTouchDown(x, y);
				return true;
			}
			public boolean handleDrag(int x, int y){
				labelButton.defaultHandleDrag(x, y);
				return true;
			}						
			public boolean handleTouchUp(int x, int y){
				// The purchase starts only if the finger is released while the button is still in
				// the touched-in state, so dragging off and releasing cancels it; the state is
				// reset afterwards in both cases.
				if(labelButton.getState() == TransUiObjectHolder.TOUCHIN_STATE)
				{
					// Reads currentSKU at release time, so it uses whatever the last openWidthData
					// call chose.
					game.getIAPUtil().initiatePurchaseRequest(currentSKU);
				}		
				labelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);		
				return true;
			}
		});
		
		OutlineLabel desLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
		desLabel.setText(game.getResourceBundleHandler().getString("ui.diamondmineMenu.description"));
		desLabelWrap = new LabelWrapper(game,desLabel,155,596);
		desLabelWrap.setTextBounding(true, true);
		desLabelWrap.setLabelAlignment(1);
		desLabelWrap.setSize(700, 50);
		panel.addUiObject(desLabelWrap);
		
		ShadowLabel timeLabel = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		timeLabel.setText("X3");
		diaQuantityText = new LabelWrapper(game,timeLabel,284,192);
		diaQuantityText.setTextBounding(true, true);
		diaQuantityText.setLabelAlignment(8);
		diaQuantityText.setSize(130, 50);
		panel.addUiObject(diaQuantityText);
		
		ShadowLabel timeLabel1 = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
		timeText = new LabelWrapper(game,timeLabel1,219,153);
		timeText.setLabelAlignment(1);
		timeText.setSize(200, 50);
		timeText.setTextBounding(true, true);
		timeText.setText("24 "+game.getResourceBundleHandler().getString("normalPhase.hour"));
		panel.addUiObject(timeText);
		
		ShadowLabel timeLabel2 = game.getLabelManager().getLabel(48, LabelManager.defaultColor);
		discountText = new LabelWrapper(game,timeLabel2,712,273);
		discountText.setTextBounding(true, true);
		discountText.setLabelAlignment(1);
		discountText.setSize(200, 50);
		discountText.setText("-90%");
		panel.addUiObject(discountText);
		
		ShadowLabel timeLabel3 = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
		timeLabel3.setText("HKD 40.00");
		oldPriceText=  new LabelWrapper(game,timeLabel3,646,191);
		oldPriceText .setTextBounding(true, true);
		oldPriceText .setLabelAlignment(1);
		oldPriceText.setSize(300, 50);
		panel.addUiObject(oldPriceText);
		
		OutlineLabel timeLabel4 = game.getLabelManager().getOutlineLabel(48, LabelManager.c_ff4723);
		timeLabel4.setText("HKD 8.00");
		newPriceText =  new LabelWrapper(game,timeLabel4,645,141);
		newPriceText.setTextBounding(true, true);
		newPriceText.setLabelAlignment(1);
		newPriceText.setSize(300, 50);
		panel.addUiObject(newPriceText);
		
		ShadowLabel timeLabel5 = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		timeLeftText =  new LabelWrapper(game,timeLabel5,249,535);
		timeLeftText.setTextBounding(true, true);
		timeLeftText.setLabelAlignment(1);
		timeLeftText.setSize(500, 50);
		panel.addUiObject(timeLeftText);
		
		// Countdown label for the next collect time; update refreshes it only while it is visible.
		this.nextCollectTimeLabelWrap = new LabelWrapper(game,game.getLabelManager().getOutlineLabel(36), 0, 0);
		this.nextCollectTimeLabelWrap.setLabelAlignment(8);
		this.nextCollectTimeLabelWrap.setSize(150, 60);
		this.nextCollectTimeLabelWrap.setPosition(
				UIUtil.getCenterX(this.nextCollectTimeLabelWrap.getWidth(), this.getWidth()), 520, 0, 0);
		panel.addUiObject(this.nextCollectTimeLabelWrap);
		
		redCross =  new GraphicItem(game,0,0);
		redCross.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("sale"));
		redCross.setSize(184, 63);
		redCross.setPosition(711, 183,0,0);
		panel.addUiObject(redCross);
		
		// Loaded here so update can build the countdown string without a resource lookup each
		// frame.
		timeLabelHead = game.getResourceBundleHandler().getString("ui.discount.timeleft");
		
		this.nextCollectTimeLabelWrap.setIsVisible(false);
		bubble.setIsVisible(false);
		timeText.setIsVisible(false);
		diaQuantityText.setIsVisible(false);
		diamond.setIsVisible(false);
	}
	
	/**
	 * Configures all level-dependent content and then opens the menu. Level 0 shows the unlock
	 * offer, level 1 the upgrade to 2, and any other value the upgrade to 3. It also runs again
	 * from update when a timed discount expires, so every flag and visibility is reset on each
	 * call.
	 */
	public void openWidthData(int currentLevel,long nextCollectTime) {	
		this.currentLevel = currentLevel;
		this.nextCollectTime = nextCollectTime;
		// Both flags are cleared first so that values left from an earlier open never carry over
		// to a non-zero level.
		this.withDiscount=false;
		this.foreverDiscount=false;
		
		{
			AbTestData abTestData = game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData();
			// With the A/B test enabled, the discount SKU variant comes from the test parameters;
			// otherwise it uses the fixed final discount SKU.
			if(abTestData.is_enabled == 1)
				this.unlockSKU_level1_discount = unlcokSKU_base+ abTestData.params.gemmine_sku+"_2020";
			else
				this.unlockSKU_level1_discount= this.unlockSKU_level1_discount_final;
		}
		
		// Only the level-0 unlock can be discounted. Cooldown 0 means a permanent discount.
		// Otherwise a duration of 0 means no discount, and a positive duration gives a timed
		// discount that is dropped once its expiry has passed.
		if(this.currentLevel == 0)
		{
			DiscountManager.DiscountData discountData = game.getGameManager().getDiscountManager().getDiamondMineInitialDiscountData();
			this.discountExpireTime = discountData.expireTime;
			if(discountData.coolDown == 0)
			{
				this.withDiscount=true;
				this.foreverDiscount =true;
			}
			else
			{
				if(discountData.duration == 0)
				{
					this.withDiscount=false;
					this.foreverDiscount =false;
				}
				else
				{
					this.withDiscount = true;
					this.foreverDiscount  =false;
					if(this.discountExpireTime < FarmGame.currentTimeMillis())
					{
						this.withDiscount = false;
						this.foreverDiscount=false;
					}
				}
			}
		}

		//Setup SKU
		if(this.currentLevel == 0 && this.withDiscount== false )
		{
			this.currentSKU = this.unlockSKU_level1_normal;
		}
		else if(this.currentLevel == 0 && this.withDiscount == true )
		{
			this.currentSKU = this.unlockSKU_level1_discount;
		}
		else if(this.currentLevel == 1 )
		{
			this.currentSKU = this.unlockSKU_level2;
		}
		else
		{
			this.currentSKU = this.unlockSKU_level3;
		}
		
		//Setup diamond quantity
		int diaQuantity = 2;
		// Each level branch below sets both counts to the same value, for example level 1 gives 2
		// and 2, which shows "X2" and puts 2 into the description.
		int descQuantity = 3;
		if(this.currentLevel == 0)
		{
			diaQuantity = 1;
			descQuantity = 1;
		}
		else if(this.currentLevel == 1)
		{
			diaQuantity = 2;
			descQuantity = 2;
		}
		else
		{
			diaQuantity = 3;
			descQuantity = 3;
		}
		
		if(diaQuantity!= descQuantity)
		{
			String text =  Integer.toString(descQuantity);
			diaQuantityText.setText(text);
			desLabelWrap.setText(
					game.getResourceBundleHandler().getString("ui.diamondmineMenu.description.head")
					+ " "+text + " "+
					game.getResourceBundleHandler().getString("ui.diamondmineMenu.description.tail"));
		}
		else
		{
			diaQuantityText.setText("X"+diaQuantity);
			desLabelWrap.setText(
					game.getResourceBundleHandler().getString("ui.diamondmineMenu.description.head")
					+ " "+diaQuantity + " "+
					game.getResourceBundleHandler().getString("ui.diamondmineMenu.description.tail"));
		}
		

		//Setup discount data
		if(this.currentLevel == 0 && this.withDiscount== true )
		{
			// The discounted price is shown next to the price of a fixed reference SKU, which
			// appears as the old, crossed-out price.
			PaymentData paymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(this.currentSKU);
			PaymentData referenceData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData("farm_com_playdaygames_premium_coin_c");
			
			// Prices come as store-formatted strings from the IAP layer. When that yields null or
			// empty, the code falls back to "US $" plus the price stored in the payment data.
			String price = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
			String referencePrice = game.getIAPUtil().getPrice(referenceData.payment_sku_id);
			
			if(price == null || price.equals(""))
				price = "US $"+paymentData.price;
			if(referencePrice == null || referencePrice.equals(""))
				referencePrice = "US $"+referenceData.price;

			this.oldPriceText.setText(referencePrice);
			this.newPriceText.setText(price);
			// The percentage comes from the payment data of the chosen SKU, replacing the initial
			// "-90%" text.
			this.discountText.setText("-"+paymentData.discount+"%");
			
			this.oldPriceText.setIsVisible(true);
			// The new price sits lower at y 141 when the old price and discount widgets are shown,
			// and at y 162 when they are hidden.
			this.newPriceText.setPoY(141);
			this.discountText.setIsVisible(true);
			this.flower.setIsVisible(true);
			this.redCross.setIsVisible(true);
			// The countdown shows only for a timed discount; a permanent one has nothing to count
			// down.
			if(foreverDiscount == false)
				this.timeLeftText.setIsVisible(true);
			else
				this.timeLeftText.setIsVisible(false);
		}
		else
		{
			PaymentData paymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(this.currentSKU);
			String price = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
			if(price == null || price.equals(""))
				price = "US $"+paymentData.price;
			
			this.newPriceText.setText(price);
			
			this.oldPriceText.setIsVisible(false);
			this.newPriceText.setPoY(162);
			this.discountText.setIsVisible(false);
			this.flower.setIsVisible(false);
			this.redCross.setIsVisible(false);
			this.timeLeftText.setIsVisible(false);
		}
		
		// Setup title
		if(this.currentLevel == 0)
		{
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.diamondmineMenu.title"));
		}
		else
		{
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.diamondmineMenu.upgradetitle"));
		}
			
		String levelImageName = "gemMineLv1";
		if(this.currentLevel == 0)
		{
			levelImageName = "gemMineLv1";
		}
		else  if(this.currentLevel == 1)
		{
			levelImageName = "gemMineLv2";
		}
		else
		{
			levelImageName = "gemMineLv3";
		}
		// The mine sprite is swapped for the current level and its size set again to the layout
		// size after setupGraphic.
		mine.setupGraphic(game.getGraphicManager().getAltas(120).createSprite(levelImageName));
		mine.setSize(410,390);
		
		// Setup arrow
		if(this.currentLevel == 0)
		{
			// Level 0 hides the upgrade badge; otherwise it shows the sprite for the target level.
			upgradeArrow.setIsVisible(false);
		}
		else  if(this.currentLevel == 1)
		{
			upgradeArrow.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("level2"));
			upgradeArrow.setIsVisible(true);
		}
		else
		{
			upgradeArrow.setupGraphic(game.getGraphicManager().getAltas(120).createSprite("level3"));
			upgradeArrow.setIsVisible(true);
		}
		
		// Children are repositioned before opening because newPriceText may have moved and
		// visibilities changed.
		this.backgroundPanel.updatePosition();
		this.open();
	}
	
	/**
	 * Reads the level from the mine's capacity and opens with no next-collect time. If no
	 * DiamondMine is in the machine list, it opens at level 0. The loop does not break, so with
	 * several mines the last one wins.
	 */
	public void openWithData() {	
		int currentLevel = 0;		
		// check capacity
		for(Machine machine : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
		{
			// Exact class comparison: subclasses of DiamondMine do not match.
			if(machine.getClass() == DiamondMine.class)
			{
				currentLevel = ((DiamondMine)machine).get_capacity();
			}
		}
		openWidthData(currentLevel,0);
	}
	
	
	/**
	 * Applies a bought SKU to the world. Either unlock SKU (normal or the current discount
	 * variant) launches a mine at capacity 1; the level-2 and level-3 SKUs set capacity 2 or 3 on
	 * the first DiamondMine found. Any SKU, matched or not, ends by closing the gray overlay
	 * layer.
	 */
	public void unlockDiamondMine(String sku) {
		if(sku.equals(unlockSKU_level1_normal) || sku.equals(unlockSKU_level1_discount) )
		{
			// The placeholder mine is removed from the world before the launchable mine is looked
			// up or created.
			game.getWorldCreater().removeNonOpenDiamondMine();
			DiamondMine machine =null;
			for(Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
			{
				if(m.getClass() == DiamondMine.class)
				{
					machine = (DiamondMine) m;
				}
			}
			// With no existing mine in the machine list, a new one is built at a fixed setup
			// position and added to the world, so the capacity and launch calls below always have
			// a target.
			if(machine  == null)
			{
				machine = (DiamondMine) game.getObjectSetupHelper().setupDeadTypeObject(135,44, 16,false, false,false);					
				game.getWorldCreater().getWorld().addObject(machine,false);
			}
			machine.createAProduction(false);
			// Starts a production, then marks the mine launched at capacity 1, which matches level
			// 0 becoming level 1 in openWithData.
			machine.set_is_launched(1);
			machine.set_capacity(1);
			
			// effect
			{
				com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
				// The particle may be unavailable, in which case the unlock still completes
				// without the visual effect. When present, it plays 150 units above the machine's
				// second location point.
				if(effect !=null){
					effect.setPosition(
							machine.getLocationPoints()[1][0],
							machine.getLocationPoints()[1][1] + 150);
					game.getTweenEffectTool().addWorldParticleEffect(effect);
				}
			}
		}
		else if(sku.equals(unlockSKU_level2) )
		{
			for(Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
			{
				if(m.getClass() == DiamondMine.class)
				{
					DiamondMine mine = (DiamondMine) m;
					mine.set_capacity(2);
					
					// effect
					{
						com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
						if(effect !=null){
							effect.setPosition(
									mine.getLocationPoints()[1][0],
									mine.getLocationPoints()[1][1] + 150);
							game.getTweenEffectTool().addWorldParticleEffect(effect);
						}
					}
					// Only the first matching mine is upgraded.
					break;
				}
			}
		}
		else if(sku.equals(unlockSKU_level3) )
		{
			for(Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
			{
				if(m.getClass() == DiamondMine.class)
				{
					DiamondMine mine = (DiamondMine) m;
					mine.set_capacity(3);
					
					// effect
					{
						com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
						if(effect !=null){
							effect.setPosition(
									mine.getLocationPoints()[1][0],
									mine.getLocationPoints()[1][1] + 150);
							game.getTweenEffectTool().addWorldParticleEffect(effect);
						}
					}
					break;
				}
			}
		}
		game.getUiCreater().getGrayLayer().close();
	}
	
	public void update(float delta){
		super.update(delta);
		
		// Only a timed discount needs a countdown. Once the expiry passes, reopening recomputes
		// withDiscount as false, which switches to the normal SKU and hides the discount widgets
		// and the timer.
		if(this.withDiscount == true && this.foreverDiscount == false)
		{
			if(this.discountExpireTime > FarmGame.currentTimeMillis())
			{
				this.timeLeftText.setText(this.timeLabelHead + this.getTimeStr(this.discountExpireTime));
			}
			else{
				this.openWidthData(this.currentLevel, this.nextCollectTime);
			}
			}
			
			// Refreshes the next-collect countdown while it is visible and hides it once that time
			// has passed.
			if(this.nextCollectTimeLabelWrap.isVisible())
			{
				this.nextCollectTimeLabelWrap.setText(this.getTimeStr(this.nextCollectTime));
				if(this.nextCollectTime < FarmGame.currentTimeMillis())
					this.nextCollectTimeLabelWrap.setIsVisible(false);
			}
		}
	
}
