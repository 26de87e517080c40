/*
 * Checks where UniqueIdTool.getUserIdFromFile gets the player id. With storage available, the id
 * it creates is also written to a file on external storage, so clearing the app's "farm.com.data"
 * preferences, which is what reinstall does, keeps the same id; an id set through
 * AndroidFileUtil.updateUserId lasts the same way. Tutorial progress, in preferences or in the
 * shared folder, makes it return the device id. Without storage a reinstall yields a new id.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import zenlavia.com.playday.farmGame.GameSetting;

@RunWith(RobolectricTestRunner.class)
public class UniqueIdToolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Sets the ANDROID_ID so the device id has a value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // what AndroidLauncher.checkExternalStorage finds on a device with mounted storage
        GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = true;
    }

    private void reinstall() {
        // commit() writes at once, so the clear is done before the next read.
        context.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void userIdIsKeptAcrossStartsAndReinstalls() {
        String first = UniqueIdTool.getUserIdFromFile(context);
        assertEquals(first, UniqueIdTool.getUserIdFromFile(context));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.farm/userId_playday_v50.txt").exists());
        reinstall();
        assertEquals(first, UniqueIdTool.getUserIdFromFile(context));

        // the server's id replaces it through the game's file util
        new AndroidFileUtil(Robolectric.buildActivity(AndroidLauncher.class).get()).updateUserId("server-id-7");
        reinstall();
        assertEquals("server-id-7", UniqueIdTool.getUserIdFromFile(context));
    }

    @Test
    public void playerWithTutorialProgressGetsTheDeviceId() throws Exception {
        // The device id is read first so the later results can be compared with it.
        String deviceId = UniqueIdTool.getUniqueDeviceIdA(context);
        AndroidSharePreferenceUtil prefs = new AndroidSharePreferenceUtil(Robolectric.buildActivity(AndroidLauncher.class).get());
        prefs.editSharePreferences("combinedTutorial", "{}");
        assertEquals(deviceId, UniqueIdTool.getUserIdFromFile(context));

        // progress kept only in the shared folder counts too
        reinstall();
        File folder = new File(Environment.getExternalStorageDirectory(), UniqueIdTool.extFileDir);
        // The saved id file is deleted, so only the tutorial file in the folder can decide the
        // result.
        new File(folder, "userId_playday_v50.txt").delete();
        Files.writeString(new File(folder, "combinedTutorial.txt").toPath(), "{}");
        assertEquals(deviceId, UniqueIdTool.getUserIdFromFile(context));
    }

    @Test
    public void withoutStorageANewPlayerIdIsLostOnReinstall() {
        GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = false;
        String first = UniqueIdTool.getUserIdFromFile(context);
        assertEquals(first, UniqueIdTool.getUserIdFromFile(context));
        reinstall();
        // After the preferences are cleared a fresh id is made, so it differs from the first.
        assertNotEquals(first, UniqueIdTool.getUserIdFromFile(context));
    }
}
