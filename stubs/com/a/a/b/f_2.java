/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** ImageLoader */
public class f_2 {
    private static final f_2 instance = new f_2();

    public static f_2 a() {
        return instance;
    }

    /** init */
    public void a(g config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** displayImage */
    public void a(String uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri, view);
    }

    public void a(String uri, ImageView view, d_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.options);
    }

    public void a(String uri, ImageView view, d_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, view, options.options, listener);
    }
}
