/*
 * Toggles the selection in the declaration list: tapping the selected row clears it, and tapping
 * any other row selects that row. The static DialogHelper.selectedIndex and selected are updated,
 * the listener receives the new text (empty when cleared), and the adapter redraws the highlight.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.widget.AdapterView;

/** 响应ListView选择变化 */
class ItemSelectListener implements AdapterView.OnItemClickListener {

    private final DeclarationListener listener;
    private final String[] items;
    private final SelectDeclarationAdapter adapter;

    ItemSelectListener(DeclarationListener listener,
                       String[] items, SelectDeclarationAdapter adapter) {
        this.listener = listener;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // 如果是已选择的，则取消选择；否则选中该项
        if (DialogHelper.selectedIndex == position) {
            DialogHelper.selectedIndex = -1;
            listener.onDeclarationCancelled("");
            DialogHelper.selected = "";
        } else {
            DialogHelper.selectedIndex = position;
            listener.onDeclarationCancelled(items[DialogHelper.selectedIndex]);
            DialogHelper.selected = items[DialogHelper.selectedIndex];
        }
        adapter.setSelectedIndex(DialogHelper.selectedIndex);  // 更新被选中的项
    }

}
