/*
 * A plain Dialog subclass that only forwards to the two Dialog constructors; DialogBuilder and
 * SexChooseDialog use it as their dialog type.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
