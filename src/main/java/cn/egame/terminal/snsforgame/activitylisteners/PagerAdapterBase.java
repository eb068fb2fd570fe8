package cn.egame.terminal.snsforgame.activitylisteners;

import android.support.v4.view.PagerAdapter;

/**
 * The support library's pager adapter.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
}
