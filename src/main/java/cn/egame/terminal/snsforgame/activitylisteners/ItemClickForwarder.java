package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Forwards list row clicks from a DialogBuilder dialog to the builder's itemClickListener, which
 * is read on each click.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final DialogBuilder builder;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the ListView itself where the clicked row view normally goes, so the receiving
        // listener's view argument is the list, not the row.
        builder.itemClickListener.onItemClick(parent, listView, position, id);
    }

    private final ListView listView;

    ItemClickForwarder(DialogBuilder builder, ListView listView) {
        this.builder = builder;
        this.listView = listView;
    }
}
