package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

/**
 * Positive-button listener for SexChooseDialog. It maps the checked radio button to a sex code and
 * hands it to the dialog's sexListener.
 */
class SexChooseClickListener implements DialogInterface.OnClickListener {

    final SexChooseDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // sexListener is not checked for null, so setSexSelectListener must have run first. With
        // no button checked, the id is -1 and the code passed is 0.
        dialog.sexListener.onSexSelected(dialog.sexFromRadioId(dialog.sexGroup.getCheckedRadioButtonId()));
    }

    SexChooseClickListener(SexChooseDialog dialog) {
        this.dialog = dialog;
    }
}
