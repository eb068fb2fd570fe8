/*
 * Applies a user-info list reply to a UserGameInfoActivity. A nonzero code shows the reload view,
 * and an empty list changes nothing. Otherwise the first UserItem's avatar, name, age and address
 * text, and declaration are shown.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UserGameInfoCallback extends GameListRequest {

	final UserGameInfoActivity activity;
	
	public UserGameInfoCallback(UserGameInfoActivity activity, int requestId){
		super(requestId);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		applyUserInfo((GameListResult) result);
	}

	public void applyUserInfo(GameListResult gameList) {

		if (gameList.code != 0) {
			UserGameInfoActivity.getLoading(activity).showReload();
			return;

		} else if (gameList.items.size() <= 0) {
			return;
		}
		UserItem user = (UserItem) gameList.items.get(0);

		// The avatar is loaded through the image loader singleton with the small-avatar options,
		// into the activity's head image view.
		ImageLoader.getInstance().displayImage(
				user.getAvatarUrl(),
				UserGameInfoActivity.getHeadImage(activity),
				ImageOptions.smallAvatarOptions);

		// binding user info
		((TextView) activity.findViewById(R.id.tv_user_name))
				.setText(user.getNickname());
		((TextView) activity.findViewById(R.id.tv_age_address))
				.setText(UserGameInfoActivity.describeUser(activity, user));


		// The declaration is stored on the activity, where DeclarationUploadCallback also writes
		// it. Null or empty text shows a fixed prompt in its place.
		UserGameInfoActivity.setDeclaration(activity, user.getDeclaration());
		if (TextUtils.isEmpty(UserGameInfoActivity.getDeclaration(activity))) {
			UserGameInfoActivity.getDeclarationView(activity).setText("赶紧发表你的战斗宣言吧~");

		} else {
			UserGameInfoActivity.getDeclarationView(activity).setText(UserGameInfoActivity.getDeclaration(activity));
		}
	}
}
