/*
 * Handles the date chosen in a date picker on the user info screen. It builds a calendar from the
 * choice and rejects future dates with a toast; any other date is stored as text and posted as the
 * user's birthday field.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import java.util.Calendar;

public class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final UserInfoActivity activity;

public BirthdayPickerListener(UserInfoActivity activity) {
		this.activity = activity;
	}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Calendar.getInstance() keeps the current time of day, so picking today gives a
			// moment no later than now, and today is accepted.
			UserInfoActivity.setBirthdayCalendar(this.activity, Calendar.getInstance());
			UserInfoActivity.getBirthdayCalendar(this.activity).set(Calendar.YEAR, year);
			UserInfoActivity.getBirthdayCalendar(this.activity).set(Calendar.MONTH, monthOfYear);
			UserInfoActivity.getBirthdayCalendar(this.activity).set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if (System.currentTimeMillis() < UserInfoActivity.getBirthdayCalendar(this.activity)
					.getTimeInMillis()) {
				// 选择时间超出时间
				ToastHelper.showShortRes(R.string.toast_date);
			} else {
				// monthOfYear counts from zero, hence the +1: picking 5 March 2000 gives
				// "2000-3-5", with no zero padding.
				UserInfoActivity.setBirthday(this.activity, year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				this.activity.postUserField("birthday", UserInfoActivity.getBirthday(this.activity));
			}
		}
	}
