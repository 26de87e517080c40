/*
 * Shows a dialog that asks whether to migrate the farm to the account the player signed in with.
 * Each time it opens, its title, button labels and message follow the current auth method:
 * facebook, google or apple. The confirm button's touch handler may need two taps before it marks
 * the migration as chosen and closes the gray layer. close() then either calls the game's migrate
 * confirmation or, if migration was not chosen, signs the player out of that same platform. open()
 * resets the choice and the tap count, so each showing starts fresh.
 */
package zenlavia.com.playday.uiObject.dialog;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class FBFarmMigrateDialog extends ConfirmDialog {

	/** title bar */
	private TitleBar titleBar;

	/**
	 * Set only by the confirm handler and reset by open(); close() reads it to choose between
	 * migrating and signing out.
	 */
	private boolean isMigrate = false;

	/** confirm double check */
	private boolean isDoubleConfirm = true;
	/**
	 * Counts confirm taps since the last open(); the second counted tap is taken as confirmation.
	 */
	private int confirmTapCount = 0;

	public FBFarmMigrateDialog(FarmGame game, int xReferStage, int yReferStage) {
		super(game, xReferStage, yReferStage);
		basicSetting();
	}

	/**
	 * Titles and button labels here use the Facebook wording as defaults; open() replaces them for
	 * Google or Apple logins.
	 */
	public void basicSetting() {
		titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.farm.migrate.alter"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 550f,
				0f, 0f);
		backgroundPanel.addUiObject(titleBar);

		// set button
		buttonSize = 400;
		buttonGap = 60;
		confirmButton.setSize(buttonSize, 100);
		cancelButton.setSize(buttonSize, 100);
		confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.yes"));
		cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.no"));
		confirmButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				confirmButton.defaultHandleDrag(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				confirmButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {

				// state 1: button is pressed down
				if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {

					// do more confirmation
					if (isDoubleConfirm) {

						// A tap counts only if the button is in TOUCHIN_STATE at release; with
						// double confirmation the first such tap only shows a warning, and a count
						// of 2 commits.
						confirmTapCount++;
						if (confirmTapCount >= 2) {

							isMigrate = true;
							game.getUiCreater().getGrayLayer().close();

						} else {

							// display warning
							int x = (int) (confirmButton.getParentX()
									+ confirmButton.getParentX_local()
									+ confirmButton.getPoX() + 10);
							// With x above, this places the warning at the button's absolute
							// position (parent, local parent and own offsets summed), shifted 10
							// right and 100 on the y axis.
							int y = (int) (confirmButton.getParentY()
									+ confirmButton.getParentY_local()
									+ confirmButton.getPoY()) + 100;
							game.getUiCreater()
									.getTopLayer()
									.showSpecificMessage(
											game.getResourceBundleHandler()
													.getString(
															"warning.doubleClick"),
											x, y);

							game.getUiCreater().getTopLayer()
									.setWarningLabelData(1.0f, 120);
						}

					} else {
						isMigrate = true;
						game.getUiCreater().getGrayLayer().close();
					}
				}

				// state 2: button lifted up
				confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);

				// The button has already been reset to TOUCHOUT_STATE, counted tap or not, so a
				// later release counts only if the button is back in TOUCHIN_STATE.
				return true;
			}

		});

		// set default message
		setMessage(game.getResourceBundleHandler().getString(
				"ui.farm.migrate.messageOne"));
		addConfirmButton(confirmButton);
		addCancelButton(cancelButton);

		// Set after setMessage so the message sits at y 270, below the title bar at y 550.
		messageWra.setPosition(messageWra.getPoX(), 270f, 0f, 0f);
	}

	@Override
	public void close() {

		// set self state (deactive)
		state = NEEDTODISAPPEAR_STATE;
		setVisible(false);

		// Any close without a confirmed migration signs out of the platform reported by
		// GameSetting.getAuthMethod(); an auth method other than the three listed leads to no
		// action.
		if (isMigrate) {
			game.callMigrateConfirm();
		} else {

			String loginPlatform = GameSetting.getAuthMethod();

			// The Facebook logout is posted as a Runnable through postAction rather than called
			// here, while the Google and Apple sign-outs run at once.
			if(loginPlatform.equals("facebook")){
				// finish the Facebook logout
				game.getMixFuncUtil().postAction(new Runnable() {

					@Override
					public void run() {
						game.getFacebookUtil().logout();
					}
				});
			}else if(loginPlatform.equals("google")){
				game.getGoogleSignInUtil().signOut();
			}else if(loginPlatform.equals("apple")){
				game.getAppleSignInUtil().signOut();
			}

		}

	}

	@Override
	public void open() {
		
		// set flag
		isMigrate = false;
		// The flags are reset before super.open(), so a confirmation or tap count from an earlier
		// showing cannot carry over.
		confirmTapCount = 0;
		
		super.open();
		
		// Texts are chosen again on every open because the auth method can differ between
		// showings; an unrecognised method keeps the texts from the last showing.
		String loginPlatform = GameSetting.getAuthMethod();
		if(loginPlatform.equals("facebook")){
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.farm.migrate.alter")); 
			confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.yes"));
			cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.no"));
			messageWra.setText(game.getResourceBundleHandler().getString("ui.farm.migrate.messageOne"));
		}else if(loginPlatform.equals("google")){
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.farm.migrateGoogle.alter")); 
			confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrateGoogle.yes"));
			cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrateGoogle.no"));
			messageWra.setText(game.getResourceBundleHandler().getString("ui.farm.migrateGoogle.messageOne"));
		}	else if(loginPlatform.equals("apple")){
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.farm.migrateApple.alter")); 
			confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrateApple.yes"));
			cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrateApple.no"));
			messageWra.setText(game.getResourceBundleHandler().getString("ui.farm.migrateApple.messageOne"));
		}
		
		
	}

	@Override
	public void setMessage(String message) {

		// Rebuilds the panel with only the title, message and close button; anything added to
		// backgroundPanel before this call is dropped unless added again.
		messageWra.setText(message);
		backgroundPanel.clear();
		backgroundPanel.addUiObject(titleBar);
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);

	}

}
