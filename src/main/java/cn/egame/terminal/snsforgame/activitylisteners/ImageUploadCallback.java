/*
 * Reports an image upload result with toasts. Error code 0 with a non-empty first result counts as
 * success and also calls HandlerRegistry.dispatchWhat(1, 1). An empty URL or a nonzero code shows
 * an error toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import java.util.ArrayList;

public class ImageUploadCallback implements ResultCallback2 {

	private String imageUrl;
	final UserHomeActivity activity;
	
	public ImageUploadCallback(UserHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(ArrayList urlList,
			int errorCode, Object... results) {

		if (errorCode == 0) {
			// The first extra result is read through toString and kept as the image URL.
			imageUrl = results[0].toString();
			if (!TextUtils.isEmpty(imageUrl)) {
				HandlerRegistry.dispatchWhat(1, 1);
				ToastHelper.showShortRes(R.string.toast_image_upload_success);
			} else {
				ToastHelper.showShortRes(R.string.toast_error_pic);
			}
		} else {
			ToastHelper.showShortRes(R.string.toast_post_error);
		}
	}

}
