/*
 * A base class for pop-up menus. open() clears competing panels and puts this menu above the gray
 * layer. showAppear, called with frame deltas, then grows the menu through a four-phase scale
 * tween driven by appearingState and time. When the tween ends, state becomes APPEAR_STATE and
 * openFinishedCallback runs. close() resets the phase counter so the next open replays the
 * animation.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.TouchAble;

public abstract class GeneralMenu extends Menu {
	
	protected float time;
	protected int appearingState = 0; // 0=init, 1=overshoot, 2=correct, 3=shrink to 1
	protected boolean isPending = false;
	protected Panel backgroundPanel;
	
	public GeneralMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.setVisible(false);
		this.setWidth(690);
		this.setHeight(639);
	}
	
	public void close() {
		super.close();
		// Resetting appearingState makes a menu closed mid-animation restart from phase 0 next
		// time.
		this.state = NEEDTODISAPPEAR_STATE; // closing
		this.appearingState = 0;
		this.setVisible(false);
	}
	
	protected void closeOpponent() {
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
		game.getUiCreater().getNpcMessageMenu().close();
		if (GameSetting.mqttEnable) game.getUiCreater().getGuildChatMenu().close();
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		this.coor.set(x, y);
		this.parentToLocalCoordinates(this.coor);
		
		synchronized (this) {
			// Uses the same monitor as setIsPending, so a flag set on another thread is seen here.
			// While pending, every touch is claimed by this menu.
			if (isPending) return this;
		}

		// The hit area reaches 150 past the right edge and 150 below the bottom. This lets panel
		// children placed slightly outside the menu be hit, while the menu itself only claims its
		// own bounds.
		if ((coor.x >= 0 && coor.x <= this.getWidth() + 150) && (coor.y >= -150 && coor.y <= this.getHeight())) {
			// background part
			TouchAble input = this.backgroundPanel.detectTouch((int) (this.coor.x), (int) (this.coor.y), pointer, button);
			if (input != null) return input;
			if ((coor.x >= 0 && coor.x <= this.getWidth()) && (coor.y >= 0 && coor.y <= this.getHeight())) return this;
			return input;
		}

		return null;
	}
	
	public void open() {
		// closeOpponent also closes the gray layer, so the gray layer has to be reopened for this
		// menu afterwards.
		closeOpponent();
		state = NEEDTOAPPEAR_STATE; // opening
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}
	
	public void setIsPending(boolean isPending) {
		synchronized (this) {
			this.isPending = isPending;
		}
	}
	
	public void showAppear(float delta) {
		if (state == NEEDTOAPPEAR_STATE) {
			float tempScale = 0;
			switch (appearingState) {
			// This frame only sets the starting scale of 0.2 of the fit scale. The clock starts on
			// the next frame.
			case 0: // first
				appearingState = 1;
				this.time = 0;
				// set to initial scale
				this.setScale(fitScreenScaleX * 0.2f, fitScreenScaleY * 0.2f);
				this.adjustPosition();
				break;
			case 1: // overshoot
				time += delta;
				tempScale = adjustMenuScale(time, 0.2f, 0.80f, 0.266f);
				this.setScale(fitScreenScaleX * tempScale, fitScreenScaleY * tempScale);
				// The phase ends on the first frame where time reaches 0.266s, so that frame's
				// scale may be computed past the duration.
				if (time >= 0.266f) {
					time = 0;
					appearingState = 2;
				}
				break;
			case 2:	// correctTweenTo1
				time += delta;
				// The start of 1.0 and the change of -0.06 give 0.94, the start used by the next
				// phase.
				tempScale = adjustMenuScale(time, 1.0f, -0.06f, 0.03f);
				this.setScale(fitScreenScaleX * tempScale, fitScreenScaleY * tempScale);

				if (time >= 0.03f) {
					time = 0;
					appearingState = 3;
				}
				break;
			case 3: // smallerTweenTo1
				time += delta;
				tempScale = adjustMenuScale(time, 0.94f, 0.06f, 0.13f);
				this.setScale(fitScreenScaleX * tempScale, fitScreenScaleY * tempScale);
				if (time >= 0.13f) {
					appearingState = 0;
					// Snaps to exactly the fit scale so the end of the tween leaves no drift.
					this.setScale(fitScreenScaleX * 1, fitScreenScaleY * 1);
					state = APPEAR_STATE; // opened
					openFinishedCallback(); // a hook on open menu
				}
				break;
			}
		}
	}
	
	/**
	 * Empty by default. Subclasses override it to act once the open animation has finished.
	 */
	public void openFinishedCallback() {}

}
