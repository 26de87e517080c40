/*
 * A machine for the train station. It owns the Train it creates when launched and routes taps to
 * the order menu, sub menu or leaderboard, depending on which graphic was hit. In friend worlds it
 * shows a pulsing alert icon while a marked friend mission is unfinished. detectTouch records in
 * isTouchOnBoard whether the board graphic was hit, and the touch down and touch up handlers read
 * that flag, so detection must run first. set_is_launched registers the station as the own or
 * friend station and keeps the matching constructing flag at the inverse of launched.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.calnoNia.character.vehicle.Train;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class TrainStation extends Machine {

    /**
     * Fixed tile offsets; TrainBoard adds the same 64 and 35 when it places a new station.
     */
    public final static int fix_r = 64;
    public final static int fix_c = 35;
    public final static int[] base = {3, 6};

    private GraphicItem alertIcon;

    /**
     * Seconds accumulated since the last alert check.
     */
    private float checkTrainOrderTimer = 0;

    /**
     * Stays null until the station is launched.
     */
    private Train trainRef = null;

    /**
     * Set by detectTouch and read by the touch handlers.
     */
    private boolean isTouchOnBoard = false;

    public TrainStation(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);
        final TrainStation self = this;

        this.world_object_model_id = "productionbuilding-train";

        this.setupGraphic();
        this.boundingBox = new int[4];
        this.setupBoundingBox();

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return TrainStation.this.handleMovementDrag(x, y);
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                if (!TrainStation.this.isTouchOnBoard) {
                    // Only the touched part is darkened: the station graphic or the board graphic.
                    self.graphicList[0].setColor(0.5f, 0.5f, 0.5f, 1);
                } else {
                    TrainStation.this.graphicList[1].setColor(0.5f, 0.5f, 0.5f, 1);
                }
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                TrainStation.this.changeColorUnderTouch(2);

                //check if movement is trigger or not
                if (TrainStation.this.handleMovementTouchUp(x, y)) {
                    return true;
                }

                // Station tap: a stopped train opens the order menu, and a train that is neither
                // moving nor stopped opens sub menu 1. A moving train or no train does nothing.
                if (!TrainStation.this.isTouchOnBoard) {
                    if (TrainStation.this.trainRef != null && TrainStation.this.trainRef.isStopAtStation()) {
                        game.getUiCreater().getTrainOrderMenu().open();
                    } else if (TrainStation.this.trainRef != null && !TrainStation.this.trainRef.isMoving() && !TrainStation.this.trainRef.isStopAtStation()) {
                        game.getUiCreater().getTrainCombinedSubMenu().open(1);
                    }
                } else {
                    game.getUiCreater().getTrainLeaderBoardMenu().open();
                }

                return true;
            }
        });
    }

    private boolean isShowAlert() {
        // Returns false when the first slot is null. Otherwise it scans 12 slots for one that is
        // unfinished with marked equal to 1; for example, an unfinished mission in slot 3 marked 1
        // gives true.
        TrainMission[] ts = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendTrainMissions();

        if (ts[0] == null) {
            return false;
        }

        for (int i = 0; i < 12; i++) {
            if (ts[i] != null) {
                if (!ts[i].isFinished() && ts[i].marked == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    public void callTrain(boolean sendDataToServer) {
        // The train is only called in the player's own world, and only after it has been created.
        if (this.trainRef != null && this.game.getMessageHandler().isOwnWorld()) {
            this.trainRef.comeToStation(sendDataToServer);
        }
    }

    @Override
    public TouchAble detectTouch(int touch_x, int touch_y, int r, int c) {
        // Touches outside the bounding box are rejected before any graphic test.
        if (!this.isInsideBoundingBox(touch_x, touch_y)) {
            return null;
        }

        //look board
        if (this.testGraphicTouch(this.graphicList[1], touch_x, touch_y)) {
            // The board is tested before the station, so a point inside both counts as a board
            // touch.
            this.isTouchOnBoard = true;
            return this;
        }

        //touch station
        if (this.testGraphicTouch(this.graphicList[0], touch_x, touch_y)) {
            //own world
            if (this.game.getMessageHandler().isOwnWorld()) {
                // In the own world the station is always touchable; in a friend world it is
                // touchable only while the alert applies. Otherwise it returns null.
                this.isTouchOnBoard = false;
                return this;
            } else if (!this.game.getMessageHandler().isOwnWorld() && isShowAlert()) { //friend world
                this.isTouchOnBoard = false;
                return this;
            }
        }

        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Sprite picture : this.graphicList) {
            picture.draw(batch);
        }

        if (this.alertIcon.isVisible()) {
            // The blend function is switched only while the alert icon is drawn and then restored.
            batch.setBlendFunction(770, 771);
            alertIcon.draw(batch, parentAlpha);
            batch.setBlendFunction(1, 771);
        }

    }

    public boolean isTrainArrived() {
        if (this.trainRef == null) {
            return false;
        }

        return this.trainRef.isStopAtStation();
    }

    public boolean isTrainMoving() {
        if (this.trainRef == null) {
            return false;
        }

        return this.trainRef.isMoving();
    }

    public void sendAwayTrain(boolean sendDataToServer) {
        if (this.trainRef != null && this.game.getMessageHandler().isOwnWorld()) {
            this.trainRef.leaveStation(sendDataToServer);
        }
    }

    @Override
    protected void setGraphicPosition() {
        // Centers the icon horizontally between locationPoints[0] and locationPoints[2], 200 units
        // above. For example, x0 = 100, x2 = 500 and width 60 give 100 + (400 − 60) × 0.5 = 270.
        this.alertIcon.setPosition(
                this.locationPoints[0][0] + ((this.locationPoints[2][0] - this.locationPoints[0][0]) - this.alertIcon.getWidth()) * 0.5f,
                this.locationPoints[0][1] + 200, 0, 0);

        this.game.getObjectGraphicSetupHelper().setGraphicPosition(
                base, this.locationPoints[0][0], this.locationPoints[0][1],
                this.graphicList, this.pointXYDiffList
        );
    }

    public void setTrainAtStation() {
        if (this.trainRef != null) {
            this.trainRef.instantStopAtStation();
        }
    }

    @Override
    public void set_is_launched(int isLaunched) {
        // super runs first so isLaunched reflects the new value.
        super.set_is_launched(isLaunched);

        //  train
        if (this.isLaunched()) {
            //set train
            if (this.game.getMessageHandler().isOwnWorld()) {
                this.game.getWorldCreater().setTrainStation(this);
            } else {
                this.game.getWorldCreater().setFriendTrainStation(this);
            }

            // The train is created only once, so relaunching does not add a second one.
            if (trainRef == null) {
                int r;
                int c;
                // The train's starting tile depends on the map version: (59, 61) for version 1,
                // otherwise (64, 76).
                if (MapVersionControl.mapVersion == 1) {
                    r = 59;
                    c = 61;
                } else {
                    r = 64;
                    c = 76;
                }

                this.trainRef = new Train(this.game,
                        this.game.getWorldCreater().getWorld().getWorldBase()[c][r].getPoX(),
                        this.game.getWorldCreater().getWorld().getWorldBase()[c][r].getPoY());

                // Added through postAddWorldObject.
                this.game.getWorldCreater().getWorld().postAddWorldObject(this.trainRef);
            }
        }

        //busy
        if (this.game.getMessageHandler().isOwnWorld()) {
            // The constructing flag is the inverse of launched; TrainBoard reads the own world
            // flag to decide whether to offer construction.
            if (this.isLaunched()) {
                this.game.getWorldCreater().setIsTrainConstructing(false);
            } else {
                this.game.getWorldCreater().setIsTrainConstructing(true);
            }
        } else {
            if (this.isLaunched()) {
                this.game.getWorldCreater().setIsFriendTrainConstructing(false);
            } else {
                this.game.getWorldCreater().setIsFriendTrainConstructing(true);
            }
        }
    }

    @Override
    protected void setupGraphic() {
        // alertIcon is built before setGraphicPosition runs, because that method reads the icon's
        // width.
        this.alertIcon = new GraphicItem(this.game, 0, 0);
        this.alertIcon.setupGraphic(this.game.getGraphicManager().getAltas(11).createSprite("ui-train-box-alert"));
        this.alertIcon.setFocsMaxScale(1.5f);
        this.alertIcon.setIsFocus(true);
        this.alertIcon.setIsVisible(false);

        this.graphicList = this.game.getObjectGraphicSetupHelper().setupGraphic(61, this.pointXYDiffList);

        this.setGraphicPosition();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        this.checkTrainOrderTimer += delta;
        // Checked about every 2 seconds. The timer resets to 0 and drops any overshoot, so with
        // 0.3 s frames the check runs at 2.1 s and the extra 0.1 s is lost.
        if (this.checkTrainOrderTimer >= 2) {
            this.checkTrainOrderTimer = 0;

            if (this.game.getMessageHandler().isOwnWorld()) {
                this.alertIcon.setIsVisible(false);
            } else {
                this.alertIcon.setIsVisible(this.isShowAlert());
            }
        }

        // Updated every frame so its focus animation keeps running between checks.
        this.alertIcon.update(delta);
    }
}
