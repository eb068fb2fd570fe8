package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

import java.net.URLEncoder;

public class DeclarationEditListener implements DeclarationListener {

	final UserGameInfoActivity activity;

	public DeclarationEditListener(UserGameInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDeclarationChanged(String declaration) {
		// Null or empty declarations are never sent.
		if (TextUtils.isEmpty(declaration)) {
			return;
		}
		String url = ApiUrls.declarationSetUrl(declaration, 21042);
		Logger.debug(UserGameInfoActivity.getLogTag(activity),
				"------updeclaration----" + url);
		UserGameInfoActivity.getLoading(activity).showLoading();
		HttpClient.getInstance().request(
				url,
				new DeclarationUploadCallback(this, 26, declaration));
	}

	@Override
	public void onDeclarationCancelled(String text) {
	}

}
