/*
 * A board placed in the world before a train station exists. Tapping it shows an unlock warning
 * below unlockLevel. Once the player has reached that level, it offers a construction dialog when
 * there is no station and none is being built. Confirming with enough money sets up a TrainStation
 * at a fixed adjusted tile, hands it to the drag helper, hides the board and closes the gray
 * layer; with too little money it opens the money menu. While hidden, the board neither draws nor
 * accepts touches, until setIsVisible restores it.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;

public class TrainBoard extends Building {

    /**
     * Static, so every board shares one unlock level.
     */
    public static int unlockLevel = 17;

    public final static int[] base = {3, 6};

    /**
     * Gates both draw and detectTouch.
     */
    private boolean isVisible = true;

    public TrainBoard(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, false);

        this.world_object_model_id = "productionbuilding-trainBoard";

        this.setupGraphic();
        this.boundingBox = new int[4];
        this.setupBoundingBox();

        //setup touch handler
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return TrainBoard.this.handleMovementDrag(x, y);
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                TrainBoard.this.changeColorUnderTouch(1);

                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                TrainBoard.this.changeColorUnderTouch(2);

                //check if movement is trigger or not
                if (TrainBoard.this.handleMovementTouchUp(x, y)) {
                    return true;
                }

                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {//not unlock
                    // The warning is anchored at the x of locationPoints[1] and the y of
                    // locationPoints[0].
                    int[] dspXY = game.getGameSystemDataHolder().convertWorldToUi(TrainBoard.this.locationPoints[1][0],
                            TrainBoard.this.locationPoints[0][1]);

                    game.getUiCreater().getTopLayer().showWarningMessage(
                            "unlock.train", "",
                            dspXY[0], dspXY[1]);

                } else if (game.getWorldCreater().getTrainStation() == null && !game.getWorldCreater().isTrainConstructing()) {
                    // Construction is offered only when no station exists and none is being built;
                    // TrainStation.set_is_launched maintains the constructing flag.
                    TrainBoard.this.showConstructConDialog();
                } else if (game.getWorldCreater().getTrainStation() != null) {
                    game.getWorldCreater().getTrainStation().isLaunched();
                }

                // The listener fires once on the first touch-up that is not a movement, even while
                // locked, and is then cleared.
                if (TrainBoard.this.touchListener != null) {
                    TrainBoard.this.touchListener.callback();
                    TrainBoard.this.touchListener = null;
                }

                return true;
            }
        });
    }

    private void showConstructConDialog() {
        // Level 1 price for the train model id, final so the confirm handler below can capture it.
        final int reqCoin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney("productionbuilding-train", 1);

        final ConstructConfirmDialog constructConfirmDialog = game.getUiCreater().getConstructConfirmDialog();
        constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.train.unlockTitle"));
        constructConfirmDialog.setCoin(reqCoin);

        constructConfirmDialog.setMessage(
                game.getResourceBundleHandler().getString("ui.train.unlockDescription")
        );

        //confirm button
        final LabelButton confirmButton = constructConfirmDialog.getConfirmButton();
        // The confirm button comes from the shared dialog, and this handler captures reqCoin from
        // this call.
        confirmButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                confirmButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                confirmButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                //button clicked
                if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    if (TrainBoard.this.game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(reqCoin)) {
                        // The offsets 64 and 35 equal TrainStation.fix_r and fix_c, added to the
                        // map version's adjustment.
                        int ori_r = TrainBoard.this.game.getMapVersionControl().getNonUserWorldObjectAdjustR() + 64;
                        int ori_c = TrainBoard.this.game.getMapVersionControl().getNonUserWorldObjectAdjustC() + 35;
                        TrainStation trainStation = (TrainStation) TrainBoard.this.game.getObjectSetupHelper().setupDeadTypeObject(
                                61,
                                ori_r,
                                ori_c,
                                false,
                                false,
                                true);

                        //force to drag
                        TrainBoard.this.game.getDragShopProductHelper().setupObjectData(trainStation, ori_r, ori_c);

                        // Hiding the board also stops detectTouch from returning it.
                        TrainBoard.this.isVisible = false;

                        TrainBoard.this.game.getUiCreater().getGrayLayer().close();

                        TrainBoard.this.game.getDataTrackHelper().getDataTrackUtil().trackUnlockTrain(
                                TrainBoard.this.game.getDataTrackHelper().updateEventUserProperty()
                        );
                    } else {
                        TrainBoard.this.game.getUiCreater().getMoneyMenu().open();
                    }
                }

                // Reset after every touch-up, whatever the outcome, so the next press starts from
                // the untouched state.
                confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);

                return true;
            }
        });
        constructConfirmDialog.addConfirmButton(confirmButton);

        //close
        LabelButton cancelButton = constructConfirmDialog.getCancelButton();
        constructConfirmDialog.addCancelButton(cancelButton);

        constructConfirmDialog.open();
    }

    @Override
    public TouchAble detectTouch(int touch_x, int touch_y, int r, int c) {
        // A hidden board returns null, so touches fall through to other objects.
        if (this.isVisible) {
            if (this.testGraphicTouch(this.graphicList[0], touch_x, touch_y)) {
                return this;
            }

            if (this.game.getWorldCreater().getWorld().getWorldBase()[r][c].getWorldObject() == this) {
                return this;
            }
        }

        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.isVisible) {
            for (Sprite picture : this.graphicList) {
                picture.draw(batch);
            }
        }
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(
                base, this.locationPoints[0][0], this.locationPoints[0][1],
                this.graphicList, this.pointXYDiffList
        );
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    protected void setupGraphic() {
        this.graphicList = this.game.getObjectGraphicSetupHelper().setupGraphic(60, this.pointXYDiffList);

        this.setGraphicPosition();
    }


}
