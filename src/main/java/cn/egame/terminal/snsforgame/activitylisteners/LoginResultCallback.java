/*
 * Reacts to the end of a login started from LoginActivity. Both outcomes dismiss the progress
 * dialog first. On success it syncs the account, sets RESULT_OK and finishes the activity; on
 * failure it picks an account or network toast by error code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public class LoginResultCallback implements LoginListener {

	final LoginActivity activity;
	private final ProgressDialog dialog;
	/**
	 * Error codes -211 and -219 are both treated as account errors, and every other code is shown
	 * as a network error.
	 */
	private final int accountErrorCode;
	private final int accountErrorCodeAlt;
	
	public LoginResultCallback(LoginActivity activity, ProgressDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
		this.accountErrorCode =  -211;
		this.accountErrorCodeAlt = -219;
	}
	@Override
	public void onLoginSuccess() {
		SnsHandler.syncAccount();
		dialog.dismiss();
        ToastHelper.showShortRes(R.string.login_toast_success);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        
        LogReporter.logAction(activity, 21019);
	}

	@Override
	public void onLoginFailed(AuthException e, int errorCode) {
		dialog.dismiss();    
        
        if (errorCode == accountErrorCode || errorCode == accountErrorCodeAlt) {
            ToastHelper.showShortRes(R.string.login_toast_failed_account_error);
        } else {
            ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
        }
    }
}
