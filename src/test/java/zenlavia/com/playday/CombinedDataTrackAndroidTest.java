/*
 * Checks the combined tracker's gate for Firebase events: events reach the shadowed Firebase log
 * only after setIsEnable(true), and never for language type 4 or the "IN" locale zone. The shadow
 * keeps event names in a static list, so setUp clears it and resets the language and zone the
 * filter reads.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.farmGame.GameSetting;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class CombinedDataTrackAndroidTest {

    private CombinedDataTrackAndroid tracker;

    @Before
    public void setUp() {
        // The list is static and shared by all tests, so it is emptied before each one.
        ShadowFirebaseAnalytics.events.clear();
        GameSetting.languageType = 0;
        GameSetting.localeZone = "US";
        // as AndroidLauncher builds it
        tracker = new CombinedDataTrackAndroid(new FirebaseDataTrack(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())),
                new AndroidDataTrackAmplitude(null));
    }

    @Test
    public void eventsReachFirebaseOnlyWhileTrackingIsOn() {
        tracker.setIsEnable(true);
        tracker.trackLogin(new EventUserProperty());
        tracker.trackLevelUp(5, new EventUserProperty());
        // Firebase gets the names in call order: "login", then "level_up".
        assertEquals(Arrays.asList("login", "level_up"), ShadowFirebaseAnalytics.events);

        tracker.setIsEnable(false);
        tracker.trackLogin(new EventUserProperty());
        tracker.trackAccountCreation();
        // After tracking is switched off neither call logs anything, so the count stays at 2.
        assertEquals(2, ShadowFirebaseAnalytics.events.size());
    }

    @Test
    public void ignoredLanguagesAndTheIndiaZoneAreNeverTracked() {
        // With language type 4, the setIsEnable(true) below does not let the login through.
        GameSetting.languageType = 4;
        tracker.setIsEnable(true);
        tracker.trackLogin(new EventUserProperty());

        GameSetting.languageType = 0;
        GameSetting.localeZone = "IN";
        tracker.setIsEnable(true);
        tracker.trackLogin(new EventUserProperty());
        assertEquals(Collections.emptyList(), ShadowFirebaseAnalytics.events);

        // the filter is read again on the next switch
        GameSetting.localeZone = "US";
        // Calling setIsEnable(true) again after the zone is back to "US" is what lets the next
        // login through; it is the only event logged in this test.
        tracker.setIsEnable(true);
        tracker.trackLogin(new EventUserProperty());
        assertEquals(Collections.singletonList("login"), ShadowFirebaseAnalytics.events);
    }
}
