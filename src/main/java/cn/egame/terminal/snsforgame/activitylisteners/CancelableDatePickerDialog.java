/*
 * A date picker dialog whose date callback fires only from the positive button. A negative button
 * can be attached with any listener, and onStop is overridden to do nothing.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.R;

public class CancelableDatePickerDialog extends DatePickerDialog {
    /**
     * Kept so setCancelButton can read the cancel string resource.
     */
    private Context context;

    public CancelableDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
    }

    public void setCancelButton(OnClickListener onclickListener) {
        //设置取消按钮
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), onclickListener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, the negative one included, skip super.onClick, so the date listener is
        // never told about a cancel.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            super.onClick(dialog, which);
        }
    }

    @Override
    public void onStop() {
        //不调用super.onStop()
    }
}
