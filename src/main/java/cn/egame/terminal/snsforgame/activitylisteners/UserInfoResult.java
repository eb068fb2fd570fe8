/*
 * Holds the response code and the parsed user, which is null when the response had no ext.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

public class UserInfoResult {
	public UserItem user;
	public int code;
	final UserInfoRequest owner;

	public UserInfoResult(UserInfoRequest owner) {
		this.owner = owner;
	}
}
