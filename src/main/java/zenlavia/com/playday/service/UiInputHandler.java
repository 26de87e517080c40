/*
 * Turns raw touch events into UI-stage and world-stage coordinates and stores both in the game's
 * system data holder. It also routes touch down, drag and up to the TouchAble that the UI reports
 * under the touch. Only pointer 0 is routed, and it keeps one focus object from touchDown until
 * touchUp, a refused drag, or a reset. Every pointer is counted so callers can tell touching from
 * a two-finger zoom. Key, mouse-move and scroll events return false, so they pass on to any later
 * processor.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.GrayLayer;

public class UiInputHandler implements InputProcessor {

    private FarmGame game;
    private FarmWorldScreen farmWorldScreen;
    private Camera uiStageCamera;
    private Camera worldStageCamera;

    /**
     * Scratch values rewritten on each call to calculateReferValue. The screen pair holds UI scale
     * first and then world scale.
     */
    private int touchXReferScreen, touchYReferScreen;
    private int touchXReferWorld, touchYReferWorld;
    private int touchXReferUi, touchYReferUi;

    /**
     * Captured on every touchDown, including the second finger's, so it records the world view
     * width at the most recent finger press.
     */
    private int initalFarmScreenWidth;

    private TouchAble focusObject;
    private int fingerCounter;
    /**
     * Keeps the UI-scaled screen coordinates. The screen fields are overwritten with world-scaled
     * values later in calculateReferValue, so the getters read from here instead.
     */
    private int[] xyScreenValueBuffer;

    /**
     * The farm world screen and both cameras are fetched once here, so they must exist before this
     * handler is built.
     */
    public UiInputHandler(FarmGame game) {
        touchXReferScreen = touchYReferScreen = 0;
        touchXReferUi = touchYReferUi = 0;
        touchXReferWorld = touchYReferWorld = 0;
        focusObject = null;
        fingerCounter = 0;

        this.game = game;
        farmWorldScreen = game.getFarmWorldScreen();
        uiStageCamera = farmWorldScreen.getUiStage().getCamera();
        worldStageCamera = farmWorldScreen.getWorldStageCamera();
        xyScreenValueBuffer = new int[2];
    }

    /**
     * Maps screen pixels, whose y runs downward, to viewport units whose y runs upward. The result
     * is then offset so that the screen centre lands on the camera's position.x/position.y. For example,
     * screenWidth 1080, uiViewportWidth 1280 and x 540 give 640, half the viewport, so the result
     * is exactly position.x. A y of 0 gives the full viewport height.
     */
    private void calculateReferValue(int x, int y) {

        //for uiStage
        touchXReferScreen = (int) (x * 1f / GameSetting.screenWidth * GameSetting.uiViewportWidth);
        touchYReferScreen = (int) ((GameSetting.screenHeight - y) * 1.0 / GameSetting.screenHeight * GameSetting.uiViewportHeight);
        xyScreenValueBuffer[0] = touchXReferScreen;
        xyScreenValueBuffer[1] = touchYReferScreen;

        touchXReferUi = (int) (uiStageCamera.position.x - (GameSetting.uiViewportWidth / 2f - touchXReferScreen));
        touchYReferUi = (int) (uiStageCamera.position.y - (GameSetting.uiViewportHeight / 2f - touchYReferScreen));
        game.getGameSystemDataHolder().setTouchXYReferUiStage(touchXReferUi, touchYReferUi);

        //for farmWorldStage
        touchXReferScreen = (int) (x * 1f / GameSetting.screenWidth * GameSetting.worldViewportWidth);
        touchYReferScreen = (int) ((GameSetting.screenHeight - y) * 1.0 / GameSetting.screenHeight * GameSetting.worldViewportHeight);

        touchXReferWorld = (int) (worldStageCamera.position.x - (GameSetting.worldViewportWidth / 2f - touchXReferScreen));
        touchYReferWorld = (int) (worldStageCamera.position.y - (GameSetting.worldViewportHeight / 2f - touchYReferScreen));
        game.getGameSystemDataHolder().setTouchXYReferWorldStage(touchXReferWorld, touchYReferWorld);
    }

    public TouchAble getFocusObject() {
        return focusObject;
    }

    public int getInitalFarmScreenWidth() {
        return initalFarmScreenWidth;
    }

    public int getTouchXReferScreen() {
        return xyScreenValueBuffer[0];
    }

    public int getTouchYReferScreen() {
        return xyScreenValueBuffer[1];
    }

    public boolean isTouching() {
        return fingerCounter > 0;
    }

    public boolean isZooming() {
        return fingerCounter >= 2;
    }

    /**
     * Sends drag(0,0) and touchUp(0,0) so the object can finish its gesture before the focus is
     * dropped.
     */
    public void resetFocusedObject() {
        if (focusObject != null) {
            focusObject.handleDrag(0, 0);
            focusObject.handleTouchUp(0, 0);
            focusObject = null;
        }
    }

    public void setFocusObject(TouchAble focusObject) {
        // A GrayLayer focus is replaced without receiving the reset calls, while any other focus
        // gets them first. The screen's down flag is cleared in both cases.
        if (this.focusObject != null && this.focusObject.getClass() != GrayLayer.class) {
            resetFocusedObject();
        }
        farmWorldScreen.setIsDown(false);
        this.focusObject = focusObject;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        fingerCounter++;
        initalFarmScreenWidth = farmWorldScreen.getWorldStageViewWidth();
        // Only the first pointer is routed. Other fingers only raise the count, which isZooming
        // reads.
        if (pointer < 1) {
            if (!farmWorldScreen.isInputLock()) {
                calculateReferValue(x, y);
                // Ends any focus left over, for example when no touchUp arrived, before picking
                // the new target.
                resetFocusedObject();
                focusObject = game.getUiCreater().getUi().getTouchedObject(touchXReferUi, touchYReferUi);
                if (focusObject != null) {
                    focusObject.handleTouchDown(touchXReferUi, touchYReferUi);
                    // True consumes the event. False lets it reach the next processor, such as
                    // world handling.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer < 1) {
            if (!farmWorldScreen.isInputLock()) {
                calculateReferValue(x, y);
                if (focusObject != null) {
                    // When handleDrag returns false, focus is released without a touchUp, and
                    // later drags of the same gesture return false.
                    if (!focusObject.handleDrag(touchXReferUi, touchYReferUi)) {
                        focusObject = null;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Each lifted pointer lowers the count by one, so a finger still down keeps
        // isTouching() true.
        if (fingerCounter > 0) {
            fingerCounter--;
        }
        // Unlike touchDown and touchDragged, this path ignores the input lock, so a focused object
        // still receives its touchUp while input is locked.
        if (pointer < 1) {
            calculateReferValue(x, y);
            if (focusObject != null) {
                focusObject.handleTouchUp(touchXReferUi, touchYReferUi);
                focusObject = null;
            }
        } else {
            // Lifting any finger other than pointer 0 is consumed and not passed to later
            // processors.
            return true;
        }
        return false;
    }

    /**
     * Same as resetFocusedObject but without the drag(0,0) call first.
     */
    public void touchUpCurrentFocusedObject() {
        if (focusObject != null) {
            focusObject.handleTouchUp(0, 0);
            focusObject = null;
        }
    }
}
