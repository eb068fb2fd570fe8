/*
 * Holder for a parsed user home reply: a raw item list, a status value and a PageItem, plus the
 * activity it belongs to.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

public class UserHomeData {
	public List items;
	public int status;
	public PageItem page;
	final UserHomeActivity activity;
	
	public UserHomeData(UserHomeActivity activity){
		this.activity = activity;
	}
}
