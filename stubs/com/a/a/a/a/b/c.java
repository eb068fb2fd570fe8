/*
 * Stand-in: thin class under the image loader's hidden name, handing on to
 * Universal-Image-Loader 1.9.5 (com.nostra13.universalimageloader).
 */
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/** Md5FileNameGenerator */
public class c extends Md5FileNameGenerator {
}
