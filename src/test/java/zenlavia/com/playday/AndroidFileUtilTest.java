/*
 * Tests where AndroidFileUtil keeps the private key. savePrivateKey writes it to the
 * "farm.com.data" preferences under id_privateKey and not to pidkey.txt on shared storage. When
 * the preferences are empty, getPrivateKey reads an existing pidkey.txt and copies it back into
 * them. With no key in either place, it returns an empty string.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenlavia.com.playday.farmGame.GameSetting;

@RunWith(RobolectricTestRunner.class)
public class AndroidFileUtilTest {

    private AndroidLauncher launcher;
    private AndroidFileUtil fileUtil;

    @Before
    public void setUp() {
        // Both flags on makes the file util use external storage.
        GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = true;
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        fileUtil = new AndroidFileUtil(launcher);
    }

    private void reinstall() {
        // Clearing the preferences models a reinstall: the preferences are lost, and files on
        // shared storage stay.
        launcher.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void privateKeyIsKeptInPrefsNotSharedStorageAndComesBackFromAnOlderFileAfterReinstall() {
        String key = fileUtil.createPrivateKey();
        fileUtil.savePrivateKey(key);
        assertEquals(key, fileUtil.getPrivateKey());
        assertEquals("", fileUtil.readExtFile("Android/data/com.farm", "pidkey.txt")); // other apps read there

        fileUtil.writeExtFile("Android/data/com.farm", "pidkey.txt", key); // written by an earlier version
        reinstall();
        assertEquals(key, fileUtil.getPrivateKey());
        assertEquals(key, fileUtil.getPrefsString("id_privateKey", "")); // restored to prefs
    }

    @Test
    public void noKeyAnywhereReadsEmptySoTheGameMakesANewOne() {
        assertEquals("", fileUtil.getPrivateKey()); // storage but no file

        GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = false;
        // With storage off, the key exists only in the preferences, so clearing them leaves
        // nothing to recover.
        fileUtil.savePrivateKey("k-1"); // prefs only
        reinstall();
        assertEquals("", fileUtil.getPrivateKey());
    }
}
