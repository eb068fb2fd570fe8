/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

/** L: logging on and off */
public final class d {
    public static void a() {
        L.writeLogs(true);
    }

    public static void b() {
        L.writeLogs(false);
    }
}
