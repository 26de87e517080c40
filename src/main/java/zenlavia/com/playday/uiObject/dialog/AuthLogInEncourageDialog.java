/*
 * Prompts the player to link an account: a titled confirm dialog with a message, a close button
 * and one wide confirm button. Pressing it starts Google or Apple sign-in, chosen by
 * GameSetting.STORE, and on success passes the returned credentials to the send-and-fetch manager
 * for registration. Text comes from the resource bundle; open swaps in the Apple wording for the
 * Apple store.
 */
package zenlavia.com.playday.uiObject.dialog;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.AppleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class AuthLogInEncourageDialog extends ConfirmDialog
{
	private TitleBar titleBar;


	public AuthLogInEncourageDialog(final FarmGame game, int xReferStage, int yReferStage)
	{
		super(game, xReferStage, yReferStage);
		basicSetting();
	}

	/**
	 * Runs after the ConfirmDialog constructor, so the buttons already exist at the base size of
	 * 250 and must be resized here to take the new buttonSize of 400.
	 */
	public void basicSetting()
	{
		titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("googleLogin.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 550, 0, 0);
		super.backgroundPanel.addUiObject(titleBar);


		super.buttonSize = 400;
		super.buttonGap = 60;

		confirmButton.setSize(buttonSize, 100);
		confirmButton.setLabelText(game.getResourceBundleHandler().getString("googleLogin.ok"));
		confirmButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int x, int y)
			{
				confirmButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y)
			{
				confirmButton.defaultHandleTouchDown(x, y);
				return true;
			}

			// The sign-in starts only if the finger is lifted while the button is still in its
			// touched-in state; the button returns to touched-out either way.
			@Override
			public boolean handleTouchUp(int x, int y)
			{
				if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE)
				{
					game.getUiCreater().getGrayLayer().close();

					// store 0 and 1 use Google sign-in, store 3 uses Apple sign-in
					switch (GameSetting.STORE)
					{
						case GameSetting.GOOGLE:
						case GameSetting.AMAZON:
							game.getGoogleSignInUtil().signIn(new GoogleSignInCallBack()
							{
								@Override
								public void signInCallBack(boolean success, String gid, String accessToken)
								{
									// Failed sign-in is ignored: nothing is registered and no
									// message is shown.
									if (success) game.getSendAndFetchManager().handleGoogleIdRegister(gid, accessToken);
								}
							});
							break;
						case GameSetting.APPLE:
							game.getAppleSignInUtil().signIn(new AppleSignInCallBack()
							{
								@Override
								public void signInCallBack(boolean success, String authorizationCode, String identityToken)
								{
									if (success) game.getSendAndFetchManager().handleAppleIdRegister(authorizationCode, identityToken);
								}

								@Override
								public void checkHasAuthorizedIdCallBack(boolean isAuthorized)
								{

								}
							});

							break;
					}
				}
				confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
		});

		// This setMessage rebuilds the panel without the confirm button, so addConfirmButton has
		// to come after it. With no cancel button in the panel, the button is centered: (950 -
		// 400) * 0.5 = 275.
		setMessage(game.getResourceBundleHandler().getString("googleLogin.message"));
		addConfirmButton(confirmButton);
		// The override below does not move the message, so its height is set here after the panel
		// is built.
		messageWra.setPosition(messageWra.getPoX(), 270, 0, 0);
	}

	@Override
	public void open()
	{
		super.open();

		// The Google wording is set at construction; for the Apple store it is replaced on every
		// open, after the base class makes the dialog visible.
		if (GameSetting.STORE == GameSetting.APPLE)
		{
			titleBar.setTitle(game.getResourceBundleHandler().getString("appleLogin.title"));
			confirmButton.setLabelText(game.getResourceBundleHandler().getString("appleLogin.ok"));
			messageWra.setText(game.getResourceBundleHandler().getString("appleLogin.message"));
		}
	}

	/**
	 * Unlike the base version, the text is not fitted to the dialog width or moved, and the title
	 * bar stays in the panel.
	 */
	@Override
	public void setMessage(String msg)
	{
		messageWra.setText(msg);
		backgroundPanel.clear();
		backgroundPanel.addUiObject(titleBar);
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);

	}
}
