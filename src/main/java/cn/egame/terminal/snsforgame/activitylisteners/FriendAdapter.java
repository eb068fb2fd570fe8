/*
 * Backs the list of incoming friend requests. Each row shows the sender, the message and a
 * relative time, plus either an accept button or a status label chosen by the item's status. Row
 * listeners receive this adapter with the item and the holder or position. acceptItem and
 * deleteItem send the server request through HttpClient and leave the row update to
 * AddFriendCallback or DeleteFriendCallback.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新的朋友：好友请求列表。待处理的请求显示接受按钮，已接受的显示"已添加"，长按删除请求。
 */
public class FriendAdapter extends BaseAdapter {
	/**
	 * Raw list of NewFriendItem objects; getView casts every element, so any other type fails
	 * there.
	 */
	List items;
	Context context;

	public FriendAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 接受好友请求，成功后 AddFriendCallback 把按钮换成"已添加"；请求也记为已接受，行重新绑定时仍显示"已添加"
	 */
	void acceptItem(final NewFriendItem item, NewFriendViewHolder holder) {
		String url = ApiUrls.confirmFriendUrl(item.userId, item.getMsgId(), 1);
		HttpClient.getInstance().request(url, new AddFriendCallback(this, 36, holder) {
			@Override
			public void handleAddResponse(GameListResult result) {
				// Only code 0 changes the model; on failure the item keeps its old status, so a
				// pending request still shows its button after rebinding.
				if (result.code == 0) {
					item.setStatus(1);
				}
				super.handleAddResponse(result);
			}
		});
	}

	/**
	 * 删除好友请求，成功后 DeleteFriendCallback 移除这一项
	 */
	void deleteItem(NewFriendItem item, int position) {
		// position is the row index at the time of the request and is handed to
		// DeleteFriendCallback as is.
		String url = ApiUrls.deleteMsgUrl(item.getMsgId());
		HttpClient.getInstance().request(url, new DeleteFriendCallback(this, 36, position));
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
		// The row index is used as the id, so ids shift when an entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewFriendViewHolder holder;
		// Inflates a row only when there is no recycled view, and caches its child views in a
		// holder stored as the view's tag.
		if (view == null) {
			holder = new NewFriendViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.egame_new_friend_list_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.nickname = (TextView) view.findViewById(R.id.tv_nickname);
			holder.message = (TextView) view.findViewById(R.id.tv_message);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);
			holder.actionButton = (Button) view.findViewById(R.id.btn_accept);
			view.setTag(holder);
		} else {
			holder = (NewFriendViewHolder) view.getTag();
		}
		NewFriendItem item = (NewFriendItem) items.get(position);
		String name = item.getUserNickName();
		// Falls back to the user name when the nickname is null or empty.
		holder.nickname.setText(TextUtils.isEmpty(name) ? item.getUserName() : name);
		holder.message.setText(item.getContent());
		holder.time.setText(TimeUtils.computeTimeText(item.getUpdateTime()));
		ImageLoader.getInstance().displayImage(item.getHeadUrl(), holder.avatar, ImageOptions.smallAvatarOptions);
		// 待处理的请求可以接受，其余的显示已添加
		if (item.getStatus() == NewFriendItem.STATUS_PENDING) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
		} else {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已添加");
		}
		// Both listeners are recreated on every bind because a recycled view may now show a
		// different request; the old ones would act on the previous item.
		holder.actionButton.setOnClickListener(new NewFriendAcceptListener(this, item, holder));
		view.setOnLongClickListener(new NewFriendLongClickListener(this, item, position));
		return view;
	}
}
