/*
 * Turns raw libGDX touch and scroll events on the farm world into camera panning, zooming, object
 * focus and drag handling, and shop-product placement. A touch with the first pointer picks the
 * touched world object as the focus and starts its touch. Later drags either drag that object,
 * feed a shop-product drag, or pan the camera, and touch-up ends whichever of these is active.
 * World coordinates are read back from the game's data holder after each call into the screen, not
 * computed from screenX/screenY. The isFirstDrag flag links the calls: touchUp sets it, and the
 * next drag uses it to take fresh anchor points.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.ConvertXYToRCTool;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;

public class WorldInputHandler implements InputProcessor {
	private FarmGame game;

	/**
	 * Last drag position in world-viewport units, used by moveCamera to compute the pan delta; it
	 * is re-anchored on the first drag of each gesture.
	 */
	private int touchXReferScreen = 0;
	private int touchYReferScreen = 0;

	private int touchXReferWorld = 0;
	private int touchYReferWorld = 0;

	private Camera UiStageCamera;
	private FarmWorldScreen farmWorldScreen;

	/**
	 * World position where the current drag began; it is set only on the first drag, so the 5-unit
	 * dead zone in touchDragged is measured from the drag start, not from the previous event.
	 */
	private int preivousDragXForObject = 0;
	private int preivousDragYForObject = 0;

	private TouchAble focusObject = null;
	private boolean isFirstDrag = true;
	private ConvertXYToRCTool converter;
	private int[] rowAndColumn;

	/**
	 * Raw screen coordinates (y not flipped) of pointers 0 and 1, updated on every touch down and
	 * drag; the getters return these same arrays, so callers see later updates.
	 */
	private float[] firstFingerPoint = new float[2];
	private float[] secondFingerPoint = new float[2];

	/**
	 * Accumulated scroll zoom value, kept between calls so each scroll adds to the last.
	 */
	private float tempValue = 0;

	public WorldInputHandler(FarmGame game, ConvertXYToRCTool converter) {
		this.game = game;
		this.farmWorldScreen = game.getFarmWorldScreen();
		this.UiStageCamera = farmWorldScreen.getUiStage().getCamera();
		this.converter = converter;
		rowAndColumn = new int[2];
	}

	/**
	 * The pan delta is previous minus current position, e.g. moving from x 200 to 210 passes -10;
	 * storing the current position makes the next call's delta relative to this one.
	 */
	private void moveCamera(int x, int y) {
		int temp1 = this.touchXReferScreen - x;
		int temp2 = this.touchYReferScreen - y;

		this.touchXReferScreen = x;
		this.touchYReferScreen = y;

		this.farmWorldScreen.moveCamera(temp1, temp2);
	}

	public float[] getFirstFingerPoint() {
		return this.firstFingerPoint;
	}

	public TouchAble getFocusObject() {
		return this.focusObject;
	}

	public float[] getSecondFingerPoint() {
		return this.secondFingerPoint;
	}

	/**
	 * Unlike setFocusObject, the old focus object gets no drag or touch-up call here.
	 */
	public void replaceFocusObject(TouchAble replaceObject) {
		this.farmWorldScreen.setIsDown(false);
		this.focusObject = replaceObject;
	}

	/**
	 * Ends the current object's interaction by sending a drag and a touch-up at (0,0) before
	 * dropping it; does nothing when there is no focus.
	 */
	public void resetFocusedObject() {
		if (this.focusObject != null) {
			this.focusObject.handleDrag(0, 0);
			this.focusObject.handleTouchUp(0, 0);
			this.focusObject = null;
		}

	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// Each scroll step adds 300 before clamping, e.g. amountY 1 from 0 gives 300 unless the
		// zoom-out limit is lower; clamping the stored value means reversing direction takes
		// effect at once.
		this.tempValue = this.tempValue + amountY * 300;
		if (this.tempValue > GameSetting.staticMaxZoomOut) {
			this.tempValue = GameSetting.staticMaxZoomOut;
		} else if (this.tempValue < GameSetting.staticMaxZoomIn) {
			this.tempValue = GameSetting.staticMaxZoomIn;
		}
		this.farmWorldScreen.cameraZoomBWithHand((int) this.tempValue);

		// Returning false leaves the event unhandled for any other input processor.
		return false;
	}

	public void setFocusObject(TouchAble focusedObject) {
		resetFocusedObject();
		this.farmWorldScreen.setIsDown(false);
		this.focusObject = focusedObject;
	}

	public void setIsFirstDrag(boolean flag) {
		this.isFirstDrag = flag;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Only pointers 0 and 1 are recorded; a third finger is ignored.
		if (pointer == 0) {
			this.firstFingerPoint[0] = screenX;
			this.firstFingerPoint[1] = screenY;
		} else if (pointer == 1) {
			this.secondFingerPoint[0] = screenX;
			this.secondFingerPoint[1] = screenY;
		}

		// Only the first pointer drives world interaction; y is flipped because libGDX screen y
		// grows downward while the screen is given y growing upward.
		if (pointer < 1 && !this.farmWorldScreen.isInputLock()) {
			this.farmWorldScreen.inputTouchDown(screenX, GameSetting.screenHeight - screenY);

			this.touchXReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[0];
			this.touchYReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[1];

			this.rowAndColumn  = this.converter.convertXYToRowColumnOfWorld(this.touchXReferWorld, this.touchYReferWorld);
			
			GeneralTool.println("==>" + this.rowAndColumn[0] + " /" + this.rowAndColumn[1]);
			GeneralTool.println("==-->" + this.touchXReferWorld + " /" + this.touchYReferWorld);

			/** 聚焦判斷  **/
			this.resetFocusedObject();
			// The previous focus is finished before the new pick, so at most one object holds the
			// focus; rowAndColumn narrows the lookup to the touched tile.
			this.focusObject = this.game.getFarmWorldScreen().getCurrentWorld()
					.getTouchedObject(this.touchXReferWorld, this.touchYReferWorld, this.rowAndColumn[0],
							this.rowAndColumn[1]);
		
			/** 點擊事件開始  **/
			if (this.focusObject != null) {
				focusObject.handleTouchDown(this.touchXReferWorld, this.touchYReferWorld);
			}
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0) {
			this.firstFingerPoint[0] = screenX;
			this.firstFingerPoint[1] = screenY;
		} else if (pointer == 1) {
			this.secondFingerPoint[0] = screenX;
			this.secondFingerPoint[1] = screenY;
		}

		if (pointer < 1 && !this.farmWorldScreen.isInputLock()) {
			this.farmWorldScreen.inputDrag(screenX, GameSetting.screenHeight - screenY);

			/** 抓取拖曳後的絕對座標  **/
			int x = (int) ((1.0f * screenX / GameSetting.screenWidth) * GameSetting.worldViewportWidth);
			int y = (int) ((1.0 * (GameSetting.screenHeight - screenY) / GameSetting.screenHeight)
					* GameSetting.worldViewportHeight);

			this.touchXReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[0];
			this.touchYReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[1];

			/** 表示點擊後拖曳  **/
			if (this.isFirstDrag) {
				// On the first drag of a gesture the anchors take the current position, so
				// moveCamera's first delta is zero and the camera does not jump.
				this.touchXReferScreen = x;
				this.touchYReferScreen = y;
				this.preivousDragXForObject = this.touchXReferWorld;
				this.preivousDragYForObject = this.touchYReferWorld;

				this.isFirstDrag = false;
			}

			/** 物件上拖曳事件  **/
			if (this.focusObject == null) {
				this.game.getUiCreater().closeMenu();
			} else {
				// The object only gets drag calls once the touch has moved more than 5 world units
				// on either axis from the drag start; e.g. from a start of (100,100), (104,103) is
				// ignored and (106,100) is passed on.
				if (((this.touchXReferWorld > this.preivousDragXForObject + 5)
						|| (this.touchXReferWorld < this.preivousDragXForObject - 5))
						|| ((this.touchYReferWorld > this.preivousDragYForObject + 5)
								|| (this.touchYReferWorld < this.preivousDragYForObject - 5))) {
					
					// A true result consumes the event and skips the shop drag and camera pan
					// below; false closes the menu and falls through.
					if (this.focusObject.handleDrag(this.touchXReferWorld, this.touchYReferWorld)) {
						return true;
					} else {
						this.game.getUiCreater().closeMenu();
					}
				}
			}
			
			/** 處理拖曳購物物件  **/
			if (this.game.getDragShopProductHelper().getIsDraging()) {
				// While a shop product is being dragged the camera stays still; otherwise the drag
				// pans the camera and the UI is moved to the UI stage camera's position.
				this.rowAndColumn = this.converter.convertXYToRowColumnOfWorld(this.touchXReferWorld, this.touchYReferWorld);
				this.game.getDragShopProductHelper().inputDragSignal(this.rowAndColumn[0], this.rowAndColumn[1], this.touchXReferWorld,
						this.touchYReferWorld);
			} else {
				this.moveCamera(x, y);
				this.game.getUiCreater().getUi().changePosition(this.UiStageCamera.position.x, this.UiStageCamera.position.y);
			}
		}

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Unlike touchDown and touchDragged, this ignores the input lock.
		if (pointer != 0) {
			return false;
		}
		// Resetting here makes the next drag take new anchors.
		this.isFirstDrag = true;
		this.farmWorldScreen.inputTouchUp(screenX, GameSetting.screenHeight - screenY);
		this.touchXReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[0];
		this.touchYReferWorld = this.game.getGameSystemDataHolder().getTouchXYReferWorldStage()[1];

		// During a shop drag the focused object is neither notified nor cleared.
		if (this.game.getDragShopProductHelper().getIsDraging()) {
			this.game.getDragShopProductHelper().inputUpSignal();
		} else {
			if (this.focusObject != null) {
				this.focusObject.handleTouchUp(this.touchXReferWorld, this.touchYReferWorld);
				this.focusObject = null;
			}
		}

		return false;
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
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
}
