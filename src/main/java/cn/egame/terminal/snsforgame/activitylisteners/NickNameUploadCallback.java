/*
 * Form request for uploading a new nickname: on success it returns the trimmed name to the caller,
 * notifies handlers, stores the name app-wide and closes the editor; on failure it shows a short
 * toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameUploadCallback extends FormRequest {
  final EditNickNameActivity activity;

  public NickNameUploadCallback(EditNickNameActivity activity, String url, String formName) {
    super(url, formName);
    this.activity = activity;
  }

  public void applyNickName(Integer result) {
    Intent intent = new Intent();
    // The name is read again from the edit box, trimmed, rather than taken from the Integer
    // result, which is not used here.
    String nick = EditNickNameActivity.getNickEdit(this.activity).getText().toString().trim();
    intent.putExtra("nick_edited", nick);
    // The caller receives the name under the "nick_edited" extra.
    this.activity.setResult(Activity.RESULT_OK, intent);
    HandlerRegistry.dispatchWhat(1, 1);
    EgameSnsApp.setNickName(nick);
    this.activity.finish();
  }

  @Override
  public void onSuccess(Object result) {
    applyNickName((Integer) result);
  }

  public void onFailed(ApiException e) {
    ToastHelper.showShort(this.activity.getString(R.string.upload_error));
  }
}
