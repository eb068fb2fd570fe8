/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** LruMemoryCache */
public class c extends LruMemoryCache implements com.a.a.a.b.c {
    public c(int maxSize) {
        super(maxSize);
    }
}
