/*
 * Turns libGDX gesture callbacks into camera zoom on the farm world screen. The screen reference
 * is taken once in the constructor, so the game must already hold its farm world screen when this
 * handler is built. Every other callback reports its event as unhandled.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.screen.FarmWorldScreen;

public class GestureHandler implements GestureDetector.GestureListener {
	// this class manages gesture events; only zoom is handled.

	private FarmWorldScreen farmGameScreen;
	private FarmGame game;

	public GestureHandler(FarmGame game) {
		this.game = game;
		farmGameScreen = game.getFarmWorldScreen();
	}

	/**
	 * zoom event Handler. This method will be called when a zoom event occur.
	 *
	 * @param initialDistance
	 * @param distance
	 * @return true - notifies libGdx to over this event.
	 */
	@Override
	public boolean zoom(float initialDistance, float distance) {
		// When the game declines to reset its focused object, the zoom is reported as unhandled
		// and the camera is left alone.
		if(!game.resetFocusedObject())
			return false;

		// The target width is the width recorded by the UI input handler plus the scaled change in
		// finger distance, e.g. initialDistance 100, distance 150, both ratios 1: (100-150)*4 =
		// -200 added to that width.
		farmGameScreen.cameraZoomBWithHand((int) ((initialDistance - distance) * 4.0f * GameSetting.uiWidthScreenWidthRatio * GameSetting.densityDpiRatio)
				+ game.getUiInputHandler().getInitalFarmScreenWidth());
		// Clears the world input handler's first-touch state after each applied zoom step.
		game.resetWorldInputHandlerIsFirstTouch();
		return true;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

}
