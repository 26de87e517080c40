/*
 * Shows the train order board for the player's own world or a friend's: up to twelve cargo
 * missions, a requirement board for the selected mission, fill and ask-for-help actions, a
 * completion bonus panel and a departure countdown. open() calls prepareOpenMenu, which loads the
 * mission array and sets up the boxes, skipping the box setup while hasSetTrainBox is true.
 * Tapping a box calls setMissionReqBoard, which sets currentMissionIndex. The tick button, help
 * button and instant-buy confirm then act on that index through fillCargo or marking. The train
 * button departs once every mission is finished. showAppear scales the menu in after open, and
 * update refreshes the countdown every frame.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.TrainMission;

import service.LabelManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.dialog.InstantBuyDialog;
import uiObject.item.AutoMoveItem;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.TitleBar;
import uiObject.menu.subMenu.TrainBox;

/**
 * state is 1 while the appear animation runs (set by open), 2 once showAppear finishes it, and 3
 * after close.
 */
public class TrainOrderMenu extends Menu {

	private Button trainButton;
	private LabelButton askForHelpButton;
	
	private NonDragableItem reqBoardItem;
	private AutoMoveItem reqBoardCoin;
	private AutoMoveItem reqBoardStar;
	private AutoMoveItem reqBoardVoucher;
	private Button reqBoardTickButton;
	private UiObjectHolder missionReqBoard;
	
	private UiObjectHolder subHolder;
	
	/**
	 * Seconds elapsed in the appear animation; it starts at half of timeToAppear, so the scale
	 * begins at half size.
	 */
	private float time;
	/**
	 * Departure time in milliseconds, copied from the game manager in prepareOpenMenu and read
	 * every frame by the countdown; while it stays 0 the label is blank.
	 */
	private long trainLeaveTime = 0;
	private String timeStrHead = "TRAIN DEPARTS IN";
	/**
	 * 0 means the next showAppear call sets up the scale-in, 1 means the menu is growing; close
	 * resets it to 0 so every open replays the animation.
	 */
	private int appearingState = 0;
	private float timeToAppear = 0.5f;
	
	private TrainBox[] trainBoxes;
	/**
	 * When true, prepareOpenMenu skips the per-box setup; updateMenu, updateBoxNext and open
	 * (after a world change or pending update) clear it.
	 */
	private boolean hasSetTrainBox = false;
	private ShadowLabel trainLeaveTimeLabel;
	/**
	 * Slot shown on the requirement board, -1 when none is selected.
	 */
	private int currentMissionIndex = -1;
	/**
	 * Chooses between departing and opening the combined sub menu when the train button is
	 * pressed; set in prepareOpenMenu and by isAllMissionFinished().
	 */
	private boolean isAllMissionFinished =false;
	/**
	 * Mission slots with null for empty ones; every loop reads indexes 0 to 11, so the array must
	 * hold at least twelve entries.
	 */
	private TrainMission[] trainMissions;
	
	private int trainMissionExp = 0;
	private int trainMissionScore = 0;
	
	/**
	 * Completion bonus labels: index 0 shows exp, 1 shows score and 2 the single ticket granted on
	 * departure.
	 */
	private ShadowLabel[] mainBounsLabels;
	private boolean isNeedToUpdate = false;
	/**
	 * Own world allows asking for help and sending the train; in a friend's world only marked
	 * missions can be filled, and each fill earns score.
	 */
	private boolean isOwnWorld = true;
	/**
	 * Localised unit suffixes for the countdown: 0 seconds, 1 minutes, 2 hours.
	 */
	private String[] timeStr;
	
	private Panel backgroundPanel;
	
	private int missionNumPerItem;
	
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	
	public TrainOrderMenu(FarmGame g, int x, int y) {
		super(g, x, y);
		
		setVisible(false);
		setSize(MENUWIDTH, MENUHEIGHT);
		// The origin is the centre, so the scaling in showAppear grows the menu from the middle.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		
		
		timeStr = new String[3];
		timeStr[0] = g.getResourceBundleHandler().getString("normalPhase.second");
		timeStr[1] = g.getResourceBundleHandler().getString("normalPhase.minute");
		timeStr[2] = g.getResourceBundleHandler().getString("normalPhase.hour");
		
		
		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		this.setupPanel(backgroundPanel);
		this.addActor(backgroundPanel);
		
		missionNumPerItem = 3;
		
		// Consuming drags here, together with detectTouch returning this menu for empty space
		// inside its bounds, keeps gestures from reaching whatever lies behind it.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}
	

	private void setupPanel(Panel panel) {
		int insertWidth = 389;
		int insertHeight = 152;
		
		UIUtil.setUpPanelBgB(game, panel, 1280, 800, 1230, 710);
		
		TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.trainOrderMenu.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);
		

		
		// Requirement board for the selected mission; setMissionReqBoard fills it, while fillCargo
		// and the selection of a finished mission empty it.
		missionReqBoard = new UiObjectHolder(game, 710 , 300, 6, 452, 280);
		missionReqBoard.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20);
		panel.addUiObject(missionReqBoard);
		
		
		// The reward icons are created once and re-added to the board on each selection; only
		// their labels change per mission.
		reqBoardCoin = game.getItemPool().getAutoMoveItem(3501, 0, 0, "special-01");
		reqBoardCoin.setSize(50, 50);
		reqBoardStar = game.getItemPool().getAutoMoveItem(3504, 0, 0, "special-05");
		reqBoardStar.setSize(50, 50);
		reqBoardVoucher = game.getItemPool().getAutoMoveItem(3515, 0, 0, "special-15");
		
		reqBoardCoin.setLabelPoReferGraphic(reqBoardCoin.getWidth() + 15, 0);
		reqBoardCoin.setLabelType(3);
		reqBoardStar.setLabelPoReferGraphic(reqBoardStar.getWidth() + 15, 10);
		reqBoardStar.setLabelType(3);
		reqBoardVoucher.setLabelPoReferGraphic(reqBoardVoucher.getWidth() + 15, 10);
		reqBoardVoucher.setLabelType(3);
		
		reqBoardItem = game.getItemPool().getNonDragableItem(2000, 0, 0, "product-01-01");
		
		reqBoardItem.setLabelPoReferGraphic(reqBoardItem.getWidth() - 10, 50);
		
		reqBoardTickButton = new Button(game, 0, 0);
		reqBoardTickButton.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("done"));
		reqBoardTickButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				reqBoardTickButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				reqBoardTickButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Only state 1 runs the fill; state 2 is set afterwards whatever happened, so the
				// button resets for the next press.
				if(reqBoardTickButton.getState() == 1){

					fillCargo(currentMissionIndex, GameSetting.user_id, game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
					
				}
				reqBoardTickButton.setState(2);
				return true;
			}
			
		});
		
		//** ask help button **
		askForHelpButton = LabelButton.createBt(game, 350, 100, 0, 0);
		askForHelpButton.setPosition(763, 271, 0, 0);
		askForHelpButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				askForHelpButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				askForHelpButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				
				// Help is requested only while the button is showing, a mission is selected and
				// fewer than three missions are marked. Marking also locks the train button, just
				// as prepareOpenMenu keeps it locked while any mission is unfinished.
				if(askForHelpButton.getState() == 1){
					
					if(askForHelpButton.isVisible() && currentMissionIndex >= 0){
						if(canAskHelp()){
							trainBoxes[currentMissionIndex].markHelp();
							trainMissions[currentMissionIndex].marked = 1;
							
							askForHelpButton.setIsVisible(false);
							// The count is recomputed after marking, so a tap made when two
							// missions were already marked shows (3/3).
							askForHelpButton.setLabelText( game.getResourceBundleHandler().getString("ui.trainOrderMenu.askForHelp") + "(" +getMarkHelp()+ "/3)" );
							trainButton.setIsLock(true);
							
							game.getActionHandler().insertMarkCargoAction(trainMissions[currentMissionIndex].cargo_id);
						}
					}
				}
				askForHelpButton.setState(2);
				return true;
			}
			
		});
		askForHelpButton.setIsVisible(false);
		panel.addUiObject(askForHelpButton);
		
		//*** time string bar
		
		GraphicItem timeLabelBase = new GraphicItem(game, 45, 36);
		// Two copies of the same strip, the second placed right after the first and mirrored
		// horizontally, form one symmetric backing for the countdown text.
		timeLabelBase.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("text_bg"));
		
		GraphicItem timeLabelBaseB = new GraphicItem(game, (int)(timeLabelBase.getWidth() + timeLabelBase.getPoX()), 36);
		timeLabelBaseB.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("text_bg"));
		timeLabelBaseB.getGraphic().setFlip(true, false);
		

		panel.addUiObject(timeLabelBase);
		panel.addUiObject(timeLabelBaseB);
		
		
		//** main bouns set **
		
		subHolder = new UiObjectHolder(game, 730, 70, 9, insertWidth, insertHeight);
		
		ShadowLabel subTitle = game.getLabelManager().getLabel(false, 3);
		subTitle.setText(game.getResourceBundleHandler().getString("ui.trainOrderMenu.complete"));
		
		subHolder.addUiObject(new LabelWrapper(game, subTitle, 0, 0), 0, 155);
		
		GraphicItem starItem = new GraphicItem(game, 766, 188);
		starItem.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("score_star"));
		starItem.setSize(50, 50);
		GraphicItem wheelItem = new GraphicItem(game, 767, 129);
		wheelItem.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("Score_icon"));
		
		GraphicItem voucherItem = new GraphicItem(game, 935, 184);
		voucherItem.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("vouchers_Gray_icon"));
		
		subHolder.addUiObject(starItem, 100, 80);
		subHolder.addUiObject(wheelItem, 101, 11);
		subHolder.addUiObject(voucherItem, 262, 69);
		
		// Each label sits to the left of its icon: exp beside the star, score beside the wheel,
		// and the ticket count beside the voucher icon.
		int[][] labelPos = {{25, 90}, {46, 30}, {222, 90}};
		mainBounsLabels = new ShadowLabel[3];
		
		for (int i = 0 ; i < 3 ; i++){
			mainBounsLabels[i] = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
			subHolder.addUiObject(new LabelWrapper(game, mainBounsLabels[i], 0, 0), labelPos[i][0], labelPos[i][1]);
		}
		
		panel.addUiObject(subHolder);

		
		//*** time set ***
		this.timeStrHead = game.getResourceBundleHandler().getString("ui.trainOrderMenu.departIn");
		this.trainLeaveTimeLabel = game.getLabelManager().getLabel(false, 3, Color.WHITE);
		LabelWrapper timeLabel = new LabelWrapper(game, trainLeaveTimeLabel, (int)(timeLabelBase.getPoX() + 100) , (int)(timeLabelBase.getPoY() + 20));
		panel.addUiObject(timeLabel);
		
		//** train button **
		trainButton = new Button(game, 1120, -10);
		trainButton.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("button_Train"));
		
		trainButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				trainButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				trainButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(trainButton.getState() == 1){

					
					// Without a train station nothing happens, not even the sound.
					if(game.getWorldCreater().getTrainStation() != null){
						// Departure path. It grants one ticket with a fly-out animation, sends the
						// train away, then adds the mission bonus plus one point per full hour
						// left.
						if(isAllMissionFinished){
							
							String ticketId = game.getGameManager().getTrainMissionTicketId();
							
							// The ticket grant sits between enabling and disabling this debug
							// flag, so addItemAmount must stay between the two calls.
							game.getActionHandler().setActionDebugData_exten_ticket(true);
							int initialX = (int)(missionReqBoard.getPoX()+xReferScreen+100);
							int initialY = (int)(missionReqBoard.getPoY()+yReferScreen);
							game.getTweenEffectTool().addExpAnimationUI(initialX, initialY, trainMissionExp);
							// The offsets are the distances from the board to the top-right corner
							// of the UI viewport, so the ticket flies there.
							game.getTweenEffectTool().addGraphicAnimation(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ticketId), 0, initialX, initialY, 
									GameSetting.uiViewportWidth - initialX,  GameSetting.uiViewportHeight - initialY, 2.0f, ticketId, 1);
							game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ticketId, 1, false);
							game.getActionHandler().setActionDebugData_exten_ticket(false);
							
							game.getWorldCreater().getTrainStation().sendAwayTrain(isAllMissionFinished);
							
							// one bonus point per full hour left before departure
							int timeLeft = (int)((game.getGameManager().getTrainLeaveTime() - FarmGame.currentTimeMillis()) / 3600000L );
							
							// Integer division truncates toward zero, so being half an hour late
							// gives 0, but being two hours late gives -2; clamping makes a late
							// departure add nothing.
							if(timeLeft < 0){
								timeLeft = 0;
							}
							int score = game.getGameSystemDataHolder().getPlayerInformationHolder().getScore();
							// Example: a bonus of 40 with 2 h 30 m left gives 9,000,000 /
							// 3,600,000 = 2, so the score rises by 42.
							score += trainMissionScore + timeLeft;
							game.getGameSystemDataHolder().getPlayerInformationHolder().setScore(score);
							game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(score);
							
							// The voucher icon flies toward a point 200 px right of the star
							// display and is labelled with the total just added.
							game.getTweenEffectTool().addGraphicAnimation(3515, 0, initialX, initialY, game.getUiCreater().getPlayerUiInformation().getStarScreenX()+200-initialX, GameSetting.uiViewportHeight - initialY, 2.0f, "special-15", trainMissionScore + timeLeft);
							game.getAchievementHelper().addAchievementCount("achievement-27", trainMissionScore + timeLeft, true);
						}else{

							// With missions still open, the button opens the combined sub menu
							// with argument 0 instead.
							game.getUiCreater().getTrainCombinedSubMenu().open(0);
						}
						
						
						
						game.getSoundManager().play(SoundManager.FarmSound.TRUNK_SENDORDER);
						
					}
				}
				trainButton.setState(2);
				return true;
			}
			
		});
		
		panel.addUiObject(trainButton);
		
		//*** create grid requirement board ***
		
		int startBoxX = 80;
		int startBoxY = 448;
		
		int row= 0; //y
		int column = 0; //x
		
		trainBoxes = new TrainBox[12];
		for (int i = 0; i < trainBoxes.length; i++) {
			// Four boxes per row, 140 px apart; rows step down by insertHeight + 12 = 164 from y
			// 448. Box 5 is column 1, row 1, at x 220, y 284.
			trainBoxes[i] = new TrainBox(game, startBoxX + column * 140, startBoxY - row * (insertHeight + 12), 7, 153, insertHeight, i);
			column++;
			if(column >= 4){
				row++;
				column = 0;
			}
			
			// A final copy of i lets each handler refer to its own box.
			final int index = i;
			
			trainBoxes[i].addTouchHandler(new EventHandler() {

				@Override
				public boolean handleTouchDown(int x, int y) {
					trainBoxes[index].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					trainBoxes[index].defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					if(trainBoxes[index].getState() ==  1){
						setMissionReqBoard(index);
						
						// Besides selecting, tapping a finished, marked mission in the own world
						// sends a gift card action once. Setting helper_facebook_id to "sent"
						// blocks repeats and matches the test prepareOpenMenu uses for the letter
						// icon.
						if(isOwnWorld && trainMissions[index] != null && trainMissions[index].isFinished() && trainMissions[index].marked == 1){
							
							if(!trainMissions[index].helper_facebook_id.equals("sent")){
								
								trainMissions[index].helper_facebook_id = "sent";
								game.getActionHandler().insertSendGiftCard_cardGo(trainMissions[index].cargo_id);
								game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.letterSent"));
								trainBoxes[index].inVisibleLetterIcon();
							}
							
						}
					}
					trainBoxes[index].setState(2);
					return true;
				}
				
			});
			panel.addUiObject(trainBoxes[index]);
		}
		// The close button is added last, above the other panel items.
		panel.addUiObject(getCloseButton(1170, 650));
		
	}
	
	
	private void fillCargo(int index, String helper_id, String helper_facebook_id){
		
		String world_id;
		
		// In the own world the helper field becomes "sent", so a cargo the player fills never gets
		// a letter icon. A friend's fill targets that friend's world id with a "-farm" suffix.
		if(isOwnWorld){
			world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
			helper_facebook_id = "sent";
		}else{
			world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId() + "-farm";
		}
		
		// With enough stock the cargo is completed here. Otherwise the menu closes and an
		// instant-buy dialog covers the shortfall: needing 5 with 2 owned asks for 3.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[index].item_id) >= trainMissions[index].quantity){
			
			trainMissions[index].helper_id = helper_id;
			trainMissions[index].helper_facebook_id = helper_facebook_id;
			
			// The item removal and the complete-cargo action both run while this debug flag is on;
			// it is switched off only after them.
			game.getActionHandler().setActionDebugData(true, trainMissions[index].item_id, true);
			
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(trainMissions[index].item_id, -trainMissions[index].quantity, false);
			missionReqBoard.makeItEmpty();
			askForHelpButton.setIsVisible(false);
			
			trainBoxes[index].setToReady(index);
			// Screen position 180 px above the box, where the spent items rise 100 px labelled
			// with the negative quantity.
			final int x = (int) (trainBoxes[index].getPoX() + getX());
			final int y = (int) (trainBoxes[index].getPoY() + 180 + getY());
			game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(trainMissions[index].item_id),	//graphic
					1, x, y, 0, -100, 0.8f, trainMissions[index].item_id, "-"+trainMissions[index].quantity,
					0f);
			
			
			// Score per cargo is only earned when filling a friend's mission; in the own world the
			// coin reward counts toward achievement-04 instead.
			if(!isOwnWorld){
				int score = game.getGameSystemDataHolder().getPlayerInformationHolder().getScore();
				score += trainMissions[index].score;
				game.getGameSystemDataHolder().getPlayerInformationHolder().setScore(score);
				game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(score);
				game.getAchievementHelper().addAchievementCount("achievement-27", trainMissions[index].score, true);
			}
			
			if(isOwnWorld)
				game.getAchievementHelper().addAchievementCount("achievement-04", trainMissions[index].reward_coin, true);
			
			// The train button unlocks only once every non-null mission is finished; a true result
			// also sets the flag the train button reads.
			if(isAllMissionFinished()){
				this.trainButton.setIsLock(false);
			}else{
				this.trainButton.setIsLock(true);
			}
			
			finishMissionAniCallback(index);
			
			game.getActionHandler().setActionDebugData(false, trainMissions[index].item_id, true);
			// The completion action carries the mission and the world id chosen above.
			game.getActionHandler().insertCompleteCargoAction(trainMissions[index], world_id);
			
			
		}else{
			this.close();
			showInstantBuyDialog(trainMissions[index].item_id, trainMissions[index].quantity - game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[index].item_id));
		}
		
		
	}
	
	private void finishMissionAniCallback(int missionIndex){
		// Rewards animate only for a mission that now reports itself finished. The voucher score
		// appears only in a friend's world, which is where fillCargo adds it.
		if(trainMissions[missionIndex] != null && trainMissions[missionIndex].isFinished()){
			
			final int initialX = (int)(trainBoxes[missionIndex].getPoX() + xReferScreen + 50);
			final int initialY = (int)(trainBoxes[missionIndex].getPoY() + yReferScreen + 50);
			
			game.getTweenEffectTool().addCoinAnimationUI(initialX, initialY, trainMissions[missionIndex].reward_coin);
			game.getTweenEffectTool().addExpAnimationUI(initialX, initialY, trainMissions[missionIndex].reward_exp);
			
			if(!isOwnWorld)
				game.getTweenEffectTool().addGraphicAnimation(3515, 0, initialX, initialY, game.getUiCreater().getPlayerUiInformation().getStarScreenX()+200-initialX, GameSetting.uiViewportHeight - initialY, 2.0f, "special-15", trainMissions[missionIndex].score);
		}
	}
	
	/**
	 * 
	 * @param index the index of trainBoxes[i]
	 */
	private void setMissionReqBoard(int index){
		// An unfinished mission becomes the current one and rebuilds the board. A finished one
		// only clears the board and hides the help button, leaving currentMissionIndex unchanged.
		if(!trainMissions[index].isFinished()){
			
			currentMissionIndex = index;
			
			reqBoardStar.setLabel("" + trainMissions[index].reward_exp);
			reqBoardCoin.setLabel("" + trainMissions[index].reward_coin);
			reqBoardVoucher.setLabel("" +  trainMissions[index].score);
			
			
			reqBoardItem.replaceGraphic(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(trainMissions[index].item_id), trainMissions[index].item_id);
			
			
			int itemAmount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[index].item_id);
			
			// Label style 3 when stock covers the need, 5 when it is short; the text reads
			// owned/required, for example "2/5".
			if(itemAmount >= trainMissions[index].quantity){
				reqBoardItem.setLabelType(3);
			}else{
				reqBoardItem.setLabelType(5);
			}
			reqBoardItem.setLabelPoReferGraphic(20, -10);
			reqBoardItem.setLabel( itemAmount + "/" + trainMissions[index].quantity );
			
			// The board is emptied before the shared icons are re-added, so nothing from the
			// previous mission remains; the voucher reward is listed only in a friend's world.
			missionReqBoard.makeItEmpty();
			missionReqBoard.addUiObject(reqBoardStar, 180, 114);
			missionReqBoard.addUiObject(reqBoardCoin, 180, 192);
			if(!isOwnWorld){
				missionReqBoard.addUiObject(reqBoardVoucher, 180, 40);
			}
			missionReqBoard.addUiObject(reqBoardItem, 10, 99);
			missionReqBoard.addUiObject(reqBoardTickButton, 330, 119);
			
			
			
			// The help button shows only in the own world, and only for a mission not yet marked.
			if(!isOwnWorld){
				askForHelpButton.setIsVisible(false);
			}else{
				if(this.trainMissions[currentMissionIndex].marked == 1){
					askForHelpButton.setIsVisible(false);
				}else{
					askForHelpButton.setIsVisible(true);
				}
			}
			
			
		}else{
			missionReqBoard.makeItEmpty();
			askForHelpButton.setIsVisible(false);
		}
	}
	
	private void prepareOpenMenu() {
		
		if(isOwnWorld){
			trainMissions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
		}else{
			trainMissions = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendTrainMissions();
		}
		
		// A null first slot is treated as having no missions: nothing is set up and the previous
		// display remains.
		if (trainMissions[0] != null) {
			// set up train box
			if(!hasSetTrainBox){
				
				for (int i = 0; i < 12; i++) {
					
					if(trainMissions[i] != null){
						trainBoxes[i].setReqItem(trainMissions[i].item_id, trainMissions[i].quantity);
						trainBoxes[i].setIsVisible(true);
						trainBoxes[i].inVisibleLetterIcon();

						if (trainMissions[i].isFinished())
							trainBoxes[i].setToReady(-1);
						
						if(trainMissions[i].marked == 1){
							trainBoxes[i].markHelp();
						}else{
							trainBoxes[i].unMarkHelp();
						}
						
						if(trainMissions[i].isFinished() && trainMissions[i].marked == 1 && this.isOwnWorld){
							trainBoxes[i].attachHelperPhoto();
						}

						// In a friend's world a box is playable only if the owner marked it, this
						// player knows the item and its unlock level is within theirs; an item
						// unlocking at level 12 stays locked for a level 10 player.
						if(!isOwnWorld && (trainMissions[i].marked != 1 || 
								!game.getGameSystemDataHolder().getPlayerInformationHolder().isItemDataExist(trainMissions[i].item_id) ||
								game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(trainMissions[i].item_id) > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel())){
							
							trainBoxes[i].lock();
						}else{
							trainBoxes[i].unlock();
						}
						
						
						if(isOwnWorld){
							// set letter

							if(trainMissions[i].isFinished() && trainMissions[i].marked == 1 && !trainMissions[i].helper_facebook_id.equals("sent")){
								
								trainBoxes[i].addLetterIcon();
							}else{
								trainBoxes[i].inVisibleLetterIcon();
							}
						}
						
					}else{
						trainBoxes[i].setIsVisible(false);
					}
				}
				
				// Helper photos are only loaded in the own world.
				if(isOwnWorld){
					updateFacebookPhoto();
				}
				
				hasSetTrainBox = true;
			}
			
			
			//train button 
			boolean hasMarkHelped = false;
			// The counts drive the train button below; null slots are ignored.
			int missionNum = 0;
			int finishedNum = 0;
			for (int i = 0; i < 12; i++) {
				
				if (trainMissions[i] != null){
					missionNum++;
					
					if (trainMissions[i].isFinished())
						finishedNum++;
					
					if(trainMissions[i].marked == 1)
						hasMarkHelped = true;
				}
			}
			// With 12 missions: 0 finished and none marked leaves the button unlocked (it opens
			// the sub menu); 0 finished and one marked locks it; 5 finished locks it; 12 finished
			// unlocks it and enables departure.
			if ( (finishedNum == 0 || finishedNum == missionNum)) {
				if(hasMarkHelped && !(finishedNum == missionNum)){
					this.trainButton.setIsLock(true);
				}else{
					this.trainButton.setIsLock(false);
				}
				
				if (finishedNum == missionNum)
					this.isAllMissionFinished = true;
				else
					this.isAllMissionFinished = false;
				
			} else {
				this.trainButton.setIsLock(true);
			}

			// train time
			this.trainLeaveTime = game.getGameManager().getTrainLeaveTime();
			
			// bouns score and exp
			trainMissionExp = game.getMissionFactory().getTrainMissionExp();
			// The exp and score bonuses are reread from the mission factory on every open, even
			// when the boxes are cached.
			mainBounsLabels[0].setText(trainMissionExp + "");
			
			this.trainMissionScore = game.getMissionFactory().getTrainMissionScore();
			mainBounsLabels[1].setText(trainMissionScore + "");
			mainBounsLabels[2].setText("1");
			
			// The bonus panel and train button belong to the owner; a visitor sees neither.
			if(isOwnWorld){
				subHolder.setIsVisible(true);
				trainButton.setIsVisible(true);
			}else{
				subHolder.setIsVisible(false);
				trainButton.setIsVisible(false);
			}
			
			// The label shows how many of the three help requests are used.
			askForHelpButton.setLabelText( game.getResourceBundleHandler().getString("ui.trainOrderMenu.askForHelp") + "(" +getMarkHelp()+ "/3)" );
		}
	}

	
	private boolean isAllMissionFinished(){
		// Null slots are skipped, so an all-null array counts as finished. A true result also sets
		// the field; false leaves it unchanged.
		for (int i = 0; i < 12; i++) {
			if(trainMissions[i] != null && !trainMissions[i].isFinished()){
				return false;
			}
		}
		this.isAllMissionFinished = true;
		return true;
	}
	
	/**
	 * Caps help requests at three marked missions per board.
	 */
	private boolean canAskHelp(){
		
		int count = 0;
		
		for (int i = 0; i < 12; i++) {
			if(this.trainMissions[i] != null && this.trainMissions[i].marked == 1){
				count++;
			}
		}
		
		if(count >= 3){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Same count as canAskHelp, used as the numerator of the "(n/3)" label.
	 */
	private int getMarkHelp(){
		int count = 0;
		
		for (int i = 0; i < 12; i++) {
			if(this.trainMissions[i] != null && this.trainMissions[i].marked == 1){
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Passes helper_facebook_id as stored, including the "sent" marker.
	 */
	private void updateFacebookPhoto() {
		for (int i = 0; i < 12; i++) {
			if (trainMissions[i] != null)
				trainBoxes[i].setFacebookId(trainMissions[i].helper_facebook_id);
		}
	}

	public void updateMenu(){
		// Rereads which world is shown and sets up the boxes again at once.
		this.isOwnWorld = game.getMessageHandler().isOwnWorld();
		this.hasSetTrainBox = false;
		this.prepareOpenMenu();
		
	}
	
	public void updateBoxNext(){
		// Only defers the box setup to the next prepareOpenMenu.
		this.hasSetTrainBox = false;
	}
	
	public void setIsNeedToUpdate(boolean b){
		// Read by the next open, which then clears the selection and sets up the boxes again.
		this.isNeedToUpdate = b;
	}
	
	@Override
	public void open() {
		this.state = 1;
		this.setVisible(true);

		// The gray layer is opened for this menu, and other production and storage panels are
		// closed before the content is prepared.
		game.getUiCreater().getGrayLayer().open(this);
		this.closeOpponent();
		
		// Switching between the own world and a friend's, or a pending update, drops the selection
		// and the cached boxes so the missions shown are set up fresh.
		if(game.getMessageHandler().isOwnWorld() != this.isOwnWorld || isNeedToUpdate){
			this.hasSetTrainBox = false;
			this.isNeedToUpdate = false;
			missionReqBoard.makeItEmpty();
			currentMissionIndex = -1;
			isOwnWorld = game.getMessageHandler().isOwnWorld();
		}
		
		this.prepareOpenMenu();
	}

	@Override
	public void close() {
		// State 3 stops showAppear; clearing appearingState makes the next open restart from half
		// scale.
		this.state = 3;
		this.appearingState = 0;
		this.setVisible(false);

	}
	
	private void closeOpponent() {
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	@Override
	public void showAppear(float delta) {
		// First call: time 0.25 s and scale 0.5. With fitScreenScaleX 1, a 0.1 s frame then gives
		// 0.35 / 0.5 = 0.7, and at 0.5 s the fitted scale is set and state becomes 2.
		if (this.state == 1) {

			if (appearingState == 0) {
				appearingState = 1;
				time = timeToAppear * 0.5f;
				setScale(0.5f, 0.5f);
				adjustPosition();
			} else if (appearingState == 1) {
				time += delta;
				float tempValue = ((time / timeToAppear)*fitScreenScaleX);
				// When the fit scale is small, time / timeToAppear times it can drop below 0.5, so
				// the floor stops the menu from shrinking.
				if(tempValue < 0.5f){
					tempValue = 0.5f;
				}
				this.setScale(tempValue, tempValue);
				if (time >= timeToAppear) {
					appearingState = 0;
					setScale(fitScreenScaleX, fitScreenScaleY);
					state = 2;
				}
			}
		}
	}
	
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// Touches arrive in parent coordinates and are converted before the panel tests its
		// children.
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		TouchAble touchedObject = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);

		// A child hit wins. Otherwise, a point inside the 1280 × 800 menu returns the menu itself
		// so it swallows the touch; outside, null passes it on.
		if(touchedObject != null){
			return touchedObject;
		}
		else if(coor.x >= 0 && coor.x <= MENUWIDTH && coor.y >= 0 && coor.y <= MENUHEIGHT){
			return this;
		}else{
			return touchedObject;
		}
	}
	
	private void showInstantBuyDialog(String item_id, int quantity){
		NonDragableItem item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id), 0, 0, item_id);
		// The dialog item carries the shortfall amount, not the mission's full quantity.
		item.setValue(quantity);
		
		final InstantBuyDialog instantBuyDialog = game.getUiCreater().getInstantBuyDialog();
		instantBuyDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.instantBuy"));
		
		TransUiObjectHolder confirmButton = instantBuyDialog.getDiamondConfirmButton();
		confirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game, confirmButton) {

			@Override
			public void click() {
				// After a successful purchase the menu reopens and fillCargo runs again on
				// currentMissionIndex, which open keeps unless the world changed or an update was
				// requested. A failed purchase leads to the diamond menu.
				if(instantBuyDialog.confirmInstanBuyAction()){
					
					game.getUiCreater().getGrayLayer().close();
					game.getUiCreater().getTrainOrderMenu().open();
					fillCargo(currentMissionIndex, GameSetting.user_id, game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
				}else{
					
					game.getUiCreater().closeMenu();
					game.getUiCreater().getDiamondMenu().open();
				}
			}
		});
		
		instantBuyDialog.setNeededItems(item);
		instantBuyDialog.open();
	}

	private void setTimeStamelabel(ShadowLabel label){
		
		// The countdown is rebuilt from the current time on every frame.
		long currentTimeStamp = FarmGame.currentTimeMillis();
		String timeString = "";
		
		if(currentTimeStamp < trainLeaveTime){
			long timeDiff = trainLeaveTime - currentTimeStamp;
			int hour = (int)((timeDiff / 1000 / 60 / 60));
			int min = (int)((timeDiff / 1000 / 60)) - (hour*60);
			// sec leaves out the hours; it is only shown when hour is 0, and then it equals the
			// leftover seconds.
			int sec = (int)((timeDiff / 1000)) - (min*60);

			if(hour != 0){
				timeString += hour + timeStr[2] + " ";
			}
			if(min != 0){
				timeString += min + timeStr[1] + " ";
			}
			// Zero parts are skipped, and seconds appear only under an hour: 1,865 s shows "31 min
			// 5 s" style text, while 2 h 5 m shows hours and minutes only.
			if(sec != 0 && hour == 0){
				timeString += sec + timeStr[0] + " ";
			}
			
			label.setText(timeStrHead + " " + timeString);
		}else{
			// After departure time the label is blank.
			label.setText("");
		}
		
	}
	
	@Override
	public void update(float delta) {
		// Each frame refreshes the countdown and lets every box update, including hidden ones.
		super.update(delta);
		setTimeStamelabel(this.trainLeaveTimeLabel);
		for (TrainBox trainBox : trainBoxes) {
			trainBox.update(delta);
		}
	}
	

}
