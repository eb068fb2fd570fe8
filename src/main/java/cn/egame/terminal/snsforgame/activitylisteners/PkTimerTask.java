/*
 * Runs on a Timer thread and moves the PK screen refresh onto the UI thread by posting a
 * PkRefreshRunnable built around this task, since Android views may only be touched from that
 * thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

import java.util.TimerTask;

public class PkTimerTask extends TimerTask {
    final PkActivity activity;

    private PkTimerTask(PkActivity activity) {
        this.activity = activity;
    }

    public PkTimerTask(PkActivity activity, PkTimerTask other) {
        this(activity);
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new PkRefreshRunnable(this));
    }
}
