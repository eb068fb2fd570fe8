/*
 * Footer click handler that shows the footer's loading state and then asks the activity to load
 * the page its current-page counter names.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

public class DevMoreGameClickListener implements View.OnClickListener {
  final DevMoreGameActivity activity;

  public DevMoreGameClickListener(DevMoreGameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
   DevMoreGameActivity.getFooterView(this.activity).showLoading();
   DevMoreGameActivity.loadPage(this.activity, DevMoreGameActivity.getCurrentPage(this.activity));
  }
}
