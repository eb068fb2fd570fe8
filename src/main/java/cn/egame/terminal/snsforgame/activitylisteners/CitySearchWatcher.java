/*
 * Watches a city search box. When its text becomes empty, it shows the location view again and
 * hides both the no-results panel and the city list. Non-empty text and the before and on-change
 * callbacks do nothing here.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public class CitySearchWatcher implements TextWatcher {
			
			final SelectCityActivity activity;
			
			public CitySearchWatcher(SelectCityActivity activity) {
				this.activity=activity;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// TextUtils.isEmpty is true for null as well as for zero-length text.
				if(TextUtils.isEmpty(s)){
					activity.findViewById(
							R.id.sv_location).setVisibility(View.VISIBLE);
					
					activity.findViewById(
							R.id.rl_no_search_data).setVisibility(
							View.GONE);
					SelectCityActivity.getCityListView(activity).setVisibility(View.GONE);
					
				}
			}
}
