/*
 * Builds a production panel that lays out up to fifteen UI items in pages of five, with a base
 * sprite sized to the item count, page dots, a next-page button and optional mastery and upgrade
 * buttons. setToolPanel fills the tools grid, picks the layout row and sets each item's slot
 * offset and the buttons' visibility. changePosition then moves every child relative to the panel
 * origin, update advances them and runs a brief two-step item animation, and draw and detectTouch
 * deal only with the current page. tools, currentPage, pageNum and baseGraphicType are shared by
 * all of these, so setToolPanel should run before the panel is shown.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import fishWorld.FishWorldSpecialMachine;

import calnoNia.WorldObject;
import calnoNia.machine.Machine;
import calnoNia.plant.BeehiveTree;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.UiObject;
import uiObject.item.DragableItem;
import uiObject.item.GraphicItem;

// looks like item makers panel


public class ToolPanel extends UiObject {
	/**
	 * The world object passed to setToolPanel; the mastery and upgrade handlers act on it.
	 */
	private WorldObject masteryCaller;
	
	private Button masteryButton;
	private Button upgradeButton;
	
	private Sprite panelBaseGraphic;
	private Sprite[] baseGraphics;
 	
	private GraphicItem[] circleGraphics;
	private Button changePageButton;
	
	/**
	 * Countdown for the item animation: set to 0.2 by setToolPanel and run down in update.
	 */
	private float timerForItemShaking;
	
	/**
	 * One row per layout, indexed by baseGraphicType, holding x,y pairs for 1 to 5 slots; for
	 * example, row 2 gives slots (276,190), (136,110) and (44,0).
	 */
	private final int[][] preDefinedItemLocs = {
			{46,37},{156,142,41,7},{276,190,136,110,44,0},{442,228,282,188,152,98,72,-20},
			{317,116,192,16,270,236,103,149,4,0}
	};
	
	/**
	 * Offset of the base sprite for each layout, added in changePosition and getBaseHeight.
	 */
	private final int[][] preDefinedBaseLocs = {
			{0,0},{0,0},{0,0},{0,0},{0,0}
	};
	
	private int baseGraphicType = 0;
	
	private boolean isFocusOnOneItem = false;
	
	private int currentPage;
	private int pageNum;
	private int maxPageNum = 3;
	
	private int maxItemPerPage = 5;
	
	private int[] rightBottomPoints = new int[2];	
	
	/**
	 * Items stored as [page][slot]; each page is filled from slot 0, and the first null ends that
	 * page for every loop below.
	 */
	private UiObject[][] tools;
	/**
	 * Slot offsets for the current layout, copied in by setItemLocation.
	 */
	private int[][] itemLocation;
	// Item position [1,2,3,4,5]


	public ToolPanel(FarmGame game, int x, int y) {
		super(game, x, y);		
		
		// 세팅
		setupGraphic();
		
		tools = new UiObject[maxPageNum][maxItemPerPage];
		
		itemLocation = new int[maxItemPerPage][2];
		
		// 팬에 대한 핸들러 세팅 (패널에 대한 핸들러 부여)
		this.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int realX, int realY) {
				// 패널 화면에 대한 처리
				
				if (uiParent != null) {
					uiParent.handleTouchDown(realX, realY);
				}
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int realX, int realY) {
				// 패널 화면에 대한 처리
				
				if (uiParent != null) {
					uiParent.handleDrag(realX, realY);
				}
				
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int realX, int realY) {
				// 패널 화면에 대한 처리
				
				if (uiParent != null) {
					uiParent.handleTouchUp(realX, realY);
				}
				
				return true;
			}
		});
		
		// Fan에 있는 다음 버튼 처리 방법 
		changePageButton = new Button(game, 5, -90);
		changePageButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("button_next_item"));
		changePageButton.setSize(100, 100);
		
		changePageButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int realX, int realY) {
				
				changePageButton.defaultHandleTouchDown(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int realX, int realY) {
				
				changePageButton.defaultHandleDrag(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int realX, int realY) {
				
				// The page only changes if the button ended in state 1 after the default down and
				// drag handling; with pageNum 2 and currentPage 1, the next page is (1+1)%2 = 0.
				if (changePageButton.getState() == 1) {
					
					currentPage = (currentPage + 1) % pageNum;
					
					for (int i = 0; i < pageNum; i++) {
						if (i == currentPage) {
							circleGraphics[i].switchGraphic(true, true);
						} else {
							circleGraphics[i].switchGraphic(false, true);
						}
					}
				}
				
				// The state is reset to 2 after every release, whether the page changed or not.
				changePageButton.setState(2);				
				return true;
			}
		});
		
		// Three dots, one for each of the maxPageNum pages; dot i is lit when page i is showing.
		circleGraphics = new GraphicItem[3];
		for (int i = 0; i < 3; i++) {
			circleGraphics[i]  = new GraphicItem(game, 25*i+105, -30);
			circleGraphics[i].setupGraphic(game.getGraphicManager().getAltas(78).createSprite("ui-page-off"));
			circleGraphics[i].setupAdditionalGraphic(game.getGraphicManager().getAltas(78).createSprite("ui-page-on"));
		}
		circleGraphics[0].switchGraphic(true, true);
		
		masteryButton = new Button(game, 0, 0);
		masteryButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("uib-mastery-info"));		
		masteryButton.setSize(97, 97);
		masteryButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int realX, int realY) {
				
				masteryButton.defaultHandleTouchDown(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int realX, int realY) {
				
				masteryButton.defaultHandleDrag(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int realX, int realY) {
				
				// The mastery menu opens only for a BeehiveTree caller, which is also the only
				// case in which setToolPanel shows this button.
				if (masteryButton.getState() == 1) {
					if (masteryCaller instanceof BeehiveTree) {
						game.getUiCreater().getMasteryMenu().openPanel((Machine) masteryCaller);
					}					
				}
				
				masteryButton.setState(2);				
				return true;
			}
		});
		
		masteryButton.setPoX(260);
		masteryButton.setPoY(80); // default position
		
		upgradeButton = new Button(game, 0, 0 );
		upgradeButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("level_up_button"));
		upgradeButton.setSize(120, 120);
		upgradeButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int realX, int realY) {
				
				upgradeButton.defaultHandleTouchDown(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int realX, int realY) {
				upgradeButton.defaultHandleDrag(realX, realY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int realX, int realY) {
				
				// setToolPanel shows this button only when the caller is a
				// FishWorldSpecialMachine, so that is the case in which this cast is reached.
				if (upgradeButton.getState() == 1) {
					((FishWorldSpecialMachine) masteryCaller).showUpgradeDialog();
				}
				
				upgradeButton.setState(2);
				return true;
			}
		});
		
		upgradeButton.setPoX(260);
		upgradeButton.setPoY(80);
		
	}

	// preDefinedItemLocs holds x,y pairs for each item slot
	private void setItemLocation() {
		// Each pair in the row becomes a slot, and i/2 gives the slot index; for example, i = 4
		// fills slot 2.
		for (int i = 0; i < preDefinedItemLocs[baseGraphicType].length; i+=2) {			
			
			int itemIndex = (int) ((i) * 0.5f);
			
			itemLocation[itemIndex][0] = preDefinedItemLocs[baseGraphicType][i];
			itemLocation[itemIndex][1] = preDefinedItemLocs[baseGraphicType][i+1];
		}
	}
	
	/**
	 * Lays out targetFeatures from the start of the array up to the first null. Five items go on
	 * each page, so seven items give pages of 5 and 2 with pageNum 2. At most fifteen items fit
	 * before pageIndex would go past tools.
	 */
	public void setToolPanel(UiObject[] targetFeatures, int poX, int poY, int targetX, int targetY, WorldObject caller) {		
		
		this.poX = poX;
		this.poY = poY;		
		
		// rightBottomPoints is filled here but is not read by any of this class's methods.
		rightBottomPoints[0] = poX + targetX;
		rightBottomPoints[1] = poY;
		
		
		// Clears every slot so that items from an earlier call do not stay on the panel.
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage ; j++) {
				tools[i][j] = null;
			}
		}
		
		pageNum = 1;
		int index = 0;
		int pageIndex = 0;
		int itemCount = 0;
		
		for (int i = 0; i < targetFeatures.length ; i++ ) {
			
			if (targetFeatures[i] == null) {
				break;				
			}
			
			if (index >= maxItemPerPage) {
				index = 0;
				pageIndex++;				
				pageNum++;
			}
			
			tools[pageIndex][index] = targetFeatures[i];
			index++;
			itemCount++;
		}		
		
		// Keeps the current page when it still exists, and goes back to page 0 when the new item
		// list has fewer pages.
		if (currentPage >= pageNum) {
			currentPage = 0;
		}		
		
		isFocusOnOneItem = false;
		// The layout is chosen by the total item count, not the count on one page. An empty list
		// uses layout 0, and five or more items use layout 4, so all pages share the five-slot
		// positions.
		if (itemCount <= 1) {
			panelBaseGraphic = baseGraphics[0];
			baseGraphicType = 0;
		} else if (itemCount <= 2) {
			panelBaseGraphic = baseGraphics[1];
			baseGraphicType = 1;
		} else if (itemCount <= 3) {
			panelBaseGraphic = baseGraphics[2];
			baseGraphicType = 2;
		} else if (itemCount <= 4) {
			panelBaseGraphic = baseGraphics[3];
			baseGraphicType = 3;
		} else {
			panelBaseGraphic = baseGraphics[4];
			baseGraphicType = 4;
		}
		
		setItemLocation();
		
		// 아이템들의 위치를 정리한다.
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {
				if (tools[i][j] == null) {
					break;
				}
				
				tools[i][j].setUiParent(this);
				// Offsets are stored relative to the panel; changePosition later adds the panel's
				// absolute origin.
				tools[i][j].setPosition(itemLocation[j][0], itemLocation[j][1], 0, 0);
			}
		}
		
		// Only dots for existing pages are updated, matching how draw and changePosition limit
		// themselves to pageNum.
		for (int i = 0; i < pageNum; i++) {
			
			if (i == currentPage) {
				circleGraphics[i].switchGraphic(true, true);
				
			} else {
				circleGraphics[i].switchGraphic(false, true);
			}		
		}
		
		if (caller instanceof BeehiveTree) {
			masteryButton.setIsVisible(true);		
		} else {
			masteryButton.setIsVisible(false);		
		}
		
		if (caller instanceof FishWorldSpecialMachine) {
			
			// The upgrade button is shown only while the machine's capacity is below 6.
			if (((FishWorldSpecialMachine) caller).getCapacity() < 6) {
				upgradeButton.setIsVisible(true);
			} else {
				upgradeButton.setIsVisible(false);
			}
		} else {
			upgradeButton.setIsVisible(false);
		}

		
		
		masteryCaller = caller;
		// Restarts the item animation each time the panel is set up.
		timerForItemShaking = 0.2f;
	}
	
	public void setIsfocusOnOneItem(boolean set) {
		isFocusOnOneItem = set;
	}
	
	public boolean IsFocusOnOneItem() {
		return isFocusOnOneItem;
	}
	
	public int getPanelBaseGraphicWidth() {
		
		return (int) panelBaseGraphic.getWidth();
		
	}
	
	/**
	 * Gives the width of the base sprite that setToolPanel would choose for itemNum items, using
	 * the same thresholds, so callers can size the panel before setting it.
	 */
	public int getBaseWidth(int itemNum) {
		int result = 0;
		
		if (itemNum <= 1) {
			result = (int) baseGraphics[0].getWidth();			
		} else if (itemNum <= 2) {
			result = (int) baseGraphics[1].getWidth();			
		} else if (itemNum <= 3) {
			result = (int) baseGraphics[2].getWidth();			
		} else if (itemNum <= 4) {
			result = (int) baseGraphics[3].getWidth();			
		} else {
			result = (int) baseGraphics[4].getWidth();			
		}
		
		return result;
	}
	
	/**
	 * Height of the base sprite for itemNum items plus that layout's y offset, matching how
	 * changePosition places the sprite.
	 */
	public int getBaseHeight(int itemNum) {
		int result = 0;
		
		if (itemNum <= 1) {
			result = (int) baseGraphics[0].getHeight() + preDefinedBaseLocs[0][1];			
		} else if (itemNum <= 2) {
			result = (int) baseGraphics[1].getHeight() + preDefinedBaseLocs[1][1];			
		} else if (itemNum <= 3) {
			result = (int) baseGraphics[2].getHeight() + preDefinedBaseLocs[2][1];			
		} else if (itemNum <= 4) {
			result = (int) baseGraphics[3].getHeight() + preDefinedBaseLocs[3][1];
		} else {
			result = (int) baseGraphics[4].getHeight() + preDefinedBaseLocs[4][1];			
		}
		
		return result;
	}

	@Override
	public void changePosition(float targetX, float targetY) {
		
		// The base sprite is placed at the panel origin plus the layout offset. Children are given
		// the origin alone and add their own slot offsets.
		panelBaseGraphic.setPosition((int)(poX + targetX) + preDefinedBaseLocs[baseGraphicType][0],
				(int)(poY + targetY) + preDefinedBaseLocs[baseGraphicType][1]);
		
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage ; j++) {
				if (tools[i][j] == null) {
					break;
				}
				
				tools[i][j].changePosition((int)(poX + targetX)  , (int)(poY + targetY));				
			}
		}		
		
		// The next-page button and the dots are only moved, updated and drawn when there is more
		// than one page.
		if (pageNum > 1) {
			changePageButton.changePosition((int)(poX + targetX), (int)(poY + targetY));
			
			for (int i = 0; i < pageNum ; i++) {
				circleGraphics[i].changePosition((int) (poX + targetX) ,(int)(poY + targetY));
			}
		
		}
		
		masteryButton.changePosition((int)(poX + targetX), (int)(poY + targetY));
		upgradeButton.changePosition((int)(poX + targetX), (int)(poY + targetY));

	}	
	
	@Override
	public TouchAble detectTouch(int realX, int realY, int gridX, int gridY) {
		TouchAble result = null;
		
		// Only items on the current page can be touched, and the first item that reports a hit
		// wins, so items take priority over the buttons.
		for (int j = 0; j < maxItemPerPage ; j++) {
			if (tools[currentPage][j] == null) {
				break;
			}
			
			result = tools[currentPage][j].detectTouch(realX, realY, 0,0);
			
			if (result != null) {
				return result;
			}
		}
		
		if (pageNum > 1) {
			result = changePageButton.detectTouch(realX, realY, gridX, gridY);
		
			if (result != null) {
				return result;
			}
		}
		
		result = masteryButton.detectTouch(realX, realY, gridX, gridY);
		// A hit on a hidden mastery button is ignored and the code moves on to the upgrade button.
		if (result != null && masteryButton.isVisible()) {
			return result;
		}
		
		// When the upgrade button is hidden, result becomes null, so the method returns null.
		result = upgradeButton.isVisible() ? upgradeButton.detectTouch(realX, realY, gridX, gridY) : null;
		if (result != null && upgradeButton.isVisible()) {
			return result;
		}
				
		return result;
	}

	@Override
	protected void setupGraphic() {
		// Five base sprites, one for each layout in preDefinedItemLocs.
		baseGraphics = new Sprite[5];
		baseGraphics[0] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan1");		
		baseGraphics[0].setSize(275, 283);
		
		baseGraphics[1] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan2");
		baseGraphics[1].setSize(355, 348);
		
		baseGraphics[2] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan3");
		baseGraphics[2].setSize(478, 373);
		
		baseGraphics[3] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan3"); // 아직은 4가 부족함.
		baseGraphics[3].setSize(636, 395);
				
		baseGraphics[4] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan5");
		baseGraphics[4].setSize(478, 375);
		
		panelBaseGraphic = baseGraphics[0];
		
	}

	@Override
	public void update(float deltaTime) {
		
		// All pages are updated, not just the visible one.
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {				
				if (tools[i][j] == null) {
					break;
				}				
				
				tools[i][j].update(deltaTime);				
			}
		}		
		
		if (pageNum > 1) {
			changePageButton.update(deltaTime);
		}
		
		masteryButton.update(deltaTime);
		upgradeButton.update(deltaTime);
		
		// item shaking;
		if (timerForItemShaking > 0) {
			
			// 0.2f is slightly above 0.2 when widened to double, so the first update after
			// setToolPanel passes this check and sets the items to state 1.
			if (timerForItemShaking >= 0.2) {
				for (int i = 0; i < maxPageNum; i++) {
					for (int j = 0; j < maxItemPerPage ; j++ ) {
						
						if (tools[i][j] == null) {
							break;
						}
						
						// The class is matched exactly, and the first item that is not a
						// DragableItem stops the rest of that page.
						if (tools[i][j].getClass() != DragableItem.class) {
							break;
						}
						
						((DragableItem) tools[i][j]).setState(1);
					}
				}
			}
			
			// Once the countdown drops below 0.1, the items are set to state 2 and the timer is
			// zeroed. The subtraction below then makes the timer negative, so the animation stops
			// until the next setToolPanel.
			if (timerForItemShaking < 0.1) {
				for (int i = 0; i < maxPageNum; i++) {
					for (int j = 0; j < maxItemPerPage ; j++ ) {
						
						if (tools[i][j] == null) {
							break;
						}
						
						if (tools[i][j].getClass() != DragableItem.class) {
							break;
						}
						
						((DragableItem) tools[i][j]).setState(2);
					}
				}
				timerForItemShaking = 0;
			}
			
			timerForItemShaking -= deltaTime;
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		
		// While one item is in focus, nothing at all is drawn by the panel.
		if (isFocusOnOneItem == false) {
			panelBaseGraphic.draw(batch);
		
			for (int j = 0; j < maxItemPerPage; j++) {				
				if (tools[currentPage][j] == null) {
					break;
				}	
				
				// The item the game holds as the current drag item is skipped, so the panel does
				// not draw it in its slot.
				if (tools[currentPage][j] == game.getGameSystemDataHolder().getCurrentDragItem()) {
					continue;
				}
				
				tools[currentPage][j].draw(batch, delta);						
			}
			
			if (pageNum > 1) {
				for (int i = 0; i < pageNum; i++) {
					circleGraphics[i].draw(batch, delta);	
				}
				changePageButton.draw(batch, delta);
			}
			
			masteryButton.draw(batch, delta);
			upgradeButton.draw(batch, delta);
			
		}
		
	}



}
