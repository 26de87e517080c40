/*
 * Routes rewarded-video requests from the game to one of two Android ad managers, picked by an
 * integer provider code read from AdParameter's list at curIndex. init chooses the provider and
 * copies the dialog texts. It then creates the matching manager on the UI thread and hands it a
 * callback. play and hasAdToPlay go only to the manager for the current type. Results come back
 * through that callback, and tryNextAdProvider moves to the next code and runs init again.
 */
package zenlavia.com.playday;

import android.os.Build;

import com.badlogic.gdx.Gdx;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.AdParameter;
import zenlavia.com.playday.platformAPI.AdUtil;
import zenlavia.com.playday.platformAPI.AdViewCallback;

public class AndroidAdUtil implements AdUtil{
    /**
     * Provider codes as stored in AdParameter.adProviderList; init treats an entry of -1 as a slot
     * with no provider.
     */
    public static final int ADCOLONY = 1;
    public static final int VUNGLE = 0;
    public static final int ADMODVIDEO = 2;

    private AdParameter adParameter;

    private int curAdType;
    private AndroidLauncher mainActivity;
    private FarmGame game;
    /**
     * Replaced in the constructor by Build.VERSION.SDK_INT before init compares it with
     * adMobMinAPILevel.
     */
    private int apiLevel = 9;
    private final int adMobMinAPILevel = 14;

    /**
     * Static, so a manager created by one instance is reused by later ones until onDestory clears
     * it.
     */
    private static VungleAdManager vungleAdManager;


    private static AdMobVideoManager adMobVideoManager;

    private String title = "";
    private String body = "";
    private String closeBtText = "";
    private String keetpWatchBtText = "";

    public AndroidAdUtil(AndroidLauncher mainActivity, FarmGame game) {
        super();
        this.mainActivity = mainActivity;
        this.game = game;
        this.apiLevel = Build.VERSION.SDK_INT;
    }

    @Override
    public int getAdType() {
        return curAdType;
    }

    @Override
    public boolean hasAdToPlay(String placementID) {
        if ( curAdType == VUNGLE && vungleAdManager != null) {
            return vungleAdManager.hasAdToPlay();
        } else if (curAdType == ADCOLONY){
            return false;
        } else if (curAdType == ADMODVIDEO){
            if (adMobVideoManager != null)
                return adMobVideoManager.hasAdToPlay();
        }
        return false;
    }

    @Override
    public void init(final AdParameter adParameter) {
        // After onDestory both references are null, so init does nothing on a released instance.
        if (mainActivity == null || game == null)
            return;

        // An index past the end or a -1 entry leaves the previous provider and texts in place.
        if (adParameter.curIndex >= adParameter.adProviderList.length || adParameter.adProviderList[adParameter.curIndex] == -1)
            return;

        this.adParameter = adParameter;
        this.curAdType = adParameter.adProviderList[adParameter.curIndex];
        title = this.adParameter.title;
        body = this.adParameter.body;
        closeBtText = this.adParameter.closeBtText;
        keetpWatchBtText = this.adParameter.keetpWatchBtText;

        // Devices below API 14 always get VUNGLE whatever the list says. For example, SDK 10 with
        // list {2, 0} and curIndex 0 still sets curAdType to 0.
        if (apiLevel < adMobMinAPILevel)
            curAdType = VUNGLE;

        // Inside the anonymous Runnable, this would mean the Runnable, so the instance is captured
        // here for the managers' init calls.
        final AndroidAdUtil self = this;
        final AdViewCallback adViewCallback = new AdViewCallback() {
            @Override
            public void onVideoView(final boolean isCompletedView) {
                // viewResult is not called on the caller's thread; it is handed to
                // Gdx.app.postRunnable.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.getGameManager().getAdverManager().viewResult(isCompletedView);
                    }
                });
            }
        };
        // The first init for a type creates its manager. Later ones only refresh the callback, and
        // for Vungle also the dialog texts.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( curAdType == VUNGLE) {
                    if (vungleAdManager == null){
                        vungleAdManager = new VungleAdManager();
                        vungleAdManager.initAdIncentivizedViewAd(mainActivity, self);
                    }

                    vungleAdManager.initData(adViewCallback, title, body, closeBtText, keetpWatchBtText);
                } else if (curAdType == ADCOLONY){
                } else if (curAdType == ADMODVIDEO){
                    if (adMobVideoManager == null)
                    {
                        adMobVideoManager = new AdMobVideoManager();
                        adMobVideoManager.initAdMob(mainActivity, self);
                    }
                    adMobVideoManager.initData(adViewCallback);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        if (vungleAdManager != null)
            vungleAdManager.releaseResource();
        if (adMobVideoManager != null)
            adMobVideoManager.releaseResource();
        // Clearing the shared managers makes the next instance's init create fresh ones.
        vungleAdManager = null;
        adMobVideoManager = null;
        game = null;
        mainActivity = null;
    }

    @Override
    public void onPause() {
        if (vungleAdManager != null)
            vungleAdManager.onPause();
        if (adMobVideoManager != null)
            adMobVideoManager.onPause();
    }

    @Override
    public void onResume() {
        if (vungleAdManager != null)
            vungleAdManager.onResume();
        if (adMobVideoManager != null)
            adMobVideoManager.onResume();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void play(final String userId, final String itemId, final int quantity, final String log_id) {
        // The null check runs on the caller's thread and the call itself is posted to the UI
        // thread. Only Vungle receives log_id.
        if (curAdType == VUNGLE && vungleAdManager != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vungleAdManager.play(userId, itemId, quantity, log_id);
                }

            });
        } else if (curAdType == ADCOLONY) {
        } else if (curAdType == ADMODVIDEO) {
            if (adMobVideoManager != null)
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adMobVideoManager.play(userId, itemId, quantity);
                    }
                });
        }
    }

    /**
     * 如果有試試其他的廣告功能的話
     */
    public void tryNextAdProvider() {
        if (adParameter == null)
            return;

        // Advances only while a later slot exists, changing the caller's AdParameter. For example,
        // list {0, 2, -1} at index 0 moves to 1 and inits ADMODVIDEO; a further call moves to 2,
        // where init returns early and curAdType stays 2.
        if (adParameter.curIndex < adParameter.adProviderList.length - 1) {
            adParameter.curIndex++;
            init(adParameter);
        }
    }
}
