package cn.egame.terminal.snsforgame.activitylisteners;

import android.graphics.Bitmap;
import android.os.Build;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;

/**
 * 封装图片显示选项
 */

public class ImageOptions {

    // 遮罩圆角
    private static int maskRadius3 = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_3);
    /**
     * Static fields initialize in textual order, so these radii must stay above the option fields
     * that read them. Otherwise those fields would see 0.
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
    private static int roundMiddleRadiusAlt = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_middle);
    private static int roundLargeRadius = (int) EgameSnsApp.getApp()
            .getResources().getDimension(R.dimen.image_round_large);

    /**
     * Passed only to gameShotOptions, together with maskRadius3.
     */
    private static int maxImageSize = 500;

    /** 初始化ImageLoader */
    public static void initImageLoader(boolean debug) {

        // 取系统的内存的 8 分之一作为图片内存缓存
        int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // The budget is an eighth of the maximum heap in bytes, so a 64 MB heap gives 8 MB. API
        // level 9 and above use one cache class and older levels the other, both with the same
        // budget.
        com.a.a.a.b.c memoryCache;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	memoryCache = new com.a.a.a.b.a.c(memCacheSize);
        } else {
        	memoryCache = new com.a.a.a.b.a.b(memCacheSize);
        }
        
        com.a.a.b.g config = new com.a.a.b.h(EgameSnsApp
                .getApp())
                .a(4)
                .a(memoryCache)
                .a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.l.LIFO).a();

        // The debug flag only selects which of the two static calls runs; it is not passed into
        // the config.
        if (debug) {
            com.a.a.c.d.a();
        } else {
            com.a.a.c.d.b();
        }
        f_2.a().a(config);

    }

    /**
     * All option sets are built at class load. The avatar sets share one default drawable and
     * differ only in the radius they pass. middleAvatarOptions and middleAvatarOptionsAlt both
     * read R.dimen.image_round_middle.
     */
    public static d_2 smallAvatarOptions = new e_2()
            .a(R.drawable.egame_avatar_default_64)
            .b(R.drawable.egame_avatar_default_64)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED)
            .a(new com.a.a.b.c.c(roundSmallRadius)).a(true)
            .b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 middleAvatarOptions = new e_2()
            .a(R.drawable.egame_avatar_default_64)
            .b(R.drawable.egame_avatar_default_64)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED)
            .a(new com.a.a.b.c.c(roundMiddleRadiusAlt)).a(true)
            .b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 middleAvatarOptionsAlt = new e_2()
            .a(R.drawable.egame_avatar_default_64)
            .b(R.drawable.egame_avatar_default_64)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED).a(new com.a.a.b.c.c(roundMiddleRadius))
            .a(true).b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 largeAvatarOptions = new e_2()
            .a(R.drawable.egame_avatar_default_64)
            .b(R.drawable.egame_avatar_default_64)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED)
            .a(new com.a.a.b.c.c(roundLargeRadius)).a(true)
            .b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 gameIconOptions = new e_2()
            .a(R.drawable.egame_game_icon_default)
            .b(R.drawable.egame_game_icon_default)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED)
            .a(new com.a.a.b.c.c(maskRadius8)).a(true)
            .b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 gameIconRoundOptions = new e_2()
            .a(R.drawable.egame_game_icon_default)
            .b(R.drawable.egame_game_icon_default)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED)
            .a(new com.a.a.b.c.c(maskRadius12))
            .a(true).b(true)
            .a(Bitmap.Config.RGB_565).a();

    /**
     * This is the only set without a scale mode or a radius argument.
     */
    public static d_2 landscapeOptions = new e_2()
            .a(R.drawable.egame_game_default_pic_landscape)
            .b(R.drawable.egame_game_default_pic_landscape)
            .a(true).b(true)
            .a(Bitmap.Config.RGB_565).a();

    public static d_2 gameShotOptions = new e_2()
            .a(R.drawable.egame_game_shot_default_pic)
            .b(R.drawable.egame_game_shot_default_pic)
            .a(new com.a.a.b.c.e(maskRadius3, maxImageSize)).a(true)
            .a(Bitmap.Config.RGB_565).b(true)
            .a(com.a.a.b.a.g.EXACTLY_STRETCHED).a();

}
