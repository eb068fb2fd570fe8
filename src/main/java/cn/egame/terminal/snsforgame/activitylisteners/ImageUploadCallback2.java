package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import java.util.ArrayList;

public class ImageUploadCallback2 implements ResultCallback2 {
	final UserInfoActivity activity;
	private String uploadedUrl;

	public ImageUploadCallback2(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ArrayList images, int resultCode,
			Object[] urlArray) {
		// urlArray[0] is read only when resultCode is 0, so urlArray then needs at least one
		// element. Any other code shows the post error toast.
		if (resultCode == 0) {
			uploadedUrl = urlArray[0].toString();
			// An empty URL shows the picture error toast instead.
			if (!TextUtils.isEmpty(uploadedUrl)) {
				UserInfoActivity.callLoadAvatarInfo(activity);
				HandlerRegistry.dispatchWhat(1, 1);
				ToastHelper
						.showShortRes(R.string.toast_image_upload_success);
			}

			else {
				ToastHelper.showShortRes(R.string.toast_error_pic);
			}

		} else
			ToastHelper.showShortRes(R.string.toast_post_error);
	}
}
