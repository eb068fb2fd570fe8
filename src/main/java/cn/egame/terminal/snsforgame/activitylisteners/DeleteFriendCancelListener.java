/*
 * Dialog button listener for declining a friend deletion. Its onClick does nothing, so neither the
 * friend buttons nor the server are touched.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class DeleteFriendCancelListener implements DialogInterface.OnClickListener {

	final UserHomeActivity activity;
	public DeleteFriendCancelListener(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
