/*
 * Implements a 3-by-3 pond obstacle that the player clears with a tool. A tap that starts and ends
 * on the pond either warns that the player's level is below 5 or opens the pond tool panel.
 * Dropping the matching tool onto the pond calls setToRemove. That method spends one tool, records
 * a destruct action, sets obstacleState to 2 and creates a tool item with a tween. From then on,
 * update runs remove each frame, swinging the tool back and forth until about five seconds have
 * passed, then pausing briefly before removeObstacle is called.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectObject;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class ObstaclePond extends ObstacleThing {
    /**
     * Footprint passed with the first location point to the shared graphic setup helper when the
     * sprites are positioned.
     */
    public static final int[] base = {3, 3};
    protected TweenEffectObject[] obstacleEffectObjects;
    /**
     * Created in setToRemove and reused for every swing; remove resets it and reloads the start
     * point and offset before each half swing.
     */
    protected TweenEffectObject toolEffectObject;
    protected ItemThing toolItem;
    /**
     * Phase of the clearing animation: 0 swings forward, 1 swings back, 2 is a one-frame step, and
     * 3 waits and then removes the obstacle.
     */
    protected int removeState = 0;
    /**
     * Seconds since clearing began, counted across all swings; reset to 0 on entering phase 2 so
     * that phase 3 can time its own short delay.
     */
    protected float removeTimer = 0;

    public ObstaclePond(FarmGame game, int rowNum, int columnNum, int firstPointX,
                        int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY);
        this.skin = 406;
        world_object_model_id = "obstacle-02-c";
        removeToolId = "supply-02-c";
        setupGraphic();
        this.boundingBox = new int[4];
        setupBoundingBox();
        // Point 100 units to the right of the first location point, returned by getToolPivotPoint.
        this.toolPivotPoint = new int[2];
        this.toolPivotPoint[0] = this.locationPoints[0][0] + 100;
        this.toolPivotPoint[1] = this.locationPoints[0][1];
        addEventHandler();
    }

    @Override
    protected void addEventHandler() {
        ObstaclePond self = this;
        addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchDown(int x, int y) {
                changeColorUnderTouch(1);
                // Touch state 1 marks a press that began here; a drag changes it to 3, so a drag
                // does not count as a tap on release.
                self.setTouchState(1);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(2);
                if (self.getTouchState() == 1) {
                    if (removeable) {
                        if (!isOnExpansionRegion) {
                            // Players below level 5 only see the unlock warning, placed at the
                            // pond's first point after converting world coordinates to UI
                            // coordinates. The tap sound still plays on this path.
                            if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {
                                int[] screen_position = game.getGameSystemDataHolder().convertWorldToUi(
                                        locationPoints[0][0],
                                        locationPoints[0][1]);
                                game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland", "",
                                        screen_position[0], screen_position[1]);
                            } else {
                                game.getUiCreater().getProductCreationPanel().openToolPanel(self, getTools());
                            }

                            game.getSoundManager().play(SoundManager.FarmSound.TAP_POND,
                                    game.getFarmWorldScreen().getInverseZoomRatio());
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                self.setTouchState(3);
                return false;
            }

            @Override
            public boolean handleInteraction(int x, int y) {
                // Returns false when the dragged item's graphic differs from the remove tool's
                // graphic, so the drop is not handled here.
                if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() != game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(removeToolId))
                    return false;
                // With at least one tool in stock, removal starts at once; otherwise the instant
                // dialog for the missing tool is shown instead.
                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1)
                    self.setToRemove();
                else
                    ObstacleThing.showInstantDialog(game, self, removeToolId);
                return true;
            }
        });
    }

    @Override
    public TouchAble detectTouch(int input_x, int input_y, int iso_x, int iso_y) {
        // A hit needs the input point inside the bounding box and obstacleState 0, so the pond
        // cannot be touched again once removal has set state 2. The tile lookup below does not
        // change the result.
        if (this.isInsideBoundingBox(input_x, input_y) && this.obstacleState == 0) {
            if (game.getWorldCreater().getWorld().getWorldBase()[iso_x][iso_y].getWorldObject() == this) {
                ;
            }
            return this;
        } else {
            return null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Sprite g : this.graphicList) {
            g.draw(batch);
        }

        // toolItem exists only after setToRemove, which is also the only place that sets state 2
        // here, so the tool is drawn on top of the pond only during removal.
        if (this.obstacleState == 2) {
            this.toolItem.draw(batch, parentAlpha);
        }
    }

    @Override
    public int[] getToolPivotPoint() {
        return this.toolPivotPoint;
    }

    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getPondRemoveToolList();
    }

    protected void remove(float delta) {
        this.removeTimer += delta;
        if (removeState == 0) {

            // State -1 on the tween object marks a finished half swing. Until then, each frame
            // advances the forward spade animation by delta.
            if (toolEffectObject.state != -1) {
                game.getTweenEffectTool().setSpadeForwardAnimation(toolEffectObject, delta);
            } else {
                removeState = 1;
                toolEffectObject.reset();
                // The next swing starts from wherever the tool ended up. The offset +200,+100
                // undoes the earlier -200,-100 move, bringing the tool back to where it began.
                toolEffectObject.initialX = (int) (toolItem.getPoX());
                toolEffectObject.initialY = (int) (toolItem.getPoY());
                toolEffectObject.diffX = 200;
                toolEffectObject.diffY = 100;
            }

        } else if (removeState == 1) {
            if (toolEffectObject.state != -1) {
                game.getTweenEffectTool().setSpadeBackwardAnimation(toolEffectObject, delta);
            } else {
                removeState = 0;
                toolEffectObject.reset();
                toolEffectObject.initialX = (int) (toolItem.getPoX());
                toolEffectObject.initialY = (int) (toolItem.getPoY());
                toolEffectObject.diffX = -200;
                toolEffectObject.diffY = -100;
                // The timer is checked only after a backward swing finishes, so removal never
                // stops mid-swing. For example, if the timer reads 5.3 at that point, the state
                // jumps to 2 and the timer restarts at 0.
                if (this.removeTimer > 5) {
                    removeTimer = 0;
                    removeState = 2;
                }
            }

        } else if (removeState == 2) {
            removeState = 3;
            removeTimer = 0;
        } else {
            // Because phase 2 zeroed the timer, the obstacle is removed only once more than 0.2
            // seconds have passed in phase 3.
            if (this.removeTimer > 0.2f) {
                this.removeObstacle();
            }
        }
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1],
                this.graphicList, this.pointXYDiffList);
    }

    @Override
    public void setToRemove() {
        // The experience for this model id is read before the tool is spent. It is then passed to
        // adjustIdleExp.
        int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(this.world_object_model_id);
        // The true and false debug flags bracket the inventory change and the experience change
        // for the remove tool.
        game.getActionHandler().setActionDebugData(true, removeToolId, true);
        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
        game.getTweenEffectTool().adjustIdleExp(exp);
        game.getActionHandler().setActionDebugData(false, removeToolId, true);
        // The action id is built from GameSetting.user_id and the current time in milliseconds.
        // The action names the tool, the object, the world and the model.
        game.getActionHandler().insertDestructAction(GameSetting.user_id + System.currentTimeMillis(), this.get_world_object_id(),
                removeToolId, game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(), world_object_model_id);
        // State 2 makes update run remove, makes draw show the tool, and makes detectTouch ignore
        // further touches.
        this.obstacleState = 2;
        this.toolEffectObject = new TweenEffectObject();
        // The spade item appears 100 units left of and 50 units above the third location point.
        this.toolItem = game.getItemPool().getAutoMoveItem(GameSetting.SUPPLY_SPADE, this.locationPoints[2][0] - 100, this.locationPoints[2][1] + 50, removeToolId);
        toolItem.getGraphic().setRegion(game.getGraphicManager().getAltas(99).findRegion(removeToolId));
        // Sets the rotation and scale origin to the local point (width, 0), so the tool pivots
        // about that corner while swinging.
        toolItem.getGraphic().setOrigin(toolItem.getGraphic().getWidth(), 0);
        this.toolEffectObject.setup(toolItem);
        this.toolEffectObject.duration = 0.5f;
        this.toolEffectObject.initialX = (int) (toolItem.getPoX());
        this.toolEffectObject.initialY = (int) (toolItem.getPoY());
        // The first forward swing moves the tool by -200,-100 over 0.5 seconds.
        this.toolEffectObject.diffX = -200;
        this.toolEffectObject.diffY = -100;
        game.getSoundManager().play(SoundManager.FarmSound.REMOVE_POND, game.getFarmWorldScreen().getInverseZoomRatio());
    }

    @Override
    protected void setupGraphic() {
        // Fills graphicList and the per-sprite offsets in pointXYDiffList for skin 406, then
        // places the sprites at the current location.
        this.graphicList = game.getObjectGraphicSetupHelper().setupGraphic(406,
                this.pointXYDiffList);
        this.setGraphicPosition();
    }

    @Override
    public void update(float delta) {
        if (this.obstacleState == 2) {
            this.remove(delta);
        }
    }

}
