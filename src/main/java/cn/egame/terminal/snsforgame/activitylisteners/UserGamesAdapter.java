/*
 * Lists a user's games. Each row shows an icon, a name and a score or no-score text; tapping the
 * row opens per-game info with the bound score, and tapping the icon opens the game's detail page.
 * The list is held by reference: setItems swaps it, while addItems and clearItems change it in
 * place. Each of these redraws, except that clearItems redraws only when it had items.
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
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserGamesAdapter extends BaseAdapter {
	Context context;
	private List items;
	private LayoutInflater inflater;
	private int type;
	UserItem user;

	/**
	 * gameItems is kept without copying and must be non-null, since getCount and addItems use it
	 * without a check.
	 */
	public UserGamesAdapter(Context context, List gameItems, int type, UserItem userItem) {
		this.context = context;
		items = gameItems;
		this.type = type;
		user = userItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Skips the redraw when the list is null or already empty.
	 */
	public void clearItems() {
		if (items != null && items.size() != 0) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	public void setUser(UserItem user) {
		this.user = user;
		notifyDataSetChanged();
	}

	/**
	 * The old list is emptied in place before the adapter switches to newItems, so any other
	 * holder of that old list sees it empty.
	 */
	public void setItems(List newItems) {
		if (!items.isEmpty()) {
			items.clear();
		}
		items = newItems;
		notifyDataSetChanged();
	}

	public void addItems(List newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder(this);
			view = inflater.inflate(R.layout.egame_user_home_list_item, null);
			viewHolder.icon = ((ImageView) view.findViewById(R.id.game_icon));
			viewHolder.subtitleView = ((TextView) view
					.findViewById(R.id.highest_score));
			viewHolder.titleView = ((TextView) view
					.findViewById(R.id.game_title));
			viewHolder.badgeView = ((TextView) view
					.findViewById(R.id.highest_score_title));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// type is fixed for each adapter. Any type other than 4 sets the badge to the
		// highest-score title; type 4 leaves the inflated text.
		if (type != 4) {
			viewHolder.badgeView.setText(context
					.getString(R.string.highest_score_title));
		}

		GameItem gameItem = (GameItem) items.get(position);
		ImageLoader.getInstance().displayImage(gameItem.iconUrl, viewHolder.icon,
				ImageOptions.gameIconOptions);

		String subtitle;
		int oldScore;
		// A missing scoreItem and a score of 0 are handled alike. oldScore becomes 0, and the
		// subtitle is a no-score string: the "me" one for type 4 and the "other" one otherwise. A
		// score of 350 instead shows "350" and passes 350 to the row listener.
		if (gameItem.scoreItem == null || gameItem.scoreItem.getScore() == 0) {
			oldScore = 0;
			if (type != 4) {
				subtitle = context.getString(R.string.game_played_no_score_other);
			} else {
				subtitle = context.getString(R.string.game_played_no_score_me);
			}
		} else {
			subtitle = String.valueOf(gameItem.scoreItem.getScore());
			oldScore = gameItem.scoreItem.getScore();
		}
		viewHolder.subtitleView.setText(subtitle);
		viewHolder.titleView.setText(gameItem.name);
		view.setOnClickListener(new UserGameClickListener(this, gameItem,
				oldScore));

		viewHolder.icon
				.setOnClickListener(new GameIconClickListener(this, gameItem));

		return view;
	}
}
