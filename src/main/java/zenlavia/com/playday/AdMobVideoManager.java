package zenlavia.com.playday;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import zenlavia.com.playday.platformAPI.AdViewCallback;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * Rewarded video ads through AdMob. An ad is loaded as soon as the manager is set up and again
 * after each one is closed. When no ad can be loaded, AndroidAdUtil is asked to try the next
 * provider in its list.
 */
public class AdMobVideoManager implements RewardedVideoAdListener {

    private final String AD_UNIT_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

    private Activity activity;
    private AndroidAdUtil androidAdUtil;
    private RewardedVideoAd rewardedVideoAd;
    private AdViewCallback callback;

    /**
     * isLoaded and isRewarded are read and written only while holding this.
     */
    private boolean isLoaded = false;
    private boolean isRewarded = false;

    public void initAdMob(Activity activity, AndroidAdUtil androidAdUtil) {
        this.activity = activity;
        this.androidAdUtil = androidAdUtil;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    public void initData(AdViewCallback callback) {
        this.callback = callback;
    }

    private void loadAd() {
        if (rewardedVideoAd == null)
            return;
        setLoaded(false);
        rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }

    public boolean hasAdToPlay() {
        synchronized (this) {
            return isLoaded;
        }
    }

    private void setLoaded(boolean loaded) {
        synchronized (this) {
            isLoaded = loaded;
        }
    }

    /**
     * Called on the UI thread. The reward itself is granted by the game once the ad is closed.
     */
    public void play(String userId, String itemId, int quantity) {
        if (rewardedVideoAd != null && hasAdToPlay()) {
            synchronized (this) {
                isRewarded = false;
            }
            try {
                rewardedVideoAd.show();
            } catch (Exception e) {
                GeneralTool.println("AdMob play error: " + e);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        setLoaded(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The ad is showing, so it can not be played again.
        setLoaded(false);
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
        synchronized (this) {
            isRewarded = true;
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * The view counts as successful only when the reward was earned before closing.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        boolean rewarded;
        synchronized (this) {
            rewarded = isRewarded;
            isRewarded = false;
        }
        if (callback != null)
            callback.onVideoView(rewarded);
        loadAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        GeneralTool.println("AdMob load failed : " + errorCode);
        setLoaded(false);
        if (androidAdUtil != null)
            androidAdUtil.tryNextAdProvider();
    }

    public void onPause() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(activity);
    }

    public void onResume() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(activity);
    }

    public void releaseResource() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(activity);
        rewardedVideoAd = null;
        callback = null;
        androidAdUtil = null;
        activity = null;
    }
}
