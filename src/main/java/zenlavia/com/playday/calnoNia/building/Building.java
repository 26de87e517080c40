/*
 * Lets a world object on the tile grid be moved by long-press and drag. A touch-down sets TOUCH_ON
 * and starts a 0.6 s countdown that update() runs down. When it expires, move mode begins: the
 * building's tiles are cleared, the tool panel opens, and update() tints the graphics and scrolls
 * the camera near screen edges. Drags snap the graphics to grid cells through changeLocation,
 * which rechecks free space each time. Touch-up calls fillSpace, which writes the building back
 * into the grid at the target cell, or at its old pivot if space is lacking, and records a move
 * action.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.Camera;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.service.SoundManager;

public abstract class Building extends WorldObject {

    /**
     * These values serve both as touchState values and as animation indices for Spine graphics.
     */
    public static final int STATIC_STATE_SPINE = 0;
    public static final int TOUCH_ON_STATE_SPINE = 1;
    public static final int TOUCH_OFF_STATE_SPINE = 2;
    public static final int OPERATION_STATE_SPINE = 3;
    /**
     * Shared by every building: set when a drag reaches a new cell, and cleared when move mode
     * starts.
     */
    public static boolean hasChangeLocation;
    /**
     * Static, so the last snapped cell is shared across all buildings; changeLocation runs only
     * when the dragged cell differs from it.
     */
    private static int tempColumn;
    private static int tempRow;
    /**
     * Result of the last free-space check at the target cell; it picks the tint colour and decides
     * whether fillSpace falls back to the pivot.
     */
    protected boolean isEnoughSpace;
    protected int previousAnimationState = 0;
    protected boolean isNeedToResetAnimation = false;
    protected boolean isChangeLocation = false;
    /**
     * shiningTimer swings between 1.0 and 1.8; shiningState 0 means it is falling and 1 means it
     * is rising.
     */
    protected float shiningTimer = 2.0f;
    protected int shiningState = 0;
    protected boolean isTouchAnimated = false;
    protected boolean canStore = false;
    protected boolean canMove = true;
    protected boolean needConstruct = true;
    protected SoundManager.FarmSound tapOnSound = null;
    /**
     * Remaining long-press time in seconds before move mode starts.
     */
    protected float timer;
    /**
     * Cell that fillSpace will occupy if isEnoughSpace is still true at touch-up.
     */
    protected int targetRow;
    protected int targetColumn;
    // data
    protected long finishTime = 0;
    /**
     * Time of the last tap sound, used by the 1500 ms throttle.
     */
    private long tapSoundTime;
    /**
     * Offset of the touch from locationPoints[0], so the object keeps the same grip point while it
     * is dragged.
     */
    private int touchXDiffFromGraphic;
    private int touchYDiffFromGraphic;
    private boolean isReadyToLaunch = false;

    /**
     * baseSize holds width and height twice, in [0..1] and [2..3]. Sprite graphics need per-sprite
     * offsets, and Spine graphics need the shared renderer.
     */
    public Building(FarmGame game, int width, int height, int x, int y, boolean isGraphicSpine) {
        super(game);
        this.isGraphicSpine = isGraphicSpine;
        if (!isGraphicSpine) {
            pointXYDiffList = new LinkedList<>();
        } else {
            this.skeletonRenderer = game.getSkeletonRenderer();
        }
        baseSize = new int[4];
        locationPoints = new int[3][2];
        privotRowAndColumn = new int[2];
        baseSize[0] = width;
        baseSize[1] = height;
        baseSize[2] = width;
        baseSize[3] = height;

        // The pivot cell comes from the point shifted 96 pixels along x. The same conversion runs
        // twice, once per index.
        privotRowAndColumn[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (x + 96.0f), y)[0];
        privotRowAndColumn[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (x + 96.0f), y)[1];

        setupLocationPoints(x, y);
    }

    protected abstract void setGraphicPosition();

    protected abstract void setupGraphic();

    // scrolls the camera while the touch is near the screen edge
    private void moveCamera(float deltaTime) {
        // Scrolling happens only while a finger is down, so a building left in move mode does not
        // drift.
        if (!game.getUiInputHandler().isTouching()) {
            return;
        }

        int deltaX = 0;
        int deltaY = 0;

        Camera camera = game.getFarmWorldScreen().getUiStage().getCamera();
        int screenX = game.getUiInputHandler().getTouchXReferScreen();
        int screenY = game.getUiInputHandler().getTouchYReferScreen();
        int edgeRange = 100;
        int speed = 500;

        // Within 100 px of an edge the camera moves at 500 px/s. At deltaTime 0.016 that is (int)8
        // px, and the cast truncates very small steps to 0.
        if (screenX - edgeRange < 0) {
            deltaX = (int) (-speed * deltaTime);
        } else if (screenX + edgeRange > GameSetting.uiViewportWidth) {
            deltaX = (int) (speed * deltaTime);
        }

        if (screenY - edgeRange < 0) {
            deltaY = (int) (-speed * deltaTime);
        } else if (screenY + edgeRange > GameSetting.uiViewportHeight) {
            deltaY = (int) (speed * deltaTime);
        }

        if (deltaX != 0 || deltaY != 0) {
            ((FarmWorldScreen) game.getScreen()).moveCamera(deltaX, deltaY);
            // move ui
            game.getUiCreater().getUi().changePosition(camera.position.x, camera.position.y);
            // The camera moved, so the tool panel's UI position is recomputed from the same world
            // point.
            if (canFlip || canStore) {
                int[] UIPos = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
                game.getUiCreater().getGeneralToolPanel().setPosition(UIPos[0], UIPos[1], 0, 0);
            }
            // end ui
        }
    }

    private void startTimer() {
        // Immovable buildings never start the countdown, so they never enter move mode.
        if (!canMove) {
            return;
        }
        timer = 0.6f;
        game.getUiCreater().getMovingArrow().setArrowData(this, 0.6f);
    }

    private void updateTimer(float deltaTime) {
        timer -= deltaTime;
        if (timer <= 0) {
            isChangeLocation = true;
            isEnoughSpace = true;
            // Clears this building's own tiles, so it does not block its own space check while
            // dragged.
            game.getObjectSetupHelper().setSpace(null, baseSize, privotRowAndColumn[0], privotRowAndColumn[1]);
            isDraging = true;
            touchState = OPERATION_STATE_SPINE;

            // open tool panel
            targetRow = privotRowAndColumn[0];
            targetColumn = privotRowAndColumn[1];
            int[] UIPos = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
            game.getUiCreater().getGeneralToolPanel().open(this, canFlip, canStore, UIPos[0], UIPos[1]);

            hasChangeLocation = false;
            game.getUiCreater().getProductCreationPanel().closePanel();
            game.getUiCreater().getProductionTimerBar().closeTimeBar();
        }
    }

    @Override
    public void update(float deltaTime) {
        // The countdown runs only during a press on a movable building not already in move mode.
        if ((touchState == TOUCH_ON_STATE_SPINE) && canMove && !isChangeLocation) {
            updateTimer(deltaTime);
        }
        if (isChangeLocation) {
            shining(deltaTime, graphicList);
            moveCamera(deltaTime);
        }
    }

    @Override
    public void callback() {
        isTouchAnimated = false;
    }

    public void changeLocation(int poX, int poY, int row, int colum) {

        int y;
        float _x;
        // The graphic's y is lowered by half the footprint rows in tile heights; with baseSize[0]
        // = 2 that is one tileHeight.
        y = (int) (poY - baseSize[0] * GameSetting.tileHeight * 0.5f);

        if (!isGraphicSpine) {
            int i = 0;
            for (Sprite n : graphicList) {
                n.setPosition(poX + pointXYDiffList.get(i)[0], y + pointXYDiffList.get(i)[1]);
                ++i;
            }
        } else {
            // A Spine skeleton is placed by its centre, so x is moved right by half the footprint
            // width.
            _x = poX + baseSize[0] * GameSetting.tileWidth * 0.5f;
            skeleton.setX(_x);
            skeleton.setY(y);
        }

        // Location points must be updated first; the tool pivots, bounds, sub-objects and panel
        // below all read them.
        setupLocationPoints(poX, poY);
        setupToolPivotPoints();
        if (!isGraphicSpine) {
            setupBoundingBox();
        } else {
            updateBounding_spine(locationPoints[0][0], locationPoints[1][1]);
        }
        updateSubObjectLocation();
        if (canFlip || canStore) {
            int[] UIPos = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
            game.getUiCreater().getGeneralToolPanel().setPosition(UIPos[0], UIPos[1], 0, 0);
        }
        targetRow = row;
        targetColumn = colum;
        // The space check uses the new target cell; shining() tints red when it fails.
        isEnoughSpace = game.getObjectSetupHelper().isEnoughSpace(baseSize, targetRow, targetColumn);
    }

    protected void checkResetAnimation() {
        // Called for non-looping touch animations; once one finishes, the saved base state is
        // restored and callback() clears isTouchAnimated.
        if (time >= animations[animationState].getDuration()) {
            animationState = previousAnimationState;
            isAnimationLoop = true;
            isNeedToResetAnimation = false;
            time = 0;
            lastTime = 0;
            callback();
        }
    }

    public void dragToMoveWorldObject(int x, int y) {
        // The grip offset is removed, so the cell follows the object's anchor and not the finger.
        int[] colunm_row = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(x - touchXDiffFromGraphic, y - touchYDiffFromGraphic);

        // A touch at (0,0) is treated as invalid and marks the spot as lacking space. The
        // conversion above has already run by then.
        if ((x == 0) && (y == 0)) {
            isEnoughSpace = false;
            return;
        }
        if ((tempRow != colunm_row[0]) || (tempColumn != colunm_row[1])) {
            // The target tile's position is shifted 48 pixels on y before being passed as the
            // anchor.
            changeLocation(game.getWorldCreater().getWorld().getWorldBase()[colunm_row[0]][colunm_row[1]].getPoX(), game.getWorldCreater().getWorld().getWorldBase()[colunm_row[0]][colunm_row[1]].getPoY() + 48, colunm_row[0], colunm_row[1]);
            hasChangeLocation = true;
        }
        tempRow = colunm_row[0];
        tempColumn = colunm_row[1];
    }

    protected boolean fillSpace() {
        // Returns false when it had to fall back to the pivot. The move action is recorded in both
        // cases.
        int row = targetRow, column = targetColumn;
        boolean isNormalPlace = true;
        if (!isEnoughSpace) {
            isNormalPlace = false;
            changeLocation(game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoX(), game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoY() + 48, privotRowAndColumn[0], privotRowAndColumn[1]);
            row = privotRowAndColumn[0];
            column = privotRowAndColumn[1];
        } else {
            // A valid drop makes the target the new pivot, so later moves and fallbacks start from
            // here.
            privotRowAndColumn[0] = row;
            privotRowAndColumn[1] = column;
        }
        // Claims rows row down to row-baseSize[0]+1 and columns column up to column+baseSize[1]-1;
        // a 2x3 footprint at (10,5) takes rows 10 and 9, columns 5 to 7.
        for (int i = row; i > row - baseSize[0]; --i) {
            for (int j = column; j < column + baseSize[1]; ++j) {
                game.getWorldCreater().getWorld().getWorldBase()[i][j].setWorldObject(this);
            }
        }
        game.getActionHandler().insertMoveAction(world_object_id, row, column);
        return isNormalPlace;
    }

    public long getFinishTime() {
        return finishTime;
    }

    protected boolean handleMovementDrag(int touchX, int touchY) {
        // Any drag sets OPERATION, which later keeps move mode open on touch-up.
        touchState = OPERATION_STATE_SPINE;
        if (isChangeLocation) {
            dragToMoveWorldObject(touchX, touchY);
            return true;
        }
        return false;
    }

    protected boolean handleMovementTouchDown(int touchX, int touchY) {
        touchState = TOUCH_ON_STATE_SPINE;
        startTimer();
        touchXDiffFromGraphic = touchX - locationPoints[0][0];
        touchYDiffFromGraphic = touchY - locationPoints[0][1];
        // Single-tile objects skip the grip offset and snap straight by their anchor.
        if (baseSize[0] == 1) {
            touchXDiffFromGraphic = 0;
            touchYDiffFromGraphic = 0;
        }
        // A new press during move mode clears the tiles again, because the last touch-up filled
        // them.
        if (isChangeLocation) {
            game.getObjectSetupHelper().setSpace(null, baseSize, privotRowAndColumn[0], privotRowAndColumn[1]);
            isDraging = true;
        }
        return true;
    }

    protected boolean handleMovementTouchUp(int touchX, int touchY) {
        if (isChangeLocation) {
            isDraging = false;
            if (!fillSpace()) {
                int[] UIPos = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
                game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", UIPos[0], UIPos[1]);
            } else {
                if (canFlip) {
                    game.getUiCreater().getGeneralToolPanel().updateFlipButton(this);
                }
            }
        }
        // After a drag, or once the timer has fired, move mode stays open. A plain tap instead
        // ends it, resets the tint and closes the panel.
        if (touchState == OPERATION_STATE_SPINE) {
            touchState = TOUCH_OFF_STATE_SPINE;
            return true;
        }
        setColor(1, 1, 1, 1);
        touchState = TOUCH_OFF_STATE_SPINE;
        isChangeLocation = false;
        game.getUiCreater().getGeneralToolPanel().close();
        return false;
    }

    public boolean isChangeLocation() {
        return isChangeLocation;
    }

    @Override
    public boolean isInsideArea(int areaX, int areaY, int areaWidth, int areaHeight) {
        // Indices 2 and 3 are compared as the far x and y edges, not as sizes. Touching edges
        // count as outside.
        int ObjectX = boundingBox[0];
        int ObjectY = boundingBox[1];
        int ObjectWidth = boundingBox[2];
        int ObjectHeight = boundingBox[3];

        if (ObjectWidth <= areaX) {
            isUnderView = false;
            return false;
        } else if (areaX + areaWidth <= ObjectX) {
            isUnderView = false;
            return false;
        } else if (ObjectHeight <= areaY) {
            isUnderView = false;
            return false;
        } else if (areaY + areaHeight <= ObjectY) {
            isUnderView = false;
            return false;
        }

        isUnderView = true;

        return true;
    }

    public boolean isNeedConstruct() {
        return needConstruct;
    }

    public boolean isReadyToLaunch() {
        return isReadyToLaunch;
    }

    protected void playTapOnSound() {
        // Repeat taps within 1500 ms stay silent. The screen's inverse zoom ratio is passed to
        // play.
        if (tapOnSound != null && System.currentTimeMillis() - tapSoundTime > 1500) {
            game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
            tapSoundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void resetGraphicLocation() {
        // Only Spine graphics are repositioned here, to locationPoints[1] with the current flip.
        if (this.isGraphicSpine) {
            skeleton.setX(locationPoints[1][0]);
            skeleton.setY(locationPoints[1][1]);
            skeleton.setFlipX(isFliped);
        }
    }

    protected void setAnimationState(int state, boolean isLoop) {
        // Only STATIC or OPERATION is saved as the return state, so a touch animation never
        // returns to another touch animation.
        if (animationState == STATIC_STATE_SPINE || animationState == OPERATION_STATE_SPINE) {
            previousAnimationState = animationState;
        }
        animationState = state;
        isAnimationLoop = isLoop;
        time = 0;
        lastTime = 0;
        isTouchAnimated = false;
        // Touch animations are marked for checkResetAnimation, so they revert when they finish.
        if (state == TOUCH_ON_STATE_SPINE || state == TOUCH_OFF_STATE_SPINE) {
            isNeedToResetAnimation = true;
        } else {
            isNeedToResetAnimation = false;
        }
    }

    public void set_is_launched(int state) {
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        // A finish time at or before now marks the building ready; a later time leaves the flag
        // unchanged.
        if (finishTime <= FarmGame.currentTimeMillis()) {
            isReadyToLaunch = true;
        }
    }

    public void setIsChangeLoaction(boolean isChangeLocation) {
        this.isChangeLocation = isChangeLocation;
        // Leaving move mode restores the plain white tint that shining() had changed.
        if (!this.isChangeLocation) {
            setColor(1, 1, 1, 1);
        }
    }

    public void setIsReadyToLaunch(boolean isReadyToLaunch) {
        this.isReadyToLaunch = isReadyToLaunch;
    }

    protected void shining(float deltaTime, Sprite[] graphics) {
        // sprite shining procedure
        if (shiningState == 0) {
            // Starting from 2.0 the timer falls to 1.0, then rises to 1.8, then falls again. The
            // grey level, timer/2, therefore stays near 0.5 to 0.9 after the first cycle.
            shiningTimer -= deltaTime;
            if (shiningTimer <= 1.0f)
                shiningState = 1;
        } else {
            shiningTimer += deltaTime;
            if (shiningTimer >= 1.8)
                shiningState = 0;
        }
        float shiningRatio = shiningTimer / 2.0f;
        if (isEnoughSpace)
            setColor(shiningRatio, shiningRatio, shiningRatio, 1.0f);
        else
            setColor(1.0f, 0.0f, 0.0f, 1.0f);
    }


}
