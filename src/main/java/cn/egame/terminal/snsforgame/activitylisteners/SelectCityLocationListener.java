/*
 * Location callback for the city picker. A result is passed whole to the activity's applyLocation.
 * An error hides the progress and the location title, shows the failure text and disables the
 * location layout.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public class SelectCityLocationListener implements LocationCallback {
	final SelectCityActivity activity;

	public SelectCityLocationListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationError() {
		// 定位错误
		SelectCityActivity.getLocationProgress(this.activity).setVisibility(View.GONE);
		SelectCityActivity.getSelectedCityText(this.activity)
				.setText(SelectCityActivity.getStringResFor(this.activity, R.string.location_faile));
		SelectCityActivity.getLocationTitleText(this.activity).setVisibility(View.GONE);
		// The layout stays disabled after an error; nothing here enables it again.
		SelectCityActivity.getLocationLayout(this.activity).setEnabled(false);
	}

	@Override
	public void onLocationResult(com.baidu.location.BDLocation location) {
		SelectCityActivity.applyLocation(this.activity, location);
	}
}
