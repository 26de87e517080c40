/*
 * Checks AndroidMixFuncUtil's service handling against the shadow activity's records of started
 * and stopped services. The notification service starts only when some slot has a non-zero end
 * time, and that last set is kept so resetNotificationService can send it again with the current
 * game clock until resetNotiData drops it. The timer and action services are stopped before each
 * start, and stopTimerService stops the timer only after it was started.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class AndroidMixFuncUtilTest {

    private AndroidLauncher launcher;
    private ShadowActivity shadow;
    private AndroidMixFuncUtil mixFuncUtil;

    @Before
    public void setUp() {
        // The activity is built but not set up, so its own start launches no services and both
        // queues begin empty in each test.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        shadow = Shadows.shadowOf(launcher);
        mixFuncUtil = new AndroidMixFuncUtil(launcher, new FarmGame());
    }

    @Test
    public void notificationsStartOnlyForSomethingPendingAndAreReArmedFromTheLastSet() {
        // Both a null array and an all-zero array start nothing; the one assertNull below covers
        // both calls.
        mixFuncUtil.startNotificationService(1000L, null, null);
        mixFuncUtil.startNotificationService(1000L, new long[12], null);
        assertNull(shadow.getNextStartedService());

        long[] endTimes = new long[12];
        // One non-zero slot (index 3, 7000 ms) is enough for the set to count as pending.
        endTimes[3] = 7000L;
        String[] messages = new String[12];
        mixFuncUtil.startNotificationService(1000L, endTimes, messages);
        assertNotNull(shadow.getNextStartedService());
        mixFuncUtil.startNotificationService(2000L, new long[12], null); // keeps the last set

        // onDestroy re-arms with the current game time
        long now = FarmGame.currentTimeMillis();
        mixFuncUtil.resetNotificationService();
        // The re-armed intent carries serverTime equal to the clock read just before, not the 1000
        // or 2000 passed earlier, and still holds 7000 at index 3.
        Intent reArmed = shadow.getNextStartedService();
        assertEquals(NotificationService.class.getName(), reArmed.getComponent().getClassName());
        assertEquals(now, reArmed.getLongExtra("serverTime", -1));
        assertEquals(7000L, reArmed.getLongArrayExtra("endTimes")[3]);

        // onResume forgets the set, so a later re-arm starts nothing
        mixFuncUtil.resetNotiData();
        mixFuncUtil.resetNotificationService();
        assertNull(shadow.getNextStartedService());
    }

    @Test
    public void servicesAreRecreatedOnStartAndTheTimerStopsOnlyOnceStarted() {
        // Stopping before any start records no stop.
        mixFuncUtil.stopTimerService();
        assertNull(shadow.getNextStoppedService());

        // stop first, so the service is created again with the new intent
        mixFuncUtil.startTimerService();
        assertEquals(TimerService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(TimerService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        mixFuncUtil.startActionService();
        assertEquals(ActionService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(ActionService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        mixFuncUtil.stopTimerService();
        assertEquals(TimerService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        // A second stop after the timer is already stopped records nothing, so the stop depends on
        // a started timer and is not sent on every call.
        mixFuncUtil.stopTimerService();
        assertNull(shadow.getNextStoppedService());
    }
}
