/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Rounded corners; the second argument is the largest image size and is not needed for drawing. */
public class e extends RoundedBitmapDisplayer {
    public e(int cornerRadiusPixels, int maxImageSize) {
        super(cornerRadiusPixels);
    }
}
