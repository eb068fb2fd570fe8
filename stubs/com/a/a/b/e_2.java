/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/** DisplayImageOptions.Builder */
public class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public e_2 a(int drawable) {
        builder.showImageOnLoading(drawable);
        return this;
    }

    /** showImageForEmptyUri + showImageOnFail */
    public e_2 b(int drawable) {
        builder.showImageForEmptyUri(drawable).showImageOnFail(drawable);
        return this;
    }

    /** cacheInMemory */
    public e_2 a(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk */
    public e_2 b(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    public e_2 a(ImageScaleType scaleType) {
        builder.imageScaleType(scaleType);
        return this;
    }

    public e_2 a(BitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
