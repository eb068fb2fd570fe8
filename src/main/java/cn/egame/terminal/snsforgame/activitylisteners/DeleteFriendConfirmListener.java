/*
 * When a friend deletion is confirmed, this listener swaps the delete button for the add button at
 * once. For a usable uid it then sends the delete request, which DeleteFriendTask handles.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class DeleteFriendConfirmListener implements DialogInterface.OnClickListener{

	final UserHomeActivity activity;
	
	public DeleteFriendConfirmListener(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserHomeActivity.getDelFriendBtn(activity).setVisibility(View.GONE);
		UserHomeActivity.getAddFriendBtn(activity).setVisibility(View.VISIBLE);
		// A uid of -1 or 0 sends no request, though the buttons have already been swapped.
		if (UserHomeActivity.getUid(activity) != -1 && UserHomeActivity.getUid(activity) != 0) {
			String url = ApiUrls.deleteFriendUrl(UserHomeActivity.getUid(activity));
			HttpClient.getInstance().request(url, new DeleteFriendTask(this));
		}
	}

}
