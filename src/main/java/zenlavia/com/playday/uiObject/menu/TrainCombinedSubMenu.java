/*
 * Shows a train dialog with two panels, both built once in the constructor. The case-off panel
 * asks whether to send the train away. The load-cargo panel shows the next three order items, a
 * countdown to the train's arrival and a diamond button that calls the train at once. open(int)
 * attaches one panel as the only child and records its index, which detectTouch uses to route
 * touches. update rewrites the countdown every frame from trainArriveTime, which
 * prepareOpenLoadCargo reloads each time the cargo panel opens.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TrainCombinedSubMenu extends Menu{
	
	public final static int MENUWIDTH=806;
	public final static int MENUHEIGHT=641;
	
	/**
	 * Panel indexes. open(int) treats any value other than CASEOFFPANEL as the cargo panel, but
	 * detectTouch only routes these two values.
	 */
	public final static int CASEOFFPANEL=0; 
	public final static int LOADCARGOPANEL=1; 
	
	private Panel caseoffPanel; private Panel loadcargoPanel;
	/**
	 * Stays 0, which is CASEOFFPANEL, until open(int) sets it.
	 */
	private int currentPanelIndex;
	
	private UiObjectHolder nextItemHolder;
	private NonDragableItem threeItems[];
	/**
	 * Item positions inside nextItemHolder, placed 200 px apart on one row.
	 */
	private int itemsPos[][]={{110,52},{310,52},{510,52}};
	
	private LabelWrapper trainArriveTimeLabelWrap;  
	/**
	 * Arrival time compared against FarmGame.currentTimeMillis(); once it is not ahead of now, the
	 * countdown label is emptied.
	 */
	private long trainArriveTime=0;
	/**
	 * Replaced by the localized header in setLoadcargoPanel before any countdown is drawn.
	 */
	private String timeStrHead = "TRAIN ARRIVING IN";
	/**
	 * Unit suffixes indexed 0 = seconds, 1 = minutes, 2 = hours, which setTimeStamelabel relies
	 * on.
	 */
	private String timeStr[];
	
	private LabelWrapper nextLabelWrap;
	
	private LongDiamondButton diamondConfirmButton;
	/**
	 * Read once from the game parameters while the cargo panel is built, then used both for the
	 * button label and for the charge.
	 */
	private int trainComeDiamondTotalNum =0 ;
	
	public TrainCombinedSubMenu(FarmGame game,int x,int y) {
		super(game,x ,y );
		this.setVisible(false);
		this.setSize(MENUWIDTH,MENUHEIGHT);
		this.setOrigin(this.getWidth()*0.5f,this.getHeight()*0.5f);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		timeStr=new String[3];
		timeStr[0]=game.getResourceBundleHandler().getString("normalPhase.second");
		timeStr[1]=game.getResourceBundleHandler().getString("normalPhase.minute");
		timeStr[2]=game.getResourceBundleHandler().getString("normalPhase.hour");
		
		//---------------------------------------------------------------------
		
		this.caseoffPanel=new Panel(this,MENUWIDTH,MENUHEIGHT);
		this.loadcargoPanel=new Panel(this,MENUWIDTH,MENUHEIGHT);
		
		// Must run before any open(int) call, because this builds nextItemHolder and threeItems,
		// which prepareOpenLoadCargo uses.
		this.setCaseoffPanel(caseoffPanel);
		this.setLoadcargoPanel(loadcargoPanel);
		
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				// drag,就不關閉
				return true;
			}
			
		});
	}
	
	/**
	 * Closes other panels that could overlap this menu; open() calls it before showing the menu.
	 */
	private void closeOpponent(){
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}
	
	/**
	 * Refills the item row each time the cargo panel opens. If the first name is null, the row
	 * stays empty; otherwise all three pooled items get a new graphic and are re-added.
	 * trainArriveTime is refreshed in both cases.
	 */
	private void prepareOpenLoadCargo(){
		nextItemHolder.makeItEmpty();
		String three[]=game.getMissionFactory().getNextTrainThreeItems();
		if(three[0]!=null){
		for(int i=0;i<3;i++){
			threeItems[i].replaceGraphic(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(three[i]), three[i]);
			nextItemHolder.addUiObject(threeItems[i], itemsPos[i][0], itemsPos[i][1]);
		}
		}
		trainArriveTime = game.getGameManager().getTrainArriveTime();
	}
	
	private void setCaseoffPanel(Panel panel){
		final Panel caseoffPanel=panel;
		final TrainCombinedSubMenu self=this;
		
		// Bottom-left button position; the second button sits 357 px to the right on the same row.
		int buttonX=65;
		int buttonY=87;
		
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT,756,551);
		
		TitleBar titleTxt=new TitleBar(game);
		titleTxt.setTitle(game.getResourceBundleHandler().getString("ui.trainCaseOff.title"));
		titleTxt.setPosition(UIUtil.getCenterX(titleTxt.getWidth(), this.getWidth()), 481,0,0);
		caseoffPanel.addUiObject(titleTxt);
		
		ShadowLabel sLabel=game.getLabelManager().getLabel(36,LabelManager.defaultColor);
		LabelWrapper sLabelWrap = new LabelWrapper(game,sLabel,0,0); 
		sLabelWrap.setSize((int)this.getWidth()-200, 200);
		sLabelWrap.setLabelAlignment(1);
		sLabelWrap.setTextBounding(true, false);
		sLabelWrap.setPosition(UIUtil.getCenterX(sLabelWrap.getWidth(), MENUWIDTH), 250,0,0);
		sLabelWrap.setText(game.getResourceBundleHandler().getString("ui.trainCaseOff.description"));
		
		caseoffPanel.addUiObject(sLabelWrap);
		
		String buttonWord[]={game.getResourceBundleHandler().getString("ui.trainCaseOff.yes"),
				game.getResourceBundleHandler().getString("ui.trainCaseOff.no")};
		
		int buttonPos[][]={{buttonX,buttonY},{buttonX+357,buttonY}};
		for(int i=0;i<2;i++){
			final int index=i;
			final LabelButton button=LabelButton.createBt(game, 306, 100, 0);
			button.setLabelText(buttonWord[i]);
			button.setPosition(buttonPos[i][0], buttonPos[i][1],0,0);
			button.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y) {
					button.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override 
				public boolean handleTouchUp(int x, int y) {
					// Acts only if the finger is released while still inside the button and the
					// menu is visible. The state is reset to TOUCHOUT afterwards in every case, so
					// a later touch starts fresh.
					if(button.getState()==TransUiObjectHolder.TOUCHIN_STATE&&self.isVisible()){
						// Index 0 is the "yes" button, which sends the train away; the other
						// button only dismisses the dialog.
						if(index==0){
							game.getWorldCreater().getTrainStation().sendAwayTrain(false);
							game.getUiCreater().getGrayLayer().close();
							close();
						}
						else{
							game.getUiCreater().getGrayLayer().close();
							close();
						}
					}
					button.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y) {
					button.defaultHandleDrag(x, y);
					return true;
				}
			});
			panel.addUiObject(button);
			}
		
		panel.addUiObject(this.getCloseButton(706,521));
	}
	
	private void setLoadcargoPanel(Panel panel){
		final Panel loadcargoPanel=panel;
		final TrainCombinedSubMenu self=this;
		
		// With a height of 641 this gives 546, so the holder is 546-75 = 471 px high and 806-17-18
		// = 771 px wide.
		int poY=641-95;
		int nextHolderBottom=75;
		int nextHolderLeft=17;
		int nextHolderRight=18;
		int nextHolderWidth=(int)this.getWidth()-nextHolderLeft-nextHolderRight;
		int nextHolderHeight=poY-nextHolderBottom;
		
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT,756,551);
		
		TitleBar titleTxt=new TitleBar(game);
		titleTxt.setTitle(game.getResourceBundleHandler().getString("ui.trainLoadCargo.title"));
		titleTxt.setPosition(UIUtil.getCenterX(titleTxt.getWidth(), this.getWidth()), 481,0,0);
		loadcargoPanel.addUiObject(titleTxt);
		
		timeStrHead = game.getResourceBundleHandler().getString("ui.trainLoadCargo.arriveIn");
		ShadowLabel label = game.getLabelManager().getLabel(26,LabelManager.defaultColor);
		trainArriveTimeLabelWrap=new LabelWrapper(game,label,0,0);
		trainArriveTimeLabelWrap.setSize((int)this.getWidth()-200, 60);
		trainArriveTimeLabelWrap.setTextBounding(true, true);
		trainArriveTimeLabelWrap.setPosition((int)((MENUWIDTH-trainArriveTimeLabelWrap.getWidth())*0.5f), 390,0,0);
		trainArriveTimeLabelWrap.setLabelAlignment(1);
		loadcargoPanel.addUiObject(trainArriveTimeLabelWrap);
		
		ShadowLabel sLabel=game.getLabelManager().getLabel(36,LabelManager.defaultColor);
		nextLabelWrap=new LabelWrapper(game,sLabel,0,0);
		nextLabelWrap.setSize((int)this.getWidth()-200, 60);
		nextLabelWrap.setPosition((int)((MENUWIDTH-nextLabelWrap.getWidth())*0.5f), 324,0,0);
		nextLabelWrap.setLabelAlignment(1);
		nextLabelWrap.setTextBounding(true, true);
		nextLabelWrap.setText(game.getResourceBundleHandler().getString("ui.trainLoadCargo.nextOrder"));
		loadcargoPanel.addUiObject(nextLabelWrap);
		
		nextItemHolder=new UiObjectHolder(game,nextHolderLeft,115,
				4,nextHolderWidth,nextHolderHeight);
		loadcargoPanel.addUiObject(nextItemHolder);
		
		threeItems=new NonDragableItem[3];
		for(int i=0;i<3;i++){
			// The initial graphic is replaced through replaceGraphic in prepareOpenLoadCargo
			// before the items are shown.
			threeItems[i]=game.getItemPool().getNonDragableItem(2000,itemsPos[i][0],itemsPos[i][1],"product-01-01");
		}
		
		// The float parameter is truncated to an int, so a cost of 5.9 becomes 5 diamonds.
		trainComeDiamondTotalNum=(int)game.getMessageHandler().getGameParameter().TRAIN_INSTANT_FINISH_PREMIUM_COST.getAsFloat();
		diamondConfirmButton=LongDiamondButton.createDiamondBt(game, LongDiamondButton.GREEN);
		diamondConfirmButton.setDiamondNum(trainComeDiamondTotalNum);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler().getString("ui.trainLoadCargo.instantCome"));
		diamondConfirmButton.setPoY(60);
		diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game,diamondConfirmButton){
			@Override
			public void click() {
				if(self.isVisible()){
					// Checks the balance before spending. On success it deducts the cost, calls
					// the train, closes the gray layer and this menu, and then records the spend.
					// Otherwise only the gray layer is closed and the diamond shop opens.
					if(TrainCombinedSubMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(trainComeDiamondTotalNum)){
						TrainCombinedSubMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-trainComeDiamondTotalNum);
						TrainCombinedSubMenu.this.game.getWorldCreater().getTrainStation().callTrain(true);
						TrainCombinedSubMenu.this.game.getUiCreater().getGrayLayer().close();
						self.close();
						
						TrainCombinedSubMenu.this.game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "instant_call_train", 
								trainComeDiamondTotalNum, 
								TrainCombinedSubMenu.this.game.getDataTrackHelper().updateEventUserProperty());
					}
					else{
						TrainCombinedSubMenu.this.game.getUiCreater().getGrayLayer().close();
						TrainCombinedSubMenu.this.game.getUiCreater().getDiamondMenu().open();
						
					}
				}
			}					
		});
		// Runs before getWidth() is read, so centering uses the button's final width.
		diamondConfirmButton.updateStructure();
		diamondConfirmButton.setPoX((int)((MENUWIDTH-diamondConfirmButton.getWidth())*0.5f));
		loadcargoPanel.addUiObject(diamondConfirmButton);
		
		loadcargoPanel.addUiObject(this.getCloseButton(706,521));
	}
	
	/**
	 * Splits the remaining time into units. Seconds are shown only when no hour is shown, and in
	 * that case the minute count equals the total minutes, so seconds are a true remainder.
	 * Example: 125 s gives "2m 5s", and 3725 s gives "1h 2m". Under one second remaining, every
	 * unit is 0 and only the header is shown.
	 */
	private void setTimeStamelabel(LabelWrapper labelWrap){
		long now = FarmGame.currentTimeMillis();
		String timeString="";
		if(now<trainArriveTime){
			long timeresidual=trainArriveTime-now;
			timeresidual=timeresidual/1000;
			long totalMinute=timeresidual/60; // 總共秒數/ 60
			int intHour=(int)(totalMinute/60);
			int intMinute=(int)totalMinute-intHour*60;
			int intSecond=(int)timeresidual-intMinute*60;
			
			if(intHour!=0)timeString+=intHour+timeStr[2]+" "; 
			if(intMinute!=0)timeString+=intMinute+timeStr[1]+" ";
			if(intSecond!=0&&intHour==0)timeString+=intSecond+timeStr[0]+" ";
		
			labelWrap.setText(timeStrHead+" "+timeString);
		}
		else{
			labelWrap.setText("");
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		TouchAble touched=null;
		switch(currentPanelIndex){
		case CASEOFFPANEL: touched=this.caseoffPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);break;
		case LOADCARGOPANEL:touched=this.loadcargoPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);break;
		}
		
		if(touched!=null)return touched; 
		else{
			return (coor.x>=0&&coor.x<=MENUWIDTH&&coor.y>=0&&coor.y<=MENUHEIGHT) ? this:touched;
		}
	}
	
	public void open(int panelIndex){
		currentPanelIndex=panelIndex;
		
		// Removes the previous panel, so only one panel is ever attached and drawn.
		this.clearChildren();
		
		if(panelIndex==CASEOFFPANEL){
			this.addActor(caseoffPanel);
		}
		else{
			// The panel is attached first, then its items and arrival time are loaded.
			this.addActor(loadcargoPanel);prepareOpenLoadCargo();
		}
		this.open();
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// Runs every frame whichever panel is open, so the countdown stays current while the cargo
		// panel is visible.
		setTimeStamelabel(trainArriveTimeLabelWrap); 
	}


	@Override
	public void open() {
		// Other overlapping panels are closed first, then the gray layer is opened behind this
		// menu.
		closeOpponent();
		state=NEEDTOAPPEAR_STATE;
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}


	@Override
	public void close() {
		// Leaves the gray layer open; every close path in this class closes it explicitly before
		// calling close().
		state=NEEDTODISAPPEAR_STATE;
		this.setVisible(false);
	}
}
