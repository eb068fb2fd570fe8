/*
 * Async callback for one page of the game list in DevMoreGameActivity: the background step parses
 * the JSON into a PageResponse, and the result step hands a code-0 response to the activity or
 * hides the spinner.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

import org.json.JSONObject;

public class DevMoreGameCallback implements AsyncCallback {
  final DevMoreGameActivity activity;
  /**
   * 0 marks the first load, whose failure hides the loading view; any other value marks a later
   * page, whose failure hides the list footer.
   */
  private final int type;

  public DevMoreGameCallback(DevMoreGameActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  public PageResponse parseResult(JSONObject result) {
    return DevMoreGameActivity.parseResponse(this.activity, result);
  }

  public void onResult(PageResponse response) {
    if (response == null) {
      onFailed(null);
      return;
    }
    // A null response and any nonzero code both go through onFailed with no exception; only the
    // nonzero case also logs the server error text.
    if (response.code == 0) {
      DevMoreGameActivity.handlePageData(this.activity, response, this.type);
    } else {
      onFailed(null);
      Logger.error("kyson", this.activity.getString(R.string.server_error));
    }
  }

  @Override
  public void onSuccess(Object result) {
    onResult((PageResponse) result);
  }

  public Object doInBackground(Object raw) {
    return parseResult((JSONObject) raw);
  }

  public void onFailed(ApiException e) {
    if (this.type == 0) {
      DevMoreGameActivity.getLoadingView(this.activity).hide();
    } else {
      DevMoreGameActivity.getFooterView(this.activity).hide();
    }
  }
}
