/*
 * Grid adapter of the game-players screen, backed by a list it shares with the caller. setData,
 * addData and clear change that list in place and notify the grid, and getView binds the item at
 * each position.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.sdk.model.PlayerItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏玩家宫格：每格一个头像和名字
 */
public class PlayerGridAdapter extends BaseAdapter {
	final GamePlayersActivity activity;
	private ArrayList items;

	public PlayerGridAdapter(GamePlayersActivity activity, ArrayList items) {
		this.activity = activity;
		// Kept by reference rather than copied, so the caller's list changes along with the
		// adapter's.
		this.items = items;
	}

	/** 替换为第一页的数据 */
	public void setData(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	/** 追加下一页的数据 */
	public void addData(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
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
		// The position serves as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is and only a missing view is inflated; the head and
		// name are rebound every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.egame_game_players_item, null);
		}
		// The cast requires every list element to be a PlayerItem.
		PlayerItem player = (PlayerItem) items.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_player_head);
		TextView name = (TextView) convertView.findViewById(R.id.tv_player_name);
		ImageLoader.getInstance().displayImage(player.getHead_url(), head, ImageOptions.smallAvatarOptions);
		name.setText(player.getFormatName());
		return convertView;
	}
}
