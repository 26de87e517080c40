// Stand-in for the phone that runs the game (the start's device; Robolectric hosts Android on the JVM).
// Plain: it launches AndroidLauncher as the launcher icon would (created, started, resumed), gives the
// game's view a 1280x720 landscape surface, so that libGDX's GLSurfaceView renders through its own
// renderer callbacks on its own thread (EGL and GLES2 are com.google.android.gles_jni.EGLImpl and
// DeviceGles20: 60 frames a second, nothing drawn), keeps the main thread's looper running in real time, and passes on what a
// player does: touches to the game's view, the back key, answers to the permission request, taps on
// dialog buttons, text typed into a dialog, the app sent to the background and back. It also has what
// a phone has: an ANDROID_ID, mounted external storage, a media player and a sound pool that take the
// game's sounds; it runs the services that the app starts (DeviceServices), shows its notifications
// (DeviceNotifications), and answers an activity started for a result as the player backing out of it
// would. Run by Start through JUnit, which hands it a Robolectric sandbox.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.farmGame.GameSetting;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi",
        shadows = {DeviceGLSurfaceView.class, DeviceGles20.class, DeviceServices.class, DeviceNotifications.class})
public class Phone {
    static final int WIDTH = 1280, HEIGHT = 720;
    /**
     * The device's ANDROID_ID (64 bits in hex, set when a phone is first set up); the system property
     * standin.androidId gives another phone's.
     */
    static final String ANDROID_ID = "5a1ec0de0f1a2b3c";
    /**
     * A track's length as the media player plays it: an hour, so that a looping track (the game's music)
     * does not reach its end in a run; Robolectric's media player doubles its pending events at each loop.
     */
    private static final int TRACK_MILLIS = 3_600_000;
    /** The file in the kept storage that lists the permissions allowed. */
    private static final String GRANTED = "granted-permissions.txt";

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private SurfaceView view;
    private ShadowActivity.PermissionsRequest answered;
    private final List<String> denied = new ArrayList<>();
    /** The permissions the player allowed: a phone keeps them, as it keeps its storage. */
    private final List<String> granted = new ArrayList<>();
    private long pumped;
    private volatile Throwable crash;
    private boolean finished;
    private Path storage;

    /**
     * Switches the phone on, starts the game, runs the script (or the seconds) and switches off. With
     * the system property standin.phone (a folder) the phone keeps its storage there between starts: the
     * app's data (its preferences and files), the external storage and the permissions allowed; without it
     * each start is a new phone.
     */
    @Test
    public void run() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("standin.androidId", "").isEmpty() ? ANDROID_ID : System.getProperty("standin.androidId"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        GameSetting.domin = System.getProperty("standin.domin", GameSetting.domin);
        GameSetting.mqttPort = Integer.getInteger("standin.mqttPort", GameSetting.mqttPort);
        String kept = System.getProperty("standin.phone", "");
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
        if (!kept.isEmpty()) {
            storage = Paths.get(kept).toAbsolutePath();
            ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(storage.resolve("external")));
            copy(storage.resolve("data"), data);
            if (Files.exists(storage.resolve(GRANTED))) {
                granted.addAll(Files.readAllLines(storage.resolve(GRANTED)));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted.toArray(new String[0]));
            }
        }
        try {
            use();
        } finally {
            if (storage != null) {
                copy(data, storage.resolve("data"));
                Files.write(storage.resolve(GRANTED), granted);
            }
        }
    }

    /** Starts the game, runs the script (or the seconds) and switches off. */
    private void use() throws Exception {
        pumped = System.nanoTime();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        view = (SurfaceView) ((AndroidGraphics) launcher.getGraphics()).getView();
        showSurface();
        System.out.println("phone: AndroidLauncher started, screen " + WIDTH + "x" + HEIGHT);

        String script = System.getProperty("standin.script");
        if (script != null) Script.run(this, script);
        else run(Double.parseDouble(System.getProperty("standin.seconds", "60")));
        if (!finished && crash == null) {
            controller.pause();
            hideSurface();
            controller.stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (crash != null) throw new AssertionError("the app crashed", crash);
    }

    /** Copies a folder's files into another (the phone's storage kept between starts). */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Whether the app has ended (finished or crashed); then nothing more runs. */
    boolean ended() {
        if (crash == null && !finished && launcher.isFinishing()) {
            finished = true;
            controller.pause();
            hideSurface();
            controller.stop().destroy();
            System.out.println("phone: the app finished");
            shadowOf(Looper.getMainLooper()).idle();
        }
        return finished || crash != null;
    }

    /** Lets the phone run for the seconds: the game renders, the main thread's looper runs in real time. */
    void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            long step = (System.nanoTime() - pumped) / 1_000_000;
            pumped += step * 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            DeviceServices.stoppedThemselves();
            answerStartedForResult();
            if (ended()) return;
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
    }

    /**
     * An activity that the app started for a result (another app's screen, such as Google's sign-in; not
     * the permission request)
     * answers as it does when the player backs out of it: RESULT_CANCELED, no data, to onActivityResult.
     */
    private void answerStartedForResult() {
        ShadowActivity.IntentForResult started;
        while (crash == null && !finished && (started = shadowOf(launcher).getNextStartedActivityForResult()) != null) {
            // the permission request has its system dialog (allow, deny)
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) continue;
            ComponentName other = started.intent.getComponent();
            System.out.println("phone: " + (other != null ? other.getClassName().substring(other.getClassName().lastIndexOf('.') + 1)
                    : started.intent.getAction()) + " started for a result, answered " + Activity.RESULT_CANCELED);
            shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
    }

    /** What the window manager does when the activity's window shows: the view gets its surface. */
    private void showSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, WIDTH, HEIGHT);
    }

    private void hideSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceDestroyed(holder);
    }

    private void touch(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up at the pixel (origin top left). */
    void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        run(0.08);
        touch(MotionEvent.ACTION_UP, down, x, y);
        run(0.05);
    }

    /**
     * A finger down at the first point, moving through the others (20 pixels a frame: each move waits
     * until a frame has taken it), up at the last.
     */
    void drag(float[] points) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, points[0], points[1]);
        run(0.05);
        for (int i = 2; i + 1 < points.length; i += 2) {
            int steps = (int) Math.max(1, Math.hypot(points[i] - points[i - 2], points[i + 1] - points[i - 1]) / 20);
            for (int s = 1; s <= steps; s++) {
                touch(MotionEvent.ACTION_MOVE, down, points[i - 2] + (points[i] - points[i - 2]) * s / steps,
                        points[i - 1] + (points[i + 1] - points[i - 1]) * s / steps);
                // the frame that starts next takes the move; it has ended when the one after starts
                onRenderThread(() -> Boolean.TRUE);
                onRenderThread(() -> Boolean.TRUE);
            }
        }
        touch(MotionEvent.ACTION_UP, down, points[points.length - 2], points[points.length - 1]);
        run(0.05);
    }

    /** The back key: to the dialog that shows, else to the activity. */
    void back() {
        Dialog dialog = dialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0);
            if (dialog != null) dialog.dispatchKeyEvent(event);
            else launcher.dispatchKeyEvent(event);
        }
        run(0.05);
    }

    /** The permission request that the system dialog shows, or null. */
    ShadowActivity.PermissionsRequest permissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /**
     * Answers the pending permission request as the system dialog does. A denied permission is
     * explained next time (rationale); denied twice, the system asks no more.
     */
    boolean answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = permissionRequest();
        if (request == null) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
                granted.add(permission);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission,
                        !denied.contains(permission));
                denied.add(permission);
            }
        }
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        run(0.05);
        return true;
    }

    /** The Android dialog that shows, or null. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The dialog's buttons that show. */
    static List<Button> buttons(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        if (dialog instanceof AlertDialog) {
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) buttons.add(button);
            }
        }
        return buttons;
    }

    /** Taps the dialog's button that has the text. */
    boolean press(String text) {
        Dialog dialog = dialog();
        if (dialog == null) return false;
        for (Button button : buttons(dialog)) {
            if (button.getText().toString().equalsIgnoreCase(text)) {
                button.performClick();
                run(0.05);
                return true;
            }
        }
        return false;
    }

    /**
     * Types the text into the text field of the dialog that shows and confirms (the dialog's first
     * button); with no dialog, on the soft keyboard into the game's view (the game's text field that
     * has the focus), then Enter.
     */
    boolean type(String text) {
        Dialog dialog = dialog();
        if (dialog == null) {
            view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) view.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
            run(0.05);
            return true;
        }
        EditText field = field(dialog.getWindow().getDecorView());
        if (field == null) return false;
        field.setText(text);
        List<Button> buttons = buttons(dialog);
        if (!buttons.isEmpty()) buttons.get(0).performClick();
        run(0.05);
        return true;
    }

    static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i));
                if (field != null) return field;
            }
        }
        return null;
    }

    /** The home key: the app goes to the background (paused, its window hidden, stopped). */
    void pause() {
        controller.pause();
        hideSurface();
        controller.stop();
        run(0.05);
    }

    /** Back to the app: restarted, resumed, its window shown. */
    void resume() {
        controller.restart().resume();
        showSurface();
        run(0.05);
    }

    /** Runs the question on the game's render thread at its next frame and answers it, or null after 5 s. */
    <T> T onRenderThread(Supplier<T> question) {
        List<T> answer = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        launcher.postRunnable(() -> {
            try {
                answer.add(question.get());
            } finally {
                done.countDown();
            }
        });
        for (int i = 0; i < 500 && done.getCount() > 0 && !ended(); i++) run(0.01);
        return done.getCount() == 0 && !answer.isEmpty() ? answer.get(0) : null;
    }

    /** The screen report: the Android side here, the game's side read on its render thread. */
    ScreenReport screen() {
        ScreenReport report = new ScreenReport();
        report.android(this);
        ScreenReport game = onRenderThread(() -> new ScreenReport().game(launcher));
        report.add(game);
        return report;
    }
}
