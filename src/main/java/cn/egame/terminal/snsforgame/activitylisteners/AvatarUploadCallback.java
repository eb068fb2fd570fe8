package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import com.a.a.b.f_2;

public class AvatarUploadCallback extends AvatarRequest {
	final UserInfoActivity activity;

	public AvatarUploadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object url) {
		loadAvatar((String) url);
	}

	public void loadAvatar(String url) {
		// A null or empty URL keeps the current head image. The response must be a String.
		if (url != null && !url.equals("")) {
			f_2.a().a(url, UserInfoActivity.getHeadIcon(activity),
					ImageOptions.smallAvatarOptions);
		}
	}

}
