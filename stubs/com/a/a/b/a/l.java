/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** QueueProcessingType */
public final class l {
    public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;
}
