/*
 * Handles the OK button of the sex-choice dialog by checking the all-sex filter button and closing
 * the dialog.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersDialogOkListener implements DialogInterface.OnClickListener {
    final GamePlayersActivity activity;
    private final SexChooseDialog dialog;

    public GamePlayersDialogOkListener(GamePlayersActivity activity, SexChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GamePlayersActivity.getAllSexButton(activity).setChecked(true);
        // The SexChooseDialog stored at construction is dismissed; the DialogInterface passed to
        // onClick is not used.
        this.dialog.dismiss();
    }
}
