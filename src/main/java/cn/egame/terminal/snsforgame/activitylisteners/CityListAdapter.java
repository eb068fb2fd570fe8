/*
 * Supplies the rows of a city list for a SelectCityActivity screen, reading names from a list of
 * CityItem objects. The row whose index equals the activity's selectedPosition gets a check mark
 * and dark text. Each row is inflated once and then reused through a CityViewHolder kept as the
 * view's tag.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	/**
	 * A raw list; each element is cast to CityItem when read, so it must hold only CityItem
	 * objects.
	 */
	private List cities;
	final SelectCityActivity activity;

	public CityListAdapter(SelectCityActivity activity, List cities) {
		this.activity = activity;
		this.cities = cities;
	}

	public int getCount() {
		Logger.debug(SelectCityActivity.getTag(),
				(new StringBuilder("--daPcList.size()--")).append(
						cities.size()).toString());
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	/**
	 * The position doubles as the id, so an id stays tied to a city only while the list is
	 * unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.egame_search_cities_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_cityname_item);
			holder.checkView = (ImageView) convertView.findViewById(R.id.iv_cityname_item);
			convertView.setTag (holder);
		} else {
			// A recycled row already carries its holder in its tag, set when it was first
			// inflated.
			holder = (CityViewHolder) convertView.getTag();
		}
		Logger.debug(SelectCityActivity.getTag(), ((CityItem) cities.get(position)).getCityName());
		if (activity.selectedPosition == position) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.dark_black));
			// Each time the selected row is drawn, the activity's selectHotCity is also called
			// with -2.
			SelectCityActivity.selectHotCity(activity, -2);
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.light_gray));
		}
		holder.nameView.setText(((CityItem) cities.get(position)).getCityName());
		return convertView;
	}
}
