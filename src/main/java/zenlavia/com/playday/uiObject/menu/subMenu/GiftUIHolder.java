/*
 * Builds one tappable gift offer card for the gift menu, showing a box picture, the number of gift
 * cards it costs, a title, two possible rewards and, for timed offers, a countdown. The
 * constructor fills the card through createContent and one of two layout methods. It also installs
 * a touch handler that gates ordering on postman, pending-gift and mystery-result state before
 * calling tryToOrderGift, or opens an instant-buy dialog. update drives the countdown each frame
 * while timeEnd is positive. The nested GiftPage draws one page of such holders, which it takes
 * from GiftMenu, and passes them touches and updates.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.MysteryPackage;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.GiftMenu;

public class GiftUIHolder extends TransUiObjectHolder{
	/**
	 * Item id of the gift cards; tryToOrderGift compares the player's count of it with reqCardNum
	 * and deducts reqCardNum from it.
	 */
	public static final String cardId = "giftcard"; 
	
	/**
	 * Layout selectors for the constructor; any value other than PHONE takes the pad layout.
	 */
	public static final int PHONE = 0;
	public static final int PAD = 1;
	
	
	private LabelWrapper[] labelWraps; 
	private GraphicItem[] graphicItems;
	private GraphicItem timeBg;
	
	private int layoutType = PHONE;
	private int reqCardNum;
	/**
	 * End of the offer in the same milliseconds as FarmGame.currentTimeMillis; zero means an
	 * untimed offer with no countdown, while a positive value adds the timer graphics and marks
	 * the order as mystery (mo = 1).
	 */
	private long timeEnd = 0;
	
	private String giftItemId;
	
	/**
	 * Read only when timeEnd is nonzero, where it supplies the second reward picture; the shorter
	 * create overload passes null here.
	 */
	private String giftItemIdB;
	private int giftDiamondNum;
	/**
	 * Key for the MysteryPackage looked up in the world data when the gift is ordered.
	 */
	private String package_id;
	
	private LabelWrapper timeLabelWrap;
	

	/**
	 * Fields are assigned before initPhone or initPad runs, because createContent reads timeEnd,
	 * reqCardNum and the item ids to choose graphics and text.
	 */
	private GiftUIHolder(FarmGame game, int poX, int poY, int type, int reqCardNum, long timeEnd,
			String giftItemId, String giftItemIdB, int giftDiamondNum, String package_id) {
		super(game, poX, poY, 13, 0, 0);
		
		this.package_id = package_id;
		this.reqCardNum = reqCardNum;
		this.timeEnd = timeEnd;
		this.giftItemId = giftItemId;
		this.giftItemIdB = giftItemIdB;
		this.giftDiamondNum = giftDiamondNum;
		
		layoutType = type;
		
		
		
		if(type == PHONE){
			initPhone();
		}else{
			initPad();
		}
		
		
		
		this.setIsButton(true);
		this.setCanTransform(true);
		
		
		
		final GiftUIHolder self = this;
		this.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int pointX, int pointY) {
				
				// Ordering only happens if the touch went up while still inside; a drag that left
				// the card falls through to the state reset below.
				if(self.getState() == TOUCHIN_STATE){
					
					// Checks run in a fixed order: an out postman or a missing mystery result
					// shows the wait message, a pending gift box shows the collect warning, and
					// only then is an order tried, so at most one message or order happens per
					// tap.
					if(game.getNpcManager().hasSendOutPostman()){
						
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.gift.wait"));
						
					}else if(game.getGameSystemDataHolder().getPlayerInformationHolder().hasPendingGiftBox()){
						
						game.getUiCreater().getTopLayer().showWarningMessage("collectGift", "");
					
					}else if(!game.getGameSystemDataHolder().getPlayerInformationHolder().has_mystery_package_result()){
						
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.gift.wait"));
					
					}else if(!tryToOrderGift()){
						game.getUiCreater().getGrayLayer().close();
						showInstantBuyDialog();
					}
				}
				
				// The state is reset and the touch forwarded to the menu parent on every touch-up,
				// so the enclosing menu still sees the release whether or not a gift was ordered.
				self.setState(TOUCHOUT_STATE);
				self.getMenuParent().handleTouchUp(pointX, pointY);
				
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				// Touch-down and drag are both handled locally and passed to the menu parent,
				// which lets the menu react to a drag that starts on a card.
				self.defaultHandleTouchDown(x, y);
				self.getMenuParent().handleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				
				self.defaultHandleDrag(x, y);
				self.getMenuParent().handleDrag(x, y);
				
				return true;
			}
		});
		
		
	}
	
	/**
	 * Single-reward variant: giftItemIdB is null, so it fits offers whose timeEnd is zero.
	 */
	public static GiftUIHolder create(FarmGame game, int type, int reqCardNum, long timeEnd,
			String giftItemId, int giftDiamondNum, String package_id){
		
		GiftUIHolder holder = new GiftUIHolder(game, 0, 0, type, reqCardNum, timeEnd, giftItemId, null, giftDiamondNum, package_id);
		
		
		return holder;
	}
	
	public static GiftUIHolder create(FarmGame game, int type, int reqCardNum, long timeEnd,
			String giftItemId,String giftItemIdB, int giftDiamondNum, String package_id){
		
		GiftUIHolder holder = new GiftUIHolder(game, 0, 0, type, reqCardNum, timeEnd, giftItemId, giftItemIdB, giftDiamondNum, package_id);
		
		
		
		return holder;
	}
	

	/**
	 * Creates the five graphics (0 box, 1 card icon, 2 question mark, 3 first reward, 4 second
	 * reward) and six labels (0 card cost, 1 title, 2 contents caption, 3 and 4 the "or"
	 * separators, 5 the count shown as N followed by X). It also builds the timer background and
	 * label when timeEnd is positive. Sizes are fixed here so the layout methods can centre items
	 * by width.
	 */
	private void createContent(){
		
		
		setupBackgroundGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_a"), 60, 60, 60, 60);
	
		
		graphicItems = new GraphicItem[5];
		labelWraps = new LabelWrapper[6];
		
		
		for(int k = 0; k < 5 ; k++){
			
			graphicItems[k] = new GraphicItem(game, 0,0);
			
			
		}
		
		OutlineLabel tempLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		labelWraps[0] = new LabelWrapper(game, tempLabel, 0,0);
		
		tempLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		labelWraps[1] = new LabelWrapper(game, tempLabel, 0,0);
		
		ShadowLabel tempLabelA = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
		labelWraps[2] = new LabelWrapper(game, tempLabelA, 0,0);
		
		tempLabelA = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
		labelWraps[3] = new LabelWrapper(game, tempLabelA, 0,0);
		labelWraps[3].setLabelAlignment(1);
		

		tempLabelA = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
		labelWraps[4] = new LabelWrapper(game, tempLabelA, 0,0);
		labelWraps[4].setLabelAlignment(1);
		
		tempLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		labelWraps[5] = new LabelWrapper(game, tempLabel, 0,0);
		labelWraps[5].setLabelAlignment(16);
		
		
		
		
		labelWraps[1].setSize(280, 60);
		labelWraps[1].setLabelAlignment(1);
		labelWraps[1].setTextBounding(true, true);
		
		labelWraps[2].setSize(280, 60);
		labelWraps[2].setLabelAlignment(1);
		labelWraps[2].setTextBounding(true, true);
		
		
		// A timed offer always uses the special box and mystery title; otherwise the box size tier
		// comes from the cost, e.g. reqCardNum 15 fails the 10 check and takes the medium box at
		// 192 by 169.
		if(timeEnd > 0){
			graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_sp"));
			graphicItems[0].setSize(234, 219);
			
			labelWraps[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.mysteryGift"));
		}else{
		
			if(reqCardNum <= 10){
				graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv1"));
				graphicItems[0].setSize(182, 139);
				
				labelWraps[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.smallGift"));
			}else if(reqCardNum <= 20){
				graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv2"));
				graphicItems[0].setSize(192, 169);
				labelWraps[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.mediumGift"));
			}else if(reqCardNum <= 30){
				graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv3"));
				graphicItems[0].setSize(239, 228);
				labelWraps[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.largeGift"));
			}
		}
		
		
		graphicItems[1].setupGraphic(game.getGraphicManager().getAltas(62).createSprite("gift_cards_small"));
		graphicItems[2].setupGraphic(game.getGraphicManager().getAltas(62).createSprite("Question_mark_icon"));
		
		graphicItems[3].setupGraphic(game.getGraphicManager().getItemGraphic(giftItemId));
		
		// Untimed offers show a fixed special item as the second reward, while timed offers show
		// giftItemIdB resized to match graphicItems[3] at 135 by 135.
		if(timeEnd == 0){
			graphicItems[4].setupGraphic(game.getGraphicManager().getItemGraphic("special-03"));
		}else{
			graphicItems[4].setupGraphic(game.getGraphicManager().getItemGraphic(giftItemIdB));
			graphicItems[4].setSize(135, 135);
		}
		
		
		
		
		graphicItems[3].setSize(135, 135);
		
		if(timeEnd > 0){
			timeBg = new GraphicItem(game, 0, 0);
			timeBg.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("sale_popup"));
			timeBg.setSize(176, 122);
		
			// The placeholder text gives the label content before the first update replaces it
			// with the real remaining time.
			timeLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
			timeLabelWrap.setTextBounding(true, true);
			timeLabelWrap.setLabelAlignment(1);
			timeLabelWrap.setSize(140, 120);
			timeLabelWrap.setText("00:00");
		}
		
		labelWraps[0].setText(""+reqCardNum);
		labelWraps[2].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.contain"));
		labelWraps[3].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.or"));
		labelWraps[4].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.or"));
		labelWraps[5].setText(giftDiamondNum+"X");
	}
	
	/**
	 * Lays the card out on a 350 by 980 pad page as one centred column, most items centred by
	 * (width - itemWidth) / 2. Objects whose position depends on another object are added after
	 * it: the timer after the box, and the cost and count labels after their icons.
	 */
	private void initPad(){
		
		createContent();
		
		
		this.setSize(350, 980);
		
		
		int poX = 0;
		int poY = 0;
		
		int timeStartY = 200;
		
		// The second reward is lowered by 30 for timed offers.
		if(timeEnd > 0){
			timeStartY = 170;
		}
		
		poX = (int) ((this.getWidth() - graphicItems[0].getWidth()) * 0.5f);
		poY = 750;
		addUiObject(graphicItems[0], poX, poY);
		
		poX = 130;
		poY = 640;
		addUiObject(graphicItems[1], poX, poY);
		
		poX = (int) ((this.getWidth() - graphicItems[2].getWidth()) * 0.5f);
		poY = 35;
		addUiObject(graphicItems[2], poX, poY);
		
		poX = (int) ((this.getWidth() - graphicItems[3].getWidth()) * 0.5f);
		poY = 340;
		addUiObject(graphicItems[3], poX, poY);
		
		poX = (int) ((getWidth() - graphicItems[4].getWidth()) *0.5f);
		poY = timeStartY;
		addUiObject(graphicItems[4], poX, poY);
		
		if(timeEnd > 0){
			// The timer background sits 40% into the box's width and height, and the timer label
			// is centred inside it; timeBg must be placed first because the label reads its
			// position.
			addUiObject(timeBg, (int)(graphicItems[0].getPoX() + graphicItems[0].getWidth() * 0.4f), (int)(graphicItems[0].getPoY() + graphicItems[0].getHeight() * 0.4f));
			addUiObject(timeLabelWrap, (int)(timeBg.getPoX() + (timeBg.getWidth() - timeLabelWrap.getWidth()) * 0.5f),(int)(timeBg.getPoY() + (timeBg.getHeight() - timeLabelWrap.getHeight()) * 0.5f));
		}
		
		// The cost number overlaps the card icon's right edge by 20 and sits 20 below its bottom.
		poX = (int) (graphicItems[1].getPoX() + graphicItems[1].getWidth()-20);
		poY = (int) graphicItems[1].getPoY()-20;
		addUiObject(labelWraps[0], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[1].getWidth()) * 0.5f);
		poY = 560;
		addUiObject(labelWraps[1], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[2].getWidth()) * 0.5f);
		poY = 500;
		addUiObject(labelWraps[2], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[3].getWidth()) * 0.5f);
		poY = 295;
		addUiObject(labelWraps[3], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[4].getWidth()) * 0.5f);
		poY = 140;
		addUiObject(labelWraps[4], poX, poY);
		
		// The count label ends 5 px left of the second reward, so it depends on graphicItems[4]
		// already being placed.
		poX = (int) (graphicItems[4].getPoX() - labelWraps[5].getWidth()-5);
		poY = 230;
		addUiObject(labelWraps[5], poX, poY);
		
		
	}
	
	/**
	 * Lays the card out on a 480 by 650 phone page, with the box on top and the two rewards side
	 * by side below it, mostly at fixed coordinates.
	 */
	private void initPhone(){
		createContent();
		
		this.setSize(480, 650);
		
		int poX = 0;
		int poY = 0;
		
		int timeStartY = 230;
		
		if(timeEnd > 0){
			timeStartY = 210;
		}
		
		
		
		poX = (int) ((this.getWidth() - graphicItems[0].getWidth()) * 0.5f);
		poY = 400;
		addUiObject(graphicItems[0], poX, poY);
		
		poX = 370;
		poY = 390;
		addUiObject(graphicItems[1], poX, poY);
		
		poX = 370;
		poY = 80;
		addUiObject(graphicItems[2], poX, poY);
		
		poX = 20;
		poY = 65;
		addUiObject(graphicItems[3], poX, poY);
		
		// Unlike the pad layout, here timeStartY is used as the x position of the second reward,
		// moving it 20 px left for timed offers.
		poX = timeStartY;
		poY = 108;
		addUiObject(graphicItems[4], poX, poY);
		
		if(timeEnd > 0){
			addUiObject(timeBg, (int)(graphicItems[0].getPoX() + graphicItems[0].getWidth() * 0.4f), (int)(graphicItems[0].getPoY() + graphicItems[0].getHeight() * 0.4f));
			addUiObject(timeLabelWrap, (int)(timeBg.getPoX() + (timeBg.getWidth() - timeLabelWrap.getWidth()) * 0.5f),(int)(timeBg.getPoY() + (timeBg.getHeight() - timeLabelWrap.getHeight()) * 0.5f));
		}
		
		poX = 400;
		poY = 350;
		addUiObject(labelWraps[0], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[1].getWidth()) * 0.5f);
		poY = 310;
		addUiObject(labelWraps[1], poX, poY);
		
		poX = (int) ((this.getWidth() - labelWraps[2].getWidth()) * 0.5f);
		poY = 240;
		addUiObject(labelWraps[2], poX, poY);
		
		poX = 140;
		poY = 110;
		addUiObject(labelWraps[3], poX, poY);
		
		poX = 280;
		poY = 110;
		addUiObject(labelWraps[4], poX, poY);
		
		poX = 200;
		poY = 60;
		addUiObject(labelWraps[5], poX, poY);
		
		
		
	}
	
	/**
	 * Formats the time left as day, hour, minute and second parts using localized unit words, then
	 * re-centres the label in timeBg using the label's size after the new text is set.
	 */
	private void setTimeString(){
		
		
		long timeLeft = timeEnd - FarmGame.currentTimeMillis();
		
		long seconds = timeLeft/1000;
		long minutes = seconds/60;
		long hour = minutes/60;
		int day = (int)(hour/24);
		
		// Each reduction subtracts the next larger unit's reduced value. So hour is a true
		// remainder, minutes is one only when day is 0, and seconds only when day and hour are 0,
		// which matches the guards below. Example: 90,061,000 ms gives seconds 90061, minutes
		// 1501, hour 25 and day 1, then hour becomes 1, and the text is 1 day 1 hour.
		hour -= day*24;
		minutes -= hour*60;
		seconds -= minutes*60;
				
		String timeString = "";
		
		if(day != 0){
			timeString += day+" "+game.getResourceBundleHandler().getString("normalPhase.day")+ " ";
		}
		
		if(hour != 0){
			timeString += hour+" "+game.getResourceBundleHandler().getString("normalPhase.hour")+ " ";
		}
		
		// Minutes are dropped once days show and seconds once days or hours show, so at most two
		// units appear.
		if(minutes != 0&&(day == 0)){
			timeString += minutes+" "+game.getResourceBundleHandler().getString("normalPhase.minute")+ " ";
		}
		
		if(seconds != 0 && day == 0 && hour == 0){
			timeString += seconds+" "+game.getResourceBundleHandler().getString("normalPhase.second")+ " ";
		}
		
		timeLabelWrap.setText(timeString);
		
		timeLabelWrap.setPoX((int)(timeBg.getPoX() + (timeBg.getWidth() - timeLabelWrap.getWidth()) * 0.5f));
		timeLabelWrap.setPoY((int)(timeBg.getPoY() + (timeBg.getHeight() - timeLabelWrap.getHeight()) * 0.5f));
		
		
		// When the offer expires, the gift menu regenerates its package and this card's timer
		// restarts 86,400,000 ms (24 hours) from now, so update keeps a positive timeEnd.
		if(timeLeft <= 0){
			game.getUiCreater().getGiftMenu().regenerateRodomPackage();
			timeEnd = FarmGame.currentTimeMillis() + 86400000;
		}
		
	}
	
	
	/**
	 * The shortfall is reqCardNum minus cards owned, e.g. 20 needed with 14 owned asks to buy 6.
	 * After a purchase the callback retries the order and ignores its result.
	 */
	private void showInstantBuyDialog(){
		UIUtil.InstantDialogCallback callBack = new UIUtil.InstantDialogCallback() {
			
			@Override
			public void callback() {
				tryToOrderGift();
				
			}
		};
		
		int amountDiff = reqCardNum - game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(cardId); 
		
		UIUtil.openInstantByDialog(game, cardId, amountDiff, callBack);
	}

	/**
	 * Returns false without side effects when cards are short. Otherwise it deducts the cards,
	 * sends a postman with the chosen reward, plays the card-use effect and closes the gray layer,
	 * then returns true.
	 */
	private boolean tryToOrderGift(){
		
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(cardId) < reqCardNum){
			return false;
		}
		
		int mo = 0;
		if(timeEnd > 0){
			mo = 1;
		}
		
		// The stored mystery result picks the reward by wrapping it over the package's items, e.g.
		// ordinal 7 with 3 items selects index 1.
		int ordinal = game.getGameSystemDataHolder().getPlayerInformationHolder().get_mystery_package_result();
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(cardId, -reqCardNum, false);
		MysteryPackage pg = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage(package_id);
		MysteryPackage.MsteryItem msteryItem = pg.items[ordinal % pg.items.length];
		
		// The item quantity is held as text and parsed here, so a non-numeric quantity throws
		// NumberFormatException after the cards were already deducted.
		game.getNpcManager().createPostman(1, mo, msteryItem.item_id, Integer.parseInt(msteryItem.quantity), 
				pg.mystery_package_id, -reqCardNum);
		
		WorldObject giftStand = game.getWorldCreater().getGiftCardStand();
		
		// The card-use effect starts from the first location point of the gift card stand and is
		// skipped when no stand exists.
		if(giftStand != null){
			game.getTweenEffectTool().addUseProduct(cardId, giftStand.getLocationPoints()[0][0], giftStand.getLocationPoints()[0][1], reqCardNum, 0);
		}
		
		game.getUiCreater().getGrayLayer().close();
		
		return true;
	}
	
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// The timer graphics exist only when timeEnd is positive, so the countdown must stay
		// behind this guard.
		if(timeEnd > 0){
			setTimeString();
		}
		
	}
	
	
	
	
	/*
	 * GiftPage
	 */
	
	public static class GiftPage extends UiObject{
		
		private MyNinePatch backgroundGraphic;
		
		private GiftMenu giftMenu;
		
		/**
		 * Holders for the current page, taken from GiftMenu in setPageNo; null until a nonzero
		 * page number is set, so the page then draws only its background.
		 */
		private UiObjectHolder[] content;
		
		private int pageNo = 0;
		
		private int totalPage = 0;
		
		public GiftPage(FarmGame game, GiftMenu giftMenu, int poX, int poY) {
			super(game, poX, poY);
			this.giftMenu = giftMenu;
			setupGraphic();
		}
		
		@Override
		public TouchAble detectTouch(int x, int y, int pointer, int button) {
			TouchAble detect = null;
			// Pages numbered 1 and totalPage are still drawn but receive no touches or updates;
			// other page numbers test each holder in order and return the first hit.
			if(content != null && pageNo != 1 && pageNo != totalPage){
				for(UiObjectHolder obj:content){
					if(obj != null){
						detect = obj.detectTouch(x, y, pointer, button);
						if(detect != null){
							return detect;
						}
					}
				}
			}
			
			
			return detect;
			
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			
			backgroundGraphic.draw(batch);
			
			if(content != null){
				for(UiObjectHolder obj:content){
					if(obj != null){
						obj.draw(batch, parentAlpha);
					}
				}
			}
			
		}
		
		/**
		 * Page numbers start at 1, and 0 is ignored. The content index is (pageNo - 1) %
		 * totalPage, e.g. page 5 of 4 reuses index 0, and totalPage must be nonzero for the
		 * modulo.
		 */
		public void setPageNo(int pageNo, int totalPage){
			if(pageNo == 0){
				return;
			}
			
			this.pageNo = pageNo;
			this.totalPage = totalPage;
			
			content = giftMenu.getContent((pageNo-1)%totalPage);
			
			// Each holder is moved to this page's position and parented to it. Its menu parent is
			// set to this page's menuParent, which GiftUIHolder's touch handler forwards to, so
			// holders must be shown here before they are touched.
			for(UiObjectHolder obj:content){
				if(obj != null){
					obj.changePosition(poX, poY);
					obj.setUiParent(this);
					obj.setMenuParent(menuParent);
				}
			}
		}

		@Override
		protected void setupGraphic() {
			
			// The background is sized to GiftMenu's page dimensions and placed at the page
			// position once, when the page is constructed.
			backgroundGraphic = new MyNinePatch(game.getGraphicManager().getAltas(56).findRegion("bg_color"), 2, 2, 2, 2);
			backgroundGraphic.setSize(GiftMenu.PAGEWIDTH, GiftMenu.PAGEHEIGHT);
			backgroundGraphic.setPosition((int)poX, (int)poY);
			
		}

		@Override
		public void update(float dt) {
			if(content != null && pageNo != 1 && pageNo != totalPage){
				for(UiObjectHolder obj:content){
					if(obj != null){
						obj.update(dt);
					}
				}
			}
		}
		
	}
	
	
}
