/*
 * Runs the entrance of an NPC dialog in two phases: the character graphic appears first, then the
 * menu's own content grows from 30% to full scale. open marks the menu NEEDTOAPPEAR_STATE, puts
 * the gray layer behind it and closes other panels, and showAppear, called each frame, moves
 * appearingState through 0 to 3 until APPEAR_STATE. The basic variant slides the character up from
 * 400 below; the other plays animation 0 once, then loops animation 1. draw renders
 * characterGraphic on every call, so a subclass must set it (as a UISpineGraphic) before drawing
 * or appearing, and the message part is drawn only once isShowMessage is set.
 */
package zenlavia.com.playday.uiObject.menu.npcMenu;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.uiObject.UIGraphicPart;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.menu.Menu;

public abstract class NpcMenu extends Menu {

	protected UIGraphicPart characterGraphic;
	protected boolean isBasicAppearAni = true;
	protected int characterOffsetY;
	protected int appearingState = 0;
	protected float apperTime;
	protected float apperTimeToAppear = 0.5f;
	private float characterTimer = 0;
	private float adjustCharacterDuration = 0.3f;
	protected boolean isShowMessage = false;

	public NpcMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		setVisible(false);
	}

	// Quadratic ease-out from startPoint by changeValue over duration.
	private int adjustMenuYValue(float timer, float startPoint, float changeValue, float duration) {
		float input = (timer / duration);
		return (int) Math.ceil(-changeValue * input * (input - 2) + startPoint);
	}

	private void closeOpponent() {
		game.getUiCreater().getShopMenu().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();

		if (GameSetting.mqttEnable) {
			game.getUiCreater().getGuildChatMenu().close();
		}
	}

	@Override
	public void close() {
		this.state = DISAPPEAR_STATE;
		// Resetting the step means the next open restarts the entrance from its first step.
		this.appearingState = 0;
		setVisible(false);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		characterGraphic.draw(batch, parentAlpha);
		if (isShowMessage)
			super.draw(batch, parentAlpha);
	}

	@Override
	public void open() {
		this.state = NEEDTOAPPEAR_STATE;
		this.appearingState = 0;
		setVisible(true);

		game.getUiCreater().getGrayLayer().open(this);
		closeOpponent();
	}

	@Override
	public void showAppear(float deltaTime) {
		if (state == NEEDTOAPPEAR_STATE) {
			if (isBasicAppearAni) {
				if (appearingState == 0) {
					characterTimer = 0;
					characterOffsetY = -400;
					appearingState = 1;
					isShowMessage = false;

					// Places the character 400 below the menu before the first animated frame, so
					// it does not flash at its resting spot.
					characterGraphic.setY((int) (characterOffsetY + getY()));

					((UISpineGraphic) characterGraphic).setAnimation(0);
					((UISpineGraphic) characterGraphic).setIsAnimationLoop(true);
				} else if (appearingState == 1) {
					// Once the timer reaches the duration the offset snaps to exactly 0, because a
					// timer past the duration would make the ease curve fall back below 0.
					if (characterTimer >= adjustCharacterDuration) {
						characterOffsetY = 0;
						appearingState = 2;
					} else {
						characterTimer += deltaTime;
						characterOffsetY = adjustMenuYValue(characterTimer, -400, 400, adjustCharacterDuration);
					}

					characterGraphic.setY((int) (characterOffsetY + getY()));
				} else if (appearingState == 2) {
					appearingState = 3;
					// Starting at 30% of the duration makes the first scale value 0.3 here,
					// matching setScale(0.3f) below, so the scale-up continues without a jump.
					apperTime = apperTimeToAppear * 0.3f;
					setScale(0.3f, 0.3f);
					isShowMessage = true;
					adjustPosition();
				} else if (appearingState == 3) {
					apperTime += deltaTime;
					float scaleValue = (apperTime / apperTimeToAppear);
					setScale(scaleValue, scaleValue);
					// With the 0.5 duration the scale runs from 0.3 to about 1 over roughly 0.35 s
					// and is then pinned to exactly 1.
					if (apperTime >= apperTimeToAppear) {
						appearingState = 0;
						setScale(1, 1);
						state = APPEAR_STATE;
					}
				}
			} else {
				if (appearingState == 0) {
					apperTime = 0;
					appearingState = 1;
					isShowMessage = false;

					((UISpineGraphic) characterGraphic).setAnimation(0);
					((UISpineGraphic) characterGraphic).setIsAnimationLoop(false);
				} else if (appearingState == 1) {
					apperTime += deltaTime;
					// Waits for the non-looping intro animation to finish before switching to the
					// looping animation 1.
					if (((UISpineGraphic) characterGraphic).isAnimationFinished()) {
						appearingState = 2;

						((UISpineGraphic) characterGraphic).setAnimation(1);
						((UISpineGraphic) characterGraphic).setIsAnimationLoop(true);
					}
				} else if (appearingState == 2) {
					appearingState = 3;
					apperTime = apperTimeToAppear * 0.3f;
					setScale(0.3f, 0.3f);
					isShowMessage = true;
					adjustPosition();
				} else if (appearingState == 3) {
					apperTime += deltaTime;
					float scaleValue = (apperTime / apperTimeToAppear);
					setScale(scaleValue, scaleValue);
					if (apperTime >= apperTimeToAppear) {
						appearingState = 0;
						setScale(1, 1);
						state = APPEAR_STATE;
					}
				}
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
	}
}
