/*
 * Configures the Universal Image Loader singleton and holds the shared display options for
 * avatars, game icons, landscape pictures and screenshots. The radius fields and option objects
 * are static, so they are built when the class first loads and read dimensions from EgameSnsApp's
 * resources; the application object must therefore exist by then. initImageLoader must run before
 * ImageLoader displays anything, since it sizes the memory cache and sets logging. Each option set
 * pairs one placeholder drawable for loading, empty URI and failure with memory and disk caching
 * and RGB_565 bitmaps, which use two bytes per pixel instead of four.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.graphics.Bitmap;
import android.os.Build;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

/**
 * 封装图片显示选项
 */

public class ImageOptions {

    // 遮罩圆角
    private static int maskRadius3 = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_3);
    /**
     * getDimension returns pixels for the current density, and the int cast truncates, so 8.75px
     * becomes 8.
     */
    private static int maskRadius8 = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_8);
    private static int maskRadius12 = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_12);

    // 圆角
    private static int roundSmallRadius = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_small);
    private static int roundMiddleRadius = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_middle);
    /**
     * Reads the same dimension as roundMiddleRadius, so both middle avatar option sets round their
     * corners by the same amount.
     */
    private static int roundMiddleRadiusAlt = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_middle);
    private static int roundLargeRadius = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_large);

    /** 初始化ImageLoader */
    public static void initImageLoader(boolean debug) {

        // 取系统的内存的 8 分之一作为图片内存缓存
        int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Worked example for the limit above: with a 64 MB heap maximum, up to 8 MB of bitmaps can
        // be cached.
        MemoryCache memoryCache;
        // Gingerbread and later use LruMemoryCache, while older releases use
        // LRULimitedMemoryCache; both get the same byte limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	memoryCache = new LruMemoryCache(memCacheSize);
        } else {
        	memoryCache = new LRULimitedMemoryCache(memCacheSize);
        }
        
        // Four loader threads are used. LIFO ordering runs the most recently queued requests
        // first, and disk cache file names are MD5 hashes of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(EgameSnsApp
                .getApp())
                .threadPoolSize(4)
                .memoryCache(memoryCache)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // The flag only switches the library's own log output on or off.
        if (debug) {
            L.writeLogs(true);
        } else {
            L.writeLogs(false);
        }
        // The library applies only the first configuration given to the singleton; a later init
        // call on an initialised loader is ignored with a warning.
        ImageLoader.getInstance().init(config);

    }

    /**
     * EXACTLY_STRETCHED scales the decoded bitmap to the exact target size, up or down.
     * RoundedBitmapDisplayer then rounds the corners by the given pixel radius.
     */
    public static DisplayImageOptions smallAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_avatar_default_64)
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64).showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(roundSmallRadius)).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Built from roundMiddleRadiusAlt, which holds the same dimension as the roundMiddleRadius
     * used by middleAvatarOptionsAlt, so the two sets behave identically.
     */
    public static DisplayImageOptions middleAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_avatar_default_64)
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64).showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(roundMiddleRadiusAlt)).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static DisplayImageOptions middleAvatarOptionsAlt = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_avatar_default_64)
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64).showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(roundMiddleRadius))
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Large avatars still use the same 64 default drawable as their placeholder; only the corner
     * radius differs from the smaller sets.
     */
    public static DisplayImageOptions largeAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_avatar_default_64)
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64).showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(roundLargeRadius)).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Game icons round by the mask_8 dimension, while gameIconRoundOptions uses the mask_12
     * dimension with otherwise identical settings.
     */
    public static DisplayImageOptions gameIconOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_game_icon_default)
            .showImageForEmptyUri(R.drawable.egame_game_icon_default).showImageOnFail(R.drawable.egame_game_icon_default)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(maskRadius8)).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static DisplayImageOptions gameIconRoundOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_game_icon_default)
            .showImageForEmptyUri(R.drawable.egame_game_icon_default).showImageOnFail(R.drawable.egame_game_icon_default)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(maskRadius12))
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * No displayer or scale type is set, so library defaults apply: no corner rounding and the
     * library's default scaling.
     */
    public static DisplayImageOptions landscapeOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_game_default_pic_landscape)
            .showImageForEmptyUri(R.drawable.egame_game_default_pic_landscape).showImageOnFail(R.drawable.egame_game_default_pic_landscape)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Call order on the builder does not matter here, because build() reads the final values. The
     * result matches the other rounded sets but uses the mask_3 dimension.
     */
    public static DisplayImageOptions gameShotOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.egame_game_shot_default_pic)
            .showImageForEmptyUri(R.drawable.egame_game_shot_default_pic).showImageOnFail(R.drawable.egame_game_shot_default_pic)
            .displayer(new RoundedBitmapDisplayer(maskRadius3)).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

}
