/*
 * Dialog button handler that forwards the text DialogHelper.selected holds at the moment of the
 * click, so the presenter gets whatever the list selection last stored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

/** 响应确认按钮点击 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final DeclarationListener presenter;

    ConfirmClickListener(DeclarationListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.onDeclarationChanged(DialogHelper.selected);
    }

}
