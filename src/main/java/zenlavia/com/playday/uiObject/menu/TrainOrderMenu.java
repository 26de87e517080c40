/*
 * Drives the train-order screen: a grid of twelve cargo boxes, each tied to one TrainMission, plus
 * a requirement board, an ask-for-help button, a bonus board and a train button. open() picks the
 * player's own or a friend's mission array and calls prepareOpenMenu(), which syncs the boxes and
 * the train button lock with that array. Tapping a box fills the requirement board and stores
 * currentMissionIndex; the tick button then calls fillCargo for that index, which spends items or
 * routes to the instant-buy dialog. Once every present mission is finished, the train button pays
 * the ticket and score bonus and sends the train away. update() refreshes the departure countdown
 * every frame.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.dialog.InstantBuyDialog;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;
import zenlavia.com.playday.uiObject.menu.subMenu.TrainBox;

public class TrainOrderMenu extends Menu {

    /**
     * Departure time in milliseconds, compared against FarmGame.currentTimeMillis(); it stays 0
     * until prepareOpenMenu copies it from the game manager, so until then the countdown label is
     * blank.
     */
    private long trainLeaveTime = 0;
    /**
     * The literal is overwritten with the localized "departIn" string inside setupPanel, which the
     * constructor runs, so the default text is never shown.
     */
    private String timeStrHead = "TRAIN DEPARTS IN";
    /**
     * Step of the opening animation in showAppear: 0 means the next frame starts the animation, 1
     * means it is scaling up; close() puts it back to 0 so the next open starts over.
     */
    private int appearingState = 0;
    /**
     * Seconds elapsed in the opening animation; showAppear starts it at half of timeToAppear, so
     * the menu grows from half size rather than from zero.
     */
    private float time;
    private float timeToAppear = 0.5f;
    private Panel backgroundPanel;

    //UiObject set up relate
    private Button trainButton;
    /**
     * One box per mission slot, indexed like trainMissions; setupPanel builds all twelve whether
     * or not a mission exists, and prepareOpenMenu hides the ones with a null mission.
     */
    private TrainBox[] trainBoxes;
    private LabelButton askForHelpButton;

    /**
     * Index 0 shows the train experience bonus, 1 the train score, 2 the ticket count, which is
     * always set to 1 to match the single ticket granted when the train leaves.
     */
    private LabelWrapper[] mainBonusLabelWraps;

    private LabelWrapper trainLeaveTimeLabelWrap;
    /**
     * Shows the selected mission's rewards and required item; it is emptied whenever no unfinished
     * mission is selected, after a cargo is filled, and when open() resets the world state.
     */
    private UiObjectHolder missionReqBoard;
    private NonDragableItem reqBoardItem;
    private Button reqBoardTickButton;
    private AutoMoveItem reqBoardCoin;
    private AutoMoveItem reqBoardStar;
    private AutoMoveItem reqBoardVoucher;
    private UiObjectHolder subHolder;

    //others
    private TrainMission[] trainMissions;
    private int missionNumPerItem;
    private boolean hasSetTrainBox = false;
    /**
     * Box chosen last; -1 means none, and the ask-for-help handler checks for that. The tick
     * button and the instant-buy confirm both pass it to fillCargo.
     */
    private int currentMissionIndex = -1;
    /**
     * Read by the train button handler to pick between sending the train and opening the combined
     * sub-menu; prepareOpenMenu sets it both ways, while isAllMissionFinished() only ever sets it
     * to true.
     */
    private boolean isAllMissionFinished = false;
    private int trainMissionExp =0;
    private int trainMissionScore = 0;

    /**
     * Set from outside through setIsNeedToUpdate so the next open() rebuilds the boxes even when
     * the world has not changed.
     */
    private boolean isNeedToUpdate = false;
    /**
     * Whether the missions shown are the player's own (true) or a friend's (false); it decides the
     * mission source, the visible buttons, the lock rules and how fillCargo records the helper and
     * rewards.
     */
    private boolean isOwnWorld = true;

    /**
     * Localized unit suffixes used by setTimeStamelabel: index 0 seconds, 1 minutes, 2 hours.
     */
    private String[] timeStr;

    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;


    /**
     * Builds the whole panel at construction but stays hidden; open() is what shows it and loads
     * mission data.
     */
    public TrainOrderMenu(FarmGame game, int x, int y) {
        super(game, x, y);

        setVisible(false);
        setSize(MENUWIDTH, MENUHEIGHT);

        //set origin to center
        setOrigin(getWidth()*0.5f,getHeight()*0.5f);

        //fit in Screen
        setScaleFitScreen(getWidth(),getHeight());

        makeItCenterToScreen(getWidth(),getHeight());

        timeStr = new String[3];
        timeStr[0] =  game.getResourceBundleHandler().getString("normalPhase.second");
        timeStr[1] = game.getResourceBundleHandler().getString("normalPhase.minute");
        timeStr[2] = game.getResourceBundleHandler().getString("normalPhase.hour");

        // The panel is sized to the full menu; setupPanel creates every child widget and the train
        // boxes, so later methods can rely on those fields being set.
        backgroundPanel = new Panel(this,(int) getWidth(),(int) getHeight());
        setupPanel(backgroundPanel);
        addActor(backgroundPanel);

        // Accepting drags on the menu itself makes a drag that starts on a child button and moves
        // onto the background be reported as handled.
        missionNumPerItem =3;

        //combine with parent panel, allow button drag
        addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int X, int Y) {
                return true;
            }

        });

    }

    /**
     * Counts missions with marked == 1 across the twelve slots and allows a new help request only
     * while fewer than three are marked; e.g. two marks return true, three return false. The loop
     * reads indexes 0 to 11, so trainMissions must hold at least twelve entries.
     */
    private boolean canAskHelp() {

        boolean canAsk = false;

        int markNum = 0;
        for (int i = 0; i < 12; i++) {
            if (trainMissions[i] != null) {
                if (trainMissions[i].marked == 1) {
                    markNum++;
                }
            }
        }
        if (markNum < 3) {
            canAsk = true;
        }

        return canAsk;

    }

    /**
     * Closes the production panel, its timer bar and the storage panel so they do not stay open on
     * top of or under this menu; open() calls it each time.
     */
    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    /**
     * facebookId is stored as helper_id, while helper_facebook_id gets "sent" in the player's own
     * world or helperFacebookId in a friend's world; "sent" is the same marker that the
     * letter-icon checks use to mean no letter is pending.
     */
    private void fillCargo(final int missionIndex, String facebookId,String helperFacebookId) {


        String world_id;
        String tempFacebookId;
        // The world id sent with the cargo action is the player's own world id, or the friend id
        // with "-farm" appended when filling a friend's train.
        if (isOwnWorld){
            world_id =  game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
            tempFacebookId = "sent";
        }
        else{
            world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId() + "-farm";
            tempFacebookId = helperFacebookId;
        }

        // Takes the fill path only when the stock covers the whole quantity; otherwise the menu
        // closes and the shortfall is offered through the instant-buy dialog, e.g. 5 needed with 2
        // owned offers 3.
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[missionIndex].item_id) >= trainMissions[missionIndex].quantity) {


            trainMissions[missionIndex].helper_id = facebookId;
            trainMissions[missionIndex].helper_facebook_id = tempFacebookId;

            // The debug flag is switched on before the item deduction and off again just before
            // the cargo action is inserted, so both are recorded under the same debug context.
            game.getActionHandler().setActionDebugData(true, trainMissions[missionIndex].item_id, true);

            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(
                    trainMissions[missionIndex].item_id, -trainMissions[missionIndex].quantity, false);

            // Clearing the board and hiding the help button keeps the filled mission from being
            // filled or marked a second time from stale board contents.
            missionReqBoard.makeItEmpty();

            askForHelpButton.setIsVisible(false);

            //finish the trainMission
            trainBoxes[missionIndex].setToReady(missionIndex);

            // Start point of the "-quantity" item animation: the box position shifted into this
            // menu's coordinates, 180 units above the box.
            int animationX = (int) (trainBoxes[missionIndex].getPoX() + getX());
            int animationY = (int) (trainBoxes[missionIndex].getPoY() + 180.0f + getY());

            game.getTweenEffectTool().addGraphicAnimationReferWorld(
                    game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(trainMissions[missionIndex].item_id),
                    1, animationX, animationY, 0, -100, 0.8f, trainMissions[missionIndex].item_id,
                    "-" + trainMissions[missionIndex].quantity,0);

            // Helping a friend adds the mission score to the player's own score, refreshes the
            // leaderboard rank and counts achievement-27; filling one's own cargo instead counts
            // the coin reward toward achievement-04.
            if (!isOwnWorld){
                int newScore = game.getGameSystemDataHolder().getPlayerInformationHolder().getScore()+ trainMissions[missionIndex].score;
                game.getGameSystemDataHolder().getPlayerInformationHolder().setScore(newScore);
                game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(newScore);
                game.getAchievementHelper().addAchievementCount("achievement-27", trainMissions[missionIndex].score,true);
            }
            else{
                game.getAchievementHelper().addAchievementCount("achievement-04", trainMissions[missionIndex].reward_coin,true);
            }

            // Unlocks the train button only when every present mission is finished;
            // isAllMissionFinished() also sets the field the train button handler reads.
            if (isAllMissionFinished()) {
                trainButton.setIsLock(false);
            } else {
                trainButton.setIsLock(true);
            }

            //ani callback
            finishMissionAniCallback(missionIndex);

            game.getActionHandler().setActionDebugData(false, trainMissions[missionIndex].item_id, true);
            game.getActionHandler().insertCompleteCargoAction(trainMissions[missionIndex],world_id);

            game.getDataTrackHelper().getDataTrackUtil().trackSubmitSmallTrainOrder(trainMissions[missionIndex].reward_coin,
                    trainMissions[missionIndex].reward_exp, game.getDataTrackHelper().updateEventUserProperty());



        } else {
            this.close();
            showInstantBuyDialog(trainMissions[missionIndex].item_id,
                    trainMissions[missionIndex].quantity - game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[missionIndex].item_id));
        }
    }

    /**
     * Plays the coin and experience fly-outs from the box position, 50 units in from its corner,
     * but only when the mission reports itself finished. In a friend's world it also sends the
     * score graphic (3515) toward a point 200 units right of the star counter at the top of the UI
     * viewport.
     */
    private void finishMissionAniCallback(int missionIndex) {
        if (trainMissions[missionIndex] != null) {
            if (trainMissions[missionIndex].isFinished()) {
                int animationX = (int) (xReferScreen + trainBoxes[missionIndex].getPoX() + 50);
                int animationY = (int) (yReferScreen + trainBoxes[missionIndex].getPoY() + 50);
                game.getTweenEffectTool().addCoinAnimationUI(animationX, animationY,
                        trainMissions[missionIndex].reward_coin);
                game.getTweenEffectTool().addExpAnimationUI(animationX, animationY,
                        trainMissions[missionIndex].reward_exp);

                if (!isOwnWorld){
                    game.getTweenEffectTool().addGraphicAnimation(3515,0, animationX, animationY,
                            game.getUiCreater().getPlayerUiInformation().getStarScreenX()+200 - animationX,
                            GameSetting.uiViewportHeight - (animationY), 2f, "special-15",trainMissions[missionIndex].score);
                }
            }
        }
    }

    /**
     * Same count as canAskHelp but returned as a number, used for the "(n/3)" suffix on the help
     * button label.
     */
    private int getMarkHelp(){
        int markNum = 0;
        for (int i = 0; i < 12; i++) {
            if (trainMissions[i] != null) {
                if (trainMissions[i].marked == 1) {
                    markNum++;
                }
            }
        }
        return markNum;
    }

    /**
     * Null slots count as finished, so an array with no missions at all also returns true. The
     * field is only raised to true here; prepareOpenMenu is what lowers it again.
     */
    private boolean isAllMissionFinished() {
        for (int i = 0; i < 12; i++) {
            if (trainMissions[i] != null) {
                if (!trainMissions[i].isFinished()) {
                    return false;
                }
            }
        }
        isAllMissionFinished = true;
        return true;
    }

    /**
     * Does nothing while slot 0 is null, which is taken to mean no missions are loaded. The box
     * rebuild runs only when hasSetTrainBox is false, but the lock state, departure time and bonus
     * labels are refreshed on every open.
     */
    private void prepareOpenMenu(){

        if (isOwnWorld){
            trainMissions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
        }
        else{
            trainMissions = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendTrainMissions();
        }

        // Every later step assumes slot 0 is filled whenever any mission exists.
        if (trainMissions[0] != null) {

            if (!hasSetTrainBox) {
                for (int i = 0; i < 12; i++) {

                    if (trainMissions[i] != null) {
                        trainBoxes[i].setReqItem(trainMissions[i].item_id, trainMissions[i].quantity);
                        trainBoxes[i].setIsVisible(true);
                        // The letter icon is hidden first and shown again further down only for
                        // helped, finished missions in the player's own world whose letter has not
                        // been sent yet.
                        trainBoxes[i].inVisibleLetterIcon();

                        if (trainMissions[i].isFinished()) {
                            // -1 tells the box this is a restored state rather than a fresh fill,
                            // unlike fillCargo, which passes the real index.
                            trainBoxes[i].setToReady(-1);
                        }

                        if (trainMissions[i].marked == 1) {
                            trainBoxes[i].markHelp();
                        } else {
                            trainBoxes[i].unMarkHelp();
                        }

                        if ((trainMissions[i].isFinished()&&trainMissions[i].marked == 1)&&isOwnWorld){
                            trainBoxes[i].attachHelperPhoto();
                        }

                        //if lock state
                        if ((!isOwnWorld)&&(trainMissions[i].marked != 1 || !game.getGameSystemDataHolder().getPlayerInformationHolder().isItemDataExist(trainMissions[i].item_id)
                                || game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(trainMissions[i].item_id) > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel())) {
                            trainBoxes[i].lock();
                        }
                        else{
                            trainBoxes[i].unlock();
                        }


                        //special case, yourself
                        if (isOwnWorld){

                            if (trainMissions[i].isFinished()&&(trainMissions[i].marked == 1)&&!trainMissions[i].helper_facebook_id.equals("sent")){
                                trainBoxes[i].addLetterIcon();
                            }
                            else{
                                trainBoxes[i].inVisibleLetterIcon();
                            }
                        }

                    } else {
                        trainBoxes[i].setIsVisible(false);
                    }
                }
                // Helper photos are loaded only in the player's own world, where the helpers of
                // the player's cargo are shown.
                if (isOwnWorld) {
                    updateFacebookPhoto();
                }

                // Stops later opens from rebuilding the boxes until open(), updateBoxNext() or
                // updateMenu() clears the flag.
                hasSetTrainBox = true;

            }

            int finishedNum = 0;
            int countNum = 0;
            boolean hasMark = false;

            for (int i = 0; i < 12; i++) {
                if (trainMissions[i] != null) {
                    countNum++;
                    if (trainMissions[i].isFinished()) {
                        finishedNum++;
                    }
                    if (trainMissions[i].marked == 1) {
                        hasMark = true;
                    }
                }
            }

            // With none or all missions finished, the train button is unlocked unless some mission
            // is marked and not all are finished. Any partial progress locks it; e.g. 4 of 12
            // finished locks it, and 0 finished with no marks leaves it unlocked, so a tap opens
            // the combined sub-menu instead of sending the train.
            if (finishedNum == 0 || (finishedNum == countNum)) {

                if (hasMark == true && finishedNum != countNum) {
                    trainButton.setIsLock(true);
                } else {
                    trainButton.setIsLock(false);
                }

                if (finishedNum == countNum) {
                    isAllMissionFinished = true;
                } else {
                    isAllMissionFinished = false;
                }

            } else {
                trainButton.setIsLock(true);
            }
            trainLeaveTime = game.getGameManager().getTrainLeaveTime();


            // The experience and score bonuses shown here are the same values the train button
            // handler later awards.
            trainMissionExp = game.getMissionFactory().getTrainMissionExp();
            mainBonusLabelWraps[0].setText("" + trainMissionExp);
            trainMissionScore = game.getMissionFactory().getTrainMissionScore();
            mainBonusLabelWraps[1].setText("" + trainMissionScore);
            mainBonusLabelWraps[2].setText("" + 1);


            // Sending the train and the bonus board belong to the owner, so both are hidden while
            // a friend's train is viewed.
            if (isOwnWorld){
                subHolder.setIsVisible(true);
                trainButton.setIsVisible(true);
            }
            else{
                subHolder.setIsVisible(false);
                trainButton.setIsVisible(false);
            }

            askForHelpButton.setLabelText(game.getResourceBundleHandler().getString("ui.trainOrderMenu.askForHelp") + "(" + getMarkHelp() + "/" + "3" +")");

        }
    }

    /**
     * For an unfinished mission, stores the index, fills the reward labels and the item icon, then
     * rebuilds the board contents from empty so rows from the previous selection never remain. A
     * finished mission only clears the board, so no tick button is available for it.
     */
    private void setMissionReqBoard(final int missionIndex) {

        //check if mission is finished
        if (!trainMissions[missionIndex].isFinished()) {

            currentMissionIndex = missionIndex;

            reqBoardStar.setLabel("" + trainMissions[missionIndex].reward_exp);
            reqBoardCoin.setLabel("" + trainMissions[missionIndex].reward_coin);
            reqBoardVoucher.setLabel("" + trainMissions[missionIndex].score);
            reqBoardItem.replaceGraphic(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(trainMissions[missionIndex].item_id), trainMissions[missionIndex].item_id);

            // Owned stock decides the label style: type 0 when it covers the quantity, type 2 when
            // it is short. The label reads owned/needed, e.g. "2/5".
            int itemAliveNum = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(trainMissions[missionIndex].item_id);

            if (itemAliveNum >= trainMissions[missionIndex].quantity) {

                reqBoardItem.setLabelType(0);
            } else {

                reqBoardItem.setLabelType(2);
            }

            reqBoardItem.setLabelPoReferGraphic(35 + 20, -15);
            reqBoardItem.setLabel(itemAliveNum + "/" + trainMissions[missionIndex].quantity);

            missionReqBoard.makeItEmpty();
            missionReqBoard.addUiObject(reqBoardStar, 180, 114);
            missionReqBoard.addUiObject(reqBoardCoin, 180, 114+78);
            // The score row is added only in a friend's world, where filling a cargo actually
            // awards the mission score.
            if (!isOwnWorld){
                missionReqBoard.addUiObject(reqBoardVoucher, 180, 40);
            }
            missionReqBoard.addUiObject(reqBoardItem, 10, 99);
            missionReqBoard.addUiObject(reqBoardTickButton, 330, 119);

            // Help can only be requested on one's own missions that are not marked yet; in a
            // friend's world the button stays hidden.
            if (!isOwnWorld){
                askForHelpButton.setIsVisible(false);
            }
            else{
                if (trainMissions[currentMissionIndex].marked == 1) {
                    askForHelpButton.setIsVisible(false);
                } else {
                    askForHelpButton.setIsVisible(true);
                }
            }


        } else {
            missionReqBoard.makeItEmpty();
            askForHelpButton.setIsVisible(false);
        }

    }

    /**
     * Converts the remaining milliseconds to whole seconds, then into hours, leftover minutes and
     * seconds, skipping zero parts. With 125,500 ms left: timeLeft 125, min 2, hour 0, min2 2, sec
     * 5, so the text is the head plus "2" minute and "5" second. Once the leave time has passed,
     * the label is cleared.
     */
    private void setTimeStamelabel(LabelWrapper wrap) {

        long timeLeft = 0;
        long curTime = FarmGame.currentTimeMillis();
        if (curTime < trainLeaveTime) {
            timeLeft = (trainLeaveTime - curTime) / 1000;

            long min = timeLeft / 60;
            int hour = (int) (min / 60);
            int min2 = (int) min - (hour * 60);
            // This subtraction removes only the minutes; it gives the true seconds remainder when
            // hour is 0, which is the only case in which seconds are displayed.
            int sec = (int) timeLeft - (min2 * 60);

            String showText = "";

            if (hour != 0) {
                showText = "" + hour + timeStr[2] + " ";
            }

            if (min2 != 0) {
                showText = showText + min2 + timeStr[1] + " ";
            }

            // seconds are only shown when less than an hour is left
            if (sec != 0 && hour == 0) {
                showText = showText + sec + timeStr[0] + " ";
            }

            showText = timeStrHead + " " + showText;
            wrap.setText(showText);
        } else {
            wrap.setText("");
        }

    }

    /**
     * Runs once from the constructor and builds every child widget, wiring each button's touch
     * handlers so that a tap acts only on touch-up while the button is still in TOUCHIN_STATE,
     * after which the state is reset to TOUCHOUT_STATE.
     */
    private void setupPanel(Panel panel) {

        // Atlas indexes for the graphic manager: 70 supplies the board background, 81 the icons
        // and buttons.
        int mainBatchIndex = 70;
        int Button3BatchIndex = 81;

        //add background
        UIUtil.setUpPanelBgB(game, panel,
                MENUWIDTH, MENUHEIGHT,
                1230, 710);


        //Add pre title bar
        TitleBar titlebar = new TitleBar(game);
        titlebar.setTitle(
                game.getResourceBundleHandler().getString("ui.trainOrderMenu.title"));
        titlebar.setPosition(UIUtil.getCenterX(titlebar.getWidth(),getWidth()),630,0,0);

        panel.addUiObject(titlebar);


        //add bg board
        missionReqBoard = new UiObjectHolder(game, 710, 300, 6, 452, 280);
        missionReqBoard.setupBackgroundGraphic(game.getGraphicManager().getAltas(
                mainBatchIndex).findRegion("popup_b"), 20, 20, 20, 20);
        panel.addUiObject(missionReqBoard);

        // The coin, star and score items come from the shared item pool and are placed on the
        // requirement board by setMissionReqBoard each time a mission is selected.
        reqBoardCoin = game.getItemPool().getAutoMoveItem(3501, 0, 0, "special-01");
        reqBoardCoin.setSize(50, 50);

        reqBoardStar = game.getItemPool().getAutoMoveItem(3504, 0, 0, "special-05");
        reqBoardStar.setSize(50, 50);

        reqBoardVoucher = game.getItemPool().getAutoMoveItem(3515, 0, 0, "special-15");
        reqBoardCoin.setLabelPoReferGraphic(reqBoardCoin.getWidth() + 15, 10);
        reqBoardCoin.setLabelType(6);

        reqBoardStar.setLabelPoReferGraphic(reqBoardStar.getWidth() + 15, 10);
        reqBoardStar.setLabelType(6);

        reqBoardVoucher.setLabelPoReferGraphic(reqBoardVoucher.getWidth() + 15, 10);
        reqBoardVoucher.setLabelType(6);

        reqBoardItem = game.getItemPool().getNonDragableItem(2000, 0, 0, "product-01-01");
        reqBoardItem.setLabelPoReferGraphic(reqBoardItem.getWidth() - 10, 50);

        reqBoardTickButton = new Button(game, 0, 0);
        reqBoardTickButton.setupGraphic(game.getGraphicManager()
                .getAltas(Button3BatchIndex).createSprite("done"));
        reqBoardTickButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int X, int Y) {
                reqBoardTickButton.defaultHandleDrag(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int X, int Y) {
                reqBoardTickButton.defaultHandleTouchDown(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int X, int Y) {

                // fillCargo is given the current user id as helper id and the player's Facebook id
                // as the helper Facebook id used in a friend's world.
                if (reqBoardTickButton.getState() == Button.TOUCHIN_STATE) {
                    fillCargo(currentMissionIndex,GameSetting.user_id,game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
                }
                reqBoardTickButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }

        });

        //ask for help button,

        askForHelpButton = LabelButton.createBt(game,455,100,0,24);
        askForHelpButton.setPosition(710,271,0,0);
        askForHelpButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int X, int Y) {
                askForHelpButton.defaultHandleDrag(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int X, int Y) {
                askForHelpButton.defaultHandleTouchDown(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int X, int Y) {
                // Marks only when the button is visible, a box is selected and fewer than three
                // marks exist. Marking locks the train button, because a marked, unfinished
                // mission blocks departure until a helper fills it.
                if (askForHelpButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    if (askForHelpButton.isVisible()) {
                        if (currentMissionIndex >= 0) {
                            if (canAskHelp()) {
                                trainBoxes[currentMissionIndex].markHelp();
                                trainMissions[currentMissionIndex].marked = 1;

                                askForHelpButton.setIsVisible(false);
                                // getMarkHelp runs after the mark is set, so the label already
                                // counts it, e.g. moving from "(1/3)" to "(2/3)".
                                askForHelpButton.setLabelText(game.getResourceBundleHandler().getString("ui.trainOrderMenu.askForHelp") + "(" + getMarkHelp() + "/" + "3" +")");

                                trainButton.setIsLock(true);

                                game.getActionHandler().insertMarkCargoAction(trainMissions[currentMissionIndex].cargo_id);
                            }
                        }
                    }
                }
                askForHelpButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

        });
        askForHelpButton.setIsVisible(false);
        panel.addUiObject(askForHelpButton);


        //arrow bg
        GraphicItem letfArrowBg = new GraphicItem(game,45,36);
        letfArrowBg.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("text_bg"));

        // The right background begins where the left one ends, and its sprite is flipped
        // horizontally so the two halves mirror each other.
        GraphicItem rightArrowBg = new GraphicItem(game,(int)(letfArrowBg.getWidth()+letfArrowBg.getPoX()),36);
        rightArrowBg.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("text_bg"));
        rightArrowBg.getGraphic().setFlip(true,false);

        panel.addUiObject(letfArrowBg);
        panel.addUiObject(rightArrowBg);

        //bonus board
        subHolder = new UiObjectHolder(game,730,70,9,389,152);
        LabelWrapper judegeLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
        judegeLabelWrap.setSize(400, 60);
        judegeLabelWrap.setLabelAlignment(1);
        judegeLabelWrap.setTextBounding(true, true);
        judegeLabelWrap.setText(game.getResourceBundleHandler().getString("ui.trainOrderMenu.complete"));
        subHolder.addUiObject(judegeLabelWrap,0, 145);

        GraphicItem starIcon = new GraphicItem(game,766,188);
        starIcon.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("score_star"));
        starIcon.setSize(50,50);

        GraphicItem coinIcon = new GraphicItem(game,767,129);
        coinIcon.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("Score_icon"));

        GraphicItem vouchIcon = new GraphicItem(game,935,184);
        vouchIcon.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("vouchers_Gray_icon"));


        subHolder.addUiObject(starIcon,20,80);
        subHolder.addUiObject(coinIcon,20,11);
        subHolder.addUiObject(vouchIcon,210,80);


        mainBonusLabelWraps = new LabelWrapper[3];

        for (int j=0; j< 3; j++){
            mainBonusLabelWraps[j] = new LabelWrapper(game,game.getLabelManager().getOutlineLabel(36,
                    Color.WHITE), 0, 0);
            mainBonusLabelWraps[j].setLabelAlignment(8);
        }

        // Each bonus label is placed 10 units right of its icon, level with the icon's bottom.
        subHolder.addUiObject(mainBonusLabelWraps[0],
                (int) starIcon.getPoX()+starIcon.getWidth() + 10,
                (int) starIcon.getPoY());

        subHolder.addUiObject(mainBonusLabelWraps[1],
                (int) coinIcon.getPoX()+coinIcon.getWidth() + 10,
                (int) coinIcon.getPoY());

        subHolder.addUiObject(mainBonusLabelWraps[2],
                (int) vouchIcon.getPoX()+vouchIcon.getWidth() + 10,
                (int) vouchIcon.getPoY());

        panel.addUiObject(subHolder);

        //train leave time
        timeStrHead = game.getResourceBundleHandler().getString("ui.trainOrderMenu.departIn");
        trainLeaveTimeLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36,
                Color.WHITE), 0, 0);
        trainLeaveTimeLabelWrap.setSize(650, 60);
        trainLeaveTimeLabelWrap.setTextBounding(true, true);
        // The countdown sits 50 units right of the left background's position, on the same
        // baseline.
        trainLeaveTimeLabelWrap.setPosition((int)(letfArrowBg.getPoX()+50),(int)letfArrowBg.getPoY(),0,0);

        panel.addUiObject(trainLeaveTimeLabelWrap);

        //Train button
        trainButton = new Button(game, MENUWIDTH - 160, -10);
        trainButton.setupGraphic(game.getGraphicManager().getAltas(Button3BatchIndex).createSprite("button_Train"));
        trainButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int X, int Y) {
                trainButton.defaultHandleDrag(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int X, int Y) {
                trainButton.defaultHandleTouchDown(X,Y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int X, int Y) {
                if (trainButton.getState() == Button.TOUCHIN_STATE) {
                    // Nothing happens without a train station in the world, although the touch
                    // state is still reset below.
                    if (game.getWorldCreater().getTrainStation() != null) {

                        if (isAllMissionFinished) {

                            //set ticket bonus
                            String ticketId = game.getGameManager().getTrainMissionTicketId();

                            game.getActionHandler().setActionDebugData_exten_ticket(true);
                            int ticketAniCenterX = (int) (missionReqBoard.getPoX() + xReferScreen+100);
                            int ticketAniCenterY = (int) (missionReqBoard.getPoY() + yReferScreen);
                            game.getTweenEffectTool().addExpAnimationUI(ticketAniCenterX, ticketAniCenterY, trainMissionExp);
                            game.getTweenEffectTool().addGraphicAnimation(
                                    game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ticketId),
                                    0,
                                    ticketAniCenterX,
                                    ticketAniCenterY,
                                    GameSetting.uiViewportWidth - ticketAniCenterX,
                                    GameSetting.uiViewportHeight - ticketAniCenterY,
                                    2f, ticketId, 1);
                            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ticketId, 1, false);
                            game.getActionHandler().setActionDebugData_exten_ticket(false);

                            //send train away
                            game.getWorldCreater().getTrainStation().sendAwayTrain(isAllMissionFinished);

                            //exchange train mission to score
                            int scoreFromHour = (int) ((game.getGameManager().getTrainLeaveTime() - FarmGame.currentTimeMillis())/(1000*60*60));
                            if (scoreFromHour<0){
                                scoreFromHour = 0;
                            }
                            int TotalScore = trainMissionScore+scoreFromHour;
                            int newScore = game.getGameSystemDataHolder().getPlayerInformationHolder().getScore()+TotalScore;
                            game.getGameSystemDataHolder().getPlayerInformationHolder().setScore(newScore);
                            game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(newScore);
                            game.getTweenEffectTool().addGraphicAnimation(3515,0, ticketAniCenterX, ticketAniCenterY,
                                    game.getUiCreater().getPlayerUiInformation().getStarScreenX()+200 - ticketAniCenterX,
                                    GameSetting.uiViewportHeight - (ticketAniCenterY), 2f, "special-15",TotalScore);

                            game.getAchievementHelper().addAchievementCount("achievement-27", TotalScore,true);

                            // 3.6E06 is milliseconds per hour, giving fractional hours left for
                            // the tracking event, e.g. 9,000,000 ms gives 2.5.
                            float hoursFloat = (game.getGameManager().getTrainLeaveTime() - FarmGame.currentTimeMillis())/3.6E06F;

                            game.getDataTrackHelper().getDataTrackUtil().trackSubmitBigTrainOrder(game.getDataTrackHelper().convertFloatToString(hoursFloat),
                                    game.getDataTrackHelper().updateEventUserProperty());
                        } else {
                            game.getUiCreater().getTrainCombinedSubMenu().open(TrainCombinedSubMenu.CASEOFFPANEL);
                        }

                        // The send-order sound plays for both outcomes, sending the train or
                        // opening the sub-menu.
                        game.getSoundManager().play(SoundManager.FarmSound.TRUNK_SENDORDER);

                    }
                }

                trainButton.setState(Button.TOUCHOUT_STATE);

                return true;
            }

        });
        panel.addUiObject(trainButton);


        //add train boxes
        trainBoxes = new TrainBox[12];
        int xAcu = 0;
        int yAcu = 0;
        for (int index2 = 0; index2 < 12; index2++) {
            // Lays the boxes out in a grid four wide and three high: x = 80 + column × 140, y =
            // 448 − row × 164. Index 5 is column 1, row 1, at (220, 284).
            trainBoxes[index2] = new TrainBox(game, 80 + xAcu * 140, 448 - yAcu * 164, 7,153,152,index2);
            xAcu++;
            if (xAcu >= 4) {
                xAcu = 0;
                yAcu++;
            }

            // The anonymous handler needs a final copy of the loop index to capture it.
            final int copyIndex2 = index2;
            trainBoxes[index2].addTouchHandler(new EventHandler(){
                @Override
                public boolean handleDrag(int X, int Y) {
                    trainBoxes[copyIndex2].defaultHandleDrag(X,Y);
                    return true;
                }

                @Override
                public boolean handleTouchDown(int X, int Y) {
                    trainBoxes[copyIndex2].defaultHandleTouchDown(X,Y);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int X, int Y) {
                    if (trainBoxes[copyIndex2].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                        // The requirement board updates first; then, in the player's own world, a
                        // finished, helped mission whose letter is still pending sends the gift
                        // card, sets the marker to "sent" and hides the letter icon, so each
                        // letter goes out only once.
                        setMissionReqBoard(copyIndex2);
                        if (trainMissions[copyIndex2] != null) {
                            if (isOwnWorld && (trainMissions[copyIndex2].isFinished()) && (trainMissions[copyIndex2].marked == 1)&&(!trainMissions[copyIndex2].helper_facebook_id.equals("sent"))) {
                                trainMissions[copyIndex2].helper_facebook_id = "sent";
                                game.getActionHandler().insertSendGiftCard_cardGo(trainMissions[copyIndex2].cargo_id);
                                game.getUiCreater().getTopLayer().showSpecificMessage(
                                        game.getResourceBundleHandler().getString("normalPhase.letterSent"));
                                trainBoxes[copyIndex2].inVisibleLetterIcon();
                            }
                        }
                    }
                    trainBoxes[copyIndex2].setState(TransUiObjectHolder.TOUCHOUT_STATE);
                    return true;
                }
            });

            panel.addUiObject(trainBoxes[index2]);

        }

        //close button
        panel.addUiObject(getCloseButton(MENUWIDTH - 110, MENUHEIGHT - 150));


    }

    /**
     * Wraps the missing item in a pooled item whose value is the quantity to buy. On confirm it
     * closes the gray layer, reopens this menu and retries fillCargo for the same
     * currentMissionIndex; if the purchase is not confirmed, it closes the menu and opens the
     * diamond menu.
     */
    private void showInstantBuyDialog(String itemId, int instBuyQuantit) {
        ItemThing itemData = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().
                getPlayerInformationHolder().getItemGraphicNo(itemId), 0, 0, itemId);

        itemData.setValue(instBuyQuantit);

        final InstantBuyDialog instantBuyDialog = game.getUiCreater().getInstantBuyDialog();
        instantBuyDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.instantBuy"));

        TransUiObjectHolder diamondConfirmButton = instantBuyDialog.getDiamondConfirmButton();

        diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game,diamondConfirmButton){
            @Override
            public void click() {
                if (instantBuyDialog.confirmInstanBuyAction()) {

                    game.getUiCreater().getGrayLayer().close();

                    game.getUiCreater().getTrainOrderMenu().open();
                    fillCargo(currentMissionIndex,GameSetting.user_id,game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
                } else {

                    game.getUiCreater().closeMenu();
                    game.getUiCreater().getDiamondMenu().open();
                }
            }
        });

        instantBuyDialog.setNeededItems(itemData);

        instantBuyDialog.open();


    }


    /**
     * Passes each present mission's helper_facebook_id to its box, including the "sent" marker
     * value; null slots are skipped.
     */
    private void updateFacebookPhoto() {


        for (int i = 0; i < 12; i++) {

            if (trainMissions[i] != null) {
                trainBoxes[i].setFacebookId(trainMissions[i].helper_facebook_id);
            }
        }

    }

    /**
     * Resetting appearingState makes the next open() play the scale-up animation from the start.
     */
    @Override
    public void close() {

        state = NEEDTODISAPPEAR_STATE;
        appearingState = 0;
        setVisible(false);

    }

    /**
     * Converts the touch into menu coordinates and gives the panel's children the first chance at
     * it. A point inside the 1280×800 area that hits no child returns the menu itself instead of
     * null; points outside it return null.
     */
    @Override
    public TouchAble detectTouch(int X, int Y, int pointer, int button) {
        coor.set(X, Y);
        parentToLocalCoordinates(coor);

        TouchAble touchedActor;

        touchedActor = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);

        if (touchedActor == null) {
            if (coor.x >= 0 && coor.x <= MENUWIDTH) {
                if (coor.y >= 0 && coor.y <= MENUHEIGHT) {
                    touchedActor = this;
                }

            }
        }

        return touchedActor;
    }

    @Override
    public void open() {
        state = NEEDTOAPPEAR_STATE;
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
        closeOpponent();

        // Switching between own and friend world, or a pending update request, discards the box
        // setup, the board contents and the selection before the mission data is read again.
        if ((game.getMessageHandler().isOwnWorld() != isOwnWorld)||isNeedToUpdate){
            hasSetTrainBox = false;
            isNeedToUpdate = false;
            missionReqBoard.makeItEmpty();
            currentMissionIndex = -1;
            isOwnWorld = game.getMessageHandler().isOwnWorld();
        }

        prepareOpenMenu();
    }

    public void setIsNeedToUpdate(boolean flag){
        isNeedToUpdate = flag;
    }

    /**
     * Starts at half size for one frame, then scales linearly with time up to the fit-to-screen
     * scale, with a floor of 0.5. With a fit scale of 1 and time going from 0.25 to 0.35, the
     * scale is 0.7; at 0.5 s the exact fit scales are applied and the state becomes APPEAR_STATE.
     */
    @Override
    public void showAppear(float delta) {

        if (state == NEEDTOAPPEAR_STATE) {
            if (appearingState == 0) {
                appearingState = 1;
                time = timeToAppear / 2;
                this.setScale(0.5f, 0.5f);
                adjustPosition();
            } else if (appearingState == 1) {
                time += delta;
                float scaleX = time / timeToAppear * fitScreenScaleX;
                if (scaleX < 0.5f) {
                    scaleX = 0.5f;
                }
                setScale(scaleX, scaleX);
                if (time >= timeToAppear) {
                    appearingState = 0;
                    setScale(fitScreenScaleX, fitScreenScaleY);
                    state = APPEAR_STATE;
                }
            }
        }

    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Running the countdown every frame keeps the departure text live; it stays blank until
        // prepareOpenMenu sets trainLeaveTime.
        setTimeStamelabel(trainLeaveTimeLabelWrap);

        // Updates all twelve boxes, hidden ones included.
        for (TrainBox trainBox : trainBoxes) {
            trainBox.update(delta);
        }


    }

    /***************************************************************************
     > *  PUBLIC ACCESS METHOD
     ***************************************************************************/

    public void updateBoxNext(){
        // The rebuild is deferred to the next open() or prepareOpenMenu call.
        hasSetTrainBox = false;
    }

    /**
     * Re-reads the world flag and rebuilds the boxes right away without going through open(), so
     * the selection and the requirement board are left as they were.
     */
    public void updateMenu(){
        isOwnWorld = game.getMessageHandler().isOwnWorld();
        hasSetTrainBox = false;
        prepareOpenMenu();
    }
}
