/*
 * Holds one parsed page of players: the item list, paging info, the response code, which
 * GamePlayersLoadTask accepts only when it is 0, and a total.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

public class GamePlayersPage {
    final GamePlayersActivity activity;
    public List list;
    public PageItem pageItem;
    public int code;
    public int total;

    public GamePlayersPage(GamePlayersActivity activity) {
        this.activity = activity;
    }
}
