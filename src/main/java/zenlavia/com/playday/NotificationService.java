/*
 * Shows one-off local notifications when game timers run out. onStartCommand reads a server time,
 * an array of end times and optional message texts from the intent; without them it uses twelve
 * zero end times and the built-in texts. It then starts a Timer that runs every five seconds. On
 * each run the timer posts a notification for every slot whose end time has passed, clears that
 * slot, and advances its own copy of the server time by the interval. Each slot index is also the
 * notification id and the message index. onDestroy stops the timer and removes notifications with
 * ids 0 to 11.
 */
package zenlavia.com.playday;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

import zenlavia.com.playday.tool.GeneralTool;


public class NotificationService extends Service {

    /**
     * These values are the slot indexes into endTimes and messages, and also the ids passed to
     * NotificationManager.notify; 0 to 11 follow the order of defaultMessages.
     */
    public static final int FARM_HARVEST_NOTIFICATION = 0;
    public static final int EGG_HARVEST_NOTIFICATION = 1;
    public static final int MILK_HARVEST_NOTIFICATION = 2;
    public static final int BACON_HARVEST_NOTIFICATION = 3;
    public static final int WOOL_HARVEST_NOTIFICATION = 4;
    public static final int GOATMILK_HARVEST_NOTIFICATION = 5;
    public static final int BUILDING_CONST_NOTIFICATION = 6;
    public static final int TRAIN_ARRIVE_NOTIFICATION = 7;
    public static final int TRAIN_LEAVE_NOTIFICATION = 8;
    public static final int HONEY_HARVEST_NOTIFICATION = 9;
    public static final int FISHING_NOTIFICATION = 10;
    public static final int DIAMONDMINE_HARVEST_NOTIFICATION = 11;

    /**
     * The same id is used to create the channel in onCreate and to build each notification, so the
     * two must match for anything to appear from API 26.
     */
    private static final String channelId = "farm_notification";

    /**
     * Period of the timer in milliseconds, and also the amount added to serverTime on each run, so
     * serverTime counts on from the value passed in instead of reading the clock.
     */
    private final int timerInterval = 5000;

    private NotificationManager notificationManager = null;
    /**
     * Replaced in startTimer, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private Timer timer = new Timer();

    /**
     * Estimated current time, in the same units as endTimes.
     */
    private long serverTime = 0l;
    /**
     * Deadline for each slot; 0 means nothing is pending or the notification was already shown.
     */
    private long[] endTimes;
    /**
     * Set to endTimes.length in onStartCommand and used as the bound of both loops in the timer
     * task.
     */
    private int notificationNum = 0;
    private String[] messages = null;
    private String[] defaultMessages = {
            "All crops are ready to be harvested!",
            "Eggs are ready to be collected!",
            "Milk is ready to be collected!",
            "Bacon is ready to be collected!",
            "Wool is ready to be collected!",
            "Goat milk is ready to be collected!",
            "Machine Construction finished!",
            "Train has arrived! Start filling up crates now!",
            "Hurry up! The train is departing soon!",
            "Honeycombs are ready to be collected!",
            "Your fishing spot is ready for fishing!",
            "Diamonds are ready to be collected!"
    };

    /**
     * Needs notificationManager from onCreate and messages from onStartCommand. Reusing the type
     * as the id means a second notification of one type replaces the first.
     */
    private void showHarvestNotification(int notificationType){

        GeneralTool.println("Notification : show");

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setContentTitle("Let's Farm");
        notificationBuilder.setContentText(messages[notificationType]);
        // The notification is removed when the user taps it.
        notificationBuilder.setAutoCancel(true);

        // Zero turns off the default sound, vibration and light.
        notificationBuilder.setDefaults(0);

        Intent intent = new Intent(this, AndroidLauncher.class);

        // If AndroidLauncher is already on the back stack, that instance is brought to the front
        // instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every type uses request code 0, so all notifications share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        // creating notification object
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationType, notification);
    }

    private int getNotificationIcon() {
        // From Lollipop the drawable notification_icon is the small icon; older versions use the
        // launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return 	useWhiteIcon ? R.drawable.notification_icon
            : R.mipmap.ic_launcher;
    }

    private void startTimer(){
        // Stopping the old timer first keeps a second start command from leaving two tasks running
        // over the same arrays.
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(
                new TimerTask(){
                    public void run(){
                        for(int i = 0;i < notificationNum;i++)
                        {
                            // The check is strict. With serverTime 1000 and an end time of 9000,
                            // runs see 1000, then 6000, then 11000, so the notification is shown
                            // on the third run, about ten seconds after start.
                            if(serverTime > endTimes[i] && endTimes[i] != 0) {// time to show the notification!
                                showHarvestNotification(i);
                                // Zeroing the slot makes each deadline fire once.
                                endTimes[i] = 0;
                            }
                        }
                        // stop once every end time has been handled
                        for(int i = 0;i < notificationNum;i++)
                        {
                            // The loop leaves at the first pending slot, so it reaches the last
                            // index only when every slot is zero.
                            if(endTimes[i] != 0)
                                break;

                            if(i == notificationNum -1)
                            {
                                // Cancelling from inside the task stops later runs; the service
                                // itself stays started.
                                timer.cancel();
                            }
                        }

                        // Adding after the checks means the first run compares against the
                        // starting serverTime.
                        serverTime += timerInterval;
                    }
                },
                0l,
                timerInterval//每五秒更新一次
        );
    }

    @Override
    public void onCreate(){
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification is shown only on a channel that was created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Let's Farm", NotificationManager.IMPORTANCE_DEFAULT));
        }
        GeneralTool.println("Notification : (on create method)");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId){
        GeneralTool.println("Notification : start");
        // Without the extra, the device clock is used.
        serverTime = intent.getLongExtra("serverTime", System.currentTimeMillis());
        endTimes = intent.getLongArrayExtra("endTimes");
        messages = intent.getStringArrayExtra("messages");
        if(endTimes == null)
            endTimes = new long[]{0,0,0,0,0,0,0,0,0,0,0,0};
        notificationNum = endTimes.length;
        if(messages == null)
            messages = defaultMessages;
        GeneralTool.println("Notification serverTime : "+serverTime);
        for(int i = 0;i < notificationNum;i++)
            GeneralTool.println("Notification endTime("+i+") : "+endTimes[i]);

        startTimer();

        // If the process is killed, the system restarts the service with the last intent, so
        // counting starts again from the intent's serverTime.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent){
        // Started only; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy(){
        GeneralTool.println("Notification Timer stop!");
        timer.cancel();
        // Clears both shown and not-yet-tapped notifications for every type once the service
        // stops.
        notificationManager.cancel(FARM_HARVEST_NOTIFICATION);
        notificationManager.cancel(EGG_HARVEST_NOTIFICATION);
        notificationManager.cancel(MILK_HARVEST_NOTIFICATION);
        notificationManager.cancel(BACON_HARVEST_NOTIFICATION);
        notificationManager.cancel(WOOL_HARVEST_NOTIFICATION);
        notificationManager.cancel(GOATMILK_HARVEST_NOTIFICATION);
        notificationManager.cancel(BUILDING_CONST_NOTIFICATION);
        notificationManager.cancel(TRAIN_ARRIVE_NOTIFICATION);
        notificationManager.cancel(TRAIN_LEAVE_NOTIFICATION);
        notificationManager.cancel(HONEY_HARVEST_NOTIFICATION);
        notificationManager.cancel(FISHING_NOTIFICATION);
        notificationManager.cancel(DIAMONDMINE_HARVEST_NOTIFICATION);

        super.onDestroy();
    }
}
