/*
 * Holds the response code and one RankItem; rank stays null for failed requests.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public class RankResult {
	public int code;
	public RankItem rank;
	final RankRequest owner;

	public RankResult(RankRequest owner) {
		this.owner = owner;
		rank = null;
	}
}
