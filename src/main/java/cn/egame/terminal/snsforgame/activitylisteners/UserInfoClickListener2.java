/*
 * Handles taps on the fields of the user-info screen. Without a network connection it only shows a
 * toast, and before the activity has a user item it does nothing. Otherwise the tapped view's id
 * picks the action: registration, avatar dialog, nickname editor, sex dialog, birthday picker or
 * city picker.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public class UserInfoClickListener2 implements View.OnClickListener {
	final UserInfoActivity activity;

	public UserInfoClickListener2(UserInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The second argument is ignored; this only delegates to the one-argument constructor.
	 */
	public UserInfoClickListener2(UserInfoActivity activity, UserInfoClickListener2 ignored) {
		this(activity);
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isConnected()) {
			ToastHelper.showShortRes(R.string.toast_network_error2);
			return;
		}
		if (UserInfoActivity.getUserItem(activity) == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.account) {
			String phoneNum = UserInfoActivity.getUserItem(activity)
					.getPhone();
			// Registration opens only when no phone number is stored. With a phone number, a tap
			// on the account does nothing.
			if (TextUtils.isEmpty(phoneNum)) {
				Intent regIntent = new Intent(activity, RegisterActivity.class);
				activity.startActivity(regIntent);
			}
		} else if (id == R.id.headicon) {
			UserInfoActivity.callShowAvatarDialog(this.activity);
		} else if (id == R.id.nickname) {
			Intent nicknameIntent = new Intent(activity, EditNickNameActivity.class);
			String nickname = UserInfoActivity.getNicknameText(activity).getText()
					.toString();
			nicknameIntent.putExtra("nick_name", nickname);
			// Request code 105 marks the nickname result, and 104 below marks the area result,
			// when each returns to the activity's onActivityResult.
			this.activity.startActivityForResult(nicknameIntent, 105);
		} else if (id == R.id.enablecontacts) {
			// the contacts switch needs no action here
		} else if (id == R.id.sex) {
			UserInfoActivity.callShowSexDialog(activity);
		} else if (id == R.id.birthday) {
			String birthday = UserInfoActivity.getBirthdayText(activity).getText().toString().trim();
			// Text like "1992-5-17" splits into three parts that seed the picker. Any other shape,
			// such as empty text that splits into one part, falls back to "1990", "1", "1".
			String[] array = birthday.split("-");
			if (array.length == 3) {
				activity.showBirthdayPicker(array[0], array[1], array[2]);
			} else {
				activity.showBirthdayPicker("1990", "1", "1");
			}

		} else if (id == R.id.area) {
			Intent intent = new Intent(activity, SelectCityActivity.class);
			intent.putExtra("context_from", 2);
			this.activity.startActivityForResult(intent, 104);
		}
	}
}
