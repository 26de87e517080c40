/*
 * Base for modal menus. open closes competing panels, shows the menu over the gray layer and
 * starts the appear animation; close hides the menu and resets that animation. The state field
 * runs 1 (appearing), 2 (waiting), 3 (disappearing), and showAppear moves state 1 to 2 through a
 * three-phase scale pop. While isPending is set, detectTouch takes every touch.
 */
package uiObject.menu;

import farmGame.FarmGame;

import tool.TouchAble;

public abstract class GeneralMenu extends Menu {
	protected float time;
	protected Panel backgroundPanel;
	protected int appearingState = 0;
	protected boolean isPending = false;

	public GeneralMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		setVisible(false);

		setWidth(690);
		setHeight(639);
	}

	@Override
	public void open() {
		closeOpponent();
		// state 1: appearing
		state = 1;
		setVisible(true);
		// closeOpponent closed the gray layer first, so it is reopened here for this menu.
		game.getUiCreater().getGrayLayer().open(this);
	}

	@Override
	public void close() {
		super.close();
		// state 3: disappearing
		state = 3;
		// Resetting this makes the next open replay the animation from its first phase.
		appearingState = 0;
		setVisible(false);
	}

	protected void closeOpponent() {
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}

	public void setIsPending(boolean b_isPending) {
		synchronized (this) {
			isPending = b_isPending;
		}
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble touchedObject = null;
		coor.set(x, y);
		parentToLocalCoordinates(coor);

		synchronized (this) {
			if (isPending) {
				return this;
			}
		}
		
		// Panel children are searched in a band reaching 150 past the right edge and 150 below the
		// bottom. The menu itself claims only points inside its own bounds; elsewhere the result
		// is null.
		if (coor.x >= 0 && coor.x <= getWidth() + 150) {
			if (coor.y >= -150 && coor.y <= getHeight()) {
				touchedObject = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, tileRow, tileColumn);
				if (touchedObject == null) {
					if (coor.x >= 0 && coor.x <= getWidth()) {
						if (coor.y >= 0 && coor.y <= getHeight()) {
							touchedObject = this;
						}
					}
				}
			}
		}
		return touchedObject;
	}

	@Override
	public void showAppear(float delta) {
		float tempValue;
		if (state == 1) {
			if (appearingState == 0) {
				appearingState = 1;
				time = 0;
				setScale(fitScreenScaleX * 0.2f, fitScreenScaleY * 0.2f);
				adjustPosition();

			} else if (appearingState == 1) {
				time += delta;
				// The phases chain by their arguments: 0.2 plus 0.8 over 0.266 s, 1.0 minus 0.06
				// over 0.03 s, then 0.94 plus 0.06 over 0.13 s. Each value is multiplied by the
				// fit-screen scale, and the end snaps to exactly 1.0.
				tempValue = adjustMenuScale(time, 0.2f, 0.8f, 0.266f);
				setScale(fitScreenScaleX * tempValue, fitScreenScaleY * tempValue);
				if (time >= 0.266f) {
					time = 0;
					appearingState = 2;
				}
			} else if (appearingState == 2) {
				time += delta;
				tempValue = adjustMenuScale(time, 1.0f, -0.06f, 0.03f);
				setScale(fitScreenScaleX * tempValue, fitScreenScaleY * tempValue);
				if (time >= 0.03f) {
					time = 0;
					appearingState = 3;
				}
			} else if (appearingState == 3) {
				time += delta;
				tempValue = adjustMenuScale(time, 0.94f, 0.06f, 0.13f);
				setScale(fitScreenScaleX * tempValue, fitScreenScaleY * tempValue);
				if (time >= 0.13f) {
					appearingState = 0;
					setScale(fitScreenScaleX * 1.0f, fitScreenScaleY * 1.0f);
					// state 2: waiting
					state = 2;
				}
			}
		}
	}
}
