/*
 * Shows one gift-card offer as a tappable panel and lets the player redeem it for a mystery item
 * delivered by a postman. The constructor stores the offer data, then builds the panel in one of
 * two layouts, and both layouts start from createContent. On release, touch handling runs a chain
 * of checks before tryToOrderGift. If the player is short of cards, showInstantBuyDialog offers to
 * buy the rest and then tries the order again. A positive timeEnd marks a special, timed offer: it
 * adds a countdown badge that update refreshes every frame, and a fresh 24-hour window starts when
 * the countdown ends.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.building.GiftCardStand;
import calnoNia.building.dataHolder.MysteryPackage;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.GiftMenu;

public class GiftUIHolder extends TransUiObjectHolder
{
	/**
	 * Layout selectors; any value other than PHONE gets the pad layout.
	 */
	public static final int PHONE = 0;
	public static final int PAD = 1;

	/**
	 * Item id of the gift card, used both to count the player's cards and as the name of the spend
	 * effect.
	 */
	public static final String cardId = "giftcard";
	
	private int layoutType = PHONE;
	private GraphicItem[] graphicItems;
	private ShadowLabel[] shadowLabels;
	
	private LabelWrapper timeLabelWrap;
	private GraphicItem  timeBg;

	/**
	 * Zero for a normal offer; a positive value is the end time in milliseconds, compared with
	 * FarmGame.currentTimeMillis().
	 */
	private long timeEnd = 0;
	private String package_id;

	private int reqCardNum;
	private String giftItemId;
	private String giftItemIdB;
	private int giftDiamondNum;


	private GiftUIHolder(FarmGame game, int x, int y, int layoutType, int reqCardNum, long timeEnd, String giftItemId, String giftItemIdB, int giftDiamondNum, String package_id)
	{
		super(game, x, y, 13, 0, 0);

		this.package_id = package_id;
		this.reqCardNum = reqCardNum;
		this.timeEnd = timeEnd;
		this.giftItemId = giftItemId;
		this.giftItemIdB = giftItemIdB;
		this.giftDiamondNum = giftDiamondNum;
		this.layoutType = layoutType;
		

		// The anonymous handler below needs this reference to call the holder's own methods.
		final GiftUIHolder holder = this;//easy access to the object itself

		if (layoutType == PHONE)
		{
			initPhone();
		}
		else
		{
			initPad();
		}

		setIsButton(true);
		setCanTransform(true);
		addTouchHandler(new EventHandler()
		{
			public boolean handleTouchDown(int x, int y)
			{
				holder.defaultHandleTouchDown(x, y);
				holder.getMenuParent().handleTouchDown(x, y);
				return true;
			}

			public boolean handleDrag(int x, int y)
			{
				holder.defaultHandleDrag(x, y);
				holder.getMenuParent().handleDrag(x, y);
				return true;
			}

			public boolean handleTouchUp(int x, int y)
			{
				// The order chain runs only when the holder is in state 1 at release; the state is
				// then set to 2 whatever happened.
				if(holder.getState() == 1)
				{
					// Checks run in a fixed order: a postman already out, then an uncollected gift
					// box, then no mystery result yet; each of these shows a message and places no
					// order.
					if(game.getNpcManager().hasSendOutPostman())//if postman has been send out
					{
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.gift.wait"));
					}
					else
					{
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().hasPendingGiftBox())
						{
							game.getUiCreater().getTopLayer().showWarningMessage("collectGift", "");
						}
						else
						{
							if(!game.getGameSystemDataHolder().getPlayerInformationHolder().has_mystery_package_result())
							{
								game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.gift.wait"));
								
							}
							else
							{
								//order this package
								if(!tryToOrderGift())//not enough cards, use diamond
								{
									// The gray layer is closed here before the buy dialog opens;
									// on success tryToOrderGift closes it itself.
									game.getUiCreater().getGrayLayer().close();
									showInstantBuyDialog();
								}
							}
						}
					}
				}

				holder.setState(2);
				holder.getMenuParent().handleTouchUp(x, y);
				return true;
			}
		});
	}

	public static GiftUIHolder create(FarmGame game, int layoutType, int reqCardNum, long timeEnd, String giftItemId, int giftDiamondNum, String package_id)
	{
		return new GiftUIHolder(game, 0, 0, layoutType, reqCardNum, timeEnd, giftItemId, null, giftDiamondNum, package_id);
	}
	
	public static GiftUIHolder create(FarmGame game, int layoutType, int reqCardNum, long timeEnd, String giftItemId, String giftItemIdB, int giftDiamondNum, String package_id)
	{
		return new GiftUIHolder(game, 0, 0, layoutType, reqCardNum, timeEnd, giftItemId,giftItemIdB , giftDiamondNum, package_id);
	}

	private boolean tryToOrderGift()
	{
		// Everything below runs only if the player owns at least reqCardNum cards; otherwise
		// nothing changes and false is returned.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(cardId) >= reqCardNum)//if card num is enough
		{
			//order this package
			int boxType = 0;//non special box
			// Timed offers send box type 1 to the postman; normal offers send 0.
			if(timeEnd > 0)
			{
				boxType = 1;
			}
			int pos = game.getGameSystemDataHolder().getPlayerInformationHolder().get_mystery_package_result();
			// The cards are deducted before the package is looked up and the postman is created.
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(cardId, -reqCardNum , false);
			MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage(package_id);
			// The stored result picks an item by wrapping round the item list, for example result
			// 7 with 5 items gives index 2.
			MysteryPackage.MsteryItem item = mysteryPackage.items[pos % mysteryPackage.items.length];
			// The quantity is stored as text, so a non-numeric value makes Integer.parseInt throw
			// NumberFormatException at this point, after the cards have been taken.
			game.getNpcManager().createPostman(1, boxType, item.item_id, Integer.parseInt(item.quantity), mysteryPackage.mystery_package_id, -reqCardNum);

			//effect
			GiftCardStand giftCardStand = game.getWorldCreater().getGiftCardStand();
			// The card-spend effect plays only if a gift card stand exists in the world; the order
			// goes through either way.
			if(giftCardStand != null)
			{
				game.getTweenEffectTool().addUseProduct("giftcard", giftCardStand.getLocationPoints()[0][0], giftCardStand.getLocationPoints()[0][1], reqCardNum, 0.0f);
			}

			game.getUiCreater().getGrayLayer().close();
			return true;
		}
		return false;
	}

	private void initPhone()
	{
		createContent();

		// Phone panel is 480 by 650. Centering uses (width - itemWidth) * 0.5, so a 182-wide level
		// 1 box sits at x = 149.
		setSize(480, 650);
		int graphicItemFourX = 230;
		if(timeEnd > 0)//for special package
		{
			graphicItemFourX = 210;
		}
		addUiObject(graphicItems[0], (int)(((float)(getWidth() - graphicItems[0].getWidth())) * 0.5f), 400);
		addUiObject(graphicItems[1], 370, 390);
		addUiObject(graphicItems[2], 350, 80);
		addUiObject(graphicItems[3], 20, 45);
		addUiObject(graphicItems[4], graphicItemFourX, 108);
		
		if(timeEnd > 0)//for special package
		{
			// The countdown badge is anchored 40% of the way into the gift box's width and height,
			// so it overlaps the box's upper-right part.
			addUiObject(timeBg, (int)(((float)graphicItems[0].getPoX() + (float)graphicItems[0].getWidth() * 0.4f)), (int)(((float)graphicItems[0].getPoY() + (float)graphicItems[0].getHeight() * 0.4f)));
			// Centers the time label inside the badge with the same half-difference formula.
			addUiObject(timeLabelWrap, (int)((float)timeBg.getPoX() + ((float)(timeBg.getWidth() - timeLabelWrap.getWidth())) * 0.5f), (int)((float)timeBg.getPoY() + ((float)(timeBg.getHeight() - timeLabelWrap.getHeight())) * 0.5f));
		}
		
		addLabel(shadowLabels[0], 350, 390);
		addLabel(shadowLabels[1], (int)(((float)(getWidth() - shadowLabels[1].getTextBoundWidth())) * 0.5f), 340);
		addLabel(shadowLabels[2], (int)(((float)(getWidth() - shadowLabels[2].getTextBoundWidth())) * 0.5f), 240);
		addLabel(shadowLabels[3], 175, 110);
		addLabel(shadowLabels[4], 300, 110);
		addLabel(shadowLabels[5], 235, 80);
	}

	private void initPad()
	{
		createContent();

		// Pad panel is 350 by 980 with items stacked in a column, so the 234-wide special box sits
		// at x = 58.
		setSize(350, 980);
		int graphicItemFourY = 200;
		if(timeEnd > 0)//for special package
		{
			graphicItemFourY = 170;
		}
		
		addUiObject(graphicItems[0], (int)(((float)(getWidth() - graphicItems[0].getWidth())) * 0.5f), 750);
		addUiObject(graphicItems[1], 180, 630);
		addUiObject(graphicItems[2], (int)(((float)(getWidth() - graphicItems[2].getWidth())) * 0.5f), 35);
		addUiObject(graphicItems[3], (int)(((float)(getWidth() - graphicItems[3].getWidth())) * 0.5f), 320);
		addUiObject(graphicItems[4], (int)(((float)(getWidth() - graphicItems[4].getWidth())) * 0.5f), graphicItemFourY);
		
		if(timeEnd > 0)//for special package
		{
			addUiObject(timeBg, (int)(((float)graphicItems[0].getPoX() + (float)graphicItems[0].getWidth() * 0.4f)), (int)(((float)graphicItems[0].getPoY() + (float)graphicItems[0].getHeight() * 0.4f)));
			addUiObject(timeLabelWrap, (int)((float)timeBg.getPoX() + ((float)(timeBg.getWidth() - timeLabelWrap.getWidth())) * 0.5f), (int)((float)timeBg.getPoY() + ((float)(timeBg.getHeight() - timeLabelWrap.getHeight())) * 0.5f));
		}

		// These two labels are placed relative to the icons they annotate, so they must be added
		// after those icons.
		addLabel(shadowLabels[0], (int)(graphicItems[1].getPoX() - 30), 690);
		addLabel(shadowLabels[1], (int)(((float)(getWidth() - shadowLabels[1].getTextBoundWidth())) * 0.5f), 530);
		addLabel(shadowLabels[2], (int)(((float)(getWidth() - shadowLabels[2].getTextBoundWidth())) * 0.5f), 480);
		addLabel(shadowLabels[3], (int)(((float)(getWidth() - shadowLabels[3].getTextBoundWidth())) * 0.5f), 295);
		addLabel(shadowLabels[4], (int)(((float)(getWidth() - shadowLabels[4].getTextBoundWidth())) * 0.5f), 160);
		addLabel(shadowLabels[5], (int)(graphicItems[4].getPoX() - 50), 230);
	}

	private void createContent()
	{
		// Must run first in both layouts: it fills the arrays that initPhone and initPad read
		// straight away.
		setupBackgroundGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_a"), 60, 60, 60, 60);

		graphicItems = new GraphicItem[5];
		shadowLabels = new ShadowLabel[6];

		for(int i=0; i<5; i++)
		{
			graphicItems[i] = new GraphicItem(game, 0, 0);
		}
		for(int i=0; i<6; i++)
		{
			shadowLabels[i] = game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor);
		}


		//create gift box
		if(timeEnd > 0)//special
		{
			graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_sp"));
			graphicItems[0].setSize(234, 219);

			shadowLabels[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.mysteryGift"));
		}
		else if(reqCardNum <= 10)//level 1
		{
			graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv1"));
			graphicItems[0].setSize(182, 139);

			shadowLabels[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.smallGift"));
		}
		else if(reqCardNum <= 20)//level 2
		{
			graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv2"));
			graphicItems[0].setSize(192, 169);

			shadowLabels[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.mediumGift"));
		}
		else if(reqCardNum <= 30)//level 3
		{
			graphicItems[0].setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_icon_lv3"));
			graphicItems[0].setSize(239, 228);

			shadowLabels[1].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.largeGift"));
		}

		graphicItems[1].setupGraphic(game.getGraphicManager().getAltas(62).createSprite("gift_cards_small"));
		graphicItems[2].setupGraphic(game.getGraphicManager().getAltas(62).createSprite("Question_mark_icon"));
		graphicItems[3].setupGraphic(game.getGraphicManager().getItemGraphic(giftItemId));
		// The second reward slot shows item "special-03" for offers with timeEnd of zero; for any
		// other timeEnd it shows giftItemIdB.
		if(timeEnd == 0)
		{
			graphicItems[4].setupGraphic(game.getGraphicManager().getItemGraphic("special-03"));
		}else{
			graphicItems[4].setupGraphic(game.getGraphicManager().getItemGraphic(giftItemIdB));
			graphicItems[4].setSize(135, 135);
		}

		graphicItems[3].setSize(135, 135);
		
		//special package time
		if(timeEnd > 0)
		{
			timeBg = new GraphicItem(game, 0, 0);
			timeBg.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("sale_popup"));
			timeBg.setSize(176, 122);
			
			timeLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0, 0);
			timeLabelWrap.setTextBounding(true, true);
			timeLabelWrap.setFlows(false, false, false, false);
			timeLabelWrap.setSize(140, 120);
			// Placeholder text that gives the label a size before the first countdown refresh.
			timeLabelWrap.setText("00:00");
		}

		shadowLabels[0].setText(""+reqCardNum);
		shadowLabels[2].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.contain"));
		shadowLabels[3].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.or"));
		shadowLabels[4].setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.or"));
		// Diamond cost, shown as an amount followed by "X", e.g. 50 gives "50X".
		shadowLabels[5].setText(giftDiamondNum + "X");
		
	}

	/**
	 * One scrolling page of the gift menu; it borrows an array of holders from GiftMenu and
	 * repositions them onto itself.
	 */
	public static class GiftPage extends UiObject
	{
		private MyNinePatch backgroundGraphic;
		private UiObjectHolder[] content;
		private int pageNo = 0;
		private int totalPage = 0;
		private GiftMenu giftMenu;

		public GiftPage(FarmGame game, GiftMenu giftMenu, int x, int y)
		{
			super(game, x, y);

			this.giftMenu = giftMenu;
			setupGraphic();
		}

		public void setPageNo(int pageNo, int totalPage) 
		{
			// A page number of 0 leaves the page as it was; any other number needs a nonzero
			// totalPage, or the modulo throws ArithmeticException.
			if(pageNo != 0)
			{
				this.pageNo = pageNo;
				this.totalPage = totalPage;
				// Pages are counted from 1 and wrap, so with 4 pages page 1 maps to index 0 and
				// page 4 to index 3.
				this.content = giftMenu.getContent((pageNo-1) % totalPage);
				for(UiObjectHolder holder : content)
				{
					if(holder != null)
					{
						// Each shown holder is moved to the page's position and reparented, so
						// touches and drawing follow this page.
						holder.changePosition(poX, poY);
						holder.setUiParent(this);
						holder.setMenuParent(menuParent);
					}
				}
			}
		}

		protected void setupGraphic()
		{
			backgroundGraphic = new MyNinePatch(game.getGraphicManager().getAltas(56).findRegion("bg_color"), 2, 2, 2, 2);
			backgroundGraphic.setSize(GiftMenu.PAGEWIDTH, GiftMenu.PAGEHEIGHT);
			// The background is placed at the position the page had when it was built; setPageNo
			// does not move it.
			backgroundGraphic.setPosition((int)poX, (int)poY);
		}

		public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) 
		{
			TouchAble touchedObject = null;
			// On the first and last page the content is drawn but receives no touches; the first
			// child that reports a hit wins.
			if(content != null && pageNo != 1 && pageNo != totalPage)
			{
				for(UiObject child : content)
				{
					if(child != null)
					{
						touchedObject = child.detectTouch(x, y, tileRow, tileColumn);
						if(touchedObject != null)
						{
							break;
						}
					}
				}
			}
			return touchedObject;
		}

		public void update(float delta)
		{
			// Same first-and-last-page exclusion as detectTouch, so those pages' holders are not
			// updated either.
			if(content != null && pageNo != 1 && pageNo != totalPage)
			{
				for(UiObject child : content)
				{
					if(child != null)
					{
						child.update(delta);
					}
				}
			}
		}

		public void draw(Batch batch, float delta)
		{
			backgroundGraphic.draw(batch);
			if(content != null)
			{
				for(UiObjectHolder holder : content)
				{
					if(holder != null)
					{
						holder.draw(batch, delta);
					}
				}
			}
		}
	}
	
	//for special giftBox
	private void setTimeString()
	{
		
		long timeDiff = timeEnd - FarmGame.currentTimeMillis();
		// The remaining time is split into days, hours, minutes and seconds by integer division.
		int day = (int)(timeDiff / 1000 / 60 / 60 / 24);
		int hour = (int)(timeDiff / 1000 / 60 / 60) - (day * 24);
		int min = (int)(timeDiff / 1000 / 60) - (hour * 60);
		int sec = (int)(timeDiff / 1000) - (min * 60);

		String timeString = "";
		// Days and hours are shown when nonzero; minutes only when there are no days, and seconds
		// only when there are neither days nor hours.
		if(day != 0)
		{
			timeString += day + " " + game.getResourceBundleHandler().getString("normalPhase.day") + " ";
		}
		if(hour != 0)
		{
			timeString += hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour") + " ";
		}
		if(min != 0 && day == 0)
		{
			timeString += min + " " + game.getResourceBundleHandler().getString("normalPhase.minute") + " ";
		}
		if(sec != 0 && day == 0 && hour == 0)
		{
			timeString += sec + " " + game.getResourceBundleHandler().getString("normalPhase.second") + " ";
		}
		
		timeLabelWrap.setText(timeString);
		// The label is re-centered on every call because its width changes with the text.
		timeLabelWrap.setPoX((int)((float)timeBg.getPoX() + ((float)(timeBg.getWidth() - timeLabelWrap.getWidth())) * 0.5f));
		timeLabelWrap.setPoY((int)((float)timeBg.getPoY() + ((float)(timeBg.getHeight() - timeLabelWrap.getHeight())) * 0.5f));
		
		// Once the countdown expires, the menu regenerates its package and this offer gets a new
		// end time 24 hours (86,400,000 ms) from now.
		if(timeDiff <= 0)
		{
			game.getUiCreater().getGiftMenu().regenerateRodomPackage();
			timeEnd = FarmGame.currentTimeMillis() + 24 * 60 * 60 * 1000;
		}
		
	}

	private void showInstantBuyDialog()
	{
		UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {

			@Override
			public void callback() {
				tryToOrderGift();
			}
		};
		
		String itemId = cardId;
		// Buys only the shortfall, for example 20 required with 13 owned gives 7.
		int reqNum = reqCardNum - game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(cardId);
		UIUtil.openInstantByDialog(game, itemId, reqNum, callback);
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);
		// Only timed offers refresh the countdown, once per frame after the normal update.
		if(timeEnd > 0){//special gift box
			setTimeString();
		}
	}
	
	

}
