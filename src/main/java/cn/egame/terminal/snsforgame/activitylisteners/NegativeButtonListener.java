package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;
import android.view.View;

/**
 * Negative-button handler for DialogBuilder dialogs. It calls the builder's negativeListener with
 * BUTTON_NEGATIVE if one is set, then dismisses the dialog.
 */
class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // The isShowing check covers a listener that already dismissed the dialog itself.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private final BaseDialog dialog;

    NegativeButtonListener(DialogBuilder builder, BaseDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
}
