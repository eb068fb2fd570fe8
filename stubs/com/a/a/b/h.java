/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** ImageLoaderConfiguration.Builder */
public class h {
    private final ImageLoaderConfiguration.Builder builder;

    public h(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** threadPoolSize */
    public h a(int threads) {
        builder.threadPoolSize(threads);
        return this;
    }

    /** memoryCache */
    public h a(com.a.a.a.b.c cache) {
        builder.memoryCache(cache);
        return this;
    }

    /** diskCacheFileNameGenerator */
    public h a(FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    /** tasksProcessingOrder */
    public h a(QueueProcessingType type) {
        builder.tasksProcessingOrder(type);
        return this;
    }

    public g a() {
        return new g(builder.build());
    }
}
