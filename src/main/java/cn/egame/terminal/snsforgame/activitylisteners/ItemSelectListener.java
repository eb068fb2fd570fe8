package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.widget.AdapterView;

/** 响应ListView选择变化 */
class ItemSelectListener implements AdapterView.OnItemClickListener {

    private final DeclarationListener holder;
    private final String[] items;
    private final SelectDeclarationAdapter callback;

    ItemSelectListener(DeclarationListener holder,
                       String[] items, SelectDeclarationAdapter callback) {
        this.holder = holder;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Selection state lives in static DialogHelper fields and is shared by every dialog using
     * them. An index of -1 with an empty string means nothing is selected.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // 如果是已选择的，则取消选择；否则选中该项
        if (DialogHelper.selectedIndex == position) {
            DialogHelper.selectedIndex = -1;
            holder.onDeclarationCancelled("");
            DialogHelper.selected = "";
        } else {
            // The index is stored first because the next two lines read items at that index.
            DialogHelper.selectedIndex = position;
            holder.onDeclarationCancelled(items[DialogHelper.selectedIndex]);
            DialogHelper.selected = items[DialogHelper.selectedIndex];
        }
        callback.setSelectedIndex(DialogHelper.selectedIndex);  // 更新被选中的项
    }

}
