/*
 * A tab content factory that returns a new, empty View for every tag. Tabs built with it show no
 * content of their own, and the tag is ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class ViewTabContentFactory implements TabHost.TabContentFactory {
    private Context context;

    public ViewTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        // A new view is made on each call, using the context given at construction.
        return new View(context);
    }
}
