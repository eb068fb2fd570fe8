/*
 * Opens MsgDetailActivity to message a contact, passing its id as uid, head URL as paths and
 * nickname as nick_name; these keys match the ones ConversationAdapter sends, without thread_id
 * and new_msg.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

/**
 * 点击发私信图标监听
 * */
class ContactMessageClickListener implements android.view.View.OnClickListener {

    private final ContactItem contact;
    final ContactAdapter adapter;

    ContactMessageClickListener(ContactAdapter adapter, ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, MsgDetailActivity.class);
        // Needed when the adapter's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", this.contact.getId());
        intent.putExtra("paths", this.contact.getHead_url());
        intent.putExtra("nick_name", this.contact.getNickname());
        this.adapter.context.startActivity(intent);
    }
}
