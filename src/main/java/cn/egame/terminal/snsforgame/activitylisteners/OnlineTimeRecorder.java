/*
 * Accumulates play time in CacheStore: a Timer adds one 120000 ms interval per tick, and stop()
 * adds the partial interval since the last tick. lastTickTime is shared with OnlineTimeTask, which
 * updates it each tick. stop() cancels the timer and drops the singleton, so the next
 * getInstance() builds a fresh recorder. submitOnlineTime sends the stored total, and
 * TimeSubmitCallback clears it on success.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Use a single thread to record online time.
 *
 * @hide
 */
public class OnlineTimeRecorder {

    private static OnlineTimeRecorder instance = null;

    private Timer timer = null;

    private TimerTask timerTask = null;

    private boolean running = false;

    /**
     * Package-visible so OnlineTimeTask can update it after each tick.
     */
    long lastTickTime = 0;

    private OnlineTimeRecorder() {
        timer = new Timer("online-time");
    }

    public static OnlineTimeRecorder getInstance() {
        if (instance == null) {
            instance = new OnlineTimeRecorder();
        }
        return instance;
    }

    /**
     * The first tick comes after 120000 ms and then every 120000 ms. running becomes true only if
     * scheduling succeeds. Timer throws IllegalStateException for an already scheduled task or a
     * cancelled timer, and that case is only logged.
     */
    public void start() {
        if (!running) {
            timerTask = new OnlineTimeTask(this);
            try {
                timer.schedule(timerTask,
                        120000L, 120000L);
                lastTickTime = System.currentTimeMillis();
                running = true;
            } catch (IllegalStateException e) {
                // Timer task has been scheduled
                Logger.info("SNS_SDK", "The timer tast has been scheduled!");
            }
        }
    }

    public void stop() {
        if (running) {
            long currentTime = System.currentTimeMillis();
            long timeUsed = currentTime - lastTickTime;

            // For example, stopping 50 s after the last tick appends 50000 ms; a gap of 120000 ms
            // or more adds nothing here.
            if (timeUsed < 120000L) {
                // Collect the additional time that is less than one interval.
                CacheStore.appendOnlineTime(timeUsed);
            }
        }
        timer.cancel();
        instance = null;
        timer = null;
        timerTask = null;
        running = false;
    }

    public void submitOnlineTime() {
        // Sends only when the token is valid and the stored time is positive; the stored total
        // stays until the callback clears it.
        if (AuthSession.getToken(EgameSnsApp.getApp()).isValid()) {
            long time = CacheStore.getOnlineTime();
            if (time > 0) {
                HttpClient.getInstance().send(
                        ApiUrls.submitTimeUrl(time, 21037),
                        new TimeSubmitCallback(this, time));
            }
        }
    }

}
