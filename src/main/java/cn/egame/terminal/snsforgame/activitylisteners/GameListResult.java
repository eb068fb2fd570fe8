/*
 * Holds the response code, an untyped item list whose layout depends on the request type, and
 * optional page data.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.ArrayList;

public class GameListResult {
	public int code;
	public ArrayList items;
	public PageItem page;
	final GameListRequest owner;

	public GameListResult(GameListRequest owner) {
		this.owner = owner;
		items = new ArrayList();
		page = null;
	}
}
