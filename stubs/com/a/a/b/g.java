/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** ImageLoaderConfiguration */
public class g {
    final ImageLoaderConfiguration configuration;

    g(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
