/*
 * Runs the roadside shop menu, where the player buys the daily store items. Three layers are
 * stacked in drawing order: a background panel of tables, a horizontally scrolling panel of sale
 * slots, and a front panel with pillars, shelters and the close button. The constructor builds six
 * empty slots, and setDailyStore fills them from the player's daily store array. Releasing a touch
 * on a filled slot checks the player's level, storage and money, then buys the item and empties
 * that slot. While bought sale orders exist, update hides the close button and detectTouch
 * captures every touch.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.DailyStoreItemData;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.subMenu.SaleSlotUiHolder;

public class NpcRoadSideShopMenu extends Menu{

	private Panel backgroundPanel;
	private Panel fontPanel;

	private ScrollPane scroller;
	private int scrollerWidth = 1450;
	private int scrollerHeight  = 600;
	private Panel scrollerPanel;
	private int scrollerX = 246;
	private int scrollerY = 144;
	private int boxWidth = 247;
	private int boxHeight = 262;
	private int boxWidthGap = 50;
	private int boxHeightGap = 20;

	private LinkedList<SaleSlotUiHolder> saleSlotHolders;
	private Button closeButton;
	private boolean isPending = false; // while brought sale orders are pending, the menu keeps the touch and cannot be closed.
	private TutorialAction closeListener = null;
	public static int MENUWIDTH = 1920;
	public static int MENUHEIGHT = 1080;

	public static int SMALLMENUWIDTH = 1280;
	public static int SMALLMENUHEIGHT = 720;

	public NpcRoadSideShopMenu(FarmGame game, int poX, int poY)
	{
		super(game, poX, poY);
		this.setVisible(false);

		if(GameSetting.screenType==GameSetting.LARGESCREEN)
		{
			this.setSize(MENUWIDTH, MENUHEIGHT);
			setOrigin(MENUWIDTH*0.5f, MENUHEIGHT*0.5f);

			setScaleFitScreen(this.getWidth(), this.getHeight()); 
			makeItCenterToScreen(this.getWidth(), this.getHeight()); 
		}
		else
		{
			this.setSize(SMALLMENUWIDTH, SMALLMENUHEIGHT);
			setOrigin(SMALLMENUWIDTH*0.5f, SMALLMENUHEIGHT*0.5f);

			// With a 450 px scroller, updateScrollerPanel finds no room for two rows of 262 px
			// boxes (that needs more than 544 px), so small screens show a single scrolling row.
			scrollerWidth = 1130;
			scrollerHeight  = 450;
			scrollerX = 77;
			scrollerY = 230;

			setScaleFitScreen(this.getWidth(), this.getHeight()); 
			makeItCenterToScreen(this.getWidth(), this.getHeight()); 
		}


		saleSlotHolders = new LinkedList<SaleSlotUiHolder>();

		backgroundPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
		fontPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
		// This only affects scene2d's own hit testing; detectTouch below still asks fontPanel,
		// which holds the close button.
		fontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

		setupPanle(backgroundPanel, fontPanel);

		scrollerPanel = new Panel(this, scrollerWidth, scrollerHeight);
		scroller = new ScrollPane(scrollerPanel);
		// The scroller must be set before any slot is added, because addUiObject hands it to each
		// child as its scroller parent.
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setScrollingDisabled(false, true);
		scroller.setPosition(scrollerX, scrollerY);

		// Actors draw in the order they are added, so the pillars and shelters on fontPanel cover
		// the edges of the scrolling slots.
		this.addActor(backgroundPanel);
		this.addActor(scroller);
		this.addActor(fontPanel);

		basicSetting();

		EventHandler eventHandler = new EventHandler()
		{
			@Override
			public boolean handleDrag(int screenX, int screenY) 
			{
				return true;
			}
		};
		addTouchHandler(eventHandler);
	}

	/***********************************setting*********************************************/

	private void basicSetting()
	{
		updateScrollerPanel(6);
	}

	/**
	 * Appends one slot, placed according to the current slot count. On a large screen the slots
	 * fill two rows column by column: an even count goes to the upper row (yOffset 262 + 20 =
	 * 282), an odd count to the lower row, with x = floor(count / 2) × 297. For example, count 3
	 * lands at (347, 20), directly below count 2 at (347, 302). Small screens place every slot in
	 * one row at x = count × 297.
	 */
	private void addSlot()
	{
		int xOffset;
		int yOffset = 0;

		if(GameSetting.screenType == GameSetting.LARGESCREEN)
		{
			if((saleSlotHolders.size()+1)*1.0%2!=0)
			{
				yOffset = boxHeight + boxHeightGap;
			}

			xOffset = (int) (Math.floor(saleSlotHolders.size()*1.0/2)*(boxWidth + boxWidthGap));
		}
		else
		{
			xOffset = saleSlotHolders.size() * (boxWidth + boxWidthGap);
		}
		
		SaleSlotUiHolder saleSlotHolder = new SaleSlotUiHolder(this.game, xOffset + 50, yOffset + 20, 8, boxWidth, boxHeight, saleSlotHolders.size());

		saleSlotHolder.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int screenX, int screenY) 
			{
				saleSlotHolder.defaultHandleDrag(screenX, screenY);

				return true;
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) 
			{ 
				saleSlotHolder.defaultHandleTouchDown(screenX, screenY);

				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) 
			{ 
				// A touch dragged too far, such as a scroll, is cancelled without buying.
				if(saleSlotHolder.isDragTooMuch()==true)
				{
					saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}

				if(saleSlotHolder.getState()== TransUiObjectHolder.TOUCHIN_STATE && saleSlotHolder.isSlotEmpty()==false)
				{
					// The slot index is matched against the position field of the store entries;
					// if nothing matches, no purchase happens and only the state is reset below.
					DailyStoreItemData dailyStoreItemData = getDailyStoreItemData(saleSlotHolder.getPosition());

					if(dailyStoreItemData!=null)
					{
						// Blocks items whose unlock level is above the player's level; the warning
						// appears at the slot's clamped screen point plus the UI's stage offset.
						if(game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(dailyStoreItemData.item_id) > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel())
						{
							int startPoX = game.getUiCreater().getUi().getXReferStage();
							int startPoY = game.getUiCreater().getUi().getYReferStage();
							game.getUiCreater().getTopLayer().showWarningMessage("notEnoughLevelToBuy", "", startPoX + getHolderPoXReferScreen(saleSlotHolder.getPosition()),
									startPoY + getHolderPoYReferScreen(saleSlotHolder.getPosition()));

							saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);

							return true;
						}

						boolean isStorageFull = game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(dailyStoreItemData.item_id, dailyStoreItemData.quantity);

						if(isStorageFull==true)
						{
							game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", ""); 

							saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);

							return true;
						}

						boolean isEnoughMoney = game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(dailyStoreItemData.price);

						if(isEnoughMoney == true)
						{
							// Marking the entry unavailable keeps a later setDailyStore from
							// showing it in this slot again.
							dailyStoreItemData.available = false;

							int poX = getHolderPoXReferScreen(dailyStoreItemData.position);
							int poY = getHolderPoYReferScreen(dailyStoreItemData.position);

							int imageNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(dailyStoreItemData.item_id);
							game.getTweenEffectTool().addProductionAnimationUI(imageNo, poX, poY, dailyStoreItemData.item_id, dailyStoreItemData.quantity);

							// The item is added and the price deducted between these two
							// setActionDebugData calls; the purchase is then recorded by slot
							// position before the slot is emptied.
							game.getActionHandler().setActionDebugData(true, dailyStoreItemData.item_id, true);
							game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(dailyStoreItemData.item_id, dailyStoreItemData.quantity, true);
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(-dailyStoreItemData.price);
							game.getActionHandler().setActionDebugData(false, dailyStoreItemData.item_id, true);

							game.getActionHandler().insertConsumeDailystoreAction(dailyStoreItemData.position);

							removeSale(saleSlotHolder);
						}
						else
						{
							int startPoX = game.getUiCreater().getUi().getXReferStage();
							int startPoY = game.getUiCreater().getUi().getYReferStage();
							game.getUiCreater().getTopLayer().showWarningMessage("notEnough.coin", "", startPoX + getHolderPoXReferScreen(saleSlotHolder.getPosition()),
									startPoY + getHolderPoYReferScreen(saleSlotHolder.getPosition()));
						}
					}
				}

				// Every path ends in TOUCHOUT_STATE, including the not-enough-money warning, so a
				// slot never stays in the touched state.
				saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);

				return true;
			}
		});

		saleSlotHolders.add(saleSlotHolder);
		scrollerPanel.addUiObject(saleSlotHolder);
	}

	/**
	 * Each decoration comes from one atlas region, created twice: once plain and once flipped
	 * horizontally, giving mirrored left and right halves. Tables go on the background layer;
	 * pillars and shelters go on the front layer.
	 */
	private void setupPanle(Panel backgroundLayer, Panel fontLayer)
	{
		Sprite graphic = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
		graphic.setSize(709, 572);
		backgroundLayer.addDecorationGraphic(graphic);

		Sprite graphic2 = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
		graphic2.setSize(709, 572);
		graphic2.flip(true, false);
		backgroundLayer.addDecorationGraphic(graphic2);

		Sprite graphic3 = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
		graphic3.setSize(127, 862);
		fontLayer.addDecorationGraphic(graphic3);

		Sprite graphic4 = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
		graphic4.setSize(127, 862);
		graphic4.flip(true, false);
		fontLayer.addDecorationGraphic(graphic4);

		Sprite graphic5 = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
		graphic5.setSize(928, 357);
		fontLayer.addDecorationGraphic(graphic5);

		Sprite graphic6 = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
		graphic6.setSize(928, 357);
		graphic6.flip(true, false);
		fontLayer.addDecorationGraphic(graphic6);

		// On the large screen the close button sits 150 px in from the menu's top-right corner. On
		// the small screen it sits 150 px in from the corner of the UI viewport centred in the
		// menu, at x = (width − viewportWidth) / 2 + viewportWidth − 150.
		if(GameSetting.screenType == GameSetting.LARGESCREEN)
		{
			// close button.
			closeButton = getCloseButton((int) this.getWidth() - 150, (int) this.getHeight() - 150);

			graphic.setPosition(253, 150);
			graphic2.setPosition(962, 150);
			graphic3.setPosition(176, 25);
			graphic4.setPosition(1626, 25);
			graphic5.setPosition(29, 679);
			graphic6.setPosition(956, 679);
		}
		else
		{
			// close button.
			closeButton = getCloseButton((int) ((this.getWidth() - GameSetting.uiViewportWidth)*0.5f) + GameSetting.uiViewportWidth - 150, 
					(int) ((this.getHeight() - GameSetting.uiViewportHeight)*0.5f) + GameSetting.uiViewportHeight - 150);
			
			// Only the tables shrink; the pillars and shelters keep their large sizes and extend
			// past the menu edges through negative or far positions.
			graphic.setSize(568, 412);
			graphic2.setSize(568, 412);
			
			graphic.setPosition(76, 94);
			graphic2.setPosition(644, 94);
			graphic3.setPosition(-40, -154);
			graphic4.setPosition(1196, -154);
			graphic5.setPosition(-290, 487);
			graphic6.setPosition(637, 487);
		}


		fontLayer.addUiObject(closeButton);
	}

	/***********************************update item data*********************************************/

	public void setDailyStore()
	{
		// Empties all slots first, then shows each non-null, available entry among the first six
		// in the slot named by its position field. The array must therefore hold at least six
		// entries, and each position must be below the slot count of six.
		DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();

		clearSellSlot();

		for(int index=0; index<6;index++)
		{
			if(dailyStoreItems[index]!=null && dailyStoreItems[index].available == true)
			{
				addToSell(dailyStoreItems[index], dailyStoreItems[index].position);
			}
		}
	}


	/**
	 * Marks the slot filled and sets its label texts. It then clears the slot, adds a
	 * non-draggable item icon at (26, 56) and calls the coin and quantity add-back methods.
	 */
	private void addToSell(DailyStoreItemData dailyStoreItemData, int slotNum)
	{
		SaleSlotUiHolder saleSlotUiHolder = saleSlotHolders.get(slotNum);

		saleSlotUiHolder.setIsSlotEmpty(false);
		int imageNum = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(dailyStoreItemData.item_id);
		ItemThing item = game.getItemPool().getNonDragableItem(imageNum, 0, 0, dailyStoreItemData.item_id);

		item.setValue(dailyStoreItemData.quantity);

		saleSlotUiHolder.setItemQtyLabel("X"+dailyStoreItemData.quantity);
		saleSlotUiHolder.setCoinLabel(dailyStoreItemData.price+"");
		saleSlotUiHolder.clear();
		saleSlotUiHolder.addUiObject(item, 26, 56);
		saleSlotUiHolder.addBackCoinLabel();
		saleSlotUiHolder.addBackQuantityLabel();
		
		scrollerPanel.updatePosition();
	}

	private void clearSellSlot()
	{
		for(SaleSlotUiHolder saleSlotUiHolder: saleSlotHolders)
		{
			removeSale(saleSlotUiHolder);
		}
	}

	private void removeSale(SaleSlotUiHolder saleSlotUiHolder)
	{
		saleSlotUiHolder.setIsSlotEmpty(true);
		saleSlotUiHolder.clear();
		scrollerPanel.updatePosition();
	}

	/**
	 * Searches by the position field, not the array index, and returns null when no entry has that
	 * position.
	 */
	private DailyStoreItemData getDailyStoreItemData(int position)
	{
		DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();

		for(DailyStoreItemData dailyStoreItemData : dailyStoreItems)
		{
			if(dailyStoreItemData!=null&&dailyStoreItemData.position == position)
			{
				return dailyStoreItemData;
			}
		}

		return null;
	}


	/***********************************override method*********************************************/

	@Override
	public void open() 
	{
		this.setVisible(true);
		
		this.game.getUiCreater().getGrayLayer().open(this);

		closeOpponent();
	}
	
	private void closeOpponent()
	{
		this.game.getUiCreater().getProductCreationPanel().closePanel();
		this.game.getUiCreater().getProductionTimerBar().closeTimeBar();
		this.game.getUiCreater().getStoragePanel().close();
	}

	@Override
	public void close() 
	{
		this.setVisible(false);

		// The listener fires once: it is cleared right after its callback.
		if(closeListener!=null)
		{
			closeListener.callback();

			closeListener=null;
		}
	}


	@Override
	public void update(float deltaTime) 
	{
		// Evaluated every frame: any bought sale order sets isPending and hides the close button,
		// and an empty list restores both.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getBroughtSaleOrders().size()!=0)
		{
			isPending = true;
			closeButton.setIsVisible(false);
		}
		else
		{
			isPending = false;
			closeButton.setIsVisible(true);
		}
	}

	@Override
	public TouchAble detectTouch(int poX, int poY, int pointer, int button) 
	{ 
		// Converts the touch to menu coordinates and tries, in order, the background panel, the
		// front panel, then the slot panel. The slot panel is tried only when the point lies
		// inside the scroller rectangle, and the point is shifted into scroller coordinates first.
		coor.set(poX, poY);
		parentToLocalCoordinates(coor); // change into menu coordinate

		TouchAble res = null;

		res = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);

		if(res != null)
		{
			return res;
		}

		res = fontPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);

		if(res != null)
		{
			return res;
		}

		if(coor.x>=0&&coor.x<=this.getWidth())
		{
			if(coor.y>=0&&coor.y<=this.getHeight())
			{
				if(coor.x>=scroller.getX() && coor.x<= scroller.getX() + scrollerWidth)
				{
					if(coor.y >= scroller.getY() && coor.y <= scroller.getY() + scrollerHeight)
					{
						res = scrollerPanel.detectTouch((int)(coor.x - scroller.getX()), (int)(coor.y - scroller.getY()), pointer, button);
								
						if(res!=null)
						{
							return res;
						}
					}
				}

				// Any other point inside the menu with x of at least 129 is claimed by the menu
				// itself; points left of that give null.
				if(coor.x>= 129 && coor.x<=this.getWidth())
				{
					if(coor.y>=0&&coor.y<=this.getHeight())
					{
						res = this;
					}
				}
			}
		}

		// While orders are pending, the menu returns itself for every touch, even outside its
		// bounds.
		if(isPending == true)
		{
			return this;
		}
		else
		{
			return res;
		}
	}

	/**
	 * Adds the slot's x in the panel, the panel's x in the ScrollPane, the scroller's x and the
	 * menu's screen x. The result is clamped between 0 and the scroller's right edge on screen, so
	 * a slot scrolled past that edge reports the edge.
	 */
	public int getHolderPoXReferScreen(int position)
	{
		SaleSlotUiHolder saleSlotUiHolder = saleSlotHolders.get(position);

		int poX = (int) (saleSlotUiHolder.getPoX()+scrollerPanel.getX() + scroller.getX() + this.xReferScreen); // menu.getPoX + scrollerX + scroller. 

		if(poX < 0)
		{
			poX = 0;
		}
		else if(poX > scroller.getWidth()+scroller.getX()+this.xReferScreen)
		{
			poX = (int) (scroller.getWidth()+scroller.getX() + this.xReferScreen);
		}

		return poX;
	}

	/**
	 * Same sum and clamping as the x version, using the scroller's top edge as the upper bound.
	 */
	public int getHolderPoYReferScreen(int position)
	{
		SaleSlotUiHolder saleSlotUiHolder = saleSlotHolders.get(position);

		int poY = (int) (saleSlotUiHolder.getPoY()+scrollerPanel.getY() + scroller.getY() + this.yReferScreen); // menu.getPoY + scrollerY + scroller. 

		if(poY<0)
		{
			poY = 0;
		}
		else if(poY > scroller.getHeight()+scroller.getY()+this.yReferScreen)
		{
			poY = (int) (scroller.getHeight()+scroller.getY() + this.yReferScreen);
		}

		return poY;
	}

	/**
	 * Adds slots until there are itemNum (it never removes any) and sizes the slot panel. A 600 px
	 * scroller (above 544) gets two rows of round(itemNum / 2) columns; otherwise there is one row
	 * of itemNum columns. For six slots on a large screen: 3 columns, content width 3 × 247 + 2 ×
	 * 50 = 841, which fits in 1450, so the scroller is centred at 246 − 50 + (1450 − 841) / 2 =
	 * 500.5. The −50 offsets the 50 px margin that addSlot gives each slot.
	 */
	public void updateScrollerPanel(int itemNum)
	{
		while(saleSlotHolders.size()<itemNum)
		{
			addSlot();
		}

		int separateLine;

		if(scrollerHeight>boxHeight*2+boxHeightGap)
		{
			separateLine = Math.round(itemNum*0.5f); // two line.
		}
		else
		{
			separateLine = itemNum;
		}

		int panelWidth = (separateLine)*boxWidth+(separateLine-1)*boxWidthGap;  

		if(panelWidth>scrollerWidth)
		{
			scroller.setPosition(scrollerX, scrollerY);
		}
		else
		{
			scroller.setPosition(scrollerX-50 + (scrollerWidth - panelWidth)*0.5f, scrollerY);
		}

		// The panel width includes a trailing gap after the last column, so it is columns × 297.
		scrollerPanel.setWidth((separateLine)*(boxWidth+boxWidthGap));

		scroller.invalidate();

		scrollerPanel.updatePosition();
	}

	public boolean hasSaleOrder()
	{
		for(SaleSlotUiHolder saleSlotUiHolder : saleSlotHolders)
		{
			if(saleSlotUiHolder.isSlotEmpty() == false)
			{
				return true;
			}
		}

		return false;
	}

	public void setCloseListener(TutorialAction closeListener) 
	{
		this.closeListener = closeListener;
	}
}
