/*
 * Checks what one start of the launcher does: after setup() the game's sub-file setting is
 * "farm_95", TimerService has been started, and the only permission asked for is writing external
 * storage. A fixed ANDROID_ID is filled in before the build.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import zenlavia.com.playday.farmGame.GameSetting;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startSetsUpTheGameAndAsksForStorage() {
        // a device has an id; Robolectric's starts empty
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        AndroidLauncher launcher = controller.setup().get();

        assertEquals("farm_95", GameSetting.subFile);
        // getNextStartedService takes the first entry of the started-services queue, so
        // TimerService must be the first service the launcher starts.
        Intent timer = Shadows.shadowOf(launcher).getNextStartedService();
        assertNotNull(timer);
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
        // assertArrayEquals also fails if any other permission is asked for in the same request.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
