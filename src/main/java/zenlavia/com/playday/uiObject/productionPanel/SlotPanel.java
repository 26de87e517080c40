/*
 * Shows a machine's production queue as up to nine slot cells: one big cell and two rows of four
 * small ones, with the machine name, a countdown for the first queued item, an instant-finish
 * button, a buy-slot button and mastery stars. setSlotPanel must run before update, draw or any
 * touch, because it sets the caller machine, its queue list and the slot counts that every other
 * method reads. Dropping a dragged item on the machine or on a slot queues it through
 * caller.setupProduction. The help-request tool instead marks queued productions. Each update
 * redraws the countdown, and once the first item finishes it rebuilds every cell from the queue.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

public class SlotPanel extends UiObject {

	private FarmGame main;

	private LinkedList<NonDragableItem> creationItemList;
	private NonDragableItem currentCreationItem;
	private long totalTime;
	private long finishTime = 0;
	private boolean isShowProdutionData = false;
	private BasicMachine caller;

	/**
	 * Number of cells shown: capacity plus one extra cell holding the buy button while capacity is
	 * below 9, otherwise equal to capacity.
	 */
	private int fakeSlotNum;
	/**
	 * The machine's capacity, which is the number of real production slots.
	 */
	private int currentSlotNum;
	private int bigSlotSize = 180;
	private int smallSlotSize = 149;
	private int gap = 5;
	private boolean isNeedToProduce = false;
	private boolean isMarkHelpTool = false;
	private boolean isNeedToMarkRequest = false;
	/**
	 * Cell where a dropped item will appear: the next free index, clamped to the last real slot.
	 */
	private int usedSlotIndex;
	private Sprite currentItemGraphic;
	/**
	 * Slot prices for machines whose belong type is not 0, indexed by current capacity; a capacity
	 * past the table's end gives cost 0.
	 */
	private int[] fishWorldMachineDiaCost = { 0, 0, 10, 20, 45, 90, 130, 260, 415 };

	/**
	 * Cell 0 is the big cell; cells 1 to 4 form the first small row and cells 5 to 8 the second.
	 */
	private Slot[] slots = new Slot[9];
	private int[][] slotPosition;
	private UiObjectHolder inforHolder;
	private LabelWrapper producerNameLabelWrap;
	private LabelWrapper timeRemainLabelWrap;
	private CombinedButton buySlotButton;
	/**
	 * totalDiamondNum is the instant-finish price for the item's full duration; currentDiamondNum
	 * is that price scaled by the fraction still remaining.
	 */
	private int currentDiamondNum, totalDiamondNum;
	private CombinedButton instantFinishButton;
	private Button masteryButton;
	private GraphicItem[] starGraphics;

	public SlotPanel(FarmGame _main, int centerX, int centerY) {
		super(_main, centerX, centerY);
		main = _main;
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Slot(_main, 0, 0);
			slots[i].setSize(smallSlotSize, smallSlotSize);
			slots[i].setUiParent(this);
		}
		slots[0].setSize(bigSlotSize, bigSlotSize);
		// Offsets from the panel's left edge, with y going down. setSlotPanel adds the panel
		// height to each y. For example, cell 2 sits at x = 180 + 149 + 10 = 339, and cell 5 at y
		// = -(2 * 149 + 5) = -303.
		slotPosition = new int[9][2];
		slotPosition[0] = new int[] { 0, -bigSlotSize };
		slotPosition[1] = new int[] { bigSlotSize + gap, -smallSlotSize };
		slotPosition[2] = new int[] { bigSlotSize + smallSlotSize + gap * 2, -smallSlotSize };
		slotPosition[3] = new int[] { bigSlotSize + smallSlotSize * 2 + gap * 3, -smallSlotSize };
		slotPosition[4] = new int[] { bigSlotSize + smallSlotSize * 3 + gap * 4, -smallSlotSize };
		slotPosition[5] = new int[] { bigSlotSize + gap, -(smallSlotSize * 2 + gap) };
		slotPosition[6] = new int[] { bigSlotSize + smallSlotSize + gap * 2, -(smallSlotSize * 2 + gap) };
		slotPosition[7] = new int[] { bigSlotSize + smallSlotSize * 2 + gap * 3, -(smallSlotSize * 2 + gap) };
		slotPosition[8] = new int[] { bigSlotSize + smallSlotSize * 3 + gap * 4, -(smallSlotSize * 2 + gap) };

		// ============create Info Label
		inforHolder = new UiObjectHolder(_main, 0, 120, 7, 1, 1);
		inforHolder.setupBackgroundGraphic(_main.getGraphicManager().getAltas(39).findRegion("dim"), 0, 0, 0, 0);
		inforHolder.setUiParent(this);
		OutlineLabel outLabel = _main.getLabelManager().getOutlineLabel(36, Color.WHITE);
		producerNameLabelWrap = new LabelWrapper(_main, outLabel, 0, 0);
		producerNameLabelWrap.setSize(500, 60);
		producerNameLabelWrap.setTextBounding(true, true);
		outLabel = _main.getLabelManager().getOutlineLabel(26, Color.WHITE);
		timeRemainLabelWrap = new LabelWrapper(_main, outLabel, 0, 0);
		inforHolder.addUiObject(producerNameLabelWrap, 0, 85);
		inforHolder.addUiObject(timeRemainLabelWrap, 0, 35);

		buySlotButton = CombinedButton.createAddCombinedBt(_main, 0);
		buySlotButton.setPoX(100);
		buySlotButton.setPoY(100);
		buySlotButton.addTouchHandler(new CombinedButton.ComEventHandler(_main, buySlotButton) {
			@Override
			public void click() {
				// Price of the next slot. For belong type 0 it is (capacity - initial queue size)
				// * 3 + 6, so base 2 and capacity 3 cost 9 diamonds. For other machines it comes
				// from the table, so capacity 4 costs 45.
				int cost = 0;
				if (caller.getBelongType() == 0) {
					int base = main.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(caller.get_world_object_model_id());
					int multi = 3;
					cost = (caller.get_capacity() - base) * multi + 6;
				} else {
					if (caller.get_capacity() < fishWorldMachineDiaCost.length) {
						cost = fishWorldMachineDiaCost[caller.get_capacity()];
					}
				}
				if (main.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(cost)) {
					// The debug flag is set around the diamond deduction, the capacity increase
					// and the panel reopen, and is cleared before the action is queued.
					main.getActionHandler().setActionDebugData_exten(true);
					main.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-cost);
					// Keeps the price actually paid, because cost is overwritten below with the
					// following slot's price before the purchase is tracked.
					int spentCost = cost;
					caller.set_capacity(caller.get_capacity() + 1);
					// Reopening the panel rebuilds the layout for the new capacity, which adds one
					// more real cell.
					main.getUiCreater().getProductCreationPanel().openProductionPanel(caller);
					main.getActionHandler().setActionDebugData_exten(false);
					// The action id joins the user id and the current time in milliseconds.
					main.getActionHandler().insertUpgradeProQueueAction(GameSetting.user_id + System.currentTimeMillis(), caller.get_world_object_id());
					// update cost of the next slot
					if (caller.getBelongType() == 0) {
						int base = main.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(caller.get_world_object_model_id());
						int multi = 3;
						cost = (caller.get_capacity() - base) * multi + 6;
					} else {
						if (caller.get_capacity() < fishWorldMachineDiaCost.length) {
							cost = fishWorldMachineDiaCost[caller.get_capacity()];
						}
					}
					buySlotButton.setDiamondNum(cost);
					buySlotButton.updateStructure();

					main.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "machine_buy_slot", spentCost,
							main.getDataTrackHelper().updateEventUserProperty());
				} else {
					// Not enough diamonds: the current menu is closed and the diamond menu opened.
					main.getUiCreater().closeMenu();
					main.getUiCreater().getDiamondMenu().open();
				}
			}
		});
		instantFinishButton = CombinedButton.createSpeedUpCombinedBt(_main, 1);
		instantFinishButton.setPoX(100);
		instantFinishButton.setPoY(100);
		instantFinishButton.addTouchHandler(new CombinedButton.ComEventHandler(_main, instantFinishButton) {
			@Override
			public void click() {
				if (main.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(currentDiamondNum)) {
					if (instantFinishButton.isVisible()) {
						// Setting finishTime to now brings the countdown to zero.
						finishTime = FarmGame.currentTimeMillis();
						// adjust diamond
						main.getActionHandler().setActionDebugData_exten(true);
						main.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-currentDiamondNum);
						// send instant finish
						main.getActionHandler().setActionDebugData_exten(false);
						HelpRequestData helpData = caller.getHelpRequestData();
						String productionID = currentCreationItem.get_production_id();
						String itemID = currentCreationItem.get_item_id();
						// Time still left on the first queued item, which is used to move the help
						// request's completion time earlier.
						long timeRemain = currentCreationItem.getFinishTime() - FarmGame.currentTimeMillis();
						// An empty help request id means no request is pending, so the shorter
						// action form is sent.
						if (helpData.help_request_id.equals("")) {
							main.getActionHandler().insertInstantFinishAction(GameSetting.user_id + System.currentTimeMillis(), productionID,
									caller.get_world_object_id());
						} else {
							main.getActionHandler().insertInstantFinishAction(GameSetting.user_id + System.currentTimeMillis(), productionID,
									caller.get_world_object_id(), helpData.help_request_id, helpData.completed - timeRemain);
						}
						// change in world object
						caller.instantFinishCallback(currentDiamondNum);
						// Hidden until setCreationItemOnSlot shows it again for the next queued
						// item.
						instantFinishButton.setIsVisible(false);

						main.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(itemID, "instant_finish",
								currentDiamondNum, main.getDataTrackHelper().updateEventUserProperty());
					}
				} else {
					// The diamond menu is opened only if it is not already showing.
					if (!main.getUiCreater().getDiamondMenu().isVisible()) {
						main.getUiCreater().getDiamondMenu().open();
					}
				}
			}
		});

		inforHolder.addUiObject(instantFinishButton, 0, -bigSlotSize);
		masteryButton = new Button(_main, 0, 0);
		masteryButton.setupGraphic(_main.getGraphicManager().getAltas(78).createSprite("uib-mastery-info"));
		masteryButton.setSize(97, 97);
		masteryButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				masteryButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				masteryButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// The mastery menu opens only if the press is released while the button is still
				// in its touched-in state.
				if (masteryButton.getState() == Button.TOUCHIN_STATE) {
					main.getUiCreater().getMasteryMenu().openPanel(caller);
				}
				masteryButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});
		inforHolder.addUiObject(masteryButton, 280, 140);
		// Drag-and-drop for queueing items. Touch down picks the ghost graphic and target cell,
		// drag tracks whether the pointer is over the machine or a real slot, and touch up acts on
		// the last drag result.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				if (isTouchMachineOrSlot(x, y)) {
					// Over a target, the normal item arms production and the help tool arms
					// request marking; the two flags never both become true here.
					isNeedToProduce = !isMarkHelpTool;
					isNeedToMarkRequest = isMarkHelpTool;
					caller.setNeedDrawBase(true);
				} else {
					isNeedToProduce = false;
					isNeedToMarkRequest = false;
					caller.setNeedDrawBase(false);
				}
				// While the help tool is dragged, every cell that holds a production lights up on
				// target and goes dark off target.
				if (isMarkHelpTool) {
					for (int i = 0; i < fakeSlotNum; i++) {
						if (slots[i].hasProduction()) {
							slots[i].setShowMarkHelpEffect(isNeedToMarkRequest);
						}
					}
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				// With nothing dragged, the touch is consumed and no state is changed.
				if (main.getGameSystemDataHolder().getCurrentDragItem() == null) {
					return true;
				}
				ItemThing item = main.getGameSystemDataHolder().getCurrentDragItem();
				currentItemGraphic = main.getGraphicManager().getItemGraphic(item.get_item_id());
				// For example, with 2 items queued and capacity 3 the ghost goes to cell 2, and
				// with 3 items queued it stays clamped to cell 2.
				usedSlotIndex = creationItemList.size();
				if (usedSlotIndex >= currentSlotNum) {
					usedSlotIndex = currentSlotNum - 1;
				}
				currentItemGraphic.setPosition(slots[usedSlotIndex].getSlotGraphic().getX(), slots[usedSlotIndex].getSlotGraphic().getY());
				// graphic 3043 is the help request marking tool
				isMarkHelpTool = item.getGraphicNo() == GameSetting.HELP_REQUEST_TOOL;
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if (isNeedToProduce) {
					ItemThing item = main.getGameSystemDataHolder().getCurrentDragItem();
					NonDragableItem productItem = new NonDragableItem(_main, 0, 0, item.getGraphicNo(), item.get_item_id());
					// When the machine reports its production bound is exceeded, a warning is
					// shown instead of queueing.
					if (caller.isExesssMaxProduction() == false) {
						// Only an accepted production is placed in a cell, after which the cells
						// are rebuilt and the panel reopened.
						if (caller.setupProduction(productItem)) {
							slots[usedSlotIndex].addItem(productItem, true);
							setCreationItemOnSlot();
							main.getUiCreater().getProductCreationPanel().openProductionPanel(caller);
						}
					} else {
						main.getUiCreater().getTopLayer().showWarningMessage("production.boundExcess", "");
					}
					isNeedToProduce = false;
					caller.setNeedDrawBase(false);
				} else if (isNeedToMarkRequest) {
					// Marks the help request on the machine, then rebuilds the cells so the
					// highlights follow its new production id list.
					caller.markProductionHelpRequest();
					setCreationItemOnSlot();
					caller.setNeedDrawBase(false);
					main.getUiCreater().getProductCreationPanel().openProductionPanel(caller);
				}
				return true;
			}
		});

		// Each star carries an off and an on sprite, and setSlotPanel switches between them; they
		// sit at x 100, 160 and 220.
		starGraphics = new GraphicItem[3];
		for (int i = 0; i < 3; i++) {
			starGraphics[i] = new GraphicItem(_main, 0, 0);
			starGraphics[i].setupGraphic(_main.getGraphicManager().getAltas(78).createSprite("ui-mastery-star-off"));
			starGraphics[i].setupAdditionalGraphic(_main.getGraphicManager().getAltas(78).createSprite("ui-mastery-star-on"));
			inforHolder.addUiObject(starGraphics[i], i * 60 + 100, 160);
		}
	}

	/**
	 * The machine test uses world coordinates converted from the touch, while the slot test uses
	 * UI coordinates. Only real slots count here, so the buy cell is never a drop target.
	 */
	private boolean isTouchMachineOrSlot(int x, int y) {
		if (main.getGameSystemDataHolder().getCurrentDragItem() == null) {
			return false;
		}
		int[] pos = main.getGameSystemDataHolder().covertUiToWorld(x, y);
		TouchAble target = caller.detectTouch(pos[0], pos[1], 0, 0);
		if (target != null) {
			return true;
		}
		for (int i = 0; i < currentSlotNum; i++) {
			if (slots[i].testInside(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds every cell from the machine's queue. It clears all highlights, empties the shown
	 * cells and puts the buy button in the extra cell. Queued items are then placed in order, and
	 * an item is highlighted when its production id is in the help request list and the help is
	 * not yet complete. The first item becomes the one counted down.
	 */
	private void setCreationItemOnSlot() {
		for (int i = 0, imax = slots.length; i < imax; i++) {
			slots[i].setShowMarkHelpEffect(false);
		}
		for (int i = 0; i < fakeSlotNum; i++) {
			slots[i].addItem(null, false);
		}
		// The counts differ only while capacity is below 9, so the extra cell index equals the
		// capacity.
		if (fakeSlotNum != currentSlotNum) {
			slots[fakeSlotNum - 1].addItem(buySlotButton, false);
		}
		currentCreationItem = null;
		timeRemainLabelWrap.setText("");
		instantFinishButton.setIsVisible(false);
		boolean isCompleteHelp = false;
		// Help counts as complete once its completion timestamp is not in the future, and then no
		// cell is highlighted.
		if (caller.getHelpRequestData().completed <= FarmGame.currentTimeMillis()) {
			isCompleteHelp = true;
		}
		LinkedList<String> productionIDList = null;
		if (caller != null) {
			productionIDList = caller.getHelpRequestData().production_ids;
		}

		int counter = 0;
		for (NonDragableItem item : creationItemList) {
			slots[counter].addItem(item, true);
			if (productionIDList != null && !isCompleteHelp) {
				String itemPID = item.get_production_id();
				for (String requestPID : productionIDList) {
					if (itemPID.equals(requestPID)) {
						slots[counter].setShowMarkHelpEffect(true);
						break;
					}
				}
			}
			counter++;
			// At most nine items are placed, one per cell.
			if (counter >= 9) {
				break;
			}
		}
		if (counter > 0) {
			currentCreationItem = creationItemList.get(0);
			totalTime = main.getGameSystemDataHolder().getWorldInforHolder().getDuration(currentCreationItem.get_item_id(), null);
			finishTime = currentCreationItem.getFinishTime();
			// The full-duration price uses the item's total duration in whole seconds.
			totalDiamondNum = main.getGameSystemDataHolder().getWorldInforHolder().getInstantFinishDiamond((int) (totalTime / 1000));
			isShowProdutionData = true;
			instantFinishButton.setIsVisible(true);
		}
	}

	/**
	 * Elapsed ratio example: with a total of 600000 ms and 150000 ms left, ratio is 0.75. The 150
	 * s become 2 minutes 30 seconds, and a full price of 8 becomes ceil(8 * 0.25) = 2 diamonds.
	 */
	private void setTimeString() {
		if (!isShowProdutionData) {
			return;
		}
		long timeRemain = finishTime - FarmGame.currentTimeMillis();
		float ratio = (totalTime - timeRemain) * 1.0f / totalTime;
		long remainMillis = timeRemain;

		timeRemain /= 1000;
		int second = (int) (timeRemain % 60);
		timeRemain /= 60;
		int minute = (int) (timeRemain % 60);
		timeRemain /= 60;
		int hour = (int) (timeRemain % 24);
		int day = (int) (timeRemain / 24);
		String timeRemainString = "";
		// Days and hours appear whenever they are nonzero, minutes only when there are no days,
		// and seconds only when there are neither days nor hours. So 1 day 3 hours 20 minutes
		// shows only days and hours.
		if (day != 0) {
			timeRemainString = timeRemainString + day + " " + main.getResourceBundleHandler().getString("normalPhase.day")
					+ " ";
		}
		if (hour != 0) {
			timeRemainString = timeRemainString + hour + " " + main.getResourceBundleHandler().getString("normalPhase.hour")
					+ " ";
		}
		if (minute != 0 && day == 0) {
			timeRemainString = timeRemainString + minute + " "
					+ main.getResourceBundleHandler().getString("normalPhase.minute") + " ";
		}
		if (second != 0 && day == 0 && hour == 0) {
			timeRemainString = timeRemainString + second + " "
					+ main.getResourceBundleHandler().getString("normalPhase.second") + " ";
		}
		timeRemainLabelWrap.setText(timeRemainString);
		// Stops later countdowns once time runs out, but this call still sets the label and the
		// price.
		if (remainMillis <= 0) {
			isShowProdutionData = false;
		}

		// adjust diamond num
		currentDiamondNum = (int) Math.ceil(totalDiamondNum * (1 - ratio));
		// The button is rebuilt only when the price actually changes, not on every frame.
		if (currentDiamondNum != instantFinishButton.getDiamondNum()) {
			instantFinishButton.setDiamondNum(currentDiamondNum);
			instantFinishButton.updateStructure();
		}
	}

	/**
	 * Moves queued items and shown cells by the panel origin plus the delta, then anchors the info
	 * holder to the big cell's graphic so they move together.
	 */
	@Override
	public void changePosition(float ddx, float ddy) {
		for (NonDragableItem item : creationItemList) {
			item.changePosition(poX + ddx, poY + ddy);
		}
		for (int i = 0; i < fakeSlotNum; i++) {
			slots[i].changePosition(poX + ddx, poY + ddy);
		}
		inforHolder.changePosition(slots[0].getSlotGraphic().getX(), slots[0].getSlotGraphic().getY());
	}

	/**
	 * Cells are tested before the info holder, so a cell wins when the two overlap.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		for (int i = 0; i < fakeSlotNum; i++) {
			TouchAble target = slots[i].detectTouch(x, y, 0, 0);
			if (target != null) {
				return target;
			}
		}
		return inforHolder.detectTouch(x, y, pointer, button);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (int i = 0; i < fakeSlotNum; i++) {
			slots[i].draw(batch, parentAlpha);
		}
		for (NonDragableItem item : creationItemList) {
			item.draw(batch, parentAlpha);
		}
		inforHolder.draw(batch, parentAlpha);

		// The ghost item is drawn last so it sits on top, and only while a drop would queue
		// production and a real slot is still free.
		if (isNeedToProduce) {
			if (creationItemList.size() < currentSlotNum) {
				currentItemGraphic.draw(batch);
			}
		}
	}

	/**
	 * Writes width into size[0] and height into size[1]. Capacity 0 gives zero size, and a
	 * capacity below 9 gains one cell for the buy button.
	 */
	public void getSlotPanelSize(int[] size, int capacity, boolean isBuyHouse) {
		if (capacity == 0) {
			size[0] = 0;
			size[1] = 0;
			return;
		}
		if (capacity < 9) {
			capacity++;
		}
		// Past five cells the width is fixed at a full row and the height counts rows of four
		// small cells plus the gaps between rows. For example, capacity 6 gives 7 cells: width 796
		// and height 2 * 149 + 5 = 303.
		// Capacity 3 gives 4 cells: width 642 and height 180.
		if (capacity > 5) {
			size[0] = bigSlotSize + smallSlotSize * 4 + gap * 4;
			size[1] = (int) Math.ceil((capacity - 1) * 1.0f / 4) * (smallSlotSize + gap) - gap;
		} else {
			size[0] = bigSlotSize + smallSlotSize * (capacity - 1) + gap * (capacity - 1);
			size[1] = (int) Math.ceil((capacity - 1) * 1.0f / 4) * (bigSlotSize);
		}
		// Buying adds 100 pixels of height only to the one-row layout of five or fewer cells.
		if (isBuyHouse) {
			if (capacity <= 5) {
				size[1] += 100;
			}
		}
	}

	/**
	 * Lets callers set the instant-finish button's focus, which setSlotPanel clears for each newly
	 * shown machine.
	 */
	public void setInFinButtonFocusable(boolean isFocusable) {
		instantFinishButton.setIsFocus(isFocusable);
	}

	/**
	 * panelSize should come from getSlotPanelSize, because its height shifts the cell offsets. For
	 * example, with height 303, cell 5 lands at y 0 and cell 0 at y 123.
	 */
	public void setSlotPanel(int centerX, int centerY, int[] panelSize, BasicMachine _caller) {
		poX = centerX;
		poY = centerY;
		int offsetY = panelSize[1];
		creationItemList = _caller.getCreationItemList();
		currentSlotNum = _caller.get_capacity();
		if (currentSlotNum < 9) {
			fakeSlotNum = currentSlotNum + 1;
		} else {
			fakeSlotNum = currentSlotNum;
		}
		caller = _caller;
		isNeedToProduce = false;
		isNeedToMarkRequest = false;
		// set Position
		for (int i = 0; i < fakeSlotNum; i++) {
			int x = slotPosition[i][0];
			int y = slotPosition[i][1] + offsetY;
			slots[i].setPosition(x, y, poX, poY);
		}
		// The display name is looked up under the key worldObject.<model id>.name.
		String stringcontent = main.getResourceBundleHandler()
				.getString("worldObject." + caller.get_world_object_model_id() + ".name");
		producerNameLabelWrap.setText(stringcontent);

		// Same pricing rule as the buy button's click, so the button shows the next slot's price
		// on open.
		int cost = 0;
		if (caller.getBelongType() == 0) {
			int base = main.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(caller.get_world_object_model_id());
			int multi = 3;
			cost = (caller.get_capacity() - base) * multi + 6;
		} else {
			if (caller.get_capacity() < fishWorldMachineDiaCost.length) {
				cost = fishWorldMachineDiaCost[caller.get_capacity()];
			}
		}
		buySlotButton.setDiamondNum(cost);
		buySlotButton.updateStructure();
		instantFinishButton.setIsFocus(false);

		this.setCreationItemOnSlot();
		// Mastery is shown from player level 15. Stars are lit up to the machine's mastery level,
		// so level 2 lights the first two, and the stars are hidden when the machine has no
		// mastery data.
		if (main.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= 15) {
			MasteryData masteryData = (MasteryData) main.getGameSystemDataHolder().getWorldInforHolder().getMasteryData()
					.get(caller.get_world_object_model_id());
			if (masteryData != null) {
				for (int i = 0; i < 3; i++) {
					if (masteryData.getLevel() > i) {
						starGraphics[i].switchGraphic(true, true);
					} else {
						starGraphics[i].switchGraphic(false, true);
					}
					starGraphics[i].setIsVisible(true);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					starGraphics[i].setIsVisible(false);
				}
			}
			masteryButton.setIsVisible(true);
		} else {
			for (int i = 0; i < 3; i++) {
				starGraphics[i].setIsVisible(false);
			}
			masteryButton.setIsVisible(false);
		}
	}

	@Override
	public void update(float delta) {
		// When the first item's time is up the cells are rebuilt, which makes the next queued item
		// current; otherwise only the countdown is refreshed.
		if (currentCreationItem != null) {
			if (currentCreationItem.getFinishTime() - FarmGame.currentTimeMillis() <= 0) {
				setCreationItemOnSlot();
			} else {
				setTimeString();
			}
		}
		for (int i = 0; i < fakeSlotNum; i++) {
			slots[i].update(delta);
		}
		inforHolder.update(delta);
	}
}
