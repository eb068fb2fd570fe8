/*
 * A request callback for the city picker that carries the chosen city and province with it. When
 * the server answers with code 0 and saving is not skipped, the choice is written to the cache
 * store and then handed back to the picker screen. A network failure shows a toast and re-enables
 * the location buttons.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public class CityQueryRequest extends GameListRequest {
	final SelectCityActivity activity;

	private final boolean saveLocal;

	private final String cityName;

	private final boolean skipSave;

	private final int provinceId;

	private final String provinceName;

	private final int cityCode;

	public CityQueryRequest(SelectCityActivity activity, int type,
							boolean skipSave, boolean saveLocal, String cityName, String provinceName,
							int cityCode, int provinceId) {
		super(type);
		this.activity = activity;
		this.skipSave = skipSave;
		this.saveLocal = saveLocal;
		this.cityName = cityName;
		this.provinceName = provinceName;
		this.cityCode = cityCode;
		this.provinceId = provinceId;
	}

	@Override
	public void onSuccess(Object o) {
		GameListResult response = (GameListResult) o;
		// Any other code, or skipSave set, ends here with nothing saved or returned.
		if (response.code == 0) {
			if (!this.skipSave) {
				CacheStore.saveLocationSelection(this.saveLocal, this.cityName,
						this.provinceName, this.cityCode, this.provinceId);
				SelectCityActivity.returnCity(this.activity, this.cityName, this.provinceName, this.cityCode,
						this.provinceId);
			}
		}
	}

	@Override
	public void onFailed(ApiException exception) {
		super.onFailed(exception);
		ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
		SelectCityActivity.setLocationButtonsEnabled(this.activity, true);
	}
}
