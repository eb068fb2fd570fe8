/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** RoundedBitmapDisplayer */
public class c extends RoundedBitmapDisplayer {
    public c(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
