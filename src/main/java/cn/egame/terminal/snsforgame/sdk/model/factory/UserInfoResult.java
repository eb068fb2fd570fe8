/*
 * Result holder that pairs a parsed UserItem and a result code with the UserInfoTubeImpl that
 * created it.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

public class UserInfoResult {
    public UserItem userItem;
    public int resultCode;
	/**
	 * Set once in the constructor and never changed.
	 */
	final UserInfoTubeImpl owner;
	
	public UserInfoResult(UserInfoTubeImpl owner) {
		this.owner = owner;
	}
}
