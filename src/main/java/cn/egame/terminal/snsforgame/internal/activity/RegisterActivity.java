/*
 * Runs a registration screen in one of two modes, picked in onCreate from the register_method
 * extra. In phone mode, OK validates the number, creates a RegisterManager and asks it for a
 * verification code. The slide methods then move the layout from the entry panel to the code
 * panel, the set-password panel and the completion panel. Along the way, a Timer-driven countdown
 * guards resend and an SmsObserverManager listens for the code. In password mode, OK validates a 6
 * to 20 character password and hands it to SmsVerifier.fetchSmsChannel. Callback and listener
 * classes reach private fields and steps through the static methods, so those callbacks decide
 * when each next step runs.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.RegisterManager;
import cn.egame.terminal.snsforgame.activitylisteners.SmsVerifier;
import cn.egame.terminal.snsforgame.activitylisteners.RegisterAgreeCheckListener;
import cn.egame.terminal.snsforgame.activitylisteners.RegisterSubmitCallback;
import cn.egame.terminal.snsforgame.activitylisteners.FadeOutAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.ShowAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.HideAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.ResendTitleAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.HideCountdownAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.ShowTitleAnimationListener;
import cn.egame.terminal.snsforgame.activitylisteners.CountdownTimerTask;
import cn.egame.terminal.snsforgame.activitylisteners.AgreeCheckListener;
import cn.egame.terminal.snsforgame.activitylisteners.SubmitButtonCheckListener;
import cn.egame.terminal.snsforgame.activitylisteners.PhoneTextWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.VerifyCodeCallback3;
import cn.egame.terminal.snsforgame.activitylisteners.SmsCodeListener2;
import cn.egame.terminal.snsforgame.activitylisteners.ResendCodeCallback2;
import cn.egame.terminal.snsforgame.activitylisteners.RegisterCallbackWithIntent;
import cn.egame.terminal.snsforgame.activitylisteners.SubmitVerifyCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.SmsObserverManager;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.server.service.GameService;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private ToggleButton passwordCheck = null;
	private ToggleButton setPasswordCheck = null;
	private ToggleButton contactCheck = null;
	private ToggleButton agreementCheck = null;
	private EditText passwordInput = null;
	private EditText setPasswordInput = null;
	private EditText usernameInput = null;
	private EditText verifyCodeInput = null;
	private Button okButton = null;
	private Button verifyGoButton = null;
	private Button resendButton = null;
	private View doingView = null;
	private View completeView = null;
	private View verifyView = null;
	private View setPasswordLayout = null;
	/**
	 * Chosen once in onCreate and read by initViews, validateInput and hideKeyboard to pick
	 * between the phone flow and the password flow.
	 */
	private boolean phoneMode = false;
	private String phone = null;
	/**
	 * Created by sendPhoneCode and reused for resending, checking the code and the final register
	 * call; it stays null in password mode.
	 */
	private RegisterManager phoneVerifyRequest = null;
	/**
	 * Reset to 60 on every startCountdown; read and written from outside through getCountdown and
	 * setCountdown.
	 */
	private int countdown = 60;
	/**
	 * One Timer per activity. java.util.Timer runs its tasks on its own background thread, not the
	 * UI thread.
	 */
	private Timer timer = new Timer();
	private TimerTask countdownTask = null;
	private SmsObserverManager smsObserver = null;

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.register_ok) {
			onOkClicked();
		} else if (id == R.id.register_go_to_info) {
			startActivity(new Intent(this, UserInfoActivity.class));
			finish();
		} else if (id == R.id.register_vc_go_to_verify) {
			submitVerifyCode();
		} else if (id == R.id.register_vc_resend) {
			// The countdown starts before the resend request so the resend button is disabled at
			// once.
			startCountdown();
			resendVerifyCode();
		} else if (id == R.id.register_set_password_set) {
			submitPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.egame_register);
		final Intent intent = getIntent();
		// Without the extra, phone mode is the default whenever the session is logged out or was a
		// phone login. For example, a logged-out user with no extra gets true.
		this.phoneMode = intent.getBooleanExtra("register_method",
				AuthSession.isLoggedOut(this) || AuthSession.isPhoneLogin(this));
		initViews();
		bindListeners();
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
			smsObserver = null;
		}
	}

	private void initViews() {
		if (phoneMode) {
			setTitleText(getString(R.string.register_down_titlebar_text));
		} else {
			setTitleText(getString(R.string.register_up_titlebar_text));
		}
		setCloseButtonHidden(true);
		this.usernameInput = (EditText) findViewById(R.id.register_username);
		this.passwordCheck = (ToggleButton) findViewById(R.id.register_password_chk);
		this.setPasswordCheck = (ToggleButton) findViewById(R.id.register_set_password_chk);
		this.passwordInput = (EditText) findViewById(R.id.register_password);
		// Both password fields start with visible-password input, so their text shows until a
		// toggle switches it.
		this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		this.setPasswordInput = (EditText) findViewById(R.id.register_set_password);
		this.setPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		this.verifyCodeInput = (EditText) findViewById(R.id.register_vc);
		this.contactCheck = (ToggleButton) findViewById(R.id.register_chk_contact);
		this.agreementCheck = (ToggleButton) findViewById(R.id.register_chk_agreement);
		this.okButton = (Button) findViewById(R.id.register_ok);
		this.verifyGoButton = (Button) findViewById(R.id.register_vc_go_to_verify);
		this.resendButton = (Button) findViewById(R.id.register_vc_resend);
		this.completeView = findViewById(R.id.register_complete);
		this.doingView = findViewById(R.id.register_doing);
		this.verifyView = findViewById(R.id.register_verify);
		this.setPasswordLayout = findViewById(R.id.register_set_password_layout);
		final TextView agreementText = (TextView) findViewById(R.id.register_agreement);
		agreementText.setText(Html.fromHtml("<a href=\"http://203.0.113.8:8080/ant/agreements.html\">蚂蚁屋协议</a>"));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		final TextView titleText = (TextView) findViewById(R.id.register_title);
		if (phoneMode) {
			titleText.setText(R.string.register_title2);
			okButton.setText(R.string.register_verify);
			this.usernameInput.setVisibility(View.VISIBLE);
			findViewById(R.id.register_password_layout).setVisibility(View.GONE);
			findViewById(R.id.register_tips).setVisibility(View.GONE);
			LogReporter.logPage(this, 20014);
		} else {
			final String nickName = EgameSnsApp.getNickName();
			if (!TextUtils.isEmpty(nickName)) {
				titleText.setText(getString(R.string.register_title2_with_nick, nickName));
			}
			LogReporter.logPage(this, 20013);
		}

	}

	// inner usage
	public static EditText getPasswordInput(final RegisterActivity activity) {
		return activity.passwordInput;
	}

	public static void togglePasswordVisibilityFor(final RegisterActivity activity, final EditText passwordInput,
			final boolean checked) {
		activity.togglePasswordVisibility(passwordInput, checked);
	}

	private void bindListeners() {
		this.passwordCheck.setOnCheckedChangeListener(new RegisterAgreeCheckListener(this));
		this.setPasswordCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
		this.agreementCheck.setOnCheckedChangeListener(new SubmitButtonCheckListener(this));
		this.verifyCodeInput.addTextChangedListener(new PhoneTextWatcher(this));
		this.okButton.setOnClickListener(this);
		this.verifyGoButton.setOnClickListener(this);
		this.resendButton.setOnClickListener(this);
		findViewById(R.id.register_go_to_info).setOnClickListener(this);
		findViewById(R.id.register_vc_go_to_verify).setOnClickListener(this);
		findViewById(R.id.register_set_password_set).setOnClickListener(this);
	}

	private void togglePasswordVisibility(final EditText editText, final boolean checked) {
		// The caret position is saved because changing the input type can move it, and it is put
		// back afterwards. For example, checked=true gives TYPE_CLASS_TEXT |
		// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and the text is shown.
		final int cursor = editText.getSelectionStart();
		int type = InputType.TYPE_CLASS_TEXT;
		if (checked) {
			type |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		} else {
			type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		editText.setInputType(type);
		editText.setSelection(cursor);
		if (checked) {
			ToastHelper.showShortRes(R.string.show_password_tips);
		} else {
			ToastHelper.showShortRes(R.string.hide_password_tips);
		}
	}

	private void onOkClicked() {

		// Invalid input ends with only a toast; the keyboard is hidden only when a request is
		// about to start.
		if (validateInput()) {
			hideKeyboard();
			if (phoneMode) {
				sendPhoneCode();
			} else {
				registerWithPassword();
			}
		}
	}

	private boolean validateInput() {
		if (this.phoneMode) {
			final String phone = usernameInput.getText().toString().trim();
			// The number is trimmed first. An empty value, or one PhoneNumberUtils does not accept
			// as a global number, is rejected.
			if (TextUtils.isEmpty(phone) || !PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
				ToastHelper.showShortRes(R.string.register_toast_phone_wrong);
				return false;
			}
		} else {
			final String password = passwordInput.getText().toString().trim();
			// Length is checked after trimming and must be 6 to 20 inclusive, so "abc12" (5) fails
			// and "abc123" (6) passes. submitPassword repeats the same rule.
			if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
				ToastHelper.showShortRes(R.string.register_toast_password_wrong);
				return false;
			}
		}
		return true;
	}

	private void sendPhoneCode() {

		LogReporter.logAction(this, 21023);
		// Kept in a field so startSmsObserver can start it and onDestroy can stop it.
		smsObserver = new SmsObserverManager();
		// Kept in the field so that showVerifySuccess and getPhone later use the same trimmed
		// number.
		phone = usernameInput.getText().toString().trim();
		final TextView toPhone = (TextView) findViewById(R.id.register_vc_to_phone);
		toPhone.setText(getString(R.string.register_vc_to_phone, AuthSession.maskPhone(phone)));
		this.phoneVerifyRequest = new RegisterManager(this, EgameSnsApp.getClientId() + "", phone, null,
				"2", "10120102");
		// The user cannot cancel the dialog, and its only reference is handed to the callback.
		final ProgressDialog loadingDialog = ProgressDialog.show(this, "", getString(R.string.normal_waiting), true,
				false);
		loadingDialog.setCancelable(false);
		this.phoneVerifyRequest.requestValidateCode(new VerifyCodeCallback3(this, loadingDialog));
	}

	private void registerWithPassword() {
		LogReporter.logAction(this, 21007);
		final String password = passwordInput.getText().toString().trim();
		// A local of a different type from the smsObserver field; it is not kept after this call.
		final SmsVerifier verifier = new SmsVerifier(this, EgameSnsApp.getClientId() + "", password,
				AuthSession.getImsi(this), "10120102");
		final ProgressDialog loadingDialog = ProgressDialog
				.show(this, "", getString(R.string.register_processing), true, false);
		loadingDialog.setCancelable(false);
		verifier.fetchSmsChannel(new RegisterCallbackWithIntent(this, loadingDialog));
	}

	private void startSmsObserver() {
		if (smsObserver != null) {
			// Starts only if sendPhoneCode created the observer; after onDestroy the field is null
			// and this does nothing.
			smsObserver.start(new SmsCodeListener2(this));
		}
	}

	private void slideToVerify() {

		// Both animations start together: the entry panel slides out to the left while the code
		// panel slides in from the right. Showing and hiding the views is left to the animation
		// listeners.
		Animation slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.egame_slide_left_out);
		slideLeftOut.setAnimationListener(new HideAnimationListener(this));
		Animation slideRightIn = AnimationUtils.loadAnimation(this, R.anim.egame_slide_right_in);
		slideRightIn.setAnimationListener(new ResendTitleAnimationListener(this));
		doingView.startAnimation(slideLeftOut);
		verifyView.startAnimation(slideRightIn);
	}

	private void startCountdown() {
		this.resendButton.setClickable(false);
		this.resendButton.setEnabled(false);
		// A TimerTask cannot be scheduled twice, so each start uses a new task; the previous one
		// is cancelled so that only one keeps ticking.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		countdownTask = new CountdownTimerTask(this);
		countdown = 60;
		// With zero delay and a 1000 ms period, the first tick runs at once and then once per
		// second, starting from the countdown of 60 set just before.
		timer.schedule(countdownTask, 0, 1000);
	}

	private void resendVerifyCode() {
		// Sends nothing if no code request has been made yet, even though onClick has already
		// started the countdown.
		if (this.phoneVerifyRequest != null) {
			this.phoneVerifyRequest.checkPhone(new ResendCodeCallback2(this));
		}
	}

	private void submitVerifyCode() {
		final String vc = verifyCodeInput.getText().toString().trim();
		final ProgressDialog loadingDialog = ProgressDialog.show(this, "", getString(R.string.register_processing),
				true, false);
		loadingDialog.setCancelable(false);
		// Uses the phoneVerifyRequest that sendPhoneCode created, so this step assumes the code
		// request ran first.
		this.phoneVerifyRequest.verifyValidateCode(vc, new SubmitVerifyCallback(this, loadingDialog));

	}

	// inner usage
	public static EditText getVerifyCodeInput(final RegisterActivity activity) {
		return activity.verifyCodeInput;
	}

	public static Button getVerifyGoButton(final RegisterActivity activity) {
		return activity.verifyGoButton;
	}

	public static Button getResendButton(final RegisterActivity activity) {
		return activity.resendButton;
	}

	public static EditText getSetPasswordInput(final RegisterActivity activity) {
		return activity.setPasswordInput;
	}

	public static Button getOkButton(final RegisterActivity activity) {
		return activity.okButton;
	}

	public static View getDoingView(final RegisterActivity activity) {
		return activity.doingView;
	}

	public static View getVerifyView(final RegisterActivity activity) {
		return activity.verifyView;
	}

	public static View getSetPasswordLayout(final RegisterActivity activity) {
		return activity.setPasswordLayout;
	}

	public static View getCompleteView(final RegisterActivity activity) {
		return activity.completeView;
	}

	/**
	 * Null until sendPhoneCode runs, and null again after onDestroy.
	 */
	public static SmsObserverManager getSmsObserver(final RegisterActivity activity) {
		return activity.smsObserver;
	}

	public static int getCountdown(final RegisterActivity activity) {
		return activity.countdown;
	}

	/**
	 * No range check is made here; startCountdown resets the value to 60.
	 */
	public static void setCountdown(final RegisterActivity activity, final int countdown) {
		activity.countdown = countdown;
	}

	public static String getPhone(final RegisterActivity activity) {
		return activity.phone;
	}

	// inner usage
	public static void startCountdownFor(final RegisterActivity activity) {
		activity.startCountdown();
	}

	public static void slideToVerifyFor(final RegisterActivity activity) {
		activity.slideToVerify();
	}

	public static void startSmsObserverFor(final RegisterActivity activity) {
		activity.startSmsObserver();
	}

	public static void showVerifySuccessFor(final RegisterActivity activity) {
		activity.showVerifySuccess();
	}

	private void showVerifySuccess() {
		final TextView verifySuccess = (TextView) findViewById(R.id.register_vc_success);
		verifySuccess.setText(getString(R.string.register_vc_success, AuthSession.maskPhone(phone)));
		Animation slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.egame_slide_left_out);
		slideLeftOut.setAnimationListener(new HideCountdownAnimationListener(this));
		Animation slideRightIn = AnimationUtils.loadAnimation(this, R.anim.egame_slide_right_in);
		slideRightIn.setAnimationListener(new ShowTitleAnimationListener(this));
		// Moves from the code panel to the set-password panel, using the same slide-out-left,
		// slide-in-right pair as slideToVerify.
		verifyView.startAnimation(slideLeftOut);
		setPasswordLayout.startAnimation(slideRightIn);
	}

	private void submitPassword() {
		// In password mode phoneVerifyRequest is null, so the set-password click does nothing.
		if (phoneVerifyRequest != null) {
			final String password = setPasswordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
				ToastHelper.showShortRes(R.string.register_toast_password_wrong);
				return;
			}
			final ProgressDialog loadingDialog = ProgressDialog.show(this, "",
					getString(R.string.register_processing), true, false);
			loadingDialog.setCancelable(false);
			// The password goes to the callback as well as to the request.
			phoneVerifyRequest.register(password, new RegisterSubmitCallback(this, password, loadingDialog));
		}
	}

	private void slideToComplete(final View view) {
		Animation slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.egame_slide_left_out);
		slideLeftOut.setAnimationListener(new FadeOutAnimationListener(this, view));
		Animation slideRightIn = AnimationUtils.loadAnimation(this, R.anim.egame_slide_right_in);
		slideRightIn.setAnimationListener(new ShowAnimationListener(this));
		// view is whichever panel is on screen when this is called; the completion panel slides in
		// to replace it.
		view.startAnimation(slideLeftOut);
		completeView.startAnimation(slideRightIn);
		// Once the completion panel shows, the close button is shown and the back button hidden.
		this.setCloseButtonHidden(false);
		this.setBackButtonHidden(true);
		// The contact upload is requested only if the contact toggle is checked at this moment.
		if (this.contactCheck.isChecked()) {
			GameService.requestUpload();
		}
	}

	public static void slideToCompleteFor(final RegisterActivity activity, final View view) {
		activity.slideToComplete(view);
	}

	private void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder binder = null;
		// Takes the window token from the input field that the current mode shows.
		if (phoneMode) {
			binder = usernameInput.getWindowToken();
		} else {
			binder = passwordInput.getWindowToken();
		}
		imm.hideSoftInputFromWindow(binder, 0);
	}

}
