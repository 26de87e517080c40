/*
 * Abstract base for placeable farm buildings that handles press-and-hold relocation on the world
 * grid, view culling, a highlight pulse while moving, edge scrolling of the camera, one-shot touch
 * animations and a finish-time flag. Touch handling works in order: handleMovementTouchDown starts
 * a 0.6 s hold timer, update counts it down and then switches into relocation mode,
 * handleMovementDrag moves the building cell by cell through changeLocation, and
 * handleMovementTouchUp commits the cells through fillSpace or returns to the old pivot. The grid
 * cells are cleared of this object when relocation begins and written again on release, so the
 * grid and privotRowAndColumn must change together.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.WorldObject;

import java.util.LinkedList;

import screen.FarmWorldScreen;

import service.SoundManager;

public abstract class Building extends WorldObject {
  
  /**
   * Spine animation indexes into animations; shining also reuses STATIC and TOUCH_ON as its fading
   * and brightening phases.
   */
  public static final int STATIC_STATE_SPINE = 0;
  public static final int TOUCH_ON_STATE_SPINE = 1;
  public static final int TOUCH_OFF_STATE_SPINE = 2;
  public static final int OPERATION_STATE_SPINE = 3;
  
  /**
   * Animation to return to after a one-shot touch animation; setAnimationState only stores STATIC
   * or OPERATION here.
   */
  protected int previousAnimationState = 0;
  protected boolean isNeedToResetAnimation = false;
  
  protected boolean isChangeLocation = false;
  protected float timer;
  protected float shiningTimer = 2f;
  protected int shiningState = STATIC_STATE_SPINE;
  /**
   * Static, so one last-dragged cell is shared by every building; dragToMoveWorldObject compares
   * against it to skip repeat moves within one cell.
   */
  private static int tempRow = 0;
  private static int tempColumn = 0;
  /**
   * Offset from the touch point to locationPoints[0], kept so the building does not jump under the
   * finger while dragged.
   */
  private int touchXDiffFromGraphic;
  private int touchYDiffFromGraphic;
  /**
   * Candidate pivot cell from the latest changeLocation; fillSpace commits it only when
   * isEnoughSpace holds.
   */
  protected int targetRow;
  protected int targetColumn;
  protected boolean isEnoughSpace;
  protected boolean isTouchAnimated = false;
  
  protected boolean canStore = false;
  protected boolean canMove = true;
  
  // sound played when the player taps this building
  protected SoundManager.FarmSound tapOnSound = null;
  /**
   * Wall-clock milliseconds of the last tap sound, used for the 1500 ms throttle.
   */
  private long tapSoundTime;
  
  protected long finishTime = 0;
  private boolean isReadyToLaunch = false;
  
  /**
   * baseSize keeps rows and columns twice, at [0..1] and [2..3]. The pivot cell is taken from the
   * point 96 units right of firstPointX; non-spine buildings get an offset list that
   * changeLocation reads by sprite index, spine buildings get the shared skeleton renderer.
   */
  public Building(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine) {
    super(game);
    this.isGraphicSpine = isGraphicSpine;
    if (!isGraphicSpine) {
      pointXYDiffList = new LinkedList<int[]>();
    } else {
      skeletonRenderer = game.getSkeletonRenderer();
    }
    
    baseSize = new int[4];
    locationPoints = new int[3][2];
    privotRowAndColumn = new int[2];
    baseSize[0] = rowNum;
    baseSize[1] = columnNum;
    baseSize[2] = rowNum;
    baseSize[3] = columnNum;
    privotRowAndColumn[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (firstPointX + 96f), firstPointY)[0];
    privotRowAndColumn[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (firstPointX + 96f), firstPointY)[1];
    setupLocationPoints(firstPointX, firstPointY);
  }
  
  @Override
  public void callback() {
    isTouchAnimated = false;
  }

  /**
   * Treats boundingBox as [left, bottom, right, top]. It returns true if any corner lies inside
   * the view rectangle, or if the box spans the view fully in one axis while overlapping it in the
   * other; for example, a tall box whose bottom is below and top above the view, with x overlap,
   * hits the fifth branch. isUnderView caches the result.
   */
  @Override
  public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY, int width, int height) {
    if (boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX + width 
        && boundingBox[1] >= bottomLeftPointY && boundingBox[1] <= bottomLeftPointY + height) {
      isUnderView = true;
      return true;
    } else if (boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX + width
        && boundingBox[1] >= bottomLeftPointY  && boundingBox[1] <= bottomLeftPointY + height) {
      isUnderView = true;
      return true;
    } else if (boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX + width
        && boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY + height) {
      isUnderView = true;
      return true;
    } else if (boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX + width
        && boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY + height) {
      isUnderView = true;
      return true;
    } else if (boundingBox[1] < bottomLeftPointY && boundingBox[3] > bottomLeftPointY + height
        && boundingBox[0] <= bottomLeftPointX + width && boundingBox[2] >= bottomLeftPointX) {
      isUnderView = true;
      return true;
    } else if (boundingBox[0] < bottomLeftPointX && boundingBox[2] > bottomLeftPointX + width
        && boundingBox[1] <= bottomLeftPointY + height && boundingBox[3] >= bottomLeftPointY) {
      isUnderView = true;
      return true;
    }
    isUnderView = false;
    return false;
  }
  
  public boolean isChangeLocation() {
    return isChangeLocation;
  }
  
  /**
   * Leaving relocation mode puts the colour back to white, undoing the pulse or red tint from
   * shining.
   */
  public void setIsChangeLoaction(boolean bool) {
    isChangeLocation = bool;
    if (!isChangeLocation) {
      setColor(1f, 1f, 1f, 1f);
    }
  }
  
  /**
   * Starts the 0.6 s hold needed before relocation and hands the same duration to the moving-arrow
   * indicator.
   */
  private void startTimer() {
    timer = 0.6f; 
    game.getUiCreater().getMovingArrow().setArrowData(this, timer);
  }
  
  /**
   * When the hold expires, the building's own cells are released so it cannot block itself, and
   * the target starts at the current pivot. touchState 3 marks this as a drag so the following
   * touch-up keeps relocation mode open.
   */
  private void updateTimer(float delta) {
    timer = timer - delta;
    if (timer <= 0) {
      isChangeLocation = true;
      isEnoughSpace = true;
      game.getObjectSetupHelper().setSpace(null, baseSize, privotRowAndColumn[0], privotRowAndColumn[1]);
      isDraging = true;
      touchState = 3;
      targetRow = privotRowAndColumn[0];
      targetColumn = privotRowAndColumn[1];
      int[] xyValues = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
      game.getUiCreater().getGeneralToolPanel().open(this, canFlip, canStore, xyValues[0], xyValues[1]);
      game.getUiCreater().getProductCreationPanel().closePanel();
      game.getUiCreater().getProductionTimerBar().closeTimeBar();
    }
  }
  
  /**
   * shiningTimer falls from 2 to 1, then rises to 1.8, and repeats; the brightness is timer/2, so
   * after the first cycle it moves between about 0.5 and 0.9. Red replaces the pulse while the
   * current spot lacks space.
   */
  protected void shining(float delta, Sprite[] graphicList) {
    
    if (shiningState == STATIC_STATE_SPINE) {
      shiningTimer -= delta;
      if (shiningTimer <= 1f) {
        shiningState = TOUCH_ON_STATE_SPINE;
      }
    } else {
      shiningTimer += delta;
      if (shiningTimer >= 1.8) {
        shiningState = STATIC_STATE_SPINE;
      }
    }
    float colorValue = shiningTimer / 2f;
    if (isEnoughSpace) {
      setColor(colorValue, colorValue, colorValue, 1f);
    } else {
      setColor(1f, 0, 0, 1f);
    }
  }
  
  /**
   * A world point of (0, 0) is taken as no usable position and only clears isEnoughSpace.
   * Otherwise the touch, shifted by the grab offset, is turned into a cell, and changeLocation
   * runs only when that cell differs from the last one, with the tile's y raised by 48 as
   * fillSpace also does.
   */
  public void dragToMoveWorldObject(int xReferWorld, int yReferWorld) {
    int[] rowAndColumn = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (xReferWorld - touchXDiffFromGraphic), (int) (yReferWorld - touchYDiffFromGraphic));
    if (xReferWorld == 0 && yReferWorld == 0) {
      isEnoughSpace = false;
    } else {
      if (tempRow != rowAndColumn[0] || tempColumn != rowAndColumn[1]) {
        changeLocation(game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoX(),
            game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoY() + 48,
            rowAndColumn[0], rowAndColumn[1]); 
      }
      tempRow = rowAndColumn[0];
      tempColumn = rowAndColumn[1];
    }
  }
  
  /**
   * rootY sits half the building's row depth below the pivot: with 2 rows it is privotY - 96. A
   * spine skeleton is shifted right by rows * 96 from rootX, so 192 for 2 rows. Location points,
   * tool pivots, bounds, sub-objects and the tool panel follow, and finally the space check for
   * the new cell.
   */
  public void changeLocation(int privotX, int privotY, int privotRow, int privotColumn) {
    int rootX = privotX;
    int rootY = (int) (privotY - baseSize[0] * 96 * .5f);
    if (!isGraphicSpine) {
      int i = 0;
      for (Sprite graphic : graphicList) {
        graphic.setPosition(pointXYDiffList.get(i)[0] + rootX, pointXYDiffList.get(i)[1] + rootY);
        i++;
      }
    } else {
      skeleton.setX(rootX + baseSize[0] * 192 * .5f);
      skeleton.setY(rootY);
    }
    setupLocationPoints(privotX, privotY);
    setupToolPivotPoints();
    if (!isGraphicSpine) {
      setupBoundingBox();
    } else {
      updateBounding_spine(locationPoints[0][0], locationPoints[1][1]);
    }
    updateSubObjectLocation();
    if (canFlip || canStore) {
      int[] xyValues = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
      game.getUiCreater().getGeneralToolPanel().setPosition(xyValues[0], xyValues[1], 0, 0);
    }
    targetRow = privotRow;
    targetColumn = privotColumn;
    isEnoughSpace = game.getObjectSetupHelper().isEnoughSpace(baseSize, privotRow, privotColumn);
  }
  
  /**
   * If the target has no space, the building is put back at its stored pivot and false is
   * returned. Either way the footprint is written into the grid, counting rows down and columns up
   * from the pivot: pivot (10, 5) with 2 rows and 3 columns fills rows 10–9 and columns 5–7, six
   * cells. A move action is recorded for the final cell.
   */
  protected boolean fillSpace() {
    int row = targetRow;
    int column = targetColumn;
    boolean enoughSpace = true;
    if (isEnoughSpace) {
      privotRowAndColumn[0] = row;
      privotRowAndColumn[1] = column;
    } else {
      changeLocation(game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoX(),
          game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoY() + 48,
          privotRowAndColumn[0], privotRowAndColumn[1]);
      row = privotRowAndColumn[0];
      column = privotRowAndColumn[1];
      enoughSpace = false;
    }
    for (int i = row; i > row - baseSize[0]; i--) {
      for (int j = column; j < column + baseSize[1]; j++) {
        game.getWorldCreater().getWorld().getWorldBase()[i][j].setWorldObject(this);
      }
    }
    game.getActionHandler().insertMoveAction(world_object_id, row, column);
    return enoughSpace;
  }
  
  /**
   * Single-row buildings drop the grab offset so they snap to the touched cell. If already in
   * relocation mode, the current cells are freed at once, since no hold timer will do it.
   */
  protected boolean handleMovementTouchDown(int x, int y) {
    touchState = 1;
    if (canMove) {
      startTimer();
    }
    touchXDiffFromGraphic = x - locationPoints[0][0];
    touchYDiffFromGraphic = y - locationPoints[0][1];
    if (baseSize[0] == 1) {
      touchXDiffFromGraphic = 0;
      touchYDiffFromGraphic = 0;
    }
    if (isChangeLocation) {
      game.getObjectSetupHelper().setSpace(null, baseSize, privotRowAndColumn[0], privotRowAndColumn[1]);
      isDraging = true;
    }
    return true;
  }
  
  protected boolean handleMovementDrag(int x, int y) {
    touchState = 3;
    if (isChangeLocation) {
      dragToMoveWorldObject(x, y);
      return true;
    }
    return false;
  }
  
  /**
   * touchState 3 means a drag or an expired hold happened, so relocation mode stays open. A plain
   * tap ends relocation, restores the colour, closes the tool panel and returns false.
   */
  protected boolean handleMovementTouchUp(int x, int y) {
    if (isChangeLocation) {
      isDraging = false;
      if (!fillSpace()) {
        int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
        game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", xyValue[0], xyValue[1]);
      } else if (canFlip) { // enough space
        game.getUiCreater().getGeneralToolPanel().updateFlipButton(this);
      }
    }
    if (touchState == 3) {
      touchState = 2;
    } else {
      setColor(1, 1, 1, 1);
      touchState = 2;
      isChangeLocation = false;
      game.getUiCreater().getGeneralToolPanel().close();
      return false;
    }
    return true;
  }
  
  /**
   * While the touch is within 100 screen pixels of an edge, the camera scrolls that way at 500
   * units per second, truncated to int: delta 0.016 gives 8. The UI stage and tool panel are then
   * moved to match the new camera position.
   */
  private void moveCamera(float delta) {
    if (game.getUiInputHandler().isTouching()) {
      Camera uiStageCamera = game.getFarmWorldScreen().getUiStage().getCamera();
      int diffX = 0;
      int diffY = 0;
      int touchX = game.getUiInputHandler().getTouchXReferScreen();
      int touchY = game.getUiInputHandler().getTouchYReferScreen();
      if (touchX - 100 < 0) {
        diffX = (int) (-500f * delta);
      }
      else if (touchX + 100 > GameSetting.uiViewportWidth) {
        diffX = (int) (500f * delta);
      }
      
      if (touchY - 100 < 0) {
        diffY = (int) (-500f * delta);
      }
      else if (touchY + 100 > GameSetting.uiViewportHeight) {
        diffY = (int) (500f * delta);
      }
      
      if (diffX != 0 || diffY != 0) {
        ((FarmWorldScreen) game.getScreen()).moveCamera(diffX, diffY);
        game.getUiCreater().getUi().changePosition(uiStageCamera.position.x, uiStageCamera.position.y);
        if (canFlip || canStore) {
          int[] xyValues = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
          game.getUiCreater().getGeneralToolPanel().setPosition(xyValues[0], xyValues[1], 0, 0);
        }
      }
    }
  }
  
  @Override
  public void update(float delta) {
    // The hold timer runs only while pressed, movable and not already relocating, so it cannot
    // fire twice.
    if (touchState == 1 && canMove && !isChangeLocation) {
        updateTimer(delta);
    }
    if (isChangeLocation) {
      this.shining(delta, graphicList);
      this.moveCamera(delta);
    }
  }
  
  protected abstract void setGraphicPosition();
  
  protected abstract void setupGraphic();
  
  public void set_is_launched(int is_launched) {
    
  }
  
  /**
   * Sets the ready flag only when the finish time is already due; it never clears an earlier true.
   */
  public void setFinishTime(long finishTime) {
    this.finishTime = finishTime;
    if (finishTime <= FarmGame.currentTimeMillis()) {
      isReadyToLaunch = true;
    }
  }
  
  public long getFinishTime() {
    return finishTime;
  }
  
  public void setIsReadyToLaunch(boolean bool) {
    isReadyToLaunch = bool;
  }
  
  public boolean isReadyToLaunch() {
    return isReadyToLaunch;
  }
  
  protected void playTapOnSound() {
    // Plays at most once per 1500 ms and passes the screen's inverse zoom ratio with the sound.
    if (tapOnSound != null && (System.currentTimeMillis() - tapSoundTime) > 1500) { // avoid user touch so quickly
      game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
      tapSoundTime = System.currentTimeMillis();
    }
  }
  
  protected void setAnimationState(int animationState, boolean isAnimationLoop) {
    // Only STATIC or OPERATION are stored as previous, so after chained touch animations
    // checkResetAnimation still returns to a steady state.
    if (this.animationState == 0 || this.animationState == Building.OPERATION_STATE_SPINE) {
      previousAnimationState = this.animationState;
    }
    this.animationState = animationState;
    this.isAnimationLoop = isAnimationLoop;
    this.time = 0.0f;
    this.lastTime = 0f;
    isTouchAnimated = false;
    if (animationState == Building.TOUCH_ON_STATE_SPINE || animationState == Building.TOUCH_OFF_STATE_SPINE) {
      isNeedToResetAnimation = true;
    } else {
      isNeedToResetAnimation = false;
    }
  }

  /**
   * Once a one-shot animation has run its full duration, this goes back to the stored state in
   * loop mode and calls callback to clear isTouchAnimated.
   */
  protected void checkResetAnimation() {
    if (time >= animations[animationState].getDuration()) {
      animationState = previousAnimationState;
      isAnimationLoop = true;
      isNeedToResetAnimation = false;
      time = 0.0f;
      lastTime = 0f;
      this.callback();
    }
  }
  
  @Override
  public void resetGraphicLocation() {
    // Only spine graphics are moved here, to locationPoints[1] with the current flip.
    if (isGraphicSpine) {
      skeleton.setX(locationPoints[1][0]);
      skeleton.setY(locationPoints[1][1]);
      skeleton.setFlipX(isFliped);
    }
  }
  
}
