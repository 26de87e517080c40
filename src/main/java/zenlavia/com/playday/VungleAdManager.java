/*
 * Every method of this ad manager has an empty body, and hasAdToPlay always returns false. A
 * caller that checks it before play therefore never starts an ad. The lifecycle and release calls
 * have no effect.
 */
package zenlavia.com.playday;

import android.app.Activity;

import zenlavia.com.playday.platformAPI.AdViewCallback;

public class VungleAdManager {

    public void initData(final AdViewCallback adViewCallback, final String title, final String body, final String closeBtText, final String keetpWatchBtText) {
    }
    public void initAdIncentivizedViewAd(final Activity vActivity, AndroidAdUtil androidAdUtil) {
    }
    public boolean hasAdToPlay() {
        return false;
    }
    public void play(final String userId, String itemId,final int quantity, final String log_id) {
    }
    public void onPause(){
    }
    public void onResume(){
    }
    public void releaseResource(){
    }


}
