// Stand-in for com.google.android.gms.ads.reward.RewardItem (AdMob is not served here).
// Only the type the reward callback is declared with; the stand-in never grants one.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
