/*
 * On each timer run, adds one 120000 ms interval to the stored online time and stamps the
 * recorder's lastTickTime, which stop() uses to measure the leftover partial interval.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.TimerTask;

/**
 * Task used to record online time.
 *
 * @hide
 */
class OnlineTimeTask extends TimerTask {

    final OnlineTimeRecorder recorder;

    OnlineTimeTask(OnlineTimeRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        CacheStore.appendOnlineTime(120000L);
        recorder.lastTickTime = System.currentTimeMillis();
    }

}
