/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/** LRULimitedMemoryCache */
public class b extends LRULimitedMemoryCache implements com.a.a.a.b.c {
    public b(int sizeLimit) {
        super(sizeLimit);
    }
}
