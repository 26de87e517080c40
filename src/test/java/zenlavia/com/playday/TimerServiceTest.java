/*
 * Checks that TimerService moves the FarmGame clock forward while it runs and leaves it still once
 * destroyed, and that it returns START_STICKY. The service is started on the intent
 * AndroidMixFuncUtil builds, taken from the launcher's started-services queue.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    @Test
    public void timerServiceAdvancesTheGameClockUntilStopped() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AndroidMixFuncUtil mixFuncUtil = new AndroidMixFuncUtil(launcher, new FarmGame());

        mixFuncUtil.startTimerService();
        Intent started = Shadows.shadowOf(launcher).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());

        long seed = FarmGame.currentTimeMillis();
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 3000;
        // Waits until the clock is at least 240 ms past the seed, giving up after 3 s of wall time
        // so a stalled timer fails the assert below instead of hanging.
        while (FarmGame.currentTimeMillis() - seed < 240 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(FarmGame.currentTimeMillis() - seed >= 240);

        mixFuncUtil.stopTimerService();
        assertEquals(TimerService.class.getName(), Shadows.shadowOf(launcher).getNextStoppedService().getComponent().getClassName());
        // Stopping through the util only records the stop on the shadow; destroy() is what ends
        // the service under Robolectric, so both come before the clock check.
        service.destroy();
        long stopped = FarmGame.currentTimeMillis();
        Thread.sleep(200);
        // 200 ms later the clock must read the same value, so nothing keeps it moving after
        // destroy.
        assertEquals(stopped, FarmGame.currentTimeMillis());
    }

    @Test
    public void killedTimerServiceIsRestartedWithoutItsIntent() {
        // Only create() runs here; onStartCommand is called directly so its return value can be
        // checked.
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class).create();
        // after a kill the system restarts a sticky service with a null intent
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        service.destroy();
    }
}
