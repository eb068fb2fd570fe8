/*
 * Long-press handler for a contact row that shows a delete confirmation through DialogHelper,
 * wiring in a ContactDeleteConfirmListener with the same contact and position.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

/**
 * 长按联系人弹出删除框
 * */
class ContactLongClickListener implements View.OnLongClickListener {

    private final ContactItem contact;
    private final int position;
    final ContactAdapter adapter;

    ContactLongClickListener(ContactAdapter adapter, ContactItem contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    /**
     * 回调
     * */
    public boolean onLongClick(View view) {
        DialogHelper.showDeleteConfirm(this.adapter.context, new ContactDeleteConfirmListener(this, this.contact, this.position));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
