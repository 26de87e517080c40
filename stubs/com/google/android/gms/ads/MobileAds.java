// Stand-in for com.google.android.gms.ads.MobileAds (AdMob is not served here).
// Plain: there is no ad server, so the rewarded video ad it hands out never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    /**
     * Error code of a request that found no ad to fill it.
     */
    private static final int ERROR_CODE_NO_FILL = 3;

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }

            @Override
            public void pause(Context context) {
            }

            @Override
            public void resume(Context context) {
            }

            @Override
            public void destroy(Context context) {
                listener = null;
            }
        };
    }
}
