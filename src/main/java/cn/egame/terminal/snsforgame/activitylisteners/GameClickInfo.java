package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * Holds a clicked game, its list position and the owning activity.
 */
public class GameClickInfo {
  final DevMoreGameActivity activity;
  public GameItem game;
  public int position;

  public GameClickInfo(DevMoreGameActivity activity, GameItem game, int position) {
    this.activity = activity;
    this.game = game;
    this.position = position;
  }
}
