package zenlavia.com.playday;

import android.app.Activity;

import zenlavia.com.playday.platformAPI.AdViewCallback;

/**
 * Every method is empty and hasAdToPlay always returns false, so callers never see an ad
 * available.
 */
public class VungleAdManager {

    public void initData(final AdViewCallback adViewCallback, final String vungleAppID, final String vungleSkinId, final String vungleGemId, final String vungleHorseId) {
    }
    public void initAdIncentivizedViewAd(final Activity vActivity, AndroidAdUtil androidAdUtil) {
    }
    public boolean hasAdToPlay() {
        return false;
    }
    public void play(final String vungleAppID, String typeName,final int maxMoneyAddAmount, final String channelUid) {
    }
    public void onPause(){
    }
    public void onResume(){
    }
    public void releaseResource(){
    }


}
