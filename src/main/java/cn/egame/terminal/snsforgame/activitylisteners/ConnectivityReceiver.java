/*
 * Broadcast receiver that, for every intent it gets, logs the action and, when AppUtils reports a
 * connected network, has SnsHandler submit scores held back earlier.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityReceiver() {
    }

    /**
     * The receiver argument is ignored; this only delegates to the private no-argument
     * constructor.
     */
    public ConnectivityReceiver(ConnectivityReceiver receiver) {
        this();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("CONNECTIVITY_CHANGE", "ConnectivityChangeReceiver onReceive:"
                + intent.getAction());

        if (AppUtils.isNetworkConnected()) {
            // Submit all pending scores
            SnsHandler.submitPendingScore();
        }

    }

}
