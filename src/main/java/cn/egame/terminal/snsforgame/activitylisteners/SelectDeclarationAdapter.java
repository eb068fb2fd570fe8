/*
 * Lists fixed declaration strings and shows a check mark on the one at selectedIndex.
 * setSelectedIndex moves the mark by storing the new index and redrawing every row.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

public class SelectDeclarationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null; getCount reads its length, and the list shows one row per string.
	 */
	private String[] declarations;
	/**
	 * An index outside 0 to length-1, such as -1, leaves every row unchecked.
	 */
	private int selectedIndex;
	private String TAG = "SelectDeclarationAdapter";

	public SelectDeclarationAdapter(Context context, String[] declarations,
			int selectedIndex) {
		this.context = context;
		this.declarations = declarations;
		this.selectedIndex = selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return declarations.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are found once on inflation and cached in the tag.
		SelectDeclarationViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new SelectDeclarationViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.egame_pk_detaltdec_siglechoise_item, null);
			viewHolder.declarationText = (TextView) convertView
					.findViewById(R.id.tv_detalt_dec);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.cb_defalt_dec);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SelectDeclarationViewHolder) convertView.getTag();
		}
		viewHolder.declarationText.setText(declarations[position]);
		Logger.debug(TAG, selectedIndex + "");
		// Setting the visibility both ways stops a recycled row from keeping an old check mark.
		// With selectedIndex 1, row 1 shows the icon and rows 0 and 2 hide it.
		if (selectedIndex == position) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
