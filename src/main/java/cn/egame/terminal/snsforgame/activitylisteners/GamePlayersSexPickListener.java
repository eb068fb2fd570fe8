/*
 * Receives the choice from the sex dialog; a real choice is saved to the user profile, becomes the
 * range type and closes the dialog.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersSexPickListener implements SexSelectListener {
    final GamePlayersActivity activity;
    private final SexChooseDialog dialog;

    public GamePlayersSexPickListener(GamePlayersActivity activity, SexChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSexSelected(int sex) {
        // 0 means nothing was chosen: a toast asks for a choice and the dialog stays open.
        if (sex == 0) {
            ToastHelper.showShort(this.activity.getString(R.string.toast_choose_sex));
            return;
        }
        // The range type is set right after the update is issued, without waiting for the upload
        // to succeed.
        this.activity.updateUserInfo("sex", sex);
        GamePlayersActivity.setRangeType(this.activity, sex);
        this.dialog.dismiss();
    }
}
