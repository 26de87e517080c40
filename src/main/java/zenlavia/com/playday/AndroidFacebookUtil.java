package zenlavia.com.playday;

import com.facebook.e_2;
import com.facebook.g;
import com.facebook.j;
import com.facebook.login.n;
import com.facebook.login.p;
import com.facebook.share.d.c_2;
import com.facebook.share.e.a_2;
import com.facebook.share.e.b_2;

import java.util.Arrays;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.platformAPI.FacebookLoginCallback;
import zenlavia.com.playday.platformAPI.FacebookUtil;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * Every entry point except logout and releaseRefence first checks isEnable, and disabling also
 * logs out.
 */
public class AndroidFacebookUtil implements FacebookUtil {
    private AndroidLauncher activity;
    private FarmGame game = null;
    /**
     * isEnable is read and written only while holding enableLock.
     */
    private Object enableLock = new Object();
    private boolean isEnable = true;
    /**
     * loginCallback is read and written only while holding callbackLock, including inside
     * GameFBLoginCallback.
     */
    private Object callbackLock = new Object();
    private FacebookLoginCallback loginCallback = null;

    private b_2 feedDialog;
    private a_2 requestDialog;

    public AndroidFacebookUtil(AndroidLauncher activity, FarmGame game, e_2 callbackmanager) {
        super();
        this.activity = activity;
        this.game = game;
        // Login results delivered through callbackmanager go to GameFBLoginCallback.
        n.b().a(callbackmanager, new GameFBLoginCallback(this.game, this));

        feedDialog = new b_2(this.activity);
        // Results of the feed dialog are ignored.
        feedDialog.a(callbackmanager, new g<com.facebook.share.b_2.a_2>() {
            @Override
            public void onSuccess(com.facebook.share.b_2.a_2 result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(j error) {

            }
        });

        requestDialog = new a_2(this.activity);
        // Results of the request dialog are ignored.
        requestDialog.a(callbackmanager, new g<a_2.d_2>() {

            @Override
            public void onSuccess(a_2.d_2 result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(j error) {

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
        // Returns null when disabled, when there is no token, or when accessToken.l() is true.
        if (!isEnable()) {
            return null;
        }
        com.facebook.a_2 accessToken = com.facebook.a_2.n();
        if (accessToken == null || accessToken.l()) {
            return null;
        } else {
            return accessToken.j();
        }
    }

    @Override
    public boolean isLoggedIn() {
        if (!isEnable()) {
            return false;
        }
        com.facebook.a_2 accessToken = com.facebook.a_2.n();
        if (accessToken == null || accessToken.l()) {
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

        synchronized (callbackLock) {
            // Clearing the pending callback routes the result to the id registration branch of
            // GameFBLoginCallback instead of a caller.
            loginCallback = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                n.b().b(activity, Arrays.asList("email", "user_friends"));
            }
        });
    }

    @Override
    public void login(FacebookLoginCallback loginCallback) {
        if (!isEnable()) {
            return;
        }

        synchronized (callbackLock) {
            // Replaces any pending callback; the one it replaces is never invoked.
            this.loginCallback = loginCallback;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                n.b().b(activity, Arrays.asList("email", "user_friends"));
            }
        });
    }

    @Override
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                n.b().a();
            }
        });
    }

    @Override
    public void publishAppRequestDialog(final String friendIds) {
        if (!isEnable()) {
            return;
        }
        // Does nothing unless enabled and logged in. On the UI thread it also needs a_2.e() to be
        // true.
        if (!isLoggedIn()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (a_2.e()) {
                    c_2.c_3 builder = new c_2.c_3();
                    builder.b(game.getResourceBundleHandler().getString("facebook.request.title"));
                    builder.a(game.getResourceBundleHandler().getString("facebook.request.message"));
                    builder.c(friendIds);
                    c_2 content = builder.a();
                    requestDialog.a(content);
                }
            }
        });
    }

    @Override
    public void publishFeedDialog(final String imageId, final String treeName) {
        if (!isEnable()) {
            return;
        }
        // Does nothing unless enabled and logged in, or if b_2.c(...) is false. The description is
        // "my", then treeName, then the caption, joined by spaces.
        if (!isLoggedIn()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (b_2.c(com.facebook.share.d.g.class)) {
                    com.facebook.share.d.g.b_2 builder = new com.facebook.share.d.g.b_2();
                    builder.e(game.getResourceBundleHandler().getString("facebook.feed.helpTitle"));
                    builder.d(game.getResourceBundleHandler().getString("normalPhase.my") + " " + treeName + " " + game.getResourceBundleHandler().getString("facebook.feed.caption"));
                    com.facebook.share.d.g content = builder.a();
                    feedDialog.a(content);
                }
            }
        });
    }

    @Override
    public void releaseRefence() {
        activity = null;
        game = null;
    }

    @Override
    public void setEnable(boolean newIsEnable) {
        synchronized (enableLock) {
            this.isEnable = newIsEnable;
        }
        // Enabling does not log in; only disabling triggers a logout, posted to the UI thread.
        if (!isEnable()) {
            logout();
        }
    }

    /**
     * Holds game and util explicitly, because a static nested class keeps no reference to the
     * outer instance.
     */
    private static class GameFBLoginCallback implements g<p> {

        private FarmGame game;
        private AndroidFacebookUtil util;

        public GameFBLoginCallback(FarmGame game, AndroidFacebookUtil util) {
            super();
            this.game = game;
            this.util = util;
        }

        @Override
        public void onSuccess(p loginResult) {
            boolean hasLoginCallback;
            synchronized (util.callbackLock) {
                hasLoginCallback = util.loginCallback != null;
            }

            // A pending caller gets true only when a token exists and l() is false. It is then
            // cleared, so it fires once. If an exception is thrown it is swallowed, and the
            // callback stays set.
            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    try {
                        com.facebook.a_2 accessToken = com.facebook.a_2.n();
                        if (accessToken != null && !accessToken.l()) {
                            util.loginCallback.loginCallback(true);
                        } else {
                            util.loginCallback.loginCallback(false);
                        }

                        util.loginCallback = null;
                    } catch (Exception e) {
                    }
                }
            } else {
                // Without a pending callback, a valid login registers the Facebook id only once
                // the game has started.
                try {
                    com.facebook.a_2 accessToken = com.facebook.a_2.n();
                    if (accessToken != null && !accessToken.l()) {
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

            // Cancel reports false to a pending callback and clears it. With nothing pending, it
            // does nothing.
            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    util.loginCallback.loginCallback(false);
                    util.loginCallback = null;
                }
            }
        }

        @Override
        public void onError(j exception) {
            boolean hasLoginCallback;
            synchronized (util.callbackLock) {
                hasLoginCallback = util.loginCallback != null;
            }

            // Errors are handled like cancel: false is reported once, then the callback is
            // cleared.
            if (hasLoginCallback) {
                synchronized (util.callbackLock) {
                    util.loginCallback.loginCallback(false);
                    util.loginCallback = null;
                }
            }
        }
    }

}
