/*
 * Checks that the detail screen's icon, title picture and screenshots end up showing the pictures
 * the test server serves, and that a picture which fails to load keeps its default while later
 * screenshots still load. Each check draws what an ImageView holds, samples its centre pixel and
 * compares it with the expected colour within a tolerance. The checks poll through waitFor because
 * the images arrive asynchronously.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;
import standin.GamesEndpoints;

/**
 * Job 4: the screens' images come through the image loader (Universal-Image-Loader), which the
 * library's start (EgameSns.init, from the launcher) sets up.
 */
public class GameImagesTest extends GamesTestBase {
    @Test
    public void imagesTheStandInServesAreShown() throws Exception {
        // Indexes 0 and 1 are the icon and title picture, and 2 and 3 are the two screenshots, as
        // the checks below pair them.
        GameInfoDetailActivity a = openDetail(5000002);
        final ImageView icon = (ImageView) a.findViewById(R.id.gameicon);
        final ImageView title = (ImageView) a.findViewById(R.id.titleimg);
        // The album's first child is the container holding one ImageView per screenshot, so its
        // child count is the number of screenshots shown.
        final ViewGroup shots = (ViewGroup) ((ScreenShotAlbum) a.findViewById(R.id.gallery1)).getChildAt(0);
        waitFor("icon, title picture and screenshots", new Callable<Boolean>() {
            public Boolean call() {
                return near(colour(icon), served(5000002, 0)) && near(colour(title), served(5000002, 1))
                        && shots.getChildCount() == 2 && near(colour((ImageView) shots.getChildAt(0)), served(5000002, 2))
                        && near(colour((ImageView) shots.getChildAt(1)), served(5000002, 3));
            }
        });
    }

    @Test
    public void missingImagesShowTheDefaults() throws Exception {
        // Game 5000040's head picture and first screenshot point at /files/none.png, which this
        // test expects to fail to load; its second screenshot is picture 3 of the game.
        GamesEndpoints.addGame(server, 5000040, "森林迷宫", "示例工作室", "com.standin.maze", "益智", "迷宫。", 2)
                .put("gameHeadPicPath", server.host() + "/files/none.png")
                .put("gameShortPicPath", new JSONArray().put(server.host() + "/files/none.png")
                        .put(server.host() + "/files/games/5000040/shot1.png"));
        GameInfoDetailActivity a = openDetail(5000040);
        final ImageView icon = (ImageView) a.findViewById(R.id.gameicon);
        final ViewGroup shots = (ViewGroup) ((ScreenShotAlbum) a.findViewById(R.id.gallery1)).getChildAt(0);
        // The expected defaults are the centre pixels of the decoded default resources, so they
        // follow whatever those drawables contain.
        final int defaultIcon = middle(BitmapFactory.decodeResource(a.getResources(), R.drawable.egame_game_icon_default));
        final int defaultShot = middle(BitmapFactory.decodeResource(a.getResources(), R.drawable.egame_game_shot_default_pic));
        // the broken screenshot keeps the default, and the next one still loads
        waitFor("defaults and the second screenshot", new Callable<Boolean>() {
            public Boolean call() {
                return near(colour(icon), defaultIcon) && shots.getChildCount() == 2
                        && near(colour((ImageView) shots.getChildAt(0)), defaultShot)
                        && near(colour((ImageView) shots.getChildAt(1)), served(5000040, 3));
            }
        });
    }

    /** The colour of the stand-in's picture number index of a game (GamesEndpoints.png). */
    private static int served(int gid, int index) {
        // Traced for gid 5000002 and index 0: 5000002*7 = 35000014, and mod 20 gives 14, so hue
        // 0.7 at saturation 0.6 and brightness 0.85; each index step moves the hue by 3/20.
        // HSBtoRGB returns an opaque colour, so the alpha check in near can pass.
        return java.awt.Color.HSBtoRGB(((gid * 7 + index * 3) % 20) / 20f, 0.6f, 0.85f);
    }

    /** The colour at the middle of what the view shows. */
    private static int colour(ImageView view) {
        Drawable d = view.getDrawable();
        if (d == null) {
            // A colour of 0 has alpha 0, so near fails on it and waitFor keeps polling until a
            // drawable is set.
            return 0;
        }
        // The drawable is drawn at a fixed 40x40 size, so the centre pixel does not depend on the
        // view's layout or the drawable's own size.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 40, 40);
        d.draw(new Canvas(b));
        return middle(b);
    }

    private static int middle(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Equal within RGB_565's steps. */
    private static boolean near(int a, int b) {
        // The limits are under 9 for red and blue and under 5 for green, which allow one step of
        // RGB_565's 5-bit and 6-bit channels. Alpha must be exactly 255, which also rejects the 0
        // that colour gives for an empty view.
        return Math.abs(Color.red(a) - Color.red(b)) < 9 && Math.abs(Color.green(a) - Color.green(b)) < 5
                && Math.abs(Color.blue(a) - Color.blue(b)) < 9 && Color.alpha(a) == 255;
    }
}
