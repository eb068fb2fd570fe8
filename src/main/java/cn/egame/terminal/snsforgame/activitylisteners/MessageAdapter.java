/*
 * Adapter for a chat thread kept in its own list, which setMessages fills and addMessage extends;
 * both refresh the view. Rows use one of two layouts chosen by message direction. Outgoing rows
 * get a send-state marker whose listener calls selectItem, which forwards the message to the
 * listener set from outside. Avatars are set once for the whole adapter, not per message.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.internal.widgets.MsgSendFlag;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 悄悄话详情适配器：对方的消息在左边，自己的在右边并带发送状态
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageItem> messages = new ArrayList<MessageItem>();
	/**
	 * 对方头像
	 */
	private String friendAvatar;
	/**
	 * 自己的头像
	 */
	private String myAvatar;
	private MessageItemSelectListener itemClickListener;

	public MessageAdapter(MsgDetailActivity activity) {
		this.context = activity;
	}

	public void setFriendAvatar(String friendAvatar) {
		this.friendAvatar = friendAvatar;
	}

	public void setMyAvatar(String myAvatar) {
		this.myAvatar = myAvatar;
	}

	public void setItemClickListener(MessageItemSelectListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Replaces the rows with a copy of the list.
	 */
	public void setMessages(List<MessageItem> list) {
		messages.clear();
		messages.addAll(list);
		notifyDataSetChanged();
	}

	public void addMessage(MessageItem item) {
		messages.add(item);
		notifyDataSetChanged();
	}

	void selectItem(MessageItem item) {
		// Taps are ignored until a listener has been set.
		if (itemClickListener != null) {
			itemClickListener.onItemSelected(item);
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make ListView recycle left-side rows only for incoming messages and
		// right-side rows only for outgoing ones; with a single type, a recycled view could have
		// the wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is incoming and 0 is everything else; this must agree with the out test in
		// getView, which treats every non-incoming type as outgoing.
		return messages.get(position).msgType == MessageItem.MSG_TYPE_IN ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MessageItem item = messages.get(position);
		boolean out = item.msgType != MessageItem.MSG_TYPE_IN;
		MessageViewHolder holder;
		if (view == null) {
			holder = new MessageViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					out ? R.layout.egame_msg_detail_item_right : R.layout.egame_msg_detail_item_left, null);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_msg_avatar);
			holder.content = (TextView) view.findViewById(R.id.tv_msg_content);
			holder.image = (ImageView) view.findViewById(R.id.iv_msg_image);
			if (out) {
				// Only right-side rows have a send flag; in left rows sendFlag stays null and is
				// read only when out is true.
				holder.sendFlag = (MsgSendFlag) view.findViewById(R.id.msg_send_flag);
			}
			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}
		// The avatar is chosen by direction, own for outgoing and the friend's for incoming;
		// either may still be null if its setter was not called.
		ImageLoader.getInstance().displayImage(out ? myAvatar : friendAvatar, holder.avatar, ImageOptions.smallAvatarOptions);
		holder.content.setText(item.textContent);
		// The copy listener is rebuilt on each bind, so it copies the current message's text
		// rather than the text this row showed before.
		holder.content.setOnLongClickListener(new MessageCopyListener(context, item.textContent));
		// 506 (PK) 带游戏图标
		if (item.contentType == MessageItem.CONV_TYPE_PK && !TextUtils.isEmpty(item.imgContent)) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.imgContent, holder.image, ImageOptions.gameIconOptions);
		} else {
			// Hiding the image explicitly matters because a recycled view may still show an icon
			// from an earlier PK message.
			holder.image.setVisibility(View.GONE);
		}
		if (out) {
			// 发送中 1 -> 1，失败 2 -> 2，已发送 0 -> 3（隐藏）
			switch (item.status) {
			case MessageItem.MSG_STATUS_SENDING:
				holder.sendFlag.setState(1);
				break;
			case MessageItem.MSG_STATUS_FAILED:
				holder.sendFlag.setState(2);
				break;
			default:
				holder.sendFlag.setState(3);
				break;
			}
			// The resend listener is set on every outgoing row, including already-sent ones whose
			// flag is hidden.
			holder.sendFlag.setOnReSendListener(new MessageResendListener(this, item));
		}
		return view;
	}
}
