/*
 * Shows contacts in a list. setItems replaces the rows and redraws, and getView fills each row
 * with the name, the avatar and the recently played game icons. It also attaches click,
 * avatar-click and long-click listeners built around the row's ContactItem. A delete goes through
 * callDeleteFriend to deleteFriend, which sends a GET request; ContactDeleteResponseHandler
 * handles the reply, together with the row position.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.AlsoPlayItem;
import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	/**
	 * One LayoutParams object, sized from distance22, is shared by every game icon this adapter
	 * creates, so a change to it affects all of them.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;

	public ContactAdapter(Context context) {
		items = new ArrayList();
		this.context = context;
		itemLayoutParams = new LinearLayout.LayoutParams(
				dimenToPixel(R.dimen.distance22),
				dimenToPixel(R.dimen.distance22));
	}

	/**
	 * Adds one image per element. Each image loads asynchronously from getOtherGameurl through the
	 * Universal Image Loader singleton. The list must hold AlsoPlayItem objects, or the loop's
	 * cast throws.
	 */
	private void addGameIcons(LinearLayout layout, List list) {
		for (AlsoPlayItem alsoPlayItem : (List<AlsoPlayItem>) list) {
			ImageView icon = new ImageView(context);
			ImageLoader.getInstance().displayImage(alsoPlayItem.getOtherGameurl(), icon);
			// The right margin is set on the shared params on every pass, so each icon gets the
			// same distance8 gap.
			itemLayoutParams.setMargins(0, 0, dimenToPixel(R.dimen.distance8),
					0);
			icon.setLayoutParams(itemLayoutParams);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(icon);
			icon.setOnClickListener(new ContactNoopClickListener(this));
		}
	}

	/**
	 * Returns 0 instead of throwing when the resource lookup fails, for example for an id that is
	 * not a dimension.
	 */
	private int dimenToPixel(int dimenId) {
		try {
			return context.getResources().getDimensionPixelOffset(dimenId);
		} catch (Exception e) {
			return 0;
		}
	}

	// Lets the listeners of this package reach the private request method.
	static void callDeleteFriend(ContactAdapter adapter, ContactItem item, int position) {
		adapter.deleteFriend(item, position);
	}

	private void deleteFriend(ContactItem item, int position) {
		String url = ApiUrls.deleteFriendUrl(item.getId());
		HttpClient.getInstance().get(url,
				new ContactDeleteResponseHandler(this, 37, position));
	}

	private void bindNowPlaying(ContactItem item, ContactViewHolder holder) {
		List otherListGameId = item.getOtherListGameId();
		// Clears icons and text left in a recycled row before adding this contact's.
		holder.nowPlayingLayout.removeAllViews();
		holder.nowPlayingText.setText("");
		// A null list and an empty list both end with the no-recent-games text.
		if (otherListGameId != null) {
			if (otherListGameId.size() != 0) {
				holder.nowPlayingLayout.setVisibility(View.VISIBLE);
				addGameIcons(holder.nowPlayingLayout, otherListGameId);
			} else {
				holder.nowPlayingText.setText("最近没有玩游戏");
			}
		} else {
			holder.nowPlayingText.setText("最近没有玩游戏");
		}
	}

	/**
	 * addAll copies the references into the adapter's own list, so later changes to aList itself
	 * don't show here. An empty aList empties the adapter.
	 */
	public void setItems(ArrayList aList) {
		items.clear();
		items.addAll(aList);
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
	public View getView(int position, View view, ViewGroup parent) {
		ContactViewHolder holder;
		// A row is inflated only when no recycled view is given. The holder is kept as the tag, so
		// a recycled view skips the findViewById lookups.
		if (view == null) {
			holder = new ContactViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.egame_contact_list_item, null);
			holder.avatarView = ((ImageView) view.findViewById(R.id.iv_avatar));
			holder.nicknameView = ((TextView) view.findViewById(R.id.name));
			holder.nowPlayingText = ((TextView) view.findViewById(R.id.now_paly));
			holder.nowPlayingLayout = ((LinearLayout) view
					.findViewById(R.id.ll_now_playing));
			holder.nameView = (TextView) view.findViewById(R.id.tv_index);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}

		// items must hold ContactItem objects, or the cast throws.
		ContactItem item = (ContactItem) items.get(position);
		bindNowPlaying(item, holder);
		holder.nicknameView.setText(item.getNickname());
		ImageLoader.getInstance().displayImage(item.getHead_url(), holder.avatarView,
				ImageOptions.smallAvatarOptions);
		// The listeners are rebuilt on every bind, so a recycled row acts on its current contact
		// and position, not on those it showed before.
		holder.avatarView
				.setOnClickListener(new ContactAvatarClickListener(this, item));
		view.setOnClickListener(new ContactMessageClickListener(this, item));
		view.setOnLongClickListener(new ContactLongClickListener(this, item, position));

		return view;
	}
}
