/*
 * Pairs the parsed game with the response code and keeps the request that produced it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;

public class GameDetailResult {
	public GameItem game;
	public int code;
	final GameDetailRequest owner;

	public GameDetailResult(GameDetailRequest owner) {
		this.owner = owner;
	}
}
