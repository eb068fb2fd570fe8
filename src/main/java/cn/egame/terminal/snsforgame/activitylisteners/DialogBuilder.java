/*
 * A fluent builder that collects title, message, button texts and listeners, an optional list
 * adapter and an optional content view, then creates a BaseDialog from the egame_sns_dialog
 * layout. The setters only store values and touch no views, so every setting that affects layout
 * must be made before create() runs. Button and list clicks go through PositiveButtonListener,
 * NegativeButtonListener and ItemClickForwarder. These hold this builder and read its listener
 * fields at click time, so a listener replaced after create() still takes effect for a dialog
 * already built.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

public class DialogBuilder {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Package-visible so PositiveButtonListener can read it on each click. When it is null,
     * clicking only dismisses the dialog.
     */
    DialogInterface.OnClickListener positiveListener;
    /**
     * Package-visible so NegativeButtonListener can read it on each click. When it is null,
     * clicking only dismisses the dialog.
     */
    DialogInterface.OnClickListener negativeListener;
    private View contentView;
    private Context context;
    private BaseAdapter adapter;
    /**
     * Defaults to 0, which selects the first row. It is used only when an adapter is set.
     */
    private int selection;
    /**
     * Read by ItemClickForwarder on every row click without a null check, so a builder given an
     * adapter needs this set before a row can be tapped.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog from the current settings. Title and message views are made
     * visible only for non-empty text; otherwise they keep the visibility the layout gives them.
     */
    public BaseDialog create() {
        final BaseDialog dialog = new BaseDialog(context, R.style.popup_dialog);

        dialog.setContentView(R.layout.egame_sns_dialog);
        LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.content);
        TextView titleText = (TextView)dialog.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        TextView messageText = (TextView)dialog.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        }
        // With an adapter, the content area is hidden and the list is shown in its place. A
        // content view set as well is still added to the hidden area further down.
        if(adapter != null){
            ListView listView = (ListView)dialog.findViewById(R.id.dilog_listview);
            linearLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setSelection(selection);
            listView.setOnItemClickListener(new ItemClickForwarder(DialogBuilder.this, listView));
        }

        Button pButton = (Button)dialog.findViewById(R.id.positive);
        // A null or empty text falls back to the platform OK string. The result is written back
        // into the field, so a later create() reuses the fallback.
        positiveText = TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText;
        pButton.setText(positiveText);
        pButton.setOnClickListener(new PositiveButtonListener(DialogBuilder.this, dialog));

        Button nButton = (Button)dialog.findViewById(R.id.negative);
        // Same fallback for the negative button, using the platform cancel string, also written
        // back into the field.
        negativeText = TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText;
        nButton.setText(negativeText);
        nButton.setOnClickListener(new NegativeButtonListener(DialogBuilder.this, dialog));

        // Appends the caller's view as the last child of the content area, after the list branch
        // has set that area's visibility.
        if(contentView != null){
            linearLayout.addView(contentView);
        }
        return dialog;
    }

    /**
     * 设置列表默认选项
     * @param selection
     */
    public DialogBuilder setSelection(int selection){
        // Only applied by create() when an adapter is present, through ListView.setSelection.
        this.selection = selection;
        return this;
    }

    /**
     * 确认按钮事件
     * @param listener
     * @return
     */
    public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * 设置添加到dialog内容区域的view
     * @param contentView
     * @return
     */
    public DialogBuilder setContentView(View contentView){
        this.contentView = contentView;
        return this;
    }

    /**
     * 列表选择事件
     * @param listener
     * @return
     */
    public DialogBuilder setItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 设置dialog的列表内容
     * @param adapter
     * @return
     */
    public DialogBuilder setAdapter(BaseAdapter adapter){
        // A non-null adapter switches create() to list mode.
        this.adapter = adapter;
        return this;
    }

    /**
     * 设置dialog标题
     * @param title
     * @return
     */
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 取消监听事件
     * @param listener
     * @return
     */
    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * 设置dialog显示的内容信息
     * @param message
     * @return
     */
    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置确认按钮显示内容
     * @param positiveText
     * @return
     */
    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * 设置取消按钮显示内容
     * @param negativeText
     * @return
     */
    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }
}
