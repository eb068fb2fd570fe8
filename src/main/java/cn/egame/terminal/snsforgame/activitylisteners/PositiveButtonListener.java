package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive-button handler for DialogBuilder dialogs. It calls the builder's positiveListener with
 * BUTTON_POSITIVE if one is set, then dismisses the dialog.
 */
class PositiveButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // The isShowing check covers a listener that already dismissed the dialog itself.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private final BaseDialog dialog;

    PositiveButtonListener(DialogBuilder builder, BaseDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
}
