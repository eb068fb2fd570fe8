/*
 * A sex picker that wraps a DialogBuilder rather than showing itself. The constructor inflates a
 * radio group, presets it from initialSex, and registers SexChooseClickListener as the builder's
 * positive listener. showDialog then creates and shows a separate BaseDialog from that builder,
 * and this object serves as the holder its listener reads from. When the known sex is 0, the
 * positive text and title come from resource strings; otherwise the builder's defaults apply.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import cn.egame.terminal.snsforgame.R;

public class SexChooseDialog extends BaseDialog {
    /**
     * Only tested for 0 in buildView, where it switches the title and button text.
     */
    private int sex;
    /**
     * Selects which radio button starts checked: 1 checks male, 2 checks female.
     */
    private int initialSex;
    private Context context;
    private DialogBuilder builder;
    private LayoutInflater inflater;
    /**
     * Package-visible so SexChooseClickListener can read the checked id at click time.
     */
    RadioGroup sexGroup;
    /**
     * Package-visible so SexChooseClickListener can call it; it stays null until
     * setSexSelectListener gets a non-null value.
     */
    SexSelectListener sexListener;

    public SexChooseDialog(Context context, int sex, int initialSex) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sex = sex;
        this.initialSex = initialSex;
        // buildView must run before bindButtons, because bindButtons registers on the builder that
        // buildView creates.
        buildView();
        bindButtons();
    }

    // 1：男，2：女，0：未知
    int sexFromRadioId(int checkedId){
        // Example: maleRadioBtn gives 1 and femaleRadioBtn gives 2, while -1 (nothing checked) or
        // any other id gives 0.
        if (checkedId == R.id.maleRadioBtn){
            return 1;
        } else if(checkedId == R.id.femaleRadioBtn){
            return 2;
        } else{
            return 0;
        }
    }

    private void buildView() {
        builder = new DialogBuilder(context);
        View contentView = inflater.inflate(R.layout.egame_sex_choose_dialog, null);
        builder.setContentView(contentView);
        sexGroup = (RadioGroup)contentView.findViewById(R.id.chooseSex);
        checkInitialSex();
        //是否知道用户性别
        if (sex == 0){
            builder.setPositiveText(context.getString(R.string.see));
            builder.setTitle(context.getString(R.string.choose_sex_tet));
        }
    }

    private void checkInitialSex() {
        // initialSex 0, or any value other than 1 and 2, leaves no button checked.
        switch(initialSex){
            case 1:
                sexGroup.check(R.id.maleRadioBtn);
                break;
            case 2:
                sexGroup.check(R.id.femaleRadioBtn);
                break;
        }
    }

    private void bindButtons() {
        builder.setPositiveListener(new SexChooseClickListener(this));
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // A new BaseDialog is created from the builder on every call.
        BaseDialog dialog = builder.create();
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.indialog); //弹出和消失的动画
        dialog.show();
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        // Stored on the builder. NegativeButtonListener reads it at click time, so it applies even
        // to a dialog already shown.
        builder.setNegativeListener(listener);
    }

    /**
     * 性别选择回调
     *
     * @param sexSelectListener
     */
    public void setSexSelectListener(SexSelectListener sexSelectListener) {
        // A null argument is ignored and keeps any earlier listener, so a listener cannot be
        // cleared this way.
        if (sexSelectListener != null) {
            sexListener = sexSelectListener;
        }
    }
}
