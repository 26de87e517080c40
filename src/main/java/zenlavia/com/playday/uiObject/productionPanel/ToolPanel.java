/*
 * Lays out a fan-shaped panel of tools for a world object, holding up to 4 pages of 5 items.
 * setToolPanel fills the pages in order and picks a base sprite and a set of item coordinates from
 * the total count. It also decides, from the caller's type, whether a mastery button or an upgrade
 * button is visible, and it starts a short enlarge-then-shrink of the items. changePosition moves
 * every part by the panel origin plus an offset. detectTouch and draw work only on the current
 * page. The panel's own touch events go to its uiParent, and the page button cycles currentPage
 * and lights the matching indicator dot.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class ToolPanel extends UiObject {

	/**
	 * Each row holds flat x,y pairs for the layout with (row index + 1) items; for example, the
	 * last row has five pairs.
	 */
	private final int[][] preDefinedItemLocs = {
			{46, 37}, //one
			{156, 142, 41, 7}, //two
			{276, 190, 136, 110, 44, 0}, //three
			{442, 228, 282, 188, 152, 98, 72, -20}, // four
			{317, 116, 192, 16, 270, 236, 103, 149, 4, 0} // five
	};
	/**
	 * A per-layout offset that changePosition adds to the base sprite's position and getBaseHeight
	 * adds to the height.
	 */
	private final int[][] preDefinedBaseLocs = {
			{0, 0}, //one
			{0, 0}, //two
			{0, 0}, //three
			{0, 0}, // four
			{0, 0} // five
	};
	private Sprite[] baseGraphics;
	private Sprite panelBaseGraphic;

	/**
	 * Indexed as tools[page][slot] and filled in order. A null entry ends that page, so every loop
	 * over it stops at the first null.
	 */
	private UiObject[][] tools;
	/**
	 * itemLocation[j] is the spot of the j-th item, and it is the same on every page.
	 */
	private int[][] itemLocation;
	private int currentPage;
	/**
	 * The number of pages in use. It is 0 until the first setToolPanel call, and the page button
	 * and indicator dots are only used when it is above 1.
	 */
	private int pageNum;
	private Button changePageButton;
	private GraphicItem[] circleGraphics;
	private WorldObject masteryCaller;
	private Button masteryButton;
	private Button upgradeButton;

	private float timerForItemShaking; // remaining time of the item shaking

	private boolean isFocusOnOneItem;

	private int maxPageNum;
	private int maxItemPerPage;
	/**
	 * Holds the panel's right edge x (poX plus the panel width) and its y, both set by
	 * setToolPanel.
	 */
	private int[] rightBottomPoints;

	public ToolPanel(FarmGame vGame, int newPoX, int newPoY) {
		super(vGame, newPoX, newPoY);
		isFocusOnOneItem = false;
		maxPageNum = 4;
		maxItemPerPage = 5;
		rightBottomPoints = new int[2];
		setupGraphic();
		tools = new UiObject[maxPageNum][maxItemPerPage];
		itemLocation = new int[5][2];
		// Touches that land on the panel itself are passed to uiParent. They report true even when
		// there is no parent.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int touchX, int touchY) {
				if (uiParent != null) {
					uiParent.handleDrag(touchX, touchY);
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				if (uiParent != null) {
					uiParent.handleTouchDown(touchX, touchY);
				}
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				if (uiParent != null) {
					uiParent.handleTouchUp(touchX, touchY);
				}
				return true;
			}
		});
		changePageButton = new Button(vGame, 5, -90);
		changePageButton.setupGraphic(vGame.getGraphicManager().getAltas(78).createSprite("button_next_item"));
		changePageButton.setSize(100, 100);
		changePageButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int touchX, int touchY) {
				changePageButton.defaultHandleDrag(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				changePageButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// The pre-increment followed by modulo wraps the page. For example, with 3 pages,
				// page 2 becomes 3 % 3 = 0. The page changes only if the release happens while the
				// button is in the touch-in state, and the state is reset to touch-out either way.
				if (changePageButton.getState() == Button.TOUCHIN_STATE) {
					currentPage = ++currentPage % pageNum;
					for (int i = 0; i < pageNum; i++) {
						if (i == currentPage)
							circleGraphics[i].switchGraphic(true, true);
						else
							circleGraphics[i].switchGraphic(false, true);
					}
				}
				changePageButton.setState(Button.TOUCHOUT_STATE);
				return true;

			}
		});
		circleGraphics = new GraphicItem[maxPageNum];
		for (int i = 0; i < circleGraphics.length; i++) {
			// The indicator dots are 25 units apart starting at 105, so they sit at x = 105, 130,
			// 155 and 180. Dot 0 starts lit.
			circleGraphics[i] = new GraphicItem(vGame, 105 + i * 25, -30);
			circleGraphics[i].setupGraphic(vGame
					.getGraphicManager()
					.getAltas(78).createSprite("ui-page-off"));
			circleGraphics[i].setupAdditionalGraphic(vGame
					.getGraphicManager()
					.getAltas(78).createSprite("ui-page-on"));
		}
		circleGraphics[0].switchGraphic(true, true);
		masteryButton = new Button(vGame, 0, 0);
		masteryButton.setupGraphic(vGame
				.getGraphicManager()
				.getAltas(78).createSprite("uib-mastery-info"));
		masteryButton.setSize(
				97,
				97
		);
		masteryButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int touchX, int touchY) {
				masteryButton.defaultHandleDrag(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				masteryButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				if (masteryButton.getState() == Button.TOUCHIN_STATE) {
					// Only a BeehiveTree caller opens the mastery menu, and it is passed on as a
					// Machine.
					if (masteryCaller instanceof BeehiveTree) {
						vGame.getUiCreater().getMasteryMenu().
								openPanel((Machine) masteryCaller);
					}
				}
				masteryButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});
		// The mastery and upgrade buttons share the offset (260, 80). setToolPanel's visibility
		// choice decides which one is shown and can be touched.
		masteryButton.setPoX(260f);
		masteryButton.setPoY(80f);

		upgradeButton = new Button(vGame, 0, 0);
		upgradeButton.setupGraphic(vGame
				.getGraphicManager()
				.getAltas(78).createSprite("level_up_button"));
		upgradeButton.setSize(
				120,
				120
		);
		upgradeButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int touchX, int touchY) {
				upgradeButton.defaultHandleDrag(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				upgradeButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// setToolPanel makes this button visible only for a FishWorldSpecialMachine
				// caller, and detectTouch returns it only while it is visible; the cast here
				// depends on that.
				if (upgradeButton.getState() == Button.TOUCHIN_STATE) {
					((FishWorldSpecialMachine) masteryCaller).showUpgradeDialog();
				}
				upgradeButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});
		upgradeButton.setPoX(
				260f
		);
		upgradeButton.setPoY(
				80f
		);
	}

	/**
	 * This selects the row in preDefinedItemLocs and preDefinedBaseLocs, and it matches the index
	 * into baseGraphics.
	 */
	private int baseGraphicType = 0; // 看现在哪一张 Graphic 可以显示出物件
									 // 0 1 2 3 4 分别是1 2 3 4 5个东西的图

	private void setItemLocation() {
		// i steps over the flat row two values at a time, and i*0.5 gives the pair index. For
		// example, i=4 fills itemLocation[2] from values 4 and 5. A shorter row leaves the higher
		// itemLocation entries unchanged, and no tool uses those entries in that layout.
		for (int i = 0; i < preDefinedItemLocs[baseGraphicType].length; i += 2) {
			itemLocation[(int)(i*0.5f)][0] = preDefinedItemLocs[baseGraphicType][i];
			itemLocation[(int)(i*0.5f)][1] = preDefinedItemLocs[baseGraphicType][i + 1];
		}
	}

	public boolean IsFocusOnOneItem() {
		return isFocusOnOneItem;
	}

	public void changePosition(float changePoX, float changePoY) {

		panelBaseGraphic
				.setPosition((int) (poX + changePoX) + preDefinedBaseLocs[baseGraphicType][0],
						(int) (poY + changePoY) + preDefinedBaseLocs[baseGraphicType][1]);
		// Tools on every page are moved, not just the current page's, so switching pages needs no
		// repositioning.
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {
				if (tools[i][j] == null)
					break;
				tools[i][j].changePosition((int) (poX + changePoX),
						(int) (poY + changePoY));
			}
		}
		if (pageNum > 1) {
			changePageButton.changePosition((int) (poX + changePoX),
					(int) (poY + changePoY));
			for (int i = 0; i < pageNum; i++) {
				circleGraphics[i].changePosition((int) (poX + changePoX),
						(int) (poY + changePoY));
			}
		}
		masteryButton.changePosition((int) (poX + changePoX),
				(int) (poY + changePoY));
		upgradeButton.changePosition((int) (poX + changePoX),
				(int) (poY + changePoY));
	}

	public TouchAble detectTouch(int TouchX, int TouchY, int pointer, int button) {
		// Candidates are checked in this order, and the first hit wins: current-page tools, then
		// the page button (multi-page only), then mastery, then upgrade. Tools are always given
		// pointer and button values of 0.
		for (int i = 0; i < maxItemPerPage; i++) {
			if (tools[currentPage][i] == null)
				break;
			TouchAble targetTouchable = tools[currentPage][i].detectTouch(
					TouchX, TouchY, 0, 0);
			if (targetTouchable != null) {
				return targetTouchable;
			}
		}
		if (pageNum > 1) {
			TouchAble targetTouchable = changePageButton.detectTouch(TouchX,
					TouchY, pointer, button);
			if (targetTouchable != null)
				return targetTouchable;
		}
		// Both buttons are hit-tested even when hidden, but a hit is returned only while the
		// button is visible.
		TouchAble targetTouchable = masteryButton.detectTouch(TouchX,
				TouchY, pointer, button);
		if (targetTouchable != null && masteryButton.isVisible()) {
			return targetTouchable;
		}
		targetTouchable = upgradeButton.detectTouch(TouchX,
				TouchY, pointer, button);
		if (targetTouchable != null && upgradeButton.isVisible()) {
			return targetTouchable;
		}
		return null;
	}

	public void draw(Batch g, float parentAlpha) {

		// While one item has focus, nothing is drawn, but update and detectTouch keep running.
		if (!isFocusOnOneItem) {
			panelBaseGraphic.draw(g);
			for (int i = 0; i < maxItemPerPage; i++) {
				if (tools[currentPage][i] == null)
					break;
				// The item currently being dragged is skipped, so it is not also drawn in its
				// panel spot.
				if (tools[currentPage][i] != game.getGameSystemDataHolder().getCurrentDragItem())
					tools[currentPage][i].draw(g, parentAlpha);
			}
			if (pageNum > 1) {
				for (int i = 0; i < pageNum; i++) {
					circleGraphics[i].draw(g, parentAlpha);
				}
				changePageButton.draw(g, parentAlpha);
			}
			masteryButton.draw(g, parentAlpha);
			upgradeButton.draw(g, parentAlpha);
		}
	}

	// ---------------------const--------------------------//
	public int getBaseHeight(int type) {
		// type counts items, not baseGraphicType: 0 or 1 maps to index 0, 2 to 1, 3 to 2, 4 to 3,
		// and 5 or more to 4. For example, getBaseHeight(3) is 373 plus layout 2's y offset.
		if (type <= 1)
			return (int) baseGraphics[0].getHeight() + preDefinedBaseLocs[0][1];
		else if (type <= 2)
			return (int) baseGraphics[1].getHeight() + preDefinedBaseLocs[1][1];
		else if (type <= 3)
			return (int) baseGraphics[2].getHeight() + preDefinedBaseLocs[2][1];
		else if (type <= 4)
			return (int) baseGraphics[3].getHeight() + preDefinedBaseLocs[3][1];
		else
			return (int) baseGraphics[4].getHeight() + preDefinedBaseLocs[4][1];

	}

	public int getBaseWidth(int type) {
		if (type <= 1)
			return (int) baseGraphics[0].getWidth();
		else if (type <= 2)
			return (int) baseGraphics[1].getWidth();
		else if (type <= 3)
			return (int) baseGraphics[2].getWidth();
		else if (type <= 4)
			return (int) baseGraphics[3].getWidth();
		else
			return (int) baseGraphics[4].getWidth();

	}

	public int getPanelBaseGraphicWidth() {
		return (int) panelBaseGraphic.getWidth();
	}

	// ---------------------const--------------------------//

	// -----------------------SetParameter-------------------------//
	public void setIsfocusOnOneItem(boolean IsfocusOnOneItem) {
		isFocusOnOneItem = IsfocusOnOneItem;
	}

	/**
	 * vTools is read up to its first null entry. At most 20 entries (4 pages of 5) may come before
	 * that null, or tools would be indexed past its last page.
	 */
	public void setToolPanel(
			UiObject[] vTools,
			int newPoX,
			int newPoY,
			int newPanelWidth,
			int newPanelHeightOffset,
			WorldObject caller) {
		poX = newPoX;
		poY = newPoY;
		rightBottomPoints[0] = newPoX + newPanelWidth;
		rightBottomPoints[1] = newPoY;

		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {
				tools[i][j] = null;
			}
		}
		pageNum = 1;
		int pickNum = 0;
		int currentLengthPerPage = 0;
		// Example with 7 tools: entries 0 to 4 fill page 0. At entry 5 the count reaches 5, so it
		// resets and pageNum becomes 2. Entries 5 and 6 then land in slots 0 and 1 of page 1, and
		// pickNum ends at 7.
		for (pickNum = 0; pickNum < vTools.length; pickNum++) {
			if (vTools[pickNum] == null) {
				break;
			}
			if (currentLengthPerPage >= maxItemPerPage) {
				currentLengthPerPage = 0;
				pageNum++;
			}
			tools[pageNum - 1][currentLengthPerPage] = vTools[pickNum];
			currentLengthPerPage++;
		}
		// currentPage is kept across calls unless the new page count no longer contains it.
		if (currentPage >= pageNum) {
			currentPage = 0;
		}
		isFocusOnOneItem = false;

		// pickNum is the total number of tools taken, so any count above five uses the five-item
		// layout.
		if (pickNum <= 1) {
			panelBaseGraphic = baseGraphics[0];
			baseGraphicType = 0;
		} else if (pickNum <= 2) {
			panelBaseGraphic = baseGraphics[1];
			baseGraphicType = 1;
		} else if (pickNum <= 3) {
			panelBaseGraphic = baseGraphics[2];
			baseGraphicType = 2;
		} else if (pickNum <= 4) {
			panelBaseGraphic = baseGraphics[3];
			baseGraphicType = 3;
		} else {
			panelBaseGraphic = baseGraphics[4];
			baseGraphicType = 4;
		}
		setItemLocation();
		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {
				if (tools[i][j] == null)
					break;
				tools[i][j].setUiParent(this);
				// The j-th tool of every page gets itemLocation[j], so all pages share the same
				// spots.
				tools[i][j].setPosition(itemLocation[j][0], itemLocation[j][1],
						0, 0);
			}
		}
		// Only dots for pages in use are refreshed, and those are the only dots that draw and
		// changePosition touch.
		for (int i = 0; i < pageNum; i++) {
			if (i == currentPage)
				circleGraphics[i].switchGraphic(true, true);
			else
				circleGraphics[i].switchGraphic(false, true);
		}
		if (caller instanceof BeehiveTree) {
			masteryButton.setIsVisible(true);
		}
		else {
			masteryButton.setIsVisible(false);
		}
		// The upgrade button is shown only for a FishWorldSpecialMachine whose capacity is below
		// 6.
		if (caller instanceof FishWorldSpecialMachine) {
			if (((FishWorldSpecialMachine) caller).getCapacity() < 6)
				upgradeButton.setIsVisible(true);
			else
				upgradeButton.setIsVisible(false);
		}
		else
			upgradeButton.setIsVisible(false);
		masteryCaller = caller;
		// The value 0.2 starts the enlarge-then-shrink sequence that update runs.
		timerForItemShaking = 0.2f;
	}

	// ---------------------SetParameter--------------------------//

	// ---------------------Graphics------------------------//
	protected void setupGraphic() {
		// baseGraphics[i] is the base sprite, with its size, for the layout with i + 1 items.
		baseGraphics = new Sprite[5];
		baseGraphics[0] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan1");
		baseGraphics[0].setSize(275f, 283f);
		baseGraphics[1] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan2");
		baseGraphics[1].setSize(355f, 348f);
		baseGraphics[2] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan3");
		baseGraphics[2].setSize(478f, 373f);
		baseGraphics[3] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan3");
		baseGraphics[3].setSize(636f, 395f);
		baseGraphics[4] = game.getGraphicManager().getAltas(78).createSprite("ui-production-fan5");
		baseGraphics[4].setSize(478f, 375f);
		panelBaseGraphic = baseGraphics[0];
	}

	public void update(float dt) {

		for (int i = 0; i < maxPageNum; i++) {
			for (int j = 0; j < maxItemPerPage; j++) {
				if (tools[i][j] == null)
					break;
				tools[i][j].update(dt);
			}
		}
		if (pageNum > 1)
			changePageButton.update(dt);
		masteryButton.update(dt);
		upgradeButton.update(dt);
		// Trace with dt 0.06: the first update sees 0.2 and enlarges the items, leaving about
		// 0.14. The next update leaves 0.08. The third update finds 0.08 < 0.1, shrinks the items,
		// zeroes the timer, and then subtracts dt so it goes negative and the block stops.
		if (timerForItemShaking > 0) {
			if (timerForItemShaking >= 0.2)
			{
				for (int i = 0; i < maxPageNum; i++) {
					for (int j = 0; j < maxItemPerPage; j++) {
						// On each page, the loop stops at the first entry that is not exactly a
						// DragableItem; a subclass also stops it.
						if (tools[i][j] == null || tools[i][j].getClass()!= DragableItem.class)
							break;
						((DragableItem) tools[i][j]).setState(ItemThing.ENLARGE_STATE);
					}
				}
			}
			if (timerForItemShaking < 0.1)
			{
				for (int i = 0; i < maxPageNum; i++) {
					for (int j = 0; j < maxItemPerPage; j++) {
                        if (tools[i][j] == null || tools[i][j].getClass()!= DragableItem.class)
                            break;
						((DragableItem) tools[i][j]).setState(ItemThing.SHRINK_STATE);
                    }
                }
				timerForItemShaking = 0;
			}
			timerForItemShaking -= dt;
		}

	}

}
