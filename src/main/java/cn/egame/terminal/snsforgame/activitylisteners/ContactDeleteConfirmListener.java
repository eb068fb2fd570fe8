/*
 * Runs when the user confirms deleting a contact and hands the contact and its row position, both
 * captured at long-press time, to ContactAdapter.callDeleteFriend with the parent listener's
 * adapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

/**
 * 删除联系人监听回调
 * */
class ContactDeleteConfirmListener implements ActionCallback {

    private final ContactItem contact;
    private final int position;
    final ContactLongClickListener parent;

    ContactDeleteConfirmListener(ContactLongClickListener parent, ContactItem contact, int position) {
        this.parent = parent;
        this.contact = contact;
        this.position = position;
    }

    /**
     * 删除回调
     * */
    public void run() {
        ContactAdapter.callDeleteFriend(this.parent.adapter, this.contact, this.position);
    }
}
