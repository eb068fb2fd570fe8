/*
 * Pages through a fixed list of already-built views: each page's key object is the View itself,
 * added to the container when the pager instantiates that position and removed when it destroys
 * it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.ViewGroup;

import cn.egame.terminal.snsforgame.internal.activity.ImageViewerActivity;

import java.util.List;

public class ImageViewerPagerAdapter extends PagerAdapterBase {
    final ImageViewerActivity activity;
    private List images;

    public ImageViewerPagerAdapter(ImageViewerActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is kept by reference rather
        // than copied.
        return this.images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.images.get(position));
        return this.images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.images.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added as the
        // page key.
        return view == object;
    }
}
