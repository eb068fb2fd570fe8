package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AvatarLoadCallback extends AvatarRequest {
	final UserInfoActivity activity;

	public AvatarLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object url) {
		loadAvatar((String) url);
	}

	public void loadAvatar(String url) {
		// A null or empty URL keeps the current head image. The response must be a String.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, UserInfoActivity.getHeadIcon(activity),
					ImageOptions.smallAvatarOptions);
		}
	}

}
