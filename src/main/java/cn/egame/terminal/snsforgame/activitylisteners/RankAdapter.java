/*
 * Shows a ranking list. addItems appends RankItem rows and redraws, and getView fills each row
 * with a rank badge, nickname, avatar and score. The avatar opens the user's home page and the row
 * opens that user's game info. clearItems empties the list without redrawing, so to replace the
 * data, call clearItems and then addItems.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	Context context;
	private LinearLayout.LayoutParams itemLayoutParams;

	public RankAdapter(Context context) {
		this.context = context;
		itemLayoutParams = new LinearLayout.LayoutParams(
				dimenToPixel(R.dimen.distance22),
				dimenToPixel(R.dimen.distance22));
	}

	/**
	 * Returns 0 when the dimension lookup throws, so a bad id gives zero-sized params instead of a
	 * crash.
	 */
	private int dimenToPixel(int dimenId) {
		try {
			return context.getResources().getDimensionPixelOffset(dimenId);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * This does not notify, so the list view keeps the old rows until something calls
	 * notifyDataSetChanged, as addItems does.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Appends rather than replaces. Two calls without clearItems between them show both batches.
	 */
	public void addItems(ArrayList rankItems) {
		items.addAll(rankItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
		RankViewHolder viewHolder = null;
		// Views are looked up once per inflated row and kept in the tag for recycling.
		if (convertView == null) {
			viewHolder = new RankViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.egame_rank_item, null);
			viewHolder.rankCrownIcon = (ImageView) convertView
					.findViewById(R.id.iv_rank_number);
			viewHolder.headIcon = (ImageView) convertView
					.findViewById(R.id.iv_rank_head_icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_rank_name);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.tv_rank_score);
			viewHolder.honorLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_rank_honor);
			viewHolder.rankNumberText = (TextView) convertView
					.findViewById(R.id.tv_rank_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankViewHolder) convertView.getTag();
		}

		// items must hold RankItem objects, or the cast throws.
		RankItem rankItem = (RankItem) items.get(position);
		// Ranks 1 to 3 get a crown instead of a number. For rank 2, the number is hidden and the
		// silver crown is shown; for rank 7, the crown is hidden and "7" is shown. Both
		// visibilities are set on every bind because a recycled row may have shown the other form.
		if (rankItem.getRank() == 1 || rankItem.getRank() == 2
				|| rankItem.getRank() == 3) {
			viewHolder.rankNumberText.setVisibility(View.GONE);
			viewHolder.rankCrownIcon.setVisibility(View.VISIBLE);
			switch (rankItem.getRank()) {
			case 1:
				viewHolder.rankCrownIcon
						.setBackgroundResource(R.drawable.egame_icon_gold_crown_list);
				break;
			case 2:
				viewHolder.rankCrownIcon
						.setBackgroundResource(R.drawable.egame_icon_silver_crown_list);
				break;
			case 3:
				viewHolder.rankCrownIcon
						.setBackgroundResource(R.drawable.egame_icon_copper_crown_list);
				break;
			}

		} else {
			viewHolder.rankNumberText.setVisibility(View.VISIBLE);
			viewHolder.rankCrownIcon.setVisibility(View.GONE);
			viewHolder.rankNumberText.setText(rankItem.getRank() + "");
		}

		viewHolder.nameText.setText(rankItem.getNickname());
		ImageLoader.getInstance().displayImage(rankItem.getAvatar(), viewHolder.headIcon,
				ImageOptions.smallAvatarOptions);
		viewHolder.scoreText.setText(rankItem.getScore() + "");

		// New listeners on each bind keep a recycled row tied to its current RankItem.
		viewHolder.headIcon.setOnClickListener(new RankAvatarClickListener(
				this, rankItem));

		convertView.setOnClickListener(new RankItemClickListener(this, rankItem));

		return convertView;
	}
}
