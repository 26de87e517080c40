package zenlavia.com.playday;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import zenlavia.com.playday.server.SendActionHandler;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * Sends the actions still queued when the game pauses. FarmGame.pause hands its SendActionHandler
 * over and starts this service with the "caller" extra "game". The service then drives the handler
 * on its own timer, because the game loop no longer does, and stops itself once every action is
 * sent. While it exists, LoadingScreen waits before it fetches the game data again.
 */
public class ActionService extends Service {

    /**
     * Guards sharedInstance and sendActionHandler, which are set from the game thread and read by
     * the service's timer.
     */
    private static final Object lock = new Object();
    private static ActionService sharedInstance = null;
    private static SendActionHandler sendActionHandler = null;

    /**
     * Tick period in milliseconds. It matches SendActionHandler's own 2-second check, so every
     * tick lets the handler send.
     */
    private final int interval = 2000;

    private Timer timer = null;

    public static boolean isServiceCreated() {
        synchronized (lock) {
            return sharedInstance != null;
        }
    }

    /**
     * Forgets the running service and its handler. The service sees this on its next tick and
     * stops, so nothing is sent from it any more.
     */
    public static void resetSharedInstance() {
        synchronized (lock) {
            sharedInstance = null;
            sendActionHandler = null;
        }
    }

    public static void setSendActionHandler(SendActionHandler handler) {
        synchronized (lock) {
            sendActionHandler = handler;
        }
    }

    private SendActionHandler getHandler() {
        synchronized (lock) {
            return sharedInstance == this ? sendActionHandler : null;
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        SendActionHandler handler = getHandler();
                        if (handler == null || handler.hasSendAllAction()) {
                            GeneralTool.println("Action service : done");
                            cancel();
                            stopSelf();
                            return;
                        }
                        handler.update(interval / 1000f);
                    }
                },
                0,
                interval
        );
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            sharedInstance = this;
        }
        GeneralTool.println("Action service : (on create method)");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        String caller = intent != null ? intent.getStringExtra("caller") : null;
        GeneralTool.println("Action service : start by " + caller);

        // Only the game hands over a handler. A start without it, such as a restart after the
        // process was killed, has nothing to send.
        if (!"game".equals(caller) || getHandler() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        startTimer();

        // The handler lives in memory only, so there is nothing to resume after a kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        GeneralTool.println("Action service : stop");
        if (timer != null) {
            timer.cancel();
        }
        synchronized (lock) {
            // The handler is kept: startActionService stops and then starts the service, and the
            // new instance still needs the handler the game has just handed over.
            if (sharedInstance == this) {
                sharedInstance = null;
            }
        }
        super.onDestroy();
    }
}
