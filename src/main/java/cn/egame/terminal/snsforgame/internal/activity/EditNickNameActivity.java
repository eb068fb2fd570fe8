/*
 * Lets the user change the nickname passed in the nick_name extra and posts the new value to the
 * update-info URL. The OK button runs saveNickName through NickNameSaveListener. The back icon and
 * the hardware back key both lead to confirmExit, which either finishes at once or asks in a
 * dialog whether to save. Public static wrappers expose the private methods to those listener
 * classes. initViews must run before bindListeners, because it finds the button and reads
 * originalNick.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AppPaths;
import cn.egame.terminal.snsforgame.activitylisteners.DialogBuilder;
import cn.egame.terminal.snsforgame.activitylisteners.FormRequest;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.NickNameCancelDialogListener;
import cn.egame.terminal.snsforgame.activitylisteners.NickNameCancelListener;
import cn.egame.terminal.snsforgame.activitylisteners.NickNameConfirmDialogListener;
import cn.egame.terminal.snsforgame.activitylisteners.NickNameSaveListener;
import cn.egame.terminal.snsforgame.activitylisteners.NickNameUploadCallback;
import cn.egame.terminal.snsforgame.activitylisteners.StringUtil;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;

/**
 * 修改昵称的Activity， 只能修改昵称，其他暂时无法修改。修改后的昵称提交到服务器。
 */
public class EditNickNameActivity extends BaseActivity {
    private EditText nickEdit;
    private Button okButton;
    /**
     * Read from the nick_name extra in initViews and used as the baseline for every change check;
     * setSelection and both checks need it to be non-null.
     */
    private String originalNick;

    public static void saveNickName(EditNickNameActivity instance) {
        instance.saveNickName();
    }

    public static void confirmExit(EditNickNameActivity instance) {
        instance.confirmExit();
    }

    /**
     * Returns true only for a changed, non-empty name that passes StringUtil.isGbkLengthInRange
     * with bounds 2 and 16 and contains none of AppPaths.reservedNames. An unchanged name finishes
     * the activity and returns false, and every other failure shows a toast and returns false.
     */
    private boolean isValidNickName(String nick) {
        if (TextUtils.isEmpty(nick)) {
            ToastHelper.showShortRes(R.string.toast_nick_empty);
        } else if (originalNick.trim().equals(nick)) {
            finish();
        } else if (StringUtil.isGbkLengthInRange(nick, 2, 16)) {
            for (String reserved : AppPaths.reservedNames) {
                // Uses a substring match, so any name that merely contains a reserved word is
                // rejected, not only an exact match.
                if (nick.contains(reserved)) {
                    ToastHelper.showShortRes(R.string.toast_nick_filter_error);
                    return false;
                }
            }
            return true;
        } else {
            ToastHelper.showShortRes(R.string.toast_nick_format);
        }
        return false;
    }

    public static EditText getNickEdit(EditNickNameActivity instance) {
        return instance.nickEdit;
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.nick_edit_title));
        setCloseButtonHidden(true);
        nickEdit = (EditText) findViewById(R.id.nickedit);
        okButton = (Button) findViewById(R.id.editnickok);
        originalNick = getIntent().getStringExtra("nick_name");
        nickEdit.setText(originalNick);
        // Places the cursor after the existing text so typing continues from the end.
        nickEdit.setSelection(originalNick.length());
        nickEdit.setFocusable(true);
        // ADJUST_RESIZE shrinks the window to keep the field above the keyboard, and STATE_VISIBLE
        // shows the keyboard when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new NickNameSaveListener(this));
        setBackClickListener(new NickNameCancelListener(this));
    }

    private void confirmExit() {
        // If the trimmed input equals the original there is nothing to save, so the activity
        // closes without a prompt; otherwise the save dialog decides.
        if (originalNick.equals(nickEdit.getText().toString().trim())) {
            finish();
        } else {
            showSaveDialog(this);
        }
    }

    private void saveNickName() {
        String nickName = nickEdit.getText().toString().trim();
        if (isValidNickName(nickName)) {
            // Reads the field again, giving the same trimmed text as nickName, and sends it under
            // the key nickname with this activity handling the result.
            FormRequest req = new NickNameUploadCallback(this, "nickname",
                    nickEdit.getText().toString().trim());
            HttpClient.getInstance().post(ApiUrls.updateInfoUrl(),
                    req.getParams(), req);
        }
    }

    public void showSaveDialog(Context context) {
        String title = context.getString(R.string.nick_save);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title)
                .setPositiveListener(new NickNameConfirmDialogListener(this))
                .setNegativeListener(new NickNameCancelDialogListener(this))
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.egame_edit_nick_name);
        initViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            // Consumes the back key so the default finish cannot run before confirmExit decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
