/*
 * Drives the launcher's storage-permission answer through both outcomes under Robolectric. setUp
 * builds a fully set-up activity, which makes it request the permission, and keeps that request so
 * each test can answer it with the same request code and permission array. Work the launcher hands
 * to Gdx.app does not run by itself here, so runPosted drains the launcher's runnable list to play
 * the render thread's part, and the denied case idles the main looper first so the dialog can be
 * shown.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import zenlavia.com.playday.farmGame.FarmGame;

/** The storage permission answer reaches the game (granted) or ends in the exit dialog (denied). */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherJobTest {
    private AndroidLauncher launcher;
    private ShadowActivity.PermissionsRequest request;

    @Before
    public void setUp() {
        // The fixed ANDROID_ID is put in before the activity is built, since Robolectric's
        // settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // setup() runs the lifecycle through resume, and the permission request must already exist
        // by then, or the tests would have nothing to answer.
        request = Shadows.shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
    }

    /** What the render thread does each frame: run the runnables posted to Gdx.app. */
    void runPosted() {
        // Running and then clearing keeps a runnable from running twice if runPosted is called
        // again.
        for (Runnable r : launcher.getRunnables()) r.run();
        launcher.getRunnables().clear();
    }

    @Test
    public void grantedStorageReachesTheGame() {
        FarmGame game = (FarmGame) launcher.getApplicationListener();
        assertFalse(game.isPlatformPermissionsGranted());

        // The shadow application is granted the permission as well, so any later check of the real
        // permission state agrees with the result passed in.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        runPosted();

        assertTrue(game.isPlatformPermissionsGranted());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deniedStorageShowsTheExitDialog() {
        FarmGame game = (FarmGame) launcher.getApplicationListener();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The main looper is idled before the posted runnables run, so what the launcher posted to
        // the UI thread has happened before the checks.
        ShadowLooper.idleMainLooper();
        runPosted();

        assertFalse(game.isPlatformPermissionsGranted());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getString(R.string.ui_permission_text), Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(launcher.getString(R.string.ui_permission_header), Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals(launcher.getString(R.string.ui_permission_edit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(launcher.getString(R.string.ui_permission_exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Pressing the negative (exit) button must finish the activity, and the looper is idled so
        // the click is processed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
    }
}
