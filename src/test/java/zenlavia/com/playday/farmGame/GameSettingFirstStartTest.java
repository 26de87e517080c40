/*
 * Boots the real Android launcher under Robolectric and checks that GameSetting's static
 * notification, sound, music and locale values are saved to and loaded from the app's preferences.
 * FarmGame.pause writes the values. The first test reads them back through
 * GameSetting.initSystemSetting on a fresh launch, and the second reads the stored keys directly.
 * Statics are changed, saved and then overwritten, so what the checks see can only come from
 * storage.
 */
package zenlavia.com.playday.farmGame;

import static org.junit.Assert.*;

import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zenlavia.com.playday.AndroidLauncher;

/** Notification, sound, music and language settings in the launcher's own preferences. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingFirstStartTest {

    @After
    public void allOn() {
        // The statics outlive each test, so they are put back to all-on and English for the next
        // one.
        GameSetting.isSoundEnable = true;
        java.util.Arrays.fill(GameSetting.isFunctionEnable, true);
        GameSetting.localeLan = "en";
        GameSetting.localeZone = "US";
    }

    private static FarmGame launch() {
        // A fixed ANDROID_ID is written before the activity is built, the same one in both tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // setup() runs the activity's create, start and resume, after which the launcher exposes
        // its FarmGame as the application listener.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        return (FarmGame) launcher.getApplicationListener();
    }

    @Test
    public void firstStartTurnsEverythingOnAndAChoiceSurvivesARelaunch() {
        FarmGame game = launch();
        GameSetting.initSystemSetting(game);

        for (boolean notice : GameSetting.isFunctionEnable) assertTrue(notice);
        assertTrue(GameSetting.isSoundEnable);
        assertTrue(GameSetting.isMusicEnable);
        assertFalse(GameSetting.hasShowSpecialDecorations);

        GameSetting.isSoundEnable = false;
        GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex] = false;
        game.pause();
        // Turned back on after pausing, so the assertions below can pass only through the saved
        // values.
        GameSetting.isSoundEnable = true;
        GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex] = true;

        GameSetting.initSystemSetting(launch());
        assertFalse(GameSetting.isSoundEnable);
        assertFalse(GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex]);
        // A function that was not changed stays on after the relaunch.
        assertTrue(GameSetting.isFunctionEnable[GameSetting.fishingFUNCIndex]);
    }

    @Test
    public void aChosenLanguageSurvivesTheBackground() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ActivityController<AndroidLauncher> app = Robolectric.buildActivity(AndroidLauncher.class).setup();
        FarmGame game = (FarmGame) app.get().getApplicationListener();
        // SettingMenu's DEUTSCH button, then home and back to the app
        GameSetting.localeLan = "de";
        GameSetting.localeZone = "DE";
        game.pause();
        // Home and back: the controller drives the activity through its background lifecycle and
        // returns it to the front.
        app.pause().stop().restart().resume();
        // Saving again after the round trip makes the check fail if resuming replaced the chosen
        // locale.
        game.pause();

        assertEquals("de", game.getSharedPreference().getSharePreferencesStringValue("system-setting.locale"));
        assertEquals("DE", game.getSharedPreference().getSharePreferencesStringValue("system-setting.localeZone"));
    }
}
