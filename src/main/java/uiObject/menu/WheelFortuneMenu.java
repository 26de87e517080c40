/*
 * Runs a wheel-of-fortune menu: it builds a fixed panel of wheel, pointer, lamps, jackpot stars
 * and labels, then plays a queue of spin results supplied from outside. setItems fills the twelve
 * wheel slots and the result list, and getANewResultItem hands each next result to the wheel while
 * advancing spinPointer. wheelAutoRotateCallback switches to ITEMANIMATION_STATE, so update runs
 * the two-second reward animation in updateAddItemAnimation, which grants the reward and then
 * either starts a free spin or waits for a paid one. When fewer than three results remain a fetch
 * thread is started, and a list passed to setSpinResults is buffered until update adopts it under
 * spinResultLock.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.character.vehicle.WheelTrunk;

import server.SendAndFetchThread;

import service.LabelManager;
import service.SoundManager;

import tool.EventHandler;
import tool.MapVersionControl;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;
import uiObject.menu.subMenu.Wheel;

public class WheelFortuneMenu extends GeneralMenu{
	
	/**
	 * Values of operationState; other code reads and writes them through getOperationState and
	 * setOperationState.
	 */
	public static final int INITIAL_STATE = 0;
	public static final int ROTATE_STATE = 1;
	public static final int AUTOROTATE_STATE = 2;
	public static final int ITEMANIMATION_STATE = 3;
	public static final int WAITDIAMOND_STATE = 4;
	/**
	 * Design size of the menu; the constructor scales it to fit and centres it, and every panel
	 * coordinate below is in this 1280x800 space.
	 */
	public static final int MENUWIDTH=1280;
	public static final int MENUHEIGHT=800;
	
	private LongDiamondButton diamondButton;
	
	private LabelWrapper currentJackpotLabelWrap;
	private LabelWrapper spainAgainLabelWrap;
	private GraphicItem coinGraphic;

	private ShadowLabel jackpotLabels[];
	private Sprite jackpotStars[];
	private Sprite lightMasks[];
	
	private Wheel wheel;
	private GraphicItem pointer;
	
	private GraphicItem resultItem;
	private GraphicItem glowItem;
	private GraphicItem shadowCover;
	
	/**
	 * Player level needed before a WheelTrunk is placed in the world.
	 */
	private final int unlockLevel=8;
	/**
	 * Adds up frame deltas; once past 2 seconds update resets it and checks for a buffered result
	 * list.
	 */
	private float updatTimer=0;
	/**
	 * Seconds spent in the reward animation; the reward is granted once it reaches 2.
	 */
	private float addItemAnimationTimer=0;
	private int operationState=INITIAL_STATE;
	

	/**
	 * Runs from 0 to 1 second while the wheel can auto-rotate, and each quarter lights one of the
	 * four lamps.
	 */
	private float lightTimer=0;
	
	/**
	 * Jackpots won in a row, kept in 0..2 by updateAddItemAnimation; it picks the star colours and
	 * multiplies the jackpot amount, and must stay at most 3 to index jackpotStars.
	 */
	private int jackpotCount=0;
	private WheelTrunk wheelTrunkRef=null;
	/**
	 * Set when the results ran out right after a result that earns a free spin, so update can
	 * start that spin once a new list arrives.
	 */
	private boolean canPlayAgain=false;
	private boolean hasPlayFirstTime=false;
	
	private int updateLabelLevel=0;
	/**
	 * Allows only one fetch request until setItems or setSpinResults clears it.
	 */
	private boolean hasAskUpdate=false;
	/**
	 * Guards spinResults, spinResultsBuffer, hasAskUpdate and the spinPointer advance against the
	 * fetch thread.
	 */
	private Object spinResultLock=new Object();
	private Object diaShadowLock = new Object();
	
	/**
	 * spinItems holds the 12 wheel slots; spinResults is the queue of outcomes read at
	 * spinPointer; spinResultsBuffer holds a replacement list until update takes it.
	 */
	private String spinItems[];
	private String spinResults[];
	private String spinResultsBuffer[];
	/**
	 * Diamond cost of the next paid spin: the incoming count plus one, raised by one after each
	 * paid spin.
	 */
	private int spinCount;
	private int spinPointer;
	private String currentResultItemId;
	/**
	 * User id followed by the current millisecond time, made fresh for each result; it names a won
	 * decoration and is sent with the spin action.
	 */
	private String currentDecoratorObjectId;
	private Button closeBt;
	
	public WheelFortuneMenu(FarmGame game , int x,int y){
		super(game , x, y);
		
		// Starts hidden; the handler reports every drag as handled.
		this.setVisible(false);
		this.setSize(MENUWIDTH,MENUHEIGHT);
		this.setOrigin(MENUWIDTH/2,MENUHEIGHT/2);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		spinItems=new String[12];
		
		backgroundPanel = new Panel(this,MENUWIDTH,MENUHEIGHT);
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}
	
	/**
	 * Builds all visuals; each position array holds x,y pairs, so entry i reads indices 2i and
	 * 2i+1.
	 */
	private void setupPanel(Panel panel){
		//add some background,these items must be at bottom and will not be inherit
		UIUtil.setUpPanelBgB(game, panel,MENUWIDTH, MENUHEIGHT,1230, 710);
		
		//add menu title
		TitleBar titleBar=new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.wof"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630,0,0);
		panel.addUiObject(titleBar);
		
		//create a nine patch as the base of the current jackpot label
		MyNinePatch insert=new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b") ,20, 20,20, 20);
		insert.setSize(400,93);
		insert.setPosition(740, 375);
		panel.addBackgroundGraphicNoPos(insert);
	
		//add the small background stars
		final int smallStarPos[]=new int[12]; 
		smallStarPos[0]=702;
		smallStarPos[1]=264;
		smallStarPos[2]=786;
		smallStarPos[3]=264;
		smallStarPos[4]=866;
		smallStarPos[5]=264;
		
		smallStarPos[6]=787;
		smallStarPos[7]=187;
		smallStarPos[8]=866;
		smallStarPos[9]=187;
		
		smallStarPos[10]=866;
		smallStarPos[11]=109;
		
		Sprite smallStar;
		int i;
		
		for(i=0;i<smallStarPos.length;i+=2){
			smallStar=game.getGraphicManager().getAltas(52).createSprite("star_bg_a");
			smallStar.setPosition(smallStarPos[i], smallStarPos[i+1]-35);
			smallStar.setSize(149,151);
			panel.addDecorationGraphic(smallStar);
		}

		// Three jackpot stars; setJackpotStarColor later swaps their regions.
		final int largeStarPos[]=new int[6]; 
		largeStarPos[0]=731;
		largeStarPos[1]=450;
		largeStarPos[2]=871;
		largeStarPos[3]=450;
		largeStarPos[4]=1006;
		largeStarPos[5]=450;

		
		jackpotStars=new Sprite[3];
		
		for(i=0;i<jackpotStars.length;++i){
			jackpotStars[i]=game.getGraphicManager().getAltas(52).createSprite("star_bg_b");
			jackpotStars[i].setPosition(largeStarPos[i*2], largeStarPos[i*2+1]);
			jackpotStars[i].setSize(149,151);
			panel.addDecorationGraphic(jackpotStars[i]);
		}

		// Each of the four lamps has an "off" sprite plus an "on" mask drawn over it, whose alpha
		// updateLight switches.
		lightMasks=new Sprite[4];
		
		final int lightPos[]=new int[8]; 
		lightPos[0]=15;
		lightPos[1]=451;
		lightPos[2]=95;
		lightPos[3]=531;
		lightPos[4]=449;
		lightPos[5]=531;
		lightPos[6]=535;
		lightPos[7]=455;
		
		
		Sprite lightImg;
		
		
		// Unset entries default to 0, so lamps 0 and 3 are yellow and lamps 1 and 2 are red.
		int type[]=new int[4];
		
		type[1]=1;
		type[2]=1;
		
		//add light
		for(i=0;i<4;++i){
			lightImg=null;
			if(type[i]==0){
				lightImg=game.getGraphicManager().getAltas(52).createSprite("yellow_light_off");
				lightMasks[i]=game.getGraphicManager().getAltas(52).createSprite("yellow_light_on");
			}else if(type[i]==1){
				lightImg=game.getGraphicManager().getAltas(52).createSprite("red_light_off");
				lightMasks[i]=game.getGraphicManager().getAltas(52).createSprite("red_light_on");
			}
			// Lamp and mask share a position, offset by +60 in x and -10 in y from the table.
			lightImg.setPosition(lightPos[i*2]+60, lightPos[i*2+1]-10);
			lightMasks[i].setPosition(lightPos[i*2]+60, lightPos[i*2+1]-10);
			panel.addDecorationGraphic(lightImg);
			panel.addDecorationGraphic(lightMasks[i]);
		}
		
		Sprite wheelBase=game.getGraphicManager().getAltas(52).createSprite("wheel_c");
		wheelBase.setSize(350,742);
		wheelBase.setPosition(45,-70);
		panel.addDecorationGraphic(wheelBase);
		
		
		// A horizontally flipped copy placed 350 to the right (45+350=395) forms the other half of
		// the wheel base.
		Sprite wheelBaseB=game.getGraphicManager().getAltas(52).createSprite("wheel_c");
		wheelBaseB.setSize(350,742);
		wheelBaseB.flip(true,false);
		wheelBaseB.setPosition(395,-70);
		panel.addDecorationGraphic(wheelBaseB);
		
		// The wheel occupies 580x580 at (105,-10), the same square later used for shadowCover.
		wheel=new Wheel(game,105,-10,20,580,580);

		// The pointer sits at x=395-37=358, and origin (29,84) is the pivot that updatePointer
		// rotates about.
		pointer=new GraphicItem(game , (int)(wheelBaseB.getX()-37) , 500 );
		pointer.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_d"));
		pointer.getGraphic().setOrigin(29,84);

		
		GraphicItem cover=new GraphicItem(game , 325 , 210 );
		cover.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_b"));
		
		panel.addUiObject(wheel);
		panel.addUiObject(cover);
		
		//add a jackpot base ,add the text for jackpot
		GraphicItem jackpotBase=new GraphicItem(game , 736 , 570 );
		jackpotBase.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("jackpot_bg"));
		jackpotBase.setSize(447,92);
		panel.addUiObject(jackpotBase);
		
		ShadowLabel jackpotLabel = game.getLabelManager().getLabel(false , 100);
		jackpotLabel.setText(game.getResourceBundleHandler().getString("normalPhase.jackpot"));
		LabelWrapper lw=new LabelWrapper( game , jackpotLabel , (int)(jackpotBase.getPoX() + UIUtil.getCenterX(jackpotLabel.getTextBoundWidth(), jackpotBase.getWidth())) , (int)(jackpotBase.getPoY() + UIUtil.getCenterY(jackpotLabel.getTextBoundHeight() , jackpotBase.getHeight()) ) );
		panel.addUiObject( lw );
		
		// Three amount labels at x 1000, y 130/210/290, filled in open with the amounts for 1, 2
		// and 3 jackpots.
		final int labelsPos[]={ 1000 , 130 , 1000 , 210 , 1000 , 290};
		
		jackpotLabels = new ShadowLabel[3];
		
		//add the jackpot amount labels
		for(i=0;i<3;++i){
			jackpotLabels[i]= game.getLabelManager().getLabel(false , 3);
			LabelWrapper labelWrap=new LabelWrapper( game , jackpotLabels[i] , labelsPos[i*2] , labelsPos[i*2+1]);
			panel.addUiObject(labelWrap);
		}
		
		ShadowLabel currentJackpotLabel=game.getLabelManager().getLabel(false , 3);
		currentJackpotLabel.setText("Testing!");
		// This wrapper is not added to the panel; it holds the text and is used to place the coin,
		// while the wrapper added below shares the same label and shows it. setJackpotStarColor
		// overwrites the initial text.
		currentJackpotLabelWrap = new LabelWrapper( game , currentJackpotLabel , insert.getX()+130,insert.getY()+30);

		coinGraphic = new GraphicItem(game , 0 , 0);
		coinGraphic.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_coin"));
		coinGraphic.setSize(65, 67);
		panel.addUiObject(coinGraphic);
		
		panel.addUiObject(new LabelWrapper( game , currentJackpotLabel , insert.getX()+130,insert.getY()+30));
		spainAgainLabelWrap=new LabelWrapper( game , game.getLabelManager().getLabel(false , 3 ,LabelManager.defaultColor) , 0 , 0 );
		spainAgainLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString("normalPhase.spainAgain"));
		// Centres the text in a 650-wide span that starts at x=80.
		spainAgainLabelWrap.setPosition(80+(650 - spainAgainLabelWrap.getLabel().getTextBoundWidth())*.5f,250,0,0);
		spainAgainLabelWrap.setIsVisible(false);
		
		diamondButton=LongDiamondButton.createDiamondBt(game,1);
		diamondButton.setDescription(game.getResourceBundleHandler().getString("normalPhase.newSpin"));
		diamondButton.setPosition(700,10,0,0);
		// Acts only while the button is visible. With enough diamonds and results left it charges
		// spinCount, resumes play and raises the cost (e.g. cost 3 with 5 diamonds leaves 2, next
		// cost 4); with enough diamonds but no results left nothing happens.
		diamondButton.addTouchHandler(new CombinedButton.ComEventHandler(game,diamondButton){
			@Override
			public void click() {
				if(diamondButton.isVisible()){
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>= spinCount){
						if(spinResults.length>spinPointer){
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-spinCount);
							operationState=INITIAL_STATE;
							setDiamondShadowCoverVisible(false , false );
							getANewResultItem();
							spinCount++;
						}
					}else{
						//close the spin menu, and open the diamond menu
						WheelFortuneMenu.this.close();
						game.getUiCreater().getGrayLayer().close();
						game.getUiCreater().getDiamondMenu().open();
					}
				}
			}});
		
		resultItem=new GraphicItem( game , 325 , 210);
		resultItem.setupGraphic(game.getGraphicManager().getItemGraphic("tool-01"));
		resultItem.setIsVisible(false);

		glowItem=new GraphicItem( game , 90 , -10);
		glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
		glowItem.setSize(593,579);
		glowItem.getGraphic().setOrigin(296,289);
		glowItem.setIsVisible(false);
		
		shadowCover=new GraphicItem( game , 105 , -10);
		shadowCover.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("blackCircle"));
		shadowCover.setSize(580,580);
		// Half-transparent black circle that dims the wheel while waiting.
		shadowCover.getGraphic().setColor(1,1,1,.5f);
		shadowCover.setIsVisible(false);

		
		panel.addUiObject(glowItem);
		panel.addUiObject(resultItem);
		panel.addUiObject(spainAgainLabelWrap);
		panel.addUiObject(shadowCover);
		
		panel.addUiObject(pointer);
		panel.addUiObject(diamondButton);
		
		// Locked and unlocked together with the pending flag by setIsPending.
		closeBt=getCloseButton(1170,650);		
		panel.addUiObject(closeBt);
	}
	
	@Override
	public void setIsPending(boolean isPending) {
		synchronized(this){
			this.isPending = isPending;
			closeBt.setIsLock(this.isPending);
		}
	}
	
	/**
	 * spinItems must hold at least 10 ids; they fill slots 0-4 and 6-10 in order (input 5 goes to
	 * slot 6), while slots 5 and 11 are fixed to "jackpot" and "retry". spinPointer is the index
	 * of the next unread result.
	 */
	public void setItems(String spinItems[],String spinResults[] , int spinPointer , int spinCount , int jackpot_count){
		synchronized(spinResultLock){
			this.hasAskUpdate=false;
		}
		canPlayAgain=false;
		hasPlayFirstTime=false;
		this.spinPointer=spinPointer;
		this.spinCount=spinCount+1;
		this.jackpotCount=jackpot_count;
		diamondButton.setDiamondNum(this.spinCount);
		int k=0;
		for(int i=0;i<12;++i){
			if(i!=11&&i!=5){
				this.spinItems[i]=spinItems[k];
				k++;
			}
		}
		this.spinItems[11] = "retry";
		this.spinItems[5] = "jackpot";
		this.spinResults=spinResults;
		wheel.setItems(this.spinItems);
		
		// Places the trunk when the level is high enough and either no spin has been taken yet or
		// the trunk has not expired; if a spin was already taken it is marked as used today.
		if ((game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel) && ((spinPointer == 0) || !WheelTrunk.isExpired(game))) {
			MapVersionControl mapVersionControl = game.getMapVersionControl();
			int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
			int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();

			wheelTrunkRef = new WheelTrunk(game , adjustX+6620 , adjustY+1466);
			game.getWorldCreater().getWorld().addObject(wheelTrunkRef, false);
			
			if(spinPointer > 0){
				wheelTrunkRef.setHasUseToday(true);
			}
		}
		
		//spin right away when this is the first spin or the last result grants another spin
		if(this.spinResults != null && this.spinResults.length > 0 && spinPointer < this.spinResults.length){
			// A free spin is owed on the first spin, after a "retry", or after a jackpot while the
			// chain count is non-zero; otherwise the menu waits for a paid spin with the wheel
			// dimmed.
			if((spinPointer==0)||(this.spinResults[spinPointer-1].equals("retry"))||(this.spinResults[spinPointer-1].equals("jackpot")&&jackpot_count!=0)){

				this.getANewResultItem();
				operationState=INITIAL_STATE;
				setDiamondShadowCoverVisible(false , false);
			}else{

				operationState=WAITDIAMOND_STATE;
				setDiamondShadowCoverVisible(true , true);
			}
		}else{
			
			// Results exhausted: record an owed free spin, dim the wheel but hide the button, and
			// request more results.
			if(spinPointer>0&&((this.spinResults[spinPointer-1].equals("retry"))||(this.spinResults[spinPointer-1].equals("jackpot")&&jackpot_count!=0))){
				
				canPlayAgain = true;
			}
			operationState=WAITDIAMOND_STATE;
			setDiamondShadowCoverVisible(false , true);
			this.checkToUpdateResultItems();
		}
		
		setJackpotStarColor();
	}
	
	/**
	 * Creates the trunk only if none exists yet; spinPointer 1 means exactly one result has been
	 * taken.
	 */
	public void callToCreateWheelTruck(){
		if ((game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel) && (wheelTrunkRef == null) && ((spinPointer == 1) || !WheelTrunk.isExpired(game))) {
			MapVersionControl mapVersionControl = game.getMapVersionControl();
			int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
			int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();
			
			wheelTrunkRef = new WheelTrunk(game , adjustX+6620 , adjustY+1466);
			game.getWorldCreater().getWorld().addObject(wheelTrunkRef, true);
		}
	}
	
	/**
	 * Only buffers the list; update adopts it on its next 2-second tick, and clearing hasAskUpdate
	 * allows a later fetch.
	 */
	public void setSpinResults(String spinResults[]){
		synchronized(spinResultLock){
			spinResultsBuffer=spinResults;
			hasAskUpdate=false;
		}
	}
	
	/**
	 * Focus is set on every call, whatever the visibility.
	 */
	private void setDiamondShadowCoverVisible(boolean diaBool , boolean shadowBool){
		synchronized (diaShadowLock) {
			diamondButton.setIsVisible(diaBool);
			diamondButton.setIsFocus(true);
			shadowCover.setIsVisible(shadowBool);
		}
	}

	/**
	 * Returns false and changes nothing when no result is left; otherwise it takes the result at
	 * spinPointer, advances the pointer and gives the wheel its stopping item.
	 */
	private boolean getANewResultItem(){
		synchronized(spinResultLock){
			boolean result=false;
			if(spinResults != null && spinResults.length > 0 && spinPointer < spinResults.length){
				currentResultItemId=spinResults[spinPointer];
				spinPointer++;
				wheel.setResultItem(currentResultItemId);
				result=true;
			}
			return result;
		}
	}
	
	public int getOperationState() {
		return operationState;
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	public void wheelAutoRotateCallback(){
		// ITEMANIMATION_STATE makes update run updateAddItemAnimation, which starts from a zero
		// timer.
		operationState=ITEMANIMATION_STATE;
		currentDecoratorObjectId=new StringBuilder().append(GameSetting.user_id).append(System.currentTimeMillis()).toString();
		checkToUpdateResultItems();
		resultItem.replaceGraphic(game.getGraphicManager().getItemGraphic(currentResultItemId));
		resultItem.setSize(140,140);
		resultItem.setIsVisible(true);
		glowItem.setIsVisible(true);
		addItemAnimationTimer=0;
		// A "retry" result also shows the spin-again label until the animation ends.
		if(currentResultItemId.equals("retry")){
			spainAgainLabelWrap.setIsVisible(true);
		}
		
		// Saves the trunk and marks it used today after every finished spin.
		if (wheelTrunkRef != null) {
			wheelTrunkRef.saveWheelTrunkData();
			wheelTrunkRef.setHasUseToday(true);
		}
		game.getSoundManager().play(SoundManager.FarmSound.REWARD_SHOWN);
	}
	
	private void checkToUpdateResultItems(){
		synchronized(spinResultLock){
			// Fetches when fewer than three results are unread, e.g. length 10 with pointer 8
			// leaves 2.
			if(!hasAskUpdate && ((this.spinResults.length - (this.spinPointer)) < 3)){
				hasAskUpdate=true;
				new SendAndFetchThread(game , 20 , GameSetting.user_id , "" , "").start();
			}
		}
	}
	
	/**
	 * The first jackpotCount stars use star_bg_a and the rest star_bg_b. The jackpot is
	 * (int)((300+level²)/100)*100*(jackpotCount+1): at level 15, 525 becomes 500, and with count 2
	 * the amount is 1500.
	 */
	private void setJackpotStarColor(){
		int i;
		
		for(i=0;i<jackpotCount;++i){
			jackpotStars[i].setRegion(game.getGraphicManager().getAltas(52).findRegion("star_bg_a"));
		}
		
		for(i=jackpotCount;i<3;++i){
			jackpotStars[i].setRegion(game.getGraphicManager().getAltas(52).findRegion("star_bg_b"));
		}
		
		int curentJackpotNum = (int)((300+Math.pow(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel(),2))/100)*100*(jackpotCount+1);
		currentJackpotLabelWrap.getLabel().setText(""+curentJackpotNum);
		// Puts the coin 20 to the right of the amount text and 20 below it.
		coinGraphic.setPosition(currentJackpotLabelWrap.getPoX()+currentJackpotLabelWrap.getLabel().getTextBoundWidth()+20, currentJackpotLabelWrap.getPoY()-20, 0, 0);
	}

	@Override
	public void open() {
		super.open();
		// Shows the amounts for 1, 2 and 3 jackpots, using the same formula as
		// setJackpotStarColor.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()!=updateLabelLevel){
			for(int i=0 ; i<jackpotLabels.length ; ++i){
				jackpotLabels[i].setText(""+(int)((300+Math.pow(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel(),2))/100)*100*(i+1));
			}
		}
	}
	
	/**
	 * The wheel angle is turned into arc length, and its remainder within one slot's arc tells
	 * whether the pointer is touching a peg.
	 */
	private void updatePointer(float delta){
		
		final int maxRotateAngle = 45;
		final int collisedSpeed = 500;
		final int resetSpeed = 50;
		
		int pointerAngle = (int)Math.abs(pointer.getGraphic().getRotation());
		int currentWheelArc = Math.abs((int)((wheel.getRotation()/360)*wheel.getCircleArcLen()));
		boolean isRotateRight = wheel.isRotateRight();

		// Touching: e.g. remainder 15 with the pointer at 0 gives 15, which is at most 20, so the
		// pointer is pushed in the wheel's direction at 500 degrees/s up to 45. Otherwise it
		// returns at 50 degrees/s until it is within ±3.
		if((Math.abs(currentWheelArc%wheel.getTriangleArcLen()) + Math.abs(pointerAngle)) <= 20){
			//keep shaking the pointer
			if(isRotateRight){
				if(pointerAngle < maxRotateAngle){
					pointer.getGraphic().rotate(collisedSpeed*delta);
				}
			}else{
				if(pointerAngle < maxRotateAngle){
					pointer.getGraphic().rotate(-collisedSpeed*delta);
				}
			}
		}else{
			//we need reset the position
			if(pointer.getGraphic().getRotation() > 3){
				pointer.getGraphic().rotate(-resetSpeed*delta);
			}else if(pointer.getGraphic().getRotation() < -3){
				pointer.getGraphic().rotate(resetSpeed*delta);
			}
		}
	}
	
	private void updateLight(float delta){
		
		// Every mask is cleared each frame, so at most one lamp is lit and all are dark when the
		// wheel cannot auto-rotate.
		for(int i=0;i<4;i++){
			lightMasks[i].setColor(1,1,1,0);
		}
		
		if(wheel.canAutoRotate()){
			lightTimer+=delta;
			
			if(lightTimer<.25f){
				lightMasks[0].setColor(1,1,1,1);
			}else if(lightTimer<.5f){
				lightMasks[1].setColor(1,1,1,1);
			}else if(lightTimer<.75f){
				lightMasks[2].setColor(1,1,1,1);
			}else if(lightTimer<1f){
				lightMasks[3].setColor(1,1,1,1);
			}else{
				// The frame that resets the timer lights no lamp.
				lightTimer=0;
			}
		}
	}
	
	private void updateAddItemAnimation(float delta){
		// Screen position of the result item, where the coin and item animations start.
		int initialX=(int)(resultItem.getPoX()+this.xReferScreen);
		int initialY=(int)(resultItem.getPoY()+this.yReferScreen);
		
		if(addItemAnimationTimer < 2){
			addItemAnimationTimer+=delta;
			glowItem.getGraphic().rotate(350*delta);
		}else{
			resultItem.setIsVisible(false);
			glowItem.setIsVisible(false);
			spainAgainLabelWrap.setIsVisible(false);
			if(currentResultItemId.equals("jackpot")){
				// The amount is computed before the count rises: at level 10 with count 0 it is
				// 400; the third jackpot in a row (count 2, 1200) wraps the count to 0.
				int amount = (int)((300+Math.pow(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel(),2))/100)*100*(jackpotCount+1);
				game.getActionHandler().setActionDebugData_exten(true);
				game.getTweenEffectTool().addCoinAnimationUI(initialX, initialY, amount);
				game.getActionHandler().setActionDebugData_exten(false);
				jackpotCount++;
				if(jackpotCount>=3){
					jackpotCount=0;
				}
				setJackpotStarColor();
			}else if(currentResultItemId.equals("retry")){
				jackpotCount = 0;
				setJackpotStarColor();
			}else {
				jackpotCount=0;
				setJackpotStarColor();
				
				//add the result item into the item holder
				if(currentResultItemId.split("-")[0].equals("decoration")){
					int worldObjectNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(currentResultItemId);
					game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(currentResultItemId, worldObjectNo).addDecorator(currentDecoratorObjectId);
					game.getUiCreater().getShopMenu().setItemAmount(4 ,worldObjectNo);
					game.getTweenEffectTool().addGraphicAnimation(worldObjectNo, 0, initialX, initialY, -initialX, -initialY, 1.5f, currentResultItemId, 1, 0);
					
					game.getActionHandler().setActionDebugData_exten(true);
					game.getActionHandler().setActionDebugData_exten(false);
				}else{
					game.getActionHandler().setActionDebugData(true,currentResultItemId, true);
					game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentResultItemId , 1 , true);
					game.getActionHandler().setActionDebugData(false,currentResultItemId, true);
					game.getTweenEffectTool().addProductionAnimationUI(2000, initialX, initialY, currentResultItemId, 1);
				}
			}
		
			if(spinResults != null && spinResults.length > 0 && spinPointer < spinResults.length){
				

				// A chained jackpot (count not wrapped back to 0) or a "retry" spins again for
				// free; otherwise the button shows the current cost.
				if((currentResultItemId.equals("jackpot")&&jackpotCount!=0)||currentResultItemId.equals("retry")){

					this.getANewResultItem();
					operationState=INITIAL_STATE;
					setDiamondShadowCoverVisible(false , false);
				}else{
					diamondButton.setDiamondNum(spinCount);
					operationState = WAITDIAMOND_STATE;
					setDiamondShadowCoverVisible(true , true);
				}
			}else{
				
				// Results exhausted: record an owed free spin, dim the wheel and hide the button
				// until update adopts a new list.
				if((this.spinResults[spinPointer-1].equals("retry"))||(this.spinResults[spinPointer-1].equals("jackpot")&&jackpotCount!=0)){
					
					canPlayAgain = true;
				}
				operationState=WAITDIAMOND_STATE;
				setDiamondShadowCoverVisible(false , true);
				this.checkToUpdateResultItems();
			}
			//add action
			game.getActionHandler().insertSpinAction(GameSetting.user_id, this.currentDecoratorObjectId);
			setIsPending(false);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		updatePointer(delta);
		updateLight(delta);
		
		
		if(operationState==ITEMANIMATION_STATE){
			updateAddItemAnimation(delta);
		}
		
		updatTimer+=delta;
		if(updatTimer> 2f){
			updatTimer=0;
			synchronized(spinResultLock){
				if(spinResultsBuffer != null){
					// The buffer replaces the list whole, and spinPointer is not reset, so the new
					// list is read from the current spinPointer onward.
					spinResults = spinResultsBuffer;
					spinResultsBuffer = null;
					// Resume a menu that ran out of results: start an owed free spin or show the diamond button.
					if(operationState==WAITDIAMOND_STATE && !diamondButton.isVisible() && spinPointer < spinResults.length){
						if(canPlayAgain){
							canPlayAgain=false;
							getANewResultItem();
							operationState=INITIAL_STATE;
							setDiamondShadowCoverVisible(false , false);
						}else{
							diamondButton.setDiamondNum(spinCount);
							setDiamondShadowCoverVisible(true , true);
						}
					}
				}
			}
		}
		
	}

}
