/*
 * Handles the server reply to a contact delete: code 0 removes the row at the stored position from
 * the adapter's items and refreshes the list, any other code shows a failure toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;

class ContactDeleteResponseHandler extends GameListRequest {

    final ContactAdapter adapter;
    private final int position;

    ContactDeleteResponseHandler(ContactAdapter adapter,
            int requestType, int position) {
        super(requestType);
        this.adapter = adapter;
        this.position = position;
    }

    public void handleDeleteResult(GameListResult result) {
        if (result.code == 0) {
            // The position was fixed when the row was bound, so it must still index the deleted
            // contact.
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        } else {
            ToastHelper.showShort(this.adapter.context.getResources().
                    getString(R.string.delete_faile));
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleDeleteResult((GameListResult)result);
    }
}
