/*
 * Tracks the PK declaration text as it is typed: after each edit the full text becomes the
 * activity's page title, and reaching 18 characters shows a toast. The two other TextWatcher
 * callbacks do nothing.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public class PkDeclarationWatcher implements TextWatcher {
    final PkActivity activity;

    private PkDeclarationWatcher(PkActivity activity) {
        this.activity = activity;
    }

    public PkDeclarationWatcher(PkActivity activity, PkDeclarationWatcher other) {
        this(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        PkActivity.setPageTitle(activity, s.toString());
        // Tell the user once the text reaches 18 characters
        if (PkActivity.getPageTitle(activity).length() == 18) {
            ToastHelper.showShort(activity.getResources().getString(R.string.pk_declaration_pk));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
