package zenlavia.com.playday.farmGame;

import static org.junit.Assert.*;

import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenlavia.com.playday.AndroidLauncher;

/** Notification, sound and music settings (job 38) in the launcher's own preferences. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingFirstStartTest {

    @After
    public void allOn() {
        GameSetting.isSoundEnable = true;
        java.util.Arrays.fill(GameSetting.isFunctionEnable, true);
    }

    private static FarmGame launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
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
        GameSetting.isSoundEnable = true;
        GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex] = true;

        GameSetting.initSystemSetting(launch());
        assertFalse(GameSetting.isSoundEnable);
        assertFalse(GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex]);
        assertTrue(GameSetting.isFunctionEnable[GameSetting.fishingFUNCIndex]);
    }
}
