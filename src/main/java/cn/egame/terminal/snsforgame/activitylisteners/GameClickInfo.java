package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * Holds a clicked game, its download state and the owning activity.
 */
public class GameClickInfo {
  final DevMoreGameActivity activity;
  public GameItem game;
  public int state;

  public GameClickInfo(DevMoreGameActivity activity, GameItem game, int state) {
    this.activity = activity;
    this.game = game;
    this.state = state;
  }
}
