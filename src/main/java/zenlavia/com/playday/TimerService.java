/*
 * Adds a fixed interval to the game clock through FarmGame.addCurrentTimeMillis for as long as the
 * service runs. The task is scheduled at a fixed rate whose period is that same interval in
 * milliseconds. The timerStarted flag makes repeated start commands schedule it only once.
 */
package zenlavia.com.playday;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.GeneralTool;

public class TimerService extends Service {

    /**
     * Serves as both the schedule period and the amount added. setInterval after scheduling
     * changes the amount but not the period, because run reads the field on each call while the
     * period is fixed when scheduling.
     */
    private int interval = 60;


    private Timer timer = new Timer();

    /**
     * Without this guard, each start command would add another task, and the clock would advance
     * several times per period.
     */
    private boolean timerStarted = false;

    public int getInterval(){
        return interval;
    }

    private void startTimer(){
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        timer.scheduleAtFixedRate(
                new TimerTask(){
                    public void run(){
                        FarmGame.addCurrentTimeMillis(interval);
                    }
                },
                0,
                getInterval()
        );
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
    @Override
    public void onCreate(){
        super.onCreate();
        GeneralTool.println("Timer onCreate!");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId){
        GeneralTool.println("Timer start!");
        startTimer();

        // After a kill the system recreates the service, and the next start command schedules the
        // timer again.
        return START_STICKY;
    }

    public void setInterval(final int interval)
    {
        this.interval = interval;
    }

    @Override
    public void onDestroy(){
        GeneralTool.println("Timer stop!");
        // Stops the timer thread so the game clock is no longer advanced.
        timer.cancel();
        super.onDestroy();
    }
}
