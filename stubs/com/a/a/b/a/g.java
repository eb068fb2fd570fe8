/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** ImageScaleType */
public final class g {
    public static final ImageScaleType EXACTLY_STRETCHED = ImageScaleType.EXACTLY_STRETCHED;
}
