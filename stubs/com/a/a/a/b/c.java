/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.a.b;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/** MemoryCache */
public interface c extends MemoryCache {
}
