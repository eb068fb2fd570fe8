/*
 * Login screen: it validates the username and password, then sends a LoginRequest with the app's
 * client id and secret. The request's result goes to a LoginResultCallback that holds this
 * activity and the progress dialog. initViews must run before bindListeners, because the listeners
 * attach to the views it looks up. A stored account name, if any, pre-fills the username field.
 * The register and forgot-password links open their screens and close this one.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.PasswordToggleListener;
import cn.egame.terminal.snsforgame.activitylisteners.LoginRequest;
import cn.egame.terminal.snsforgame.activitylisteners.LoginResultCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private ToggleButton passwordToggle = null;
	private EditText usernameInput = null;
	private EditText passwordInput = null;
	private Button loginButton = null;
	private TextView registerLink = null;
	private TextView forgotPwdLink = null;

	/**
	 * Changing the input type can move the cursor, so the selection start is saved first and
	 * restored afterwards. The class bits are OR-ed with either the visible or the hidden password
	 * variation. A toast then confirms the new state.
	 */
	private void applyPasswordVisibility(boolean showPwd){
		int selectionStart = passwordInput.getSelectionStart();
		int pwdInputType = InputType.TYPE_CLASS_TEXT | (showPwd ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setInputType(pwdInputType);
		passwordInput.setSelection(selectionStart);
		if(showPwd){
			ToastHelper.showShortRes(R.string.show_password_tips);
		} else {
			ToastHelper.showShortRes(R.string.hide_password_tips);
		}
	}
	
	private void initViews(){
		setTitleText(getString(R.string.login_titlebar_text));
		setCloseButtonHidden(true);
		passwordToggle = (ToggleButton)findViewById(R.id.login_password_chk);
		usernameInput = (EditText)findViewById(R.id.login_username);
		passwordInput = (EditText)findViewById(R.id.login_password);
		loginButton = (Button)findViewById(R.id.login_ok);
		registerLink = (TextView)findViewById(R.id.login_to_register);
		registerLink.setText(Html.fromHtml("<u>" + getString(R.string.login_to_register) + "</u>"));
		forgotPwdLink = (TextView)findViewById(R.id.forgot_pwd);
		forgotPwdLink.setText(Html.fromHtml("<u>" + getString(R.string.forgot_pwd) + "</u>"));
		// When a previous account name exists, only the password is left to type, so focus moves
		// straight to the password field.
		if (!TextUtils.isEmpty(AuthSession.getAccountName(this))) {
			usernameInput.setText(AuthSession.getAccountName(this));
			passwordInput.requestFocus();
			passwordInput.beginBatchEdit();
			passwordInput.endBatchEdit();
		} 
	}
	
	private void bindListeners(){
		passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(this));
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		forgotPwdLink.setOnClickListener(this);
	}
	
	/**
	 * The fields are trimmed here and again in validateInput, so the values sent are exactly the
	 * ones that were checked. The dialog is not cancelable, which keeps the user on this screen
	 * while the request runs; nothing in this class dismisses it.
	 */
	private void attemptLogin(){
		if(validateInput()){
			String username = usernameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.login_processing), true, false);
			progressDialog.setCancelable(false);
			LoginRequest loginRequest = new LoginRequest(getApplicationContext(), EgameSnsApp.getClientId() + "", EgameSnsApp.getClientSecret(), username, password, "10120102");
			loginRequest.login(new LoginResultCallback(this, progressDialog));
		}
	}
	/**
	 * Checks run in order and stop at the first failure, so only one toast is shown.
	 * Whitespace-only input counts as empty after trim. The password must be 6 to 20 characters
	 * after trimming: "abc12" (5) fails, and "  abcdef " trims to 6 and passes.
	 */
	private boolean validateInput(){
		String username = usernameInput.getText().toString().trim();
		if(TextUtils.isEmpty(username)){
			ToastHelper.showShortRes(R.string.login_toast_username_wrong);
			return false;
		}
		
		String password = passwordInput.getText().toString().trim();
		if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20){
			ToastHelper.showShortRes(R.string.register_toast_password_wrong);
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflateContent(R.layout.egame_login);
		initViews();
		bindListeners();
	}

	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.login_ok){
			LogReporter.logAction(this, 21018);
			attemptLogin();
		} else if (id == R.id.login_to_register){
			LogReporter.logAction(this, 21021);
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
		} else if(id == R.id.forgot_pwd){
			LogReporter.logAction(this, 21020);
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			finish();
		}
	}
	
	/**
	 * Static bridge to the private applyPasswordVisibility, for code that holds a LoginActivity
	 * reference.
	 */
	public static void setPasswordVisible(LoginActivity activity, boolean visible){
		activity.applyPasswordVisibility(visible);
	}
}
