/*
 * Parsed conversation-list response: result code and conversation items, handed to handleResult.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.List;

public class FriendMsgResult {
	int code;
	List items;
	final FriendMsgFragment owner;
	
	public FriendMsgResult(FriendMsgFragment owner) {
		this.owner=owner;
	}
}
