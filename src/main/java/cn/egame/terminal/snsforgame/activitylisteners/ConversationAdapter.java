/*
 * Backs the conversation list: each row shows the other user's avatar, nickname, a preview of the
 * last message, its time and an unread badge. getView reuses rows through a ConversationViewHolder
 * kept in the view tag and attaches fresh listeners bound to that row's conversation and position.
 * Tapping a row opens MsgDetailActivity through openConversation, tapping the avatar opens the
 * user's home page, and a long press leads through confirmDelete to
 * ConversationDeleteDialogListener, which edits the same list this adapter displays. context
 * serves layout inflation and strings, while activityContext starts activities and hosts the
 * dialog.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息适配器
 * */
public class ConversationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used for startActivity and for the delete dialog; listeners in this package read it
     * directly.
     */
    Context activityContext;
    private LayoutInflater inflater;
    /**
     * Deletes stored messages for a user on a background thread; may be null, in which case that
     * step is skipped.
     */
    SnsDataManager remover;
    /**
     * Shared by reference with the delete listeners, which remove entries from it directly.
     */
    List conversations;

    public ConversationAdapter(Context context, Context activityContext, List conversations,
            SnsDataManager remover) {
        this.context = context;
        this.activityContext = activityContext;
        this.remover = remover;
        this.conversations = conversations;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Package-level entry so ConversationClickListener can reach the private method.
     */
    static void openConversation(ConversationAdapter adapter, ConversationItem conversation) {
        adapter.openConversation(conversation);
    }

    private void openConversation(ConversationItem conversation) {

        // A null item opens nothing.
        if (conversation != null) {
            Intent intent = new Intent(this.activityContext, MsgDetailActivity.class);
            intent.putExtra("uid", conversation.userId);
            intent.putExtra("paths", conversation.headUrl);
            intent.putExtra("nick_name", conversation.userNickName);
            intent.putExtra("thread_id", conversation.threadId);
            // new_msg is true only when the conversation had unread messages at bind time.
            intent.putExtra("new_msg", conversation.unReadCount > 0);
            this.activityContext.startActivity(intent);
        }
    }

    /**
     * Picks the preview text by message type: 501 and 502 show the share text, 303 shows the
     * message itself, 505 shows game text, 506 shows pk text, and 402 to 409 show system text. Any
     * other type shows no text.
     */
    private void bindLastMessage(ConversationItem conversation, ConversationViewHolder holder) {
        int msgType = conversation.lastMsgType;
        String systemText = this.context.getString(R.string.msgsys);
        switch (msgType) {
            case MessageItem.CONV_TYPE_SHARE_PIC:
                holder.lastMsgView.setText(this.context.getString(R.string.msgshare));
                return;

            case MessageItem.CONV_TYPE_SHARE_GAME:
                holder.lastMsgView.setText(this.context.getString(R.string.msgshare));
                return;

            case MessageItem.CONV_TYPE_USER:
                holder.lastMsgView.setText(conversation.lastMsg);
                return;

            case MessageItem.CONV_TYPE_FRIEND:
                holder.lastMsgView.setText(this.context.getString(R.string.msggame));
                return;

            case MessageItem.CONV_TYPE_PK:
                holder.lastMsgView.setText(this.context.getString(R.string.msgpk));
                return;

            case MessageItem.CONV_TYPE_MEDAL_WEEK_1:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_WEEK_2:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_WEEK_3:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_PK_1:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_PK_2:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_FAITH:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_INDUSTRIOUS:
                holder.lastMsgView.setText(systemText);
                return;

            case MessageItem.CONV_TYPE_MEDAL_EXCITED:
                holder.lastMsgView.setText(systemText);
                break;

            // Unknown types clear the text so a recycled row does not keep the previous preview.
            default:
                holder.lastMsgView.setText("");
        }
    }

    /**
     * 删除对话框
     * */
    final void confirmDelete(List conversationList, int position, ConversationItem conversation) {
        // The dialog text fills the del_conv format with the nickname; confirming runs
        // ConversationDeleteDialogListener with this list and position.
        DialogBuilder dialogBuilder = new DialogBuilder(this.activityContext);
        String text = String.format(this.context.getString(R.string.del_conv), conversation.userNickName);
        dialogBuilder.setMessage(text)
                .setPositiveListener(new ConversationDeleteDialogListener(this, conversationList, position, conversation))
                .create().show();
    }

    public void clear() {
        // Empties the current list object in place, so any holder of the same list sees it
        // emptied.
        this.conversations.clear();
        notifyDataSetChanged();
    }

    public void setConversations(List conversations) {
        // Replaces the reference without copying; later changes to the caller's list show up here
        // after the next refresh.
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public List getConversations() {
        return this.conversations;
    }

    public int getCount() {
        return this.conversations.size();
    }

    public Object getItem(int position) {
        return this.conversations.get(position);
    }

    public long getItemId(int position) {
        // Row id is just the position, so ids are not stable across list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationItem conversation;
        ConversationViewHolder holder;
        // Inflates and looks up the child views only for a new row; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ConversationViewHolder(this);
            convertView = inflater.inflate(R.layout.egame_conversation_list_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.conversationheadimg);
            holder.nameView = (TextView) convertView.findViewById(R.id.conversationnickname);
            holder.lastMsgView = (TextView) convertView.findViewById(R.id.conversationlastmsg);
            holder.timeView = (TextView) convertView.findViewById(R.id.conversationtime);
            holder.unreadView = (TextView) convertView.findViewById(R.id.conversationunreadflag);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // 加载对话item数据
        conversation = (ConversationItem) this.conversations.get(position);
        // The administrator gets a fixed image and a disabled avatar, so the avatar click listener
        // set below does not fire; other avatars load through ImageLoader and are re-enabled,
        // which recycled rows need.
        if (conversation.userId == MessageItem.ADMINISTRATER_ID) {
            holder.avatarView.setImageResource(R.drawable.egame_avatar_administrator);
            holder.avatarView.setEnabled(false);
        } else {
            ImageLoader.getInstance().displayImage(conversation.headUrl,
                    holder.avatarView, ImageOptions.middleAvatarOptions);
            holder.avatarView.setEnabled(true);
        }
        holder.nameView.setText(conversation.userNickName);
        bindLastMessage(conversation, holder);
        holder.timeView.setText(TimeUtils.computeTimeText(conversation.lastTime));
        // Both branches set visibility because rows are recycled; an unread count of 3 shows "3".
        if (conversation.unReadCount == 0) {
            holder.unreadView.setVisibility(View.GONE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(conversation.unReadCount));
        }
        // New listeners on every bind capture this row's conversation and position, replacing any
        // left from the row's earlier use.
        holder.avatarView.setOnClickListener(new ConversationAvatarClickListener(this, conversation));
        convertView.setOnLongClickListener(new ConversationLongClickListener(this, conversation, position));
        convertView.setOnClickListener(new ConversationClickListener(this, conversation));
        return convertView;
    }
}
