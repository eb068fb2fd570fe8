/*
 * Caches one city row's name and check views so CityListAdapter can reuse them without new
 * lookups.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

public class CityViewHolder {
	TextView nameView;
	ImageView checkView;
	final CityListAdapter owner;
	
	public CityViewHolder(CityListAdapter owner){
		this.owner = owner;
	}
}
