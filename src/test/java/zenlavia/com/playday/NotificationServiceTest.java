/*
 * Runs NotificationService on the intent AndroidMixFuncUtil builds and checks what it posts. start
 * asks the util to start the service, takes that intent from the launcher's started-services queue
 * and creates and starts the service with it. The service posts on its own timing, so await polls
 * the notification manager for up to 3 seconds in 10 ms steps. Destroying the service must remove
 * what it posted.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * The application's notification manager, which the service also posts to, so its shadow
     * records the service's notifications.
     */
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = Shadows.shadowOf(manager);

    /** Starts NotificationService the way AndroidMixFuncUtil asks for it. */
    private ServiceController<NotificationService> start(long serverTime, long[] endTimes, String[] messages) {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        new AndroidMixFuncUtil(launcher, new FarmGame()).startNotificationService(serverTime, endTimes, messages);
        Intent started = Shadows.shadowOf(launcher).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    private Notification await(int id) throws InterruptedException {
        // If the id never appears within 3 s, await returns null and the caller's assertNotNull
        // fails.
        long deadline = System.currentTimeMillis() + 3000;
        while (notifications.getNotification(id) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return notifications.getNotification(id);
    }

    @Test
    public void dueSlotIsNotifiedOnTheChannelAndOpensTheLauncher() throws Exception {
        String[] messages = new String[12];
        messages[NotificationService.EGG_HARVEST_NOTIFICATION] = "Eggs!";
        long[] endTimes = new long[12];
        // An end time of 500 against a server time of 1000 makes the slot due at once.
        endTimes[NotificationService.EGG_HARVEST_NOTIFICATION] = 500L;
        ServiceController<NotificationService> service = start(1000L, endTimes, messages);

        Notification shown = await(NotificationService.EGG_HARVEST_NOTIFICATION);
        assertNotNull(shown);
        // The channel must be named on the notification and also exist on the manager.
        assertEquals("farm_notification", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("farm_notification"));
        assertEquals("Eggs!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowPendingIntent open = Shadows.shadowOf(shown.contentIntent);
        assertTrue(open.isActivityIntent());
        assertEquals(AndroidLauncher.class.getName(), open.getSavedIntent().getComponent().getClassName());
        // The single-top flag is tested by mask, so other flags on the intent do not matter.
        assertTrue((open.getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // the launcher stops the service on resume, which clears what it posted
        service.destroy();
        assertEquals(0, notifications.size());
    }

    @Test
    public void onlyPassedEndTimesFireAndMissingMessagesFallBackToDefaults() throws Exception {
        long[] endTimes = new long[12];
        endTimes[NotificationService.FARM_HARVEST_NOTIFICATION] = 60000L; // not yet
        endTimes[NotificationService.MILK_HARVEST_NOTIFICATION] = 999L;   // due
        // With no messages array the service falls back to its own default texts.
        ServiceController<NotificationService> service = start(1000L, endTimes, null);

        // slot 0 is checked before slot 2 on the same tick
        Notification milk = await(NotificationService.MILK_HARVEST_NOTIFICATION);
        assertNotNull(milk);
        assertEquals("Milk is ready to be collected!", milk.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The farm slot, ending at 60000 against a server time of 1000, must not have fired while
        // the milk slot (999) did.
        assertNull(notifications.getNotification(NotificationService.FARM_HARVEST_NOTIFICATION));
        service.destroy();
    }
}
