/*
 * Dialog button handler that resets the shared DialogHelper.selected text to an empty string.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.selected = "";
    }

}
