/*
 * A train-station popup with two panels. One asks whether to send the train away. The other shows
 * the next three cargo items, a countdown to the train's arrival and a diamond button that brings
 * the train at once. Both panels are built once in the constructor. open(int) makes one of them
 * the only child and records its index, and for the cargo panel it reloads the items and the
 * arrival time. update rewrites the countdown every frame, and detectTouch sends touches to the
 * panel picked by currentPanelIndex.
 */
package uiObject.menu;

import farmGame.FarmGame;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

public class TrainCombinedSubMenu extends Menu{
	public static final int MENUWIDTH = 806;
	public static final int MENUHEIGHT = 641;
	
	public static final int CASEOFFPANEL = 0;
	public static final int LOADCARGOPANEL = 1;
	
	/**
	 * Chooses which panel detectTouch asks. Only open(int) sets it, so before the first open it is
	 * 0, the case-off panel.
	 */
	private int currentPanelIndex;
	
	//Panel
	private Panel caseoffPanel;
	private Panel loadcargoPanel;
	
	//Panel 2
	private NonDragableItem threeItems[];
	/**
	 * Holder-relative x,y for each cargo item, indexed the same way as threeItems.
	 */
	private int itemsPos[][] = {{110,52},{310,52},{510,52}};	
	private UiObjectHolder nextItemHolder;
	private LongDiamondButton diamondConfirmButton;
	private ShadowLabel trainArriveTimeLabel;
	private ShadowLabel nextLabel;
	/**
	 * Arrival time in milliseconds, on the same clock as FarmGame.currentTimeMillis(). While it
	 * stays 0, before the cargo panel has opened, the countdown label is blank.
	 */
	private long trainArriveTime = 0;
	private String timeStrHead = "TRAIN ARRIVING IN";
	private int trainComeDiamondTotalNum = 0;
	/**
	 * Unit suffixes for the countdown: 0 is seconds, 1 minutes, 2 hours, matching the indexes used
	 * in setTimeStamelabel.
	 */
	private String[] timeStr;
	
	//Constructor
	public TrainCombinedSubMenu(final FarmGame game,int x,int y){
		super(game,x,y);
		
		setVisible(false);
		setSize(MENUWIDTH,MENUHEIGHT);
		setOrigin(getWidth()*0.5f,getHeight()*0.5f);
		setScaleFitScreen(getWidth(),getHeight());				//make it fit screen when the screen is not big enough
		makeItCenterToScreen(getWidth(),getHeight());
		
		//time label display
		timeStr = new String[3];
		timeStr[0] = game.getResourceBundleHandler().getString("normalPhase.second");
		timeStr[1] = game.getResourceBundleHandler().getString("normalPhase.minute");
		timeStr[2] = game.getResourceBundleHandler().getString("normalPhase.hour");
				
		caseoffPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		loadcargoPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		
		setCaseoffPanel(caseoffPanel);
		setLoadcargoPanel(loadcargoPanel);
		
		// Returning true reports every drag on the menu as handled by the menu itself.
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}});
	}

	private void setCaseoffPanel(Panel panel){
		
		UIUtil.setUpPanelBgA(game, panel, 806, 641, 756,551);
		
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.trainCaseOff.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()),481, 0, 0);
		panel.addUiObject(titleBar);
		
		//Description Label
		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		descriptionLabel.setText(game.getResourceBundleHandler().BoundStringByKey("ui.trainCaseOff.description", 626,  40,15));
		LabelWrapper descriptionLabelWrap = new LabelWrapper(game,descriptionLabel , getTextXToCenter(MENUWIDTH, descriptionLabel),300);
		panel.addUiObject(descriptionLabelWrap);
		
		final String[] labelStrs = new String[2];
		labelStrs[0] = game.getResourceBundleHandler().getString("ui.trainCaseOff.yes");
		labelStrs[1] = game.getResourceBundleHandler().getString("ui.trainCaseOff.no");
		final int labelsPos[][] = {{65,87},{422,87}};
		for(int i = 0; i < 2; i ++){
			final int index = i;
			
			final LabelButton button = LabelButton.createBt(game, 306, 100, 0);
			button.setLabelText(labelStrs[i]);
			button.setPosition(labelsPos[i][0], labelsPos[i][1], 0, 0);
			final TrainCombinedSubMenu menu = this;
			
			button.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y) {
					button.defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					button.defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// The action runs only when the button reports state 1 and the menu is
					// visible; state is set to 2 afterwards either way. Yes sends the train away
					// with false, and both choices close the gray layer themselves because close()
					// does not.
					if(button.getState() == 1 && menu.isVisible()){
						if(index == 0){		//yes
							game.getWorldCreater().getTrainStation().sendAwayTrain(false);
							game.getUiCreater().getGrayLayer().close();
							TrainCombinedSubMenu.this.close();
						}else{				// no
							game.getUiCreater().getGrayLayer().close();
							TrainCombinedSubMenu.this.close();
						}
					}
					button.setState(2);
					return true;
				}
			});
			
			panel.addUiObject(button);
		}		
		panel.addUiObject(getCloseButton(726, 561));
	}
	
	private void setLoadcargoPanel(Panel panel){
		
		int WindowWidth = (int)getWidth();
		int WindowHeight = (int)getHeight();
		// The item holder's insert is the window minus fixed margins: 806-17-18 = 771 wide and
		// 641-95-75 = 471 high.
		int InsertWidth = WindowWidth - 17 -18;
		int InsertHeight = WindowHeight - 95 - 75;		
		
		UIUtil.setUpPanelBgA(game, panel, 806, 641, 756,551);
		
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.trainLoadCargo.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()),481, 0, 0);
		panel.addUiObject(titleBar);		
		
		//Time 
		timeStrHead = game.getResourceBundleHandler().getString("ui.trainLoadCargo.arriveIn");
		trainArriveTimeLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		LabelWrapper timeLabelWrap = new LabelWrapper(game, trainArriveTimeLabel, 150, 390);
		panel.addUiObject(timeLabelWrap);
		
		//Next
		nextLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		nextLabel.setText(game.getResourceBundleHandler().getString("ui.trainLoadCargo.nextOrder"));
		// Centres the label horizontally: x = (806 - text width) / 2.
		LabelWrapper desciptionLabelWrap = new LabelWrapper(game, nextLabel, (int)((MENUWIDTH - nextLabel.getTextBoundWidth())*0.5f), 334);
		panel.addUiObject(desciptionLabelWrap);
		
		nextItemHolder = new UiObjectHolder(game, 17, 115, 4, InsertWidth, InsertHeight);
		panel.addUiObject(nextItemHolder);
		
		threeItems = new NonDragableItem[3];
		// The three items are made once with a placeholder graphic; prepareOpenLoadCargo swaps in
		// the real graphics on each open.
		for(int i = 0; i < 3; i ++){
			threeItems[i] = game.getItemPool().getNonDragableItem(2000, itemsPos[i][0], itemsPos[i][1], "product-01-01");			
		}	
		
		// The instant-arrival cost is read once, when the menu is built, and cut to an int. The
		// click check and deduction below both use this stored value.
		trainComeDiamondTotalNum = (int)game.getMessageHandler().getGameParameter().TRAIN_INSTANT_FINISH_PREMIUM_COST.getAsFloat();
		diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 1);
		diamondConfirmButton.setDiamondNum(trainComeDiamondTotalNum);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler().getString("ui.trainLoadCargo.instantCome"));
		diamondConfirmButton.setPoY(60);
		final TrainCombinedSubMenu menu = this;
		diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondConfirmButton){
			@Override
			public void click() {
				if(menu.isVisible()){
					// Diamonds are spent and the train called only when the balance covers the
					// cost. Otherwise the gray layer closes and the diamond menu opens, and this
					// menu is not closed in that branch.
					if(TrainCombinedSubMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() >= trainComeDiamondTotalNum){
						TrainCombinedSubMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-trainComeDiamondTotalNum);
						TrainCombinedSubMenu.this.game.getWorldCreater().getTrainStation().callTrain(true);
						TrainCombinedSubMenu.this.game.getUiCreater().getGrayLayer().close();
						menu.close();
					}else{  //not enough diamonds
						TrainCombinedSubMenu.this.game.getUiCreater().getGrayLayer().close();
						TrainCombinedSubMenu.this.game.getUiCreater().getDiamondMenu().open();
					}
					
				}
			}});		
		
		// The width is read after updateStructure, so the centring uses the width as it stands
		// once that call returns.
		diamondConfirmButton.updateStructure();
		diamondConfirmButton.setPoX((int)((MENUWIDTH - diamondConfirmButton.getWidth())*0.5f));
		
		panel.addUiObject(diamondConfirmButton);
		panel.addUiObject(getCloseButton(726, 561));		
	}
	
	private void prepareOpenLoadCargo(){
		// The holder is emptied first so reopening does not add the same items a second time.
		nextItemHolder.makeItEmpty();
		String[] itemsId = game.getMissionFactory().getNextTrainThreeItems();
		
		// A null first id means no order: the holder stays empty. Otherwise the code reads three
		// ids, so the array must hold at least three.
		if(itemsId[0] != null){
			for(int i = 0; i < 3; i ++){
				threeItems[i].replaceGraphic(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemsId[i]), itemsId[i]);
				nextItemHolder.addUiObject(threeItems[i], itemsPos[i][0], itemsPos[i][1]);
			}
		}
		
		trainArriveTime = game.getGameManager().getTrainArriveTime();
	}
	
	private void setTimeStamelabel(ShadowLabel label){
		long currentTime = FarmGame.currentTimeMillis();
		String timeString = "";
		
		// Example: 125,000 ms left gives hour 0, min 125-0 = 2, sec 125-120 = 5, shown as
		// "2"+minute+" 5"+second. While an hour or more is left, seconds are never shown. At or
		// past the arrival time the label is cleared.
		if(currentTime < trainArriveTime){
			long timeDiff = trainArriveTime - currentTime;
			int hour = (int)(timeDiff/1000/60/60);
			int min = (int)(timeDiff/1000/60) - hour*60;
			int sec = (int)(timeDiff/1000) - min*60;
			
			if(hour != 0)
				timeString += hour + timeStr[2] + " ";		
			if(min != 0)
				timeString += min + timeStr[1] + " ";
			if(sec != 0 && hour == 0)
				timeString += sec + timeStr[0] + " ";
			label.setText(timeStrHead + " " + timeString);
		}else{
			label.setText("");
		}
	}	
	
	public void open(int panelIndex){
		this.currentPanelIndex = panelIndex;
		
		// Clearing first leaves exactly one panel as a child; for the cargo panel the contents are
		// refreshed after it is added.
		clearChildren();
		
		if(panelIndex == CASEOFFPANEL){
			addActor(caseoffPanel);
		}else{
			addActor(loadcargoPanel);
			prepareOpenLoadCargo();
		}
		
		open();
	}
	
	@Override
	public void open() {
		// closeOpponent also closes the gray layer, which is then reopened here on behalf of this
		// menu.
		this.closeOpponent();
		state = 1;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);		
	}

	@Override
	public void close() {
		// Does not close the gray layer; every caller in this class closes it before calling
		// close().
		state = 3;
		setVisible(false);
	}

	private void closeOpponent() {
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble able = this;
		TouchAble touchedObject = null;
		
		// The touch is changed into menu-local coordinates before it is checked against the panel
		// and the 806x641 bounds.
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		
		switch(currentPanelIndex){
		case CASEOFFPANEL:			
			touchedObject = caseoffPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
			
			break;
		case LOADCARGOPANEL:
			
			touchedObject = loadcargoPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
			
			break;			
		}
		
		// A touch inside the menu that hits no child returns the menu itself, so it does not fall
		// through to anything behind; a touch outside returns null.
		if(touchedObject != null)
			return touchedObject;
		else if(coor.x >= 0 && coor.x <= MENUWIDTH && coor.y >= 0 && coor.y <= MENUHEIGHT)
			return able; 	//touch on menu but no object, so return this
		else 
			return null; 	// touch nothing 
	}	
	
	@Override
	public void update(float delta){
		super.update(delta);
		// The countdown is rewritten every frame, whichever panel is showing.
		setTimeStamelabel(trainArriveTimeLabel);
	}
	
}
