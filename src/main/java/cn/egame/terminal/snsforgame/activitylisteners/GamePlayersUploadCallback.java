/*
 * Uploads one key/value field of the user profile and, on success, sets the players screen's range
 * type to the sex given to the constructor.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersUploadCallback extends FormRequest {
    final GamePlayersActivity activity;
    private final int sex;

    public GamePlayersUploadCallback(GamePlayersActivity activity, String key, String value, int sex) {
        super(key, value);
        this.activity = activity;
        this.sex = sex;
    }

    /**
     * The returned Integer is not read; success alone triggers the change.
     */
    public void onUploadSuccess(Integer result) {
        Logger.debug("morgan", this.activity.getString(R.string.upload_success));
        GamePlayersActivity.setRangeType(this.activity, this.sex);
    }

    @Override
    public void onSuccess(Object result) {
        onUploadSuccess((Integer) result);
    }

    /**
     * On failure the range type is left as it was and the all-sex button is checked, so the panel
     * shows the all-sex choice.
     */
    @Override
    public void onFailed(ApiException e) {
        Logger.debug("morgan", this.activity.getString(R.string.upload_error));
        GamePlayersActivity.getAllSexButton(activity).setChecked(true);
    }
}
