/*
 * A city picker screen: it starts a location lookup, and once a fix arrives it matches the city
 * name against the local city database and submits the matched city at once. The user can instead
 * pick manually, either from a grid of hot-city buttons or from a list of search results. Manual
 * picks are stored in the pending fields, and those take precedence over the located city when
 * submitCity runs. The "context_from" extra decides the ending. Source 2 returns the choice as an
 * activity result without any request. Other sources send it to the server when logged in or
 * located, or else finish locally through finishWithCity.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.FormParams;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.CityListAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.CitySearchWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.SelectCityLocationListener;
import cn.egame.terminal.snsforgame.activitylisteners.CityQueryRequest;
import cn.egame.terminal.snsforgame.activitylisteners.Base64;
import cn.egame.terminal.snsforgame.activitylisteners.LocationHelper;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.SnsDataManager;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements
		View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private RelativeLayout locationLayout;
	private RelativeLayout manualSelectLayout;
	private ProgressBar locationProgress;
	private Button locationSelectButton;
	private TextView selectedCityText;
	private TextView manualSelectText;
	private TextView locationTitleText;
	/**
	 * Id of the located city, filled together with provinceId, provinceName and cityName from the
	 * first database match in onLocationReceived.
	 */
	private int cityId;
	private List cities;
	private EditText searchEdit;
	private ImageView searchButton;
	private ListView cityListView;
	private CityListAdapter cityAdapter;
	private Button locationButton;
	public int locationIndex = -1;

	/*
	 * 热门城市名称
	 */
	private String[] cityNames;

	/**
	 * Row of the search result list that is currently chosen, or -1 when none is chosen;
	 * onItemClick toggles it and a new search resets it.
	 */
	public int selectedPosition = -1;

	/*
	 * 热门城市按钮布局参数
	 */
	private TableRow.LayoutParams buttonLayoutParams = new TableRow.LayoutParams(
			0, LayoutParams.WRAP_CONTENT, 1.0f);
	/**
	 * 跳转来源的标示
	 */
	private int fromContext;

	/*
	 * 存储热门城市表格中的按钮，方便管理
	 */
	private List hotCityButtons = new ArrayList();

	private String provinceName;
	private String cityName;
	public int provinceId;
	/**
	 * The pending fields hold the city the user picked by hand. Only pendingCityName is cleared on
	 * deselect, so submitCity and the location button test that field alone to decide whether a
	 * manual choice exists.
	 */
	private int pendingCityId;
	public int pendingProvinceId;
	private String pendingCityName;
	private String pendingProvinceName;
	private String latitude;
	private String longitude;
	private static String TAG = "NewRankActivity";
	/**
	 * Static, so it is shared across instances. It is created again on every onCreate and closed
	 * and set to null in onDestroy, which is why every query first checks for null.
	 */
	private static SnsDataManager cityDatabase;
	/**
	 * Database name of the located city, kept so that a manual pick of the same city can be
	 * flagged as matching the location.
	 */
	private String bridgedCityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.egame_rank_select_city);

		// Must run before initViews, because the hide calls and later fromContext checks depend on
		// the source. The default 1 applies when the extra is absent.
		readIntentSource();
		initViews();
		bindClickListeners();
		setInputModeAdjustResize();
		LogReporter.logPage(this, 21013);
	}

	private void readIntentSource() {
		fromContext = getIntent().getIntExtra("context_from", 1);
		if (fromContext == 2 || fromContext == 3) {
			setCloseButtonHidden(true);
		} else {
			setBackButtonHidden(true);
		}
	}

	// 定位
	private void initViews() {
		// The database is opened before fillHotCities and before locating starts, since both touch
		// paths and the location result query it.
		cityDatabase = SnsDataManager.createInstance(this);
		setTitleText(getStringRes(R.string.select_city_title));
		locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		locationProgress = (ProgressBar) findViewById(R.id.pb_location);
		selectedCityText = (TextView) findViewById(R.id.city_selected);
		locationTitleText = (TextView) findViewById(R.id.tv_location_title);
		locationSelectButton = (Button) findViewById(R.id.btn_location_select);
		manualSelectText = (TextView) findViewById(R.id.select_city_manual_txt);
		String textWithLineStr = "<u>"
				+ getStringRes(R.string.manual_select)
				+ "</u>";
		manualSelectText.setText(Html.fromHtml(textWithLineStr));
		manualSelectLayout = (RelativeLayout) findViewById(R.id.rl_manual_select);

		cityNames = getResources().getStringArray(R.array.city);
		fillHotCities(cityNames);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		searchButton = (ImageView) findViewById(R.id.bt_search);
		cityListView = (ListView) findViewById(R.id.lv_city);
		cityListView.setOnItemClickListener(this);
		locationButton = (Button) findViewById(R.id.bt_location);
		// Locating starts last, so every view the location result touches is already bound. The
		// listener is given this activity.
		LocationHelper.getInstance(this, new SelectCityLocationListener(this))
				.startLocating();
	}

	/**
	 * 设置输入区域与滑动区域的关系
	 */
	private void setInputModeAdjustResize() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 将城市名称填充到热门城市列表中显示
	 * 
	 * @param cities
	 *            城市名称列表
	 */
	private void fillHotCities(String[] cities) {
		TableLayout table = (TableLayout) findViewById(R.id.tl_hotlocation);
		// Only full rows of four are built: for example, 10 names give rows = 2, so two rows and 8
		// buttons, and fewer than 4 names give none.
		int rows = cities.length / 4;
		fillHotCityTable(table, rows - 1, cities);
	}

	/**
	 * 将城市放入表格
	 */
	private void fillHotCityTable(TableLayout table, int rows, String[] cities) {
		int index = 0;
		// Loops from 0 to rows inclusive, so the caller passes the row count minus one.
		for (int i = 0; i <= rows; i++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 4; j++) {
				Button cityButton = new Button(this);
				cityButton.setText(cities[index]);
				cityButton.setTextColor(getResources()
						.getColor(R.color.light_gray));
				// The tag carries the city name. onTouch reads it back to find the button's index
				// in cityNames and to query the database. Because buttons are added in array
				// order, the index in hotCityButtons equals the index in cityNames.
				cityButton.setTag(cities[index]);
				cityButton.setOnTouchListener(this);
				cityButton
						.setBackgroundResource(R.drawable.egame_hotcity_selector);
				// Setting the margins on the shared params object affects all buttons; repeating
				// the call each time leaves the same values.
				buttonLayoutParams.setMargins(10, 10, 10, 10);
				cityButton.setLayoutParams(buttonLayoutParams);
				row.addView(cityButton);
				hotCityButtons.add(cityButton);
				index++;
			}
			table.addView(row);
		}
	}

	protected void bindClickListeners() {
		locationButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		locationSelectButton.setOnClickListener(this);
		manualSelectText.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cityDatabase != null) {
			cityDatabase.close();
			cityDatabase = null;
		}
	}

	/**
	 * 定位回调函数
	 * 
	 * @param location
	 *            定位到的地址
	 */
	private void onLocationReceived(BDLocation location) {
		locationProgress.setVisibility(View.GONE);
		locationSelectButton.setVisibility(View.VISIBLE);
		selectedCityText.setText(location.getCity());
		// Drops the last character of the reported city name before the lookup; for example, a
		// 3-character name is queried by its first 2 characters. The full name is still what
		// selectedCityText shows.
		cityName = location.getCity().substring(0,
				location.getCity().length() - 1);
		String city = cityName;
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		locationTitleText.setVisibility(View.VISIBLE);
		// -2 clears the highlight on every hot-city button without selecting one, so a previous
		// manual grid pick no longer appears chosen.
		updateHotCitySelection(-2);
		if (cityDatabase != null) {
			cities = cityDatabase.queryCities(city);
			if (cities.size() != 0) {
				// Only the first match is used. With no match the located fields are not filled
				// and nothing is submitted automatically.
				CityItem cityItem = (CityItem) cities.get(0);
				cityId = cityItem.getId();
				provinceId = cityItem.getParentId();
				provinceName = cityItem.getProvinceName();
				cityName = cityItem.getCityName();
				bridgedCityName = cityName;
				Logger.d(TAG,"brigeCityName:" + bridgedCityName);
				// Submits as a located choice, so coordinates are sent even when logged out. If a
				// manual pick is already pending, submitCity sends that pick instead.
				submitCity(true, false);
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_location) {
			if (pendingCityName == null) {
				ToastHelper.showShort(getStringRes(R.string.please_select_city));
			} else {
				// The buttons are disabled before the submit so that repeated taps cannot start a
				// second request or finish twice.
				setLocationButtonsClickable(false);
				// True when the manual pick has the same name as the located city; a null
				// bridgedCityName yields false.
				boolean isSameLocation = pendingCityName.equals(bridgedCityName);
				LogReporter.logAction(this, 21015);
				if (fromContext != 2) {
					submitCity(false, isSameLocation);
				} else {
					setResult(RESULT_OK, buildResultIntent(pendingCityName,
							pendingProvinceName, pendingCityId, pendingProvinceId));
					finish();
				}
			}
			// 点击搜索按钮
		} else if (id == R.id.bt_search) {
			if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
				ToastHelper.showShort(getStringRes(R.string.please_input_city));
				return;
			}
			// Runs only after the empty check, so isValidCityName never sees a blank string.
			if (!isValidCityName(searchEdit.getText().toString().trim())) {
				ToastHelper.showShort(getStringRes(R.string.city_name_errer));
				return;
			}
			// Clears any earlier row choice, because the rows are replaced by the new results.
			selectedPosition = -1;
			searchCity(searchEdit.getText().toString().trim());
			setInputModeAdjustResize();
			// 点击手动选择城市
		} else if (id == R.id.select_city_manual_txt) {
			LogReporter.logAction(this, 21014);
			locationLayout.setVisibility(View.GONE);
			manualSelectLayout.setVisibility(View.VISIBLE);
			// 点击定位到的城市的选择按钮
		} else if (id == R.id.btn_location_select) {
			setLocationButtonsClickable(false);
			if (fromContext != 2) {
				// Submits the located values as a manual choice with the bridged flag set. Any
				// pending manual pick still overrides them inside submitCity.
				submitCity(false, true);
			} else {
				setResult(RESULT_OK,
						buildResultIntent(cityName, provinceName, cityId,
								provinceId));
				finish();
			}
		}
	}

	private Intent buildResultIntent(String cityName, String provinceName, int cityId, int provinceId) {
		Intent intent = new Intent();
		intent.putExtra("city_name", cityName);
		intent.putExtra("province_name", provinceName);
		intent.putExtra("city_id", cityId);
		intent.putExtra("province_id", provinceId);
		return intent;
	}

	private void setLocationButtonsClickable(boolean clickable) {
		locationButton.setClickable(clickable);
		locationButton.setEnabled(clickable);
		locationSelectButton.setClickable(clickable);
		locationSelectButton.setEnabled(clickable);
	}

	private void finishWithCity(String cityName, String provinceName, int cityId, int provinceId) {
		// Source 1 opens the rank list and source 3 returns the city as a result. Any other source
		// just closes; all three paths call finish.
		if (fromContext == 1) {
			startActivity(new Intent(this, RankListActivity.class));
		} else if (fromContext == 3) {
			setResult(RESULT_OK, buildResultIntent(cityName, provinceName, cityId, provinceId));
		}
		finish();
	}

	private void submitCity(boolean isLocated, boolean isBridgedLocation) {
		int targetProvinceId;
		int targetCityId;
		String targetProvinceName;
		String targetCityName;
		// A non-empty pendingCityName means a manual pick exists and takes precedence; otherwise
		// the located fields are used, and these may be unset if no database match was found.
		if (TextUtils.isEmpty(pendingCityName)) {
			targetProvinceId = provinceId;
			targetCityId = cityId;
			targetProvinceName = provinceName;
			targetCityName = cityName;
		} else {
			targetProvinceId = pendingProvinceId;
			targetCityId = pendingCityId;
			targetProvinceName = pendingProvinceName;
			targetCityName = pendingCityName;
		}
		// A request is sent when the user is logged in or the call comes from the location result.
		// A logged-out manual choice skips the network and finishes locally.
		if (!AuthSession.isLoggedOut(this) || isLocated) {
			FormParams params = new FormParams();
			params.put("access_token", AuthSession.getToken(this)
					.getAccessToken());
			params.put("province_id", String.valueOf(targetProvinceId));
			params.put("province_name", targetProvinceName);
			params.put("city_id", String.valueOf(targetCityId));
			params.put("city_name", targetCityName);
			// Coordinates are Base64-encoded and attached only for located submits, and only when
			// a fix has set them.
			if (isLocated) {
				if (latitude != null) {
					params.put("latitude", Base64.encodeToString(
							latitude.getBytes(), 0));
				}
				if (longitude != null) {
					params.put("longitude", Base64.encodeToString(
							longitude.getBytes(), 0));
				}
			}
			String reqUrl = ApiUrls.setPositionUrl(params.toString());
			// 请求地址中带有access_token，不写入日志
			Logger.d(TAG, "-----submit-----");
			// The chosen values are handed to the request object along with both flags. This
			// method does not finish the activity on this path.
			HttpClient.getInstance().send(reqUrl, new CityQueryRequest(this,
					32, isLocated,
					isBridgedLocation, targetCityName, targetProvinceName, targetCityId,
					targetProvinceId));
		} else {
			finishWithCity(targetCityName, targetProvinceName, targetCityId, targetProvinceId);
		}
	}

	// 判断城市名称是否合法
	private boolean isValidCityName(String cityName) {
		// Each character class in the pattern also matches on its own, so replaceAll strips every
		// Chinese character, letter, digit, hyphen, underscore and whitespace in any mix. The name
		// is valid only if nothing is left: for example, "ab@" leaves "@" and is rejected.
		String regEx = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
		cityName = cityName.replaceAll(regEx, "");
		if (cityName.length() == 0) {
			return true;
		}
		return false;
	}

	private void searchCity(String text) {
		if (cityDatabase != null) {
			// The query is lowercased, so searches in any letter case are looked up the same way.
			cities = cityDatabase.queryCities(text.toLowerCase());
			if (cities.size() > 0) {
				// The location panel is hidden for both outcomes. Either the result list or the
				// no-data panel takes its place.
				findViewById(R.id.sv_location).setVisibility(View.GONE);
				findViewById(R.id.rl_no_search_data).setVisibility(View.GONE);
				cityListView.setVisibility(View.VISIBLE);
				// A new adapter is built for each search, and onItemClick reads items back from
				// it.
				cityAdapter = new CityListAdapter(this, cities);
				cityListView.setAdapter(cityAdapter);
			} else {
				findViewById(R.id.sv_location).setVisibility(View.GONE);
				findViewById(R.id.rl_no_search_data).setVisibility(
						View.VISIBLE);
				cityListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The pending fields are overwritten before the toggle check, so deselecting a row leaves
		// its ids and province name in place and clears only the city name.
		CityItem cityItem = (CityItem) cityAdapter.getItem(position);
		pendingCityId = cityItem.getId();
		pendingCityName = cityItem.getCityName();
		pendingProvinceId = cityItem.getParentId();
		pendingProvinceName = cityItem.getProvinceName();
		if (selectedPosition == position) {
			selectedPosition = -1;
			pendingCityName = null;
		} else {
			selectedPosition = position;
		}
		// Redraws the rows so the change in selectedPosition is shown.
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter, on its key down only, hides the keyboard and runs the same checks as the search
		// button. Returning false lets the key still reach the field.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			onClick(searchButton);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Only a finger lift on a tagged view is acted on. Returning true consumes every touch
		// event, so the buttons' own click handling never runs.
		case MotionEvent.ACTION_UP:
			if (v.getTag() != null) {
				if (v.isSelected()) {
					v.setSelected(false);
					// Deselecting a button also clears pendingCityName, which means the location
					// button then asks the user to pick a city.
					clearHotCitySelection(indexOfCity(v.getTag().toString()));
				} else {
					v.setSelected(true);
					updateHotCitySelection(indexOfCity(v.getTag().toString()));
					if (cityDatabase != null) {
						// Looks up the city by its display name. With no match, the button stays
						// highlighted but the pending fields keep whatever an earlier pick left in
						// them.
						cities = cityDatabase.queryCities(v.getTag().toString());
						if (cities.size() > 0) {
							CityItem cityItem = (CityItem) cities.get(0);
							pendingCityId = cityItem.getId();
							pendingProvinceId = cityItem.getParentId();
							pendingProvinceName = cityItem.getProvinceName();
							pendingCityName = cityItem.getCityName();
							Logger.i(TAG,
									"cityId" + cityItem.getId() + "provinceId"
											+ cityItem.getParentId());
						}
					}
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Linear search of the hot-city names. Returns -1 for an unknown name, and both selection
	 * helpers treat -1 as a no-op.
	 */
	private int indexOfCity(String cityName) {
		for (int i = 0; i < cityNames.length; i++) {
			if (cityName.equals(cityNames[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 更新热门城市的选择按钮
	 */
	private void updateHotCitySelection(int position) {
		// -1 does nothing, -2 clears all buttons, and any other value clears all buttons and then
		// highlights that one, so at most one button is ever shown as selected.
		if (position != -1) {
			Iterator iterator = hotCityButtons.iterator();
			while (iterator.hasNext()) {
				Button button = (Button) iterator.next();
				button.setSelected(false);
				button.setTextColor(getResources().getColor(
						R.color.light_gray));
			}
			if (position != -2) {
				((Button) hotCityButtons.get(position)).setSelected(true);
				((Button) hotCityButtons.get(position)).setTextColor(getResources()
						.getColor(R.color.white));
			}
		}
	}

	/**
	 * 清除按钮的选择
	 */
	private void clearHotCitySelection(int position) {
		// Unlike updateHotCitySelection, only the given button is reset, and the pending manual
		// choice is dropped with it.
		if (position != -1) {
			pendingCityName = null;
			((Button) hotCityButtons.get(position)).setSelected(false);
			((Button) hotCityButtons.get(position)).setTextColor(getResources()
					.getColor(R.color.light_gray));
		}
	}

	private String getStringRes(int res) {
		return getResources().getString(res);
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * These static helpers give code outside this class access to its private views and methods;
	 * each one forwards to the activity instance it is passed.
	 */
	public static TextView getLocationTitleText(SelectCityActivity activity) {
		return activity.locationTitleText;
	}

	public static TextView getSelectedCityText(SelectCityActivity activity) {
		return activity.selectedCityText;
	}

	public static ListView getCityListView(SelectCityActivity activity) {
		return activity.cityListView;
	}

	public static ProgressBar getLocationProgress(SelectCityActivity activity) {
		return activity.locationProgress;
	}

	public static RelativeLayout getLocationLayout(SelectCityActivity activity) {
		return activity.locationLayout;
	}

	/**
	 * Runs the location result handling on the given activity; it must be called after initViews
	 * has bound the views it updates.
	 */
	public static void applyLocation(SelectCityActivity activity, BDLocation location) {
		activity.onLocationReceived(location);
	}

	public static String getStringResFor(SelectCityActivity activity, int resId) {
		return activity.getStringRes(resId);
	}

	public static void selectHotCity(SelectCityActivity activity, int position) {
		activity.updateHotCitySelection(position);
	}

	public static void setLocationButtonsEnabled(SelectCityActivity activity, boolean enabled) {
		activity.setLocationButtonsClickable(enabled);
	}

	public static void returnCity(SelectCityActivity activity, String cityName, String provinceName, int cityId, int provinceId) {
		activity.finishWithCity(cityName, provinceName, cityId, provinceId);
	}
}
