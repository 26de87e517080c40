/*
 * Shows a machine's production queue as up to nine slots: one large cell and two rows of four
 * small cells. The panel also shows the queued items, a buy-slot button in the spare cell, the
 * producer name, a countdown with a diamond-priced instant-finish button for the first item, and
 * mastery stars. setSlotPanel binds the panel to a Machine and must run before update, draw,
 * changePosition or any touch, because those read the caller, its creation list and the slot
 * counts it sets. Dropping a dragged item on the machine or on an active slot hands it to the
 * machine, and setCreationItemOnSlot then refills the slots. update reruns that refill when the
 * first item finishes; otherwise setTimeString refreshes the countdown and the prorated
 * instant-finish price.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.MasteryData;
import calnoNia.machine.Machine;

import java.util.LinkedList;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;

public class SlotPanel extends UiObject{
	private Machine caller;
	private LinkedList<NonDragableItem> creationItemList;
	private NonDragableItem currentCreationItem;
	/**
	 * Times are in milliseconds: finishTime comes from the current creation item and totalTime
	 * from that item's duration.
	 */
	private long finishTime = 0L, totalTime;
	/**
	 * totalDiamondNum is the instant-finish price for the whole duration; currentDiamondNum is
	 * that price scaled by the remaining fraction and is recomputed in setTimeString.
	 */
	private int totalDiamondNum, currentDiamondNum;
	private boolean isShowProdutionData = false;
	private int bigSlotSize = 180,
			smallSlotSize = 149,
			gap = 5;
	private Slot[] slots;
	/**
	 * Offsets from the panel's top-left corner: index 0 is the large cell, 1 to 4 the first small
	 * row and 5 to 8 the second; y is negative going down, and setSlotPanel adds the panel height.
	 */
	private int[][] slotPosition;
	/**
	 * usedSlotIndex is the slot where a dragged item's preview sits, currentSlotNum is the
	 * machine's capacity, and fakeSlotNum counts the laid-out cells including the buy-slot cell.
	 */
	private int usedSlotIndex, currentSlotNum, fakeSlotNum;
	
	private ShadowLabel producerNameLabel, timeRemain;
	private CombinedButton buySlotButton, instantFinishButton;
	private Button masteryButton;
	private UiObjectHolder inforHolder;
	/**
	 * Set while dragging, then read on touch up and in draw.
	 */
	private boolean isNeedToProduce = false;
	
	/**
	 * Slot price by current capacity for machines whose belong type is not 0; at or beyond the
	 * table's length the price stays 0.
	 */
	private int[] fishWorldMachineDiaCost = new int[]{0, 0, 10, 20, 45, 90, 130, 260, 415};
	private Sprite currentItemGraphic;
	private GraphicItem[] starGraphics;
	
	public SlotPanel(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		
		int i;
		
		slots = new Slot[9];
		for(i = 0; i < 9; ++i){
			slots[i] = new Slot(game, 0, 0);
			slots[i].setSize(smallSlotSize, smallSlotSize);
			slots[i].setUiParent(this);
		}
		slots[0].setSize(bigSlotSize, bigSlotSize);
		
		// Example: slot 2 sits at x = 180 + 149 + 10 = 339, y = -149, and slot 5 at x = 185, y =
		// -(298 + 5) = -303.
		slotPosition = new int[][]{
				new int[]{0, -bigSlotSize},
				new int[]{bigSlotSize + gap, -smallSlotSize},
				new int[]{bigSlotSize + smallSlotSize + gap * 2, -smallSlotSize},
				new int[]{bigSlotSize + smallSlotSize * 2 + gap * 3, -smallSlotSize},
				new int[]{bigSlotSize + smallSlotSize * 3 + gap * 4, -smallSlotSize},
				new int[]{bigSlotSize + gap, -(smallSlotSize * 2 + gap)},
				new int[]{bigSlotSize + smallSlotSize + gap * 2, -(smallSlotSize * 2 + gap)},
				new int[]{bigSlotSize + smallSlotSize * 2 + gap * 3, -(smallSlotSize * 2 + gap)},
				new int[]{bigSlotSize + smallSlotSize * 3 + gap * 4, -(smallSlotSize * 2 + gap)}};
		
		// changePosition moves this holder to slot 0's graphic, so its child offsets are relative
		// to the large cell.
		inforHolder = new UiObjectHolder(game, 0, 120, 7, 1, 1);
		inforHolder.setupBackgroundGraphic(game.getGraphicManager().getAltas(39).findRegion("dim"),
				0, 0, 0, 0);
		inforHolder.setUiParent(this);
		
		producerNameLabel = game.getLabelManager().getLabel(true, 3, Color.WHITE, LabelManager.c_450d00);
		timeRemain = game.getLabelManager().getLabel(true, 3, Color.WHITE, LabelManager.c_450d00);
		inforHolder.addUiObject(new LabelWrapper(game, producerNameLabel, 0, 0), 0, 100);
		inforHolder.addUiObject(new LabelWrapper(game, timeRemain, 0, 0), 0, 65);
		
		buySlotButton = CombinedButton.createAddCombinedBt(game, 0);
		buySlotButton.setPoX(100.0F);
		buySlotButton.setPoY(100.0F);
		buySlotButton.addTouchHandler(new CombinedButton.ComEventHandler(game, buySlotButton){
			@Override
			public void click(){
				int diamondNum = 0;
				
				// For belong type 0 the price is (capacity - initial queue count) * 3 + 6;
				// capacity 4 with an initial count of 2 costs 12 diamonds.
				if(caller.getBelongType() == 0){
					diamondNum = game.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(
							caller.get_world_object_model_id());
					diamondNum = (caller.get_capacity() - diamondNum) * 3 + 6;
				}
				else if(caller.get_capacity() < fishWorldMachineDiaCost.length){
					diamondNum = fishWorldMachineDiaCost[caller.get_capacity()];
				}
				
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() >= diamondNum){
					game.getActionHandler().setActionDebugData_exten(true);
					game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondNum);
					caller.set_capacity(caller.get_capacity() + 1);
					
					// Reopening the production panel rebuilds this panel with the raised capacity,
					// so the new slot and the next buy cell appear.
					game.getUiCreater().getProductCreationPanel().openProductionPanel(caller);
					
					game.getActionHandler().setActionDebugData_exten(false);
					game.getActionHandler().insertUpgradeProQueueAction(
							GameSetting.user_id + "" + System.currentTimeMillis(),
							caller.get_world_object_id());
					
					// Recomputes the price for the next slot after the capacity increase; in the
					// example above 12 becomes 15.
					if(caller.getBelongType() == 0){
						diamondNum = game.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(
								caller.get_world_object_model_id());
						diamondNum = (caller.get_capacity() - diamondNum) * 3 + 6;
					}
					else if(caller.get_capacity() < fishWorldMachineDiaCost.length){
						diamondNum = fishWorldMachineDiaCost[caller.get_capacity()];
					}
					buySlotButton.setDiamondNum(diamondNum);
					buySlotButton.updateStructure();
				}
				else{
					// Too few diamonds closes the current menu and opens the diamond menu instead.
					game.getUiCreater().closeMenu();
					game.getUiCreater().getDiamondMenu().open();
				}
			}
		});
		
		instantFinishButton = CombinedButton.createSpeedUpCombinedBt(game, 1);
		instantFinishButton.setPoX(100.0F);
		instantFinishButton.setPoY(100.0F);
		instantFinishButton.addTouchHandler(new CombinedButton.ComEventHandler(game, instantFinishButton){
			@Override
			public void click(){
				// currentDiamondNum holds the value last computed by setTimeString.
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() >= currentDiamondNum){
					// The button is hidden when nothing is in production, so a click on it then
					// charges nothing.
					if(instantFinishButton.isVisible()){
						// With finishTime set to now, the next setTimeString shows no time left
						// and stops refreshing.
						finishTime = FarmGame.currentTimeMillis();
						
						game.getActionHandler().setActionDebugData_exten(true);
						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-currentDiamondNum);
						game.getActionHandler().setActionDebugData_exten(false);
						game.getActionHandler().insertInstantFinishAction(
								GameSetting.user_id + "" + System.currentTimeMillis(),
								currentCreationItem.get_production_id(), caller.get_world_object_id());
						
						instantFinishButton.setIsVisible(false);
						caller.instantFinishCallback(currentDiamondNum);
					}
				}
				else{
					if(!game.getUiCreater().getDiamondMenu().isVisible()){
						game.getUiCreater().getDiamondMenu().open();
					}
				}
			}
		});
		
		inforHolder.addUiObject(instantFinishButton, 0, -bigSlotSize);
		
		masteryButton = new Button(game, 0, 0);
		masteryButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("uib-mastery-info"));
		masteryButton.setSize(97, 97);
		masteryButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				masteryButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				masteryButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// The mastery menu opens only if the button's state is 1 at release; the state is
				// then set to 2 either way.
				if(masteryButton.getState() == 1){
					game.getUiCreater().getMasteryMenu().openPanel(caller);
				}
				
				masteryButton.setState(2);
				return true;
			}
		});
		inforHolder.addUiObject(masteryButton, 180, 130);
		
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				// Prepares the drop preview on the next free slot, which is the list size clamped
				// to the last real slot; capacity 3 with 3 items queued gives index 2.
				if(game.getGameSystemDataHolder().getCurrentDragItem() != null){
					currentItemGraphic = game.getGraphicManager().getItemGraphic(
							game.getGameSystemDataHolder().getCurrentDragItem().get_item_id());
					usedSlotIndex = creationItemList.size();
					if(usedSlotIndex >= currentSlotNum){
						usedSlotIndex = currentSlotNum - 1;
					}
					currentItemGraphic.setPosition(slots[usedSlotIndex].getSlotGraphic().getX(),
							slots[usedSlotIndex].getSlotGraphic().getY());
				}
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				// Each drag move recomputes the flag and tells the machine whether to draw its
				// base.
				if(isNeedToProduce(x, y)){
					isNeedToProduce = true;
					caller.setNeedDrawBase(true);
				}
				else{
					isNeedToProduce = false;
					caller.setNeedDrawBase(false);
				}
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				ItemThing holdedItem;
				NonDragableItem nonDragableItem;
				
				// The item becomes a production only if the machine is under its limit and
				// setupProduction accepts it; the flag and base drawing are cleared either way.
				if(isNeedToProduce){
					//insert this to be a production
					holdedItem = game.getGameSystemDataHolder().getCurrentDragItem();
					nonDragableItem = new NonDragableItem(game, 0, 0, holdedItem.getGraphicNo(),
							holdedItem.get_item_id());
					if(!caller.isExesssMaxProduction()){
						if(caller.setupProduction(nonDragableItem)){
							slots[usedSlotIndex].addItem(nonDragableItem);
							// Re-places every queued item from the machine's list, so the slot
							// contents stay in step with the queue.
							setCreationItemOnSlot();
							
							game.getUiCreater().getProductCreationPanel().openProductionPanel(caller);
						}
					}
					else{
						game.getUiCreater().getTopLayer().showWarningMessage("production.boundExcess", "");
					}
					
					isNeedToProduce = false;
					caller.setNeedDrawBase(false);
				}
				return true;
			}
		});
		
		// Three stars; setSlotPanel lights them by mastery level.
		starGraphics = new GraphicItem[3];
		for(i = 0; i < 3; ++i){
			starGraphics[i] = new GraphicItem(game, 0, 0);
			
			starGraphics[i].setupGraphic(game.getGraphicManager().getAltas(78).createSprite("ui-mastery-star-off"));
			starGraphics[i].setupAdditionalGraphic(game.getGraphicManager().getAltas(78).createSprite("ui-mastery-star-on"));
			
			inforHolder.addUiObject(starGraphics[i], i * 60, 140);
		}
	}
	/**
	 * Binds the panel to caller and lays out its slots; slotPanelSize is expected to come from
	 * getSlotPanelSize for the same capacity.
	 */
	public void setSlotPanel(int poX, int poY, int[] slotPanelSize, Machine caller){
		this.poX = poX;
		this.poY = poY;
		
		this.creationItemList = caller.getCreationItemList();
		currentSlotNum = caller.get_capacity();
		// one extra slot holds the buy-slot button until the maximum is reached
		if(currentSlotNum < 9){
			fakeSlotNum = currentSlotNum + 1;
		}
		else{
			fakeSlotNum = currentSlotNum;
		}
		this.caller = caller;
		
		isNeedToProduce = false;
		
		int i, x, y, diamondNum;
		
		// Adding the height turns the negative top offsets into offsets from the panel's bottom;
		// with height 180, slot 0 lands at y = 0 and slot 1 at y = 31.
		int height = slotPanelSize[1];
		
		// Only fakeSlotNum slots are positioned, and every other loop in the class stops at the
		// same bound.
		for(i = 0; i < fakeSlotNum; ++i){
			x = slotPosition[i][0];
			y = slotPosition[i][1] + height;
			slots[i].setPosition(x, y, poX, poY);
		}
		
		producerNameLabel.setText(game.getResourceBundleHandler().getString("worldObject." +
				caller.get_world_object_model_id() + ".name"));
		
		diamondNum = 0;
		// Same price formula as the buy button's click handler, used here to set the price shown
		// when the panel opens.
		if(caller.getBelongType() == 0){
			diamondNum = game.getGameSystemDataHolder().getWorldInforHolder().getInitQueueNum(
					caller.get_world_object_model_id());
			diamondNum = (caller.get_capacity() - diamondNum) * 3 + 6;
		}
		else if(caller.get_capacity() < fishWorldMachineDiaCost.length){
			diamondNum = fishWorldMachineDiaCost[caller.get_capacity()];
		}
		buySlotButton.setDiamondNum(diamondNum);
		buySlotButton.updateStructure();
		
		instantFinishButton.setIsFocus(false);
		
		setCreationItemOnSlot();
		
		// Below player level 15 the stars and mastery button are hidden and the method returns
		// early.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 15){
			for(i = 0; i < 3; ++i){
				starGraphics[i].setIsVisible(false);
			}
			masteryButton.setIsVisible(false);
			return;
		}
		
		MasteryData masteryData;
		
		masteryData = (MasteryData)game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(caller.get_world_object_model_id());
		
		if(masteryData != null){
			for(i = 0; i < 3; ++i){
				// Star i is lit when the mastery level exceeds i, so level 2 lights the first two
				// stars.
				if(masteryData.getLevel() > i){
					starGraphics[i].switchGraphic(true, true);
				}
				else{
					starGraphics[i].switchGraphic(false, true);
				}
				
				starGraphics[i].setIsVisible(true);
			}
		}
		else{
			for(i = 0; i < 3; ++i){
				starGraphics[i].setIsVisible(false);
			}
		}
		
		masteryButton.setIsVisible(true);
		
	}
	/**
	 * Fills panelSize[0] (width) and panelSize[1] (height), so the array needs at least two
	 * entries. Below 9 slots an extra cell is counted for the buy button. For example, slotNum 3
	 * becomes 4, giving width 3*149 + 3*5 + 180 = 642 and height 180. slotNum 6 becomes 7, giving
	 * width 796 and height 2*149 + 5 = 303.
	 */
	public void getSlotPanelSize(int[] panelSize, int slotNum, boolean hasProduction){
		// Zero slots give a 0 by 0 panel, and the caller's array is still written.
		if(slotNum == 0){
			panelSize[0] = 0;
			panelSize[1] = 0;
			return;
		}
		
		if(slotNum < 9){
			++slotNum;
		}
		
		if(slotNum > 5){
			//big: 1*(bigSlotSize), small: (smallSlotSize)*4 + gap*4
			//lineNum == 2
			panelSize[0] = smallSlotSize * 4 + gap * 4 + bigSlotSize;
			// The expression ceil((slotNum - 1) / 4) counts the small rows; 9 cells give ceil(8 /
			// 4) = 2 rows, so the height is 2 * 154 - 5 = 303.
			panelSize[1] = (int)Math.ceil((slotNum - 1) * 1.0f / 4) * (smallSlotSize + gap) - gap;
		}
		else{
			//big: 1*(bigSlotSize), small: (smallSlotSize)*(slotNum - 1) + gap*(slotNum - 1)
			//lineNum = 1
			panelSize[0] = (slotNum - 1) * smallSlotSize + (slotNum - 1) * gap + bigSlotSize;
			// slotNum is at least 2 here, so this always yields one row of the large cell's
			// height, 180.
			panelSize[1] = (int)Math.ceil((slotNum - 1) * 1.0f / 4) * bigSlotSize;
		}
		
		// Extra height for production data is added only in the single-row layout.
		if(hasProduction && slotNum <= 5){
			panelSize[1] += 100;
		}
	}
	
	/**
	 * Clears every laid-out slot, puts the buy button in the last cell when a spare cell exists,
	 * then fills slots in queue order.
	 */
	private void setCreationItemOnSlot(){
		int i;
		
		for(i = 0; i < fakeSlotNum; ++i){
			slots[i].addItem(null);
		}
		if(fakeSlotNum != currentSlotNum){
			slots[fakeSlotNum - 1].addItem(buySlotButton);
		}
		currentCreationItem = null;
		timeRemain.setText("");
		instantFinishButton.setIsVisible(false);
		i = 0;
		// Filling starts at slot 0, so the first queued item, the one being produced, always sits
		// in the large cell.
		for(NonDragableItem nonDragableItem : creationItemList){
			slots[i].addItem(nonDragableItem);
			if(++i >= 9){
				break;
			}
		}
		// With an empty queue the timer text stays blank and the instant-finish button stays
		// hidden.
		if(i > 0){
			currentCreationItem = creationItemList.get(0);
			totalTime = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(
					currentCreationItem.get_item_id(), null);
			finishTime = currentCreationItem.getFinishTime();
			totalDiamondNum = game.getGameSystemDataHolder().getWorldInforHolder().getInstantFinishDiamond(
					(int)(totalTime / 1000));
			isShowProdutionData = true;
			
			instantFinishButton.setIsVisible(true);
		}
	}
	/**
	 * Returns true only while an item is being dragged and the point either hits the machine after
	 * conversion to world coordinates or lies inside one of the real slots, not the buy cell.
	 */
	private boolean isNeedToProduce(int x, int y){
		boolean result = false;
		
		if(game.getGameSystemDataHolder().getCurrentDragItem() != null){
			int i;
			
			int[] xyValue = game.getGameSystemDataHolder().covertUiToWorld(x, y);
			TouchAble focusedObject = caller.detectTouch(xyValue[0], xyValue[1], 0, 0);
			
			if(focusedObject != null){
				return true;
			}
			else{
				for(i = 0; i < currentSlotNum; ++i){
					if(slots[i].testInside(x, y)){
						return true;
					}
				}
			}
		}
		
		return result;
	}
	
	private void setTimeString(){
		if(isShowProdutionData){
			long timeDiff = finishTime - FarmGame.currentTimeMillis();
			int day, hour, min, sec;
			String timeString = "";
			// percentage is the elapsed fraction; with a price of 12 and 30% of the time left, the
			// cost is ceil(0.3 * 12) = 4.
			float percentage = (totalTime - timeDiff) * 1.0f / totalTime;
			
			// Minutes are shown only when days are 0, and seconds only when hours are also 0. For
			// example, 3,723,000 ms shows 1 hour 2 minutes, and 90,000 ms shows 1 minute 30
			// seconds.
			day = (int)(timeDiff / 1000 / 60 / 60 / 24);
			hour = (int)(timeDiff / 1000 / 60 / 60) - day * 24;
			min = (int)(timeDiff / 1000 / 60) - hour * 60;
			sec = (int)(timeDiff / 1000) - min * 60;
			
			if(day != 0){
				timeString += day + " " + game.getResourceBundleHandler().getString("normalPhase.day") + " ";
			}
			if(hour != 0){
				timeString += hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour") + " ";
			}
			
			if(min != 0 && day == 0){
				timeString += min + " " + game.getResourceBundleHandler().getString("normalPhase.minute") + " ";
			}
			
			if(sec != 0 && day == 0 && hour == 0){
				timeString += sec + " " + game.getResourceBundleHandler().getString("normalPhase.second") + " ";
			}
			
			timeRemain.setText(timeString);
			
			// Refreshing stops once the finish time has passed.
			if(timeDiff <= 0){
				isShowProdutionData = false;
			}
			
			currentDiamondNum = (int)Math.ceil((1 - percentage) * totalDiamondNum);
			// The button is rebuilt only when its price changes.
			if(currentDiamondNum != instantFinishButton.getDiamondNum()){
				instantFinishButton.setDiamondNum(currentDiamondNum);
				instantFinishButton.updateStructure();
			}
		}
	}
	public void setInFinButtonFocusable(boolean focusable){
		instantFinishButton.setIsFocus(focusable);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		int i;
		TouchAble touchedObject;
		
		
		// Slots are tested before inforHolder, so a slot's content wins where both overlap.
		for(i = 0; i < fakeSlotNum; ++i){
			touchedObject = slots[i].detectTouch(x, y, 0, 0);
			if(touchedObject != null){
				return touchedObject;
			}
		}
		
		touchedObject = inforHolder.detectTouch(x, y, tileRow, tileColumn);
		
		return touchedObject;
	}
	@Override
	public void changePosition(float parentX, float parentY) {
		int i;
		
		for(NonDragableItem nonDragableItem : creationItemList){
			nonDragableItem.changePosition(poX + parentX, poY + parentY);
		}
		
		for(i = 0; i < fakeSlotNum; ++i){
			slots[i].changePosition(poX + parentX, poY + parentY);
		}
		
		// Depends on the slots having just been moved, since the holder is anchored to slot 0's
		// new graphic position.
		inforHolder.changePosition(slots[0].getSlotGraphic().getX(), slots[0].getSlotGraphic().getY());
	}
	@Override
	public void update(float delta) {
		int i;
		
		if(currentCreationItem != null){
			// When the first item finishes, the slots are rebuilt from whatever the machine's list
			// now holds.
			if(currentCreationItem.getFinishTime() - FarmGame.currentTimeMillis() <= 0){
				setCreationItemOnSlot();
			}
			else{
				setTimeString();
			}
		}
		
		for(i = 0; i < fakeSlotNum; ++i){
			slots[i].update(delta);
		}
		inforHolder.update(delta);
	}
	@Override
	public void draw(Batch batch, float delta) {
		int i;
		
		// Drawing order is slots, queued items, the info holder, then the drop preview on top.
		for(i = 0; i < fakeSlotNum; ++i){
			slots[i].draw(batch, delta);
		}
		
		for(NonDragableItem nonDragableItem : creationItemList){
			nonDragableItem.draw(batch, delta);
		}
		
		inforHolder.draw(batch, delta);
		
		if(isNeedToProduce){
			// The preview is drawn only while a real slot is still free.
			if(creationItemList.size() < currentSlotNum){
				currentItemGraphic.draw(batch);
			}
		}
	}
}
