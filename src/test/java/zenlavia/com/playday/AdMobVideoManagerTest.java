/*
 * Tests AdMobVideoManager's reward bookkeeping by calling its listener methods in the order the
 * ads SDK calls them. Of two views, one rewarded before closing and one closed early, the callback
 * gets true and then false.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import com.google.android.gms.ads.reward.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class AdMobVideoManagerTest {

    @Test
    public void viewCountsOnlyWhenTheRewardCameBeforeClosing() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AdMobVideoManager manager = new AdMobVideoManager();
        manager.initAdMob(launcher, new AndroidAdUtil(launcher, new FarmGame()));
        List<Boolean> views = new ArrayList<>();
        // Each onVideoView result is appended, so the list holds the views in order.
        manager.initData(views::add);
        assertFalse(manager.hasAdToPlay()); // the stand-in has no fill

        // what the ads SDK reports while a video plays
        manager.onRewardedVideoAdLoaded();
        assertTrue(manager.hasAdToPlay());
        manager.play("user", "item", 1);
        manager.onRewardedVideoAdOpened();
        // Opening clears the loaded flag, so a showing ad can't be played twice.
        assertFalse(manager.hasAdToPlay());
        manager.onRewarded(new RewardItem() { });
        manager.onRewardedVideoAdClosed();

        manager.onRewardedVideoAdLoaded();
        manager.play("user", "item", 1);
        manager.onRewardedVideoAdOpened();
        manager.onRewardedVideoAdClosed(); // closed early

        assertEquals(List.of(true, false), views);
        // Closing reloads, which clears the flag until a new load succeeds.
        assertFalse(manager.hasAdToPlay()); // the reload after closing found no fill
        manager.releaseResource();
    }
}
