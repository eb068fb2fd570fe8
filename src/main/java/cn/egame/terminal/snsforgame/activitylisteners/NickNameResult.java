/*
 * Holds the response code and the parsed nickname item, which stays null unless code is 0.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;

public class NickNameResult {
	public int code;
	public NickNameItem nickName;
	final NickNameRequest owner;

	public NickNameResult(NickNameRequest owner) {
		this.owner = owner;
	}
}
