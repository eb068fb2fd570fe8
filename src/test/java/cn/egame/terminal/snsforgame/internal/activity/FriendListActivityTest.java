/*
 * Checks the friends screen's tab host. The messages tab shows first, and switching tabs attaches
 * one fragment while detaching the other. A new friend request puts a dot on the contacts tab,
 * which switching to that tab clears. The test also checks the tab backgrounds while a tab is
 * pressed, and that returning to messages rebuilds the conversation list. assertShown checks the
 * fragment manager and the container together.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;

@Config(shadows = {SnsTestBase.RealTabHost.class, SnsTestBase.RealTabSpec.class})
/** Job 1: the friends screen's two tabs and the contacts tab's dot for new friend requests. */
public class FriendListActivityTest extends SocialTestBase {
    @Test
    public void tabsSwapTheirFragmentsAndTheContactTabClearsTheDot() throws Exception {
        int a = login("a");
        // As b, the test sends a friend request and a message to a, then logs in as a again so the
        // screen loads a's data.
        login("b");
        request(ApiUrls.setFriendshipUrl(a));
        request(ApiUrls.sendMessageUrl(a, "hello"));
        login("a");
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        View dot = activity.findViewById(R.id.iv_contact_unread);
        // The dot appears only after the asynchronous load, hence the wait.
        waitFor("the new-request dot", () -> dot.getVisibility() == View.VISIBLE);
        assertShown(activity, "msg", "contact");

        // A touch on the tab already shown keeps its look; one on the other tab shows it pressed.
        View msgTab = activity.tabHost.getTabWidget().getChildTabViewAt(0);
        View contactTab = activity.tabHost.getTabWidget().getChildTabViewAt(1);
        // A bare ACTION_DOWN at (1, 1) with zero times and no meta state is enough to trigger the
        // tab's pressed look.
        msgTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.egame_tab_actived, shadowOf(msgTab.findViewById(R.id.ll_left_tab).getBackground()).getCreatedFromResId());
        contactTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.egame_tab_press, shadowOf(contactTab.findViewById(R.id.ll_right_tab_contacat).getBackground()).getCreatedFromResId());

        contactTab.performClick();
        // Idling the main looper runs the pending fragment transaction before the fragments are
        // checked.
        ShadowLooper.idleMainLooper();
        assertShown(activity, "contact", "msg");
        assertEquals(View.GONE, dot.getVisibility());
        // Once messages is no longer the current tab, its background is cleared to null.
        assertNull(msgTab.findViewById(R.id.ll_left_tab).getBackground());

        msgTab.performClick();
        ShadowLooper.idleMainLooper();
        assertShown(activity, "msg", "contact");
        // The conversations tab's new view shows the conversation again.
        waitFor("the conversation", () -> {
            // The list is looked up again on each poll because the reattached fragment built a new
            // view.
            ListView list = (ListView) activity.findViewById(R.id.friendsmsglistView);
            return list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
    }

    /** The fragment of tag shown is attached and alone in the container; the other one is detached. */
    private static void assertShown(FriendListActivity activity, String shown, String hidden) {
        // Both fragments are found by the tags the tab host gave them.
        Fragment on = activity.getSupportFragmentManager().findFragmentByTag(shown);
        Fragment off = activity.getSupportFragmentManager().findFragmentByTag(hidden);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.realtabcontent);
        assertNotNull(on);
        assertFalse(on.isDetached());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) == on.getView());
        // The hidden fragment may never have been created, so null counts as hidden.
        assertTrue(off == null || off.isDetached());
    }
}
