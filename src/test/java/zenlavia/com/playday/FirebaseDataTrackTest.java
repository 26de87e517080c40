/*
 * Checks which events FirebaseDataTrack logs with advanced tracking off: of the seven calls only
 * account creation, login, level-up and barn upgrade reach Firebase, as "account_create", "login",
 * "level_up" and "expand_barn". Turning advanced tracking on lets the crop-start event through.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class FirebaseDataTrackTest {

    @Test
    public void withoutAdvancedTrackingOnlyTheCoreEventsAreLogged() {
        // Cleared because the shadow's event list is static and outlives other tests.
        ShadowFirebaseAnalytics.events.clear();
        FirebaseDataTrack tracker = new FirebaseDataTrack(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
        tracker.setIsEnableAdvanceTracking(false);
        EventUserProperty user = new EventUserProperty();

        tracker.trackCropsStart("crop-01", 3, user);
        tracker.trackMarketSell("crop-01", 10, 2, user);
        tracker.trackRevenue("pack", "diamond", "1.99", "USD", 1.99f, user);
        tracker.trackAccountCreation();
        tracker.trackLogin(user);
        tracker.trackLevelUp(7, user);
        tracker.trackUpgradeBarn(75, user);
        assertEquals(Arrays.asList("account_create", "login", "level_up", "expand_barn"), ShadowFirebaseAnalytics.events);

        tracker.setIsEnableAdvanceTracking(true);
        tracker.trackCropsStart("crop-01", 3, user);
        // Index 4: the four core events fill indexes 0 to 3, so the first advanced event is the
        // fifth entry.
        assertEquals("crops_start", ShadowFirebaseAnalytics.events.get(4));
    }
}
