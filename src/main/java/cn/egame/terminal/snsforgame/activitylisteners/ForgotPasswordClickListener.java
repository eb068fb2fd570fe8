/*
 * Routes clicks on the password-recovery screen to the matching ForgotPasswordActivity step,
 * choosing the step by the clicked view's id; ids that match none of the four buttons are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.resend_verify_code_btn) {
            // Only the resend path checks connectivity here; when offline it shows a toast and
            // neither starts the countdown nor resends.
            if (!AppUtils.isConnected()) {
                ToastHelper.showShortRes(R.string.toast_network_error2);
            } else {
                // The countdown is started before the resend request is issued.
                ForgotPasswordActivity.startCountdown(this.activity);
                ForgotPasswordActivity.resendCode(this.activity);
            }
        } else if (viewId == R.id.obtain_sms_code_btn) {
            ForgotPasswordActivity.requestSmsCode(this.activity);
        } else if (viewId == R.id.verify_now_btn) {
            // The typed code is trimmed of surrounding whitespace before it is sent, so " 1234 "
            // goes out as "1234".
            ForgotPasswordActivity.sendVerifyCode(this.activity, ForgotPasswordActivity.getSmsCodeEdit(this.activity).getText().toString().trim());
        } else if (viewId == R.id.verify_success_ok_btn) {
            ForgotPasswordActivity.resetPassword(this.activity);
        }
    }
}
