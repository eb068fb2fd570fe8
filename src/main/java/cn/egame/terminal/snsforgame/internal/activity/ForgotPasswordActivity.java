/*
 * Runs a three-step password reset inside one layout, switched by switchStep: step 1 takes a phone
 * number, step 0 waits for the SMS code with a resend countdown, and step 2 takes the new
 * password. requestSmsCode builds a PasswordRecovery for the entered number and sends the code.
 * Verify, resend and reset then go through that same object, with their results arriving in
 * callback classes. Public static wrappers expose the private methods and fields to those classes
 * and to the watchers and listeners. onCreate starts at step 1, and onDestroy cancels the
 * countdown and stops the SMS observer.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.BackButtonListener;
import cn.egame.terminal.snsforgame.activitylisteners.CancelButtonListener;
import cn.egame.terminal.snsforgame.activitylisteners.ConfirmPwdTextWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.CountdownTask;
import cn.egame.terminal.snsforgame.activitylisteners.DialogBuilder;
import cn.egame.terminal.snsforgame.activitylisteners.DialogDismissListener;
import cn.egame.terminal.snsforgame.activitylisteners.ForgotPasswordClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GiveUpConfirmListener;
import cn.egame.terminal.snsforgame.activitylisteners.NewPwdTextWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.SmsCodeLengthWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.PasswordRecovery;
import cn.egame.terminal.snsforgame.activitylisteners.PhoneNumberWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.PhoneVerifyCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ResendCodeCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ResetPasswordCallback2;
import cn.egame.terminal.snsforgame.activitylisteners.SmsCodeListener;
import cn.egame.terminal.snsforgame.activitylisteners.SmsObserverManager;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.VerifyCodeCallback2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码重置的Activity
 * 在这里处理密码重置的相关操作。
 */
public class ForgotPasswordActivity extends BaseActivity {
    private LinearLayout verifyLayout;
    private LinearLayout telNotExistLayout;
    private LinearLayout resetPwdLayout;
    private TextView pwdSendText;
    private EditText smsCodeEdit;
    private Button resendButton;
    private Button verifyNowButton;
    private EditText telEdit;
    private Button obtainCodeButton;
    private TextView verifySuccessText;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button resetOkButton;
    private String telNumber;
    /**
     * Null until requestSmsCode runs; resendCode and resetPassword skip their request while it is
     * null, and sendVerifyCode needs it to be set.
     */
    private PasswordRecovery accountApi;
    /**
     * Replaced on each code request and stopped and cleared in onDestroy; startSmsObserver does
     * nothing while it is null.
     */
    private SmsObserverManager smsObserver = null;
    /**
     * One Timer serves the activity's whole life, and each countdown schedules a new task on it
     * rather than creating a new timer.
     */
    private Timer countdownTimer = new Timer();
    /**
     * Seconds left on the resend countdown. startCountdown resets it to 60, and
     * setCountdownSeconds can change it from outside.
     */
    private int countdownSeconds = 60;
    /**
     * The task currently scheduled, kept so that a restart or onDestroy can cancel it.
     */
    private TimerTask countdownTask = null;
    private ForgotPasswordClickListener clickHandler;

    public static void startCountdown(ForgotPasswordActivity instance) {
        instance.startCountdown();
    }

    private void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        // EditText content is Editable, which is Spannable, so this is the usual branch and the
        // cursor moves to the end of the text.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static void switchStep(ForgotPasswordActivity instance, int step) {
        instance.switchStep(step);
    }

    public static void sendVerifyCode(ForgotPasswordActivity instance, String validateCode) {
        instance.sendVerifyCode(validateCode);
    }

    /**
     * The length rules are checked first, so two in-range passwords of different lengths, for
     * example 8 and 9 characters, get the length toast rather than the mismatch toast.
     */
    private boolean validatePasswords(String pwd1, String pwd2) {
        if (!isPasswordLengthValid(pwd1, pwd2)) {
            ToastHelper.showShortRes(R.string.register_toast_password_wrong);
            return false;
        }

        if (!pwd1.equals(pwd2)) {
            ToastHelper.showShortRes(R.string.pwd_confirm_wrong);
            return false;
        }

        return true;
    }

    /**
     * Each step shows exactly one of the three layouts and sets the title, back and close icons to
     * match; an unknown step changes nothing.
     */
    private void switchStep(int step) {
        switch (step) {
            case 0:
                // 验证手机号
                setTitleText(getString(R.string.forgot_pwd));
                setCloseButtonHidden(false);
                setBackButtonHidden(false);
                verifyLayout.setVisibility(View.VISIBLE);
                telNotExistLayout.setVisibility(View.GONE);
                resetPwdLayout.setVisibility(View.GONE);
                // Entering step 0 restarts the 60-second resend countdown every time.
                startCountdown();
                // telNumber must be set before this step, because its masked form appears in the
                // sent-to text.
                pwdSendText.setText(getString(R.string.pwd_send_to_me,
                        AuthSession.maskPhone(telNumber)));
                break;
            case 1:
                // 验证手机不存在，重新输入
                setTitleText(getString(R.string.forgot_pwd));
                // Close is hidden on this step, so only back is offered.
                setCloseButtonHidden(true);
                setBackButtonHidden(false);
                verifyLayout.setVisibility(View.GONE);
                telNotExistLayout.setVisibility(View.VISIBLE);
                resetPwdLayout.setVisibility(View.GONE);
                // The field is refilled with the saved account name each time this step is shown.
                // The get-code button is enabled only when that text is non-empty and is otherwise
                // left as it was.
                telEdit.setText(AuthSession.getAccountName(this));
                if (telEdit.getText().length() > 0) {
                    obtainCodeButton.setEnabled(true);
                }
                moveCursorToEnd(telEdit);
                break;
            case 2:
                // 验证成功，填写新密码
                setTitleText(getString(R.string.reset_pwd));
                setCloseButtonHidden(false);
                // Back is hidden once the code is verified, so leaving goes through the close icon
                // or the back key's give-up dialog.
                setBackButtonHidden(true);
                verifyLayout.setVisibility(View.GONE);
                telNotExistLayout.setVisibility(View.GONE);
                resetPwdLayout.setVisibility(View.VISIBLE);
                verifySuccessText.setText(getString(R.string.verify_success,
                        AuthSession.maskPhone(telNumber)));
                break;
            default:
                break;
        }
    }

    public static void resendCode(ForgotPasswordActivity instance) {
        instance.resendCode();
    }

    public static void setCountdownSeconds(ForgotPasswordActivity instance, int seconds) {
        instance.countdownSeconds = seconds;
    }

    public static void setTelNumber(ForgotPasswordActivity instance, String telNumber) {
        instance.telNumber = telNumber;
    }

    private void sendVerifyCode(String validateCode) {
        final ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.normal_waiting), true, false);
        dialog.setCancelable(false);
        VerifyCodeCallback2 callback = new VerifyCodeCallback2(this, dialog);
        // Uses the PasswordRecovery built by requestSmsCode, so a code can be verified only after
        // one has been requested.
        accountApi.verifyValidateCode(validateCode, callback);
    }

    private boolean isPasswordLengthValid(String pwd1, String pwd2) {
        // True only when the first password has 6 to 20 characters and the second has the same
        // length; whether their content matches is left to validatePasswords. For example, abcdef
        // and abcdeg pass here.
        return !TextUtils.isEmpty(pwd1) && pwd1.length() >= 6 && pwd1.length() <= 20 &&
                pwd1.length() == pwd2.length();
    }

    public static void requestSmsCode(ForgotPasswordActivity instance) {
        instance.requestSmsCode();
    }

    public static EditText getSmsCodeEdit(ForgotPasswordActivity instance) {
        return instance.smsCodeEdit;
    }

    private void initViews() {
        verifyLayout = (LinearLayout) findViewById(R.id.obtain_verify_lin);
        telNotExistLayout = (LinearLayout) findViewById(R.id.tel_not_exist_lin);
        resetPwdLayout = (LinearLayout) findViewById(R.id.reset_pwd_lin);
        pwdSendText = (TextView) findViewById(R.id.pwd_send_txt);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        resendButton = (Button) findViewById(R.id.resend_verify_code_btn);
        verifyNowButton = (Button) findViewById(R.id.verify_now_btn);
        telEdit = (EditText) findViewById(R.id.tel_edittext);
        obtainCodeButton = (Button) findViewById(R.id.obtain_sms_code_btn);
        verifySuccessText = (TextView) findViewById(R.id.verify_success_txt);
        newPwdEdit = (EditText) findViewById(R.id.edit_pwd_edittext);
        confirmPwdEdit = (EditText) findViewById(R.id.reset_twice_edittext);
        resetOkButton = (Button) findViewById(R.id.verify_success_ok_btn);
        // The activity always opens on the phone-number step.
        switchStep(1);
    }

    public static void resetPassword(ForgotPasswordActivity instance) {
        instance.resetPassword();
    }

    public static Button getVerifyNowButton(ForgotPasswordActivity instance) {
        return instance.verifyNowButton;
    }

    private void bindListeners() {
        // The watchers are added after initViews, so the phone text set by its switchStep(1) call
        // never reaches PhoneNumberWatcher.
        smsCodeEdit.addTextChangedListener(new SmsCodeLengthWatcher(this));
        telEdit.addTextChangedListener(new PhoneNumberWatcher(this));
        newPwdEdit.addTextChangedListener(new NewPwdTextWatcher(this));
        confirmPwdEdit.addTextChangedListener(new ConfirmPwdTextWatcher(this));
        // One listener handles all four buttons.
        clickHandler = new ForgotPasswordClickListener(this);
        resendButton.setOnClickListener(clickHandler);
        verifyNowButton.setOnClickListener(clickHandler);
        obtainCodeButton.setOnClickListener(clickHandler);
        resetOkButton.setOnClickListener(clickHandler);
        // Replaces the back and close listeners that BaseActivity installed in its onCreate.
        setBackClickListener(new BackButtonListener(this));
        setCloseClickListener(new CancelButtonListener(this));
    }

    public static Button getObtainCodeButton(ForgotPasswordActivity instance) {
        return instance.obtainCodeButton;
    }

    private void updateResetButtonState() {
        String pwd1 = newPwdEdit.getText().toString().trim();
        String pwd2 = confirmPwdEdit.getText().toString().trim();
        // Enables the reset button on length rules alone; a content mismatch is caught only when
        // the button is pressed.
        if (isPasswordLengthValid(pwd1, pwd2)) {
            resetOkButton.setEnabled(true);
        } else {
            resetOkButton.setEnabled(false);
        }
    }

    private void restoreTelStep() {
        // switchStep(1) fills in the account name first, and the next line overwrites it with the
        // number last requested, so this order must stay.
        switchStep(1);
        telEdit.setText(telNumber);
        moveCursorToEnd(telEdit);
    }

    public static void updateResetButtonState(ForgotPasswordActivity instance) {
        instance.updateResetButtonState();
    }

    public static LinearLayout getVerifyLayout(ForgotPasswordActivity instance) {
        return instance.verifyLayout;
    }

    private void resetPassword() {
        String pwd1 = newPwdEdit.getText().toString().trim();
        String pwd2 = confirmPwdEdit.getText().toString().trim();
        // A validation failure returns before the progress dialog is shown.
        if (!validatePasswords(pwd1, pwd2)) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.reset_pwd_processing), true, false);
        dialog.setCancelable(false);

        if (accountApi != null) {
            // The callback receives the dialog and the new password along with this activity.
            ResetPasswordCallback2 cb = new ResetPasswordCallback2(this, dialog, pwd1);
            accountApi.resetPassword(pwd1, cb);
        }
    }

    private void resendCode() {
        if (accountApi != null) {
            ResendCodeCallback cb = new ResendCodeCallback(this);
            // A resend uses the phone-check variant of the send call, unlike the first send in
            // requestSmsCode.
            accountApi.sendValidateCodeWithPhoneCheck(cb);
        }
    }

    public static void restoreTelStep(ForgotPasswordActivity instance) {
        instance.restoreTelStep();
    }

    public static LinearLayout getResetPwdLayout(ForgotPasswordActivity instance) {
        return instance.resetPwdLayout;
    }

    /**
     * Each call builds a new PasswordRecovery for the trimmed number, so later verify and reset
     * calls use the last number requested. It also stops and replaces smsObserver, which
     * onDestroy stops.
     */
    private void requestSmsCode() {
        if (smsObserver != null) {
            // Stopping the previous observer first keeps only one alive. The new observer is not
            // started here, only by startSmsObserver.
            smsObserver.stop();
        }
        smsObserver = new SmsObserverManager();
        final ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.normal_waiting), true, false);
        dialog.setCancelable(false);
        // This local shadows the field; the telNumber field changes only through setTelNumber.
        final String telNumber = telEdit.getText().toString().trim();
        accountApi = new PasswordRecovery(getApplicationContext(),
                String.valueOf(EgameSnsApp.getClientId()), telNumber, 3);
        PhoneVerifyCallback cb = new PhoneVerifyCallback(this, dialog, telNumber);
        accountApi.sendValidateCode(cb);
    }

    public static String getTelNumber(ForgotPasswordActivity instance) {
        return instance.telNumber;
    }

    private void startCountdown() {
        // Resend is disabled before scheduling, so it cannot be pressed while the countdown runs.
        resendButton.setClickable(false);
        resendButton.setEnabled(false);
        if (countdownTask != null) {
            // Cancelling the previous task leaves at most one countdown task scheduled on the
            // timer.
            countdownTask.cancel();
        }
        countdownTask = new CountdownTask(this);
        countdownSeconds = 60;
        // Runs immediately with no delay and repeats every 1000 ms on the timer's own thread, not
        // the UI thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void startSmsObserver() {
        // Does nothing until requestSmsCode has created an observer.
        if (smsObserver != null) {
            smsObserver.start(new SmsCodeListener(this));
        }
    }

    public static void startSmsObserver(ForgotPasswordActivity instance) {
        instance.startSmsObserver();
    }

    public static Button getResendButton(ForgotPasswordActivity instance) {
        return instance.resendButton;
    }

    public static int getCountdownSeconds(ForgotPasswordActivity instance) {
        return instance.countdownSeconds;
    }

    public static SmsObserverManager getSmsObserver(ForgotPasswordActivity instance) {
        return instance.smsObserver;
    }

    public void showGiveUpDialog(Context context, String title) {
        DialogBuilder builder = new DialogBuilder(context);
        // The caller supplies the title; confirm goes to GiveUpConfirmListener and cancel to
        // DialogDismissListener.
        builder.setTitle(title)
                .setPositiveListener(new GiveUpConfirmListener(this))
                .setNegativeListener(new DialogDismissListener(this))
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.egame_forgot_password);
        initViews();
        bindListeners();
        // LogReporter receives page id 20015 once per creation.
        LogReporter.logPage(this, 20015);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown task holds this activity; cancelled, the timer drops it.
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        if (smsObserver != null) {
            smsObserver.stop();
            // Cleared after stopping, so a later startSmsObserver call cannot restart it.
            smsObserver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows whichever layout is visible: the code step returns to the phone
            // step, the phone step finishes and opens LoginActivity, and the reset step asks
            // whether to give up.
            if (verifyLayout.getVisibility() == View.VISIBLE) {
                // 验证手机号的时候点击返回，进入重新输入手机号步骤
                restoreTelStep();
            } else if (telNotExistLayout.getVisibility() == View.VISIBLE) {
                // 重新输入手机号的时候，点击返回。只有这种情况是回退到登录界面
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (resetPwdLayout.getVisibility() == View.VISIBLE) {
                // 修改密码的时候点击返回，提示退出
                showGiveUpDialog(this, getString(R.string.confirm_give_up_set_pwd));
            }
            // The back key is consumed in every case, including when no layout is visible, so the
            // default finish never runs for it here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
