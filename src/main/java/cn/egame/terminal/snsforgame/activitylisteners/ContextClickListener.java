/*
 * Dialog button handler that logs one fixed action code through LogReporter, using the context
 * given at construction, whichever button was pressed.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.DialogInterface;

/** 点击后上报操作日志 */
class ContextClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogReporter.logAction(context, 21002);
    }

}
