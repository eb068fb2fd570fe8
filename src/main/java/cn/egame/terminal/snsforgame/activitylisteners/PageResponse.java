/*
 * Parsed page of games for DevMoreGameActivity, holding the item list, paging info and a result
 * code that DevMoreGameCallback treats as success only when 0.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

public class PageResponse {
  final DevMoreGameActivity activity;
  public List items;
  public PageItem page;
  public int code;

  public PageResponse(DevMoreGameActivity activity) {
    this.activity = activity;
  }
}
