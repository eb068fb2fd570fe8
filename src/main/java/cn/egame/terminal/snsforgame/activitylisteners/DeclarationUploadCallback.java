/*
 * Receives the reply to a declaration upload and hides the loading view that
 * DeclarationEditListener showed. On code 0 it stores and displays the declaration it was built
 * with. Any other code shows a toast instead.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

class DeclarationUploadCallback extends GameListRequest {
	final DeclarationEditListener owner;
	private final String dec;

	DeclarationUploadCallback(DeclarationEditListener owner, int type,
			String declaration) {
		super(type);
		this.owner = owner;
		this.dec = declaration;
	}
	@Override
	public void onSuccess(Object result) {
		applyUploadResult((GameListResult)result);
	}
	public void applyUploadResult(GameListResult result) {
		UserGameInfoActivity.getLoading(owner.activity).hide();
		if (result.code == 0) {
			UserGameInfoActivity.setDeclaration(owner.activity, dec);
			UserGameInfoActivity.getDeclarationView(owner.activity).setText(dec);
		} else {
			ToastHelper.showShort("上传失败");
		}

	}
}
