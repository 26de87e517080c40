/*
 * Connects the game to Facebook login, game-request dialogs and link-share dialogs on Android. An
 * enable flag guarded by its own lock gates every public call except logout, releaseRefence and
 * setEnable. That is why disabling can still log out. Login runs on the UI thread, and its result
 * reaches GameFBLoginCallback through the CallbackManager given to the constructor. A callback
 * stored by login(callback) gets a single true or false. A plain login instead triggers the game's
 * Facebook id registration once the game has started.
 */
package zenlavia.com.playday;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.platformAPI.FacebookLoginCallback;
import zenlavia.com.playday.platformAPI.FacebookUtil;
import zenlavia.com.playday.tool.GeneralTool;

public class AndroidFacebookUtil implements FacebookUtil {
    private AndroidLauncher activity;
    private FarmGame game = null;
    /**
     * Guards isEnable, which setEnable writes and every gated method reads through isEnable().
     */
    private Object enableLock = new Object();
    private boolean isEnable = true;
    /**
     * Guards loginCallback, which is shared with GameFBLoginCallback; that class reads and clears
     * it when a login finishes.
     */
    private Object callbackLock = new Object();
    private FacebookLoginCallback loginCallback = null;

    private ShareDialog feedDialog;
    private GameRequestDialog requestDialog;

    public AndroidFacebookUtil(AndroidLauncher activity, FarmGame game, CallbackManager callbackmanager) {
        super();
        this.activity = activity;
        this.game = game;
        // Login results delivered through callbackmanager go to GameFBLoginCallback, which looks
        // up this instance's pending callback.
        LoginManager.getInstance().registerCallback(callbackmanager, new GameFBLoginCallback(this.game, this));

        feedDialog = new ShareDialog(this.activity);
        // Share results are received but ignored, so publishFeedDialog's caller never learns
        // whether a post went through.
        feedDialog.registerCallback(callbackmanager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onSuccess(com.facebook.share.Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        requestDialog = new GameRequestDialog(this.activity);
        // Request results are ignored as well, so the game is not told which friends received the
        // request.
        requestDialog.registerCallback(callbackmanager, new FacebookCallback<GameRequestDialog.Result>() {

            @Override
            public void onSuccess(GameRequestDialog.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    private boolean isEnable() {
        synchronized (enableLock) {
            return isEnable;
        }
    }

    @Override
    public String getSessionToken() {
        // Returns null when disabled, when there is no token, or when accessToken.isExpired() is true.
        if (!isEnable()) {
            return null;
        }
        com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        } else {
            return accessToken.getToken();
        }
    }

    @Override
    public boolean isLoggedIn() {
        if (!isEnable()) {
            return false;
        }
        com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
        // Uses the same token test as getSessionToken, so a token that exists but has expired
        // counts as logged out.
        if (accessToken == null || accessToken.isExpired()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void login() {
        if (!isEnable()) {
            return;
        }

        // Clearing any pending callback sends this login's result to the registration path in
        // GameFBLoginCallback. An earlier caller's callback is not notified.
        synchronized (callbackLock) {
            loginCallback = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for email and friend-list read permissions. The outcome arrives later
                // through callbackmanager, not as a return value.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_friends"));
            }
        });
    }

    @Override
    public void login(FacebookLoginCallback loginCallback) {
        if (!isEnable()) {
            return;
        }

        synchronized (callbackLock) {
            // Replaces any earlier pending callback, so that earlier callback never receives a
            // result.
            this.loginCallback = loginCallback;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_friends"));
            }
        });
    }

    @Override
    public void logout() {
        // Not gated by isEnable, which lets setEnable(false) log out through this path.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    @Override
    public void publishAppRequestDialog(final String friendIds) {
        if (!isEnable()) {
            return;
        }
        // Does nothing unless enabled and logged in. On the UI thread it also needs GameRequestDialog.canShow() to be
        // true.
        if (!isLoggedIn()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GameRequestDialog.canShow()) {
                    GameRequestContent.Builder builder = new GameRequestContent.Builder();
                    builder.setTitle(game.getResourceBundleHandler().getString("facebook.request.title"));
                    builder.setMessage(game.getResourceBundleHandler().getString("facebook.request.message"));
                    builder.setTo(friendIds);
                    GameRequestContent content = builder.build();
                    requestDialog.show(content);
                }
            }
        });
    }

    @Override
    public void publishFeedDialog(final String imageId, final String treeName) {
        if (!isEnable()) {
            return;
        }
        // Does nothing unless enabled and logged in, or if ShareDialog.canShow(...) is false. The description is
        // "my", then treeName, then the caption, joined by spaces.
        if (!isLoggedIn()) {
            return;
        }
        // imageId is not read; the shared content is built only from treeName and three localized
        // strings.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
                    com.facebook.share.model.ShareLinkContent.Builder builder = new com.facebook.share.model.ShareLinkContent.Builder();
                    builder.setContentTitle(game.getResourceBundleHandler().getString("facebook.feed.helpTitle"));
                    builder.setContentDescription(game.getResourceBundleHandler().getString("normalPhase.my") + " " + treeName + " " + game.getResourceBundleHandler().getString("facebook.feed.caption"));
                    com.facebook.share.model.ShareLinkContent content = builder.build();
                    feedDialog.show(content);
                }
            }
        });
    }

    @Override
    public void releaseRefence() {
        // Only these two references are dropped; the dialogs and the LoginManager registration are
        // left as they are.
        activity = null;
        game = null;
    }

    @Override
    public void setEnable(boolean newIsEnable) {
        // The flag is written under the lock and then read back. When it reads false, logout runs
        // even if no one was logged in.
        synchronized (enableLock) {
            this.isEnable = newIsEnable;
        }
        if (!isEnable()) {
            logout();
        }
    }

    /**
     * Static nested class, so it holds the util and game explicitly rather than through an
     * implicit outer reference.
     */
    private static class GameFBLoginCallback implements FacebookCallback<LoginResult> {

        private FarmGame game;
        private AndroidFacebookUtil util;

        public GameFBLoginCallback(FarmGame game, AndroidFacebookUtil util) {
            super();
            this.game = game;
            this.util = util;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            boolean hasLoginCallback;
            // The pending state is sampled under the lock first and then used in a second locked
            // block. loginCallback is invoked while callbackLock is held.
            synchronized (util.callbackLock) {
                hasLoginCallback = util.loginCallback != null;
            }

            // A pending caller gets true only when a token exists and isExpired() is false. It is then
            // cleared, so it fires once. If an exception is thrown it is swallowed, and the
            // callback stays set.
            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    try {
                        com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
                        if (accessToken != null && !accessToken.isExpired()) {
                            util.loginCallback.loginCallback(true);
                        } else {
                            util.loginCallback.loginCallback(false);
                        }

                        util.loginCallback = null;
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no pending caller, a valid token registers the Facebook id only if the game
                // has already started. Before that, the result is dropped.
                try {
                    com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
                    if (accessToken != null && !accessToken.isExpired()) {
                        if (game.hasStarted()) {
                            GeneralTool.println("Facebook login result!");
                            game.getSendAndFetchManager().handleFacebookIdRegister();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onCancel() {
            boolean hasLoginCallback;
            synchronized (util.callbackLock) {
                hasLoginCallback = util.loginCallback != null;
            }

            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    // Checked again because another thread may have cleared or replaced the
                    // callback between the two locked blocks.
                    if (util.loginCallback != null) {
                        util.loginCallback.loginCallback(false);
                    }
                    util.loginCallback = null;
                }
            }
        }

        @Override
        public void onError(FacebookException exception) {
            boolean hasLoginCallback;
            synchronized (util.callbackLock) {
                hasLoginCallback = util.loginCallback != null;
            }

            // An error is reported to a pending caller as false, the same as a cancel, and the
            // callback is then cleared.
            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    if (util.loginCallback != null) {
                        util.loginCallback.loginCallback(false);
                    }
                    util.loginCallback = null;
                }
            }
        }
    }

}
