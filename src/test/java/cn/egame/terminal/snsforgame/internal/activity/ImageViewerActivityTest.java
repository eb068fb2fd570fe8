/*
 * Opens the screenshot viewer with three paths of game 5000001 and a start position of 1. It
 * checks that the pager holds all three pictures and starts on the second, and waits until that
 * picture has been fetched. Tapping a page must then finish the activity with the scale-alpha exit
 * animation.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import cn.egame.terminal.snsforgame.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest extends ProfileTestBase {
    @Test
    public void screenshotsArePagedFromThePositionAndATapCloses() throws Exception {
        JSONArray shots = server.games.get(5000001).getJSONArray("gameShortPicPath");
        final String[] paths = { shots.getString(0), shots.getString(1), shots.getString(2) };
        Intent intent = new Intent(app(), ImageViewerActivity.class).putExtra("paths", paths).putExtra("position", 1);
        ImageViewerActivity a = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor("shown", () -> fetched(paths[1]));
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.egame_scale_alpha_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
