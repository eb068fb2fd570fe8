/*
 * Decides whether the current account may enter a feature, and when it may not, shows a dialog
 * that leads to login or registration. AuthSession supplies the account state. A phone-login or
 * logged-out account is steered toward login, and any other account toward registration. Each
 * dialog button and the underlined link starts an activity and logs an action through LogReporter.
 */
package cn.egame.terminal.snsforgame.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.BaseDialog;
import cn.egame.terminal.snsforgame.activitylisteners.DialogBuilder;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class AccountUtils {
	/**
	 * Same check with no follow-up intent, so the negative button only logs.
	 */
	public static boolean isAllowedToEnter(final Context context) {
		return isAllowedToEnter(context, null);
	}

	/**
	 * Returns true only for a high-level account. Otherwise the dialog is shown and false is
	 * returned at once, so callers never wait on the user's choice here.
	 */
	public static boolean isAllowedToEnter(final Context context,
			final Intent intentNext) {
		// 已满足权限，直接返回true
		if (AuthSession.isHighLevel(context))
			return true;

		// 当前应该是手机登录
		final boolean isPhoneLogin = AuthSession.isPhoneLogin(context)
				|| AuthSession.isLoggedOut(context);

		final View view = LayoutInflater.from(context).inflate(
				R.layout.egame_permission_sub_view, null);
		final TextView toLogin = (TextView) view.findViewById(R.id.to_login);

		String tips = "";
		// The link offers the opposite path to the positive button (registration when
		// isPhoneLogin, login otherwise), so both routes are reachable from one dialog.
		if (isPhoneLogin)
			tips = "<u>" + context.getString(R.string.register_onkey)
					+ "</u>";
		else {
			tips = "<u>" + context.getString(R.string.login_has_account)
					+ "</u>";
		}
		// Html.fromHtml turns the <u> tags into an underline span.
		toLogin.setText(Html.fromHtml(tips));

		// An empty or missing nickname falls back to the fixed first-login title instead of a bare
		// "Hi, ".
		String title = TextUtils
				.isEmpty(EgameSnsApp.getNickName()) ? context
				.getString(R.string.first_login_title) : "Hi, "
				+ EgameSnsApp.getNickName();
		String content = isPhoneLogin ? context
				.getString(R.string.permission_message) : context
				.getString(R.string.require_to_complete_account);

		String ok = isPhoneLogin ? context
				.getString(R.string.login_right_now) : context
				.getString(R.string.account_complete);

		final BaseDialog dialog = new DialogBuilder(context).setTitle(title)
				.setMessage(content)
				.setNegativeText(context.getString(R.string.do_next_time))
				.setPositiveText(ok).setContentView(view)
				.setNegativeListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (intentNext != null) {
							context.startActivity(intentNext);
						}
						LogReporter.logAction(context, 21004);
					}
				})
				.setPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isPhoneLogin) {
							context.startActivity(new Intent(context,
									LoginActivity.class));
							LogReporter.logAction(context, 21006);
						} else {
							context.startActivity(new Intent(context,
									RegisterActivity.class));
							LogReporter.logAction(context, 21005);
						}
					}
				}).create();
		dialog.show();
		// The link listener is attached after create() because it needs the finished dialog in
		// order to dismiss it before starting an activity.
		toLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				if (isPhoneLogin) {
					context.startActivity(new Intent(context,
							RegisterActivity.class));
					LogReporter.logAction(context, 21005);
				} else {
					context.startActivity(new Intent(context,
							LoginActivity.class));
					LogReporter.logAction(context, 21006);
				}
			}
		});
		LogReporter.logPage(context, 20012);

		return false;
	}

	/**
	 * Returns true only for a high-level account. Phone login opens LoginActivity and returns
	 * false. A logged-out account is passed to isAllowedToEnter, which shows the dialog. Any other
	 * state opens RegisterActivity.
	 */
	public static boolean isAllowedToEnterNoDialog(final Context context) {
		boolean isAllowed = false;

		// 已满足权限，直接返回true
		if (AuthSession.isHighLevel(context))
			isAllowed = true;
		else if (AuthSession.isPhoneLogin(context)) {
			// 当前应该是手机登录
			context.startActivity(new Intent(context, LoginActivity.class));
		}
		else if(AuthSession.isLoggedOut(context)){
			isAllowed = isAllowedToEnter(context);
		}else {
			context.startActivity(new Intent(context, RegisterActivity.class));
		}
		return isAllowed;
	}
}
