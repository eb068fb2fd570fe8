/*
 * Drives the PK screen through one whole session: a declaration on the front page, then a grid of
 * opponents on the home page. A PK is started by the button and shows a result page with counts,
 * followed by the opponent's card and a shared picture. Continue then leads to a second PK started
 * by an accelerometer event. The steps depend on their order: the win, tie and loss counts add up
 * across both PKs, and continue must bring back the grid before the shake. Screen state is read
 * through the activity's views and its static accessors getOpponentRankItem and getRankList.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.RankTestBase;

/** PK: the declaration first, then opponents, PK results with counts, continue, share and shake. */
public class PkActivityTest extends RankTestBase {
    /** Idles the main looper, letting the screen's delayed steps (animations, result) come due. */
    private void waitShown(final PkActivity activity, final int id) throws Exception {
        // Each poll moves the main looper's clock on by 100 ms, so delayed posts such as
        // animations and the result page get to run between the checks.
        waitFor("view " + id, new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shown(activity.findViewById(id));
            }
        });
    }

    private String text(PkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void declarationThenPkAgainstOpponentsWithCountsContinueShareAndShake() throws Exception {
        JSONObject me = login(null);
        submitScore(me, 500);
        JSONObject weaker = player("weaker", 101, 1, 400).put("declaration", "放马过来");
        JSONObject equal = player("equal", 101, 2, 500);
        player("stronger", 101, 1, 600);
        // The game name shows up in the title, and the download URL in the shared text.
        CacheStore.saveGameName("测试游戏");
        CacheStore.saveGameDownUrl("http://127.0.0.1/game.apk");

        ActivityController<PkActivity> controller = Robolectric.buildActivity(PkActivity.class).setup();
        final PkActivity activity = controller.get();
        assertEquals("测试游戏PK", text(activity, R.id.tv_title));
        waitShown(activity, R.id.pk_page_front);
        // The user has no declaration yet, so the front page asks for one.
        assertTrue(shown(activity.findViewById(R.id.ll_no_pk_declaration)));

        // No declaration typed: asked for one, nothing is sent.
        activity.findViewById(R.id.bt_pk_now).performClick();
        // Idling lets the posted toast show before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.please_input_declaration), R.id.toast_text));
        assertEquals(null, server.last("/api/v2/sns/pk/declaration/set.json"));

        // A preset fills the input and closes the list; the typed text is what is saved.
        activity.findViewById(R.id.iv_defalt_dec).performClick();
        ListView presets = (ListView) activity.findViewById(R.id.lv_defalt_dec);
        // While the preset list is open the PK button is hidden, and picking a preset brings it
        // back.
        assertTrue(shown(presets) && !shown(activity.findViewById(R.id.bt_pk_now)));
        shadowOf(presets).performItemClick(0);
        EditText input = (EditText) activity.findViewById(R.id.et_ok_dec);
        assertEquals(activity.getResources().getStringArray(R.array.defalt_dec)[0], input.getText().toString());
        assertTrue(!shown(presets) && shown(activity.findViewById(R.id.bt_pk_now)));
        input.setText(" 我来了 100% ");
        activity.findViewById(R.id.bt_pk_now).performClick();
        waitShown(activity, R.id.pk_page_home);
        final GridView grid = (GridView) activity.findViewById(R.id.grid_view_pk);
        // Opponents arrive asynchronously; three players were made, so the grid waits for three.
        waitFor("opponents", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        assertEquals("我来了 100%", me.getString("declaration"));

        // The nearest score comes first; a tap on another head picks it and shows its declaration.
        assertEquals(equal.getInt("id"), PkActivity.getOpponentRankItem(activity).getId());
        // The order of weaker and stronger in the rank list is not fixed, so weaker's index, 1 or
        // 2, is looked up; the grid positions follow that list.
        int weakerAt = PkActivity.getRankList(activity).get(1).getId() == weaker.getInt("id") ? 1 : 2;
        grid.getAdapter().getView(weakerAt, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(weaker.getInt("id"), PkActivity.getOpponentRankItem(activity).getId());
        assertEquals("放马过来", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_declation)).getText().toString());

        activity.findViewById(R.id.btn_pk).performClick();
        waitShown(activity, R.id.iv_pk_result_win);
        // The result call names weaker's uid; with 500 against 400 the PK is a win, so the counts
        // read 1 0 0.
        assertTrue(server.last("/api/v2/sns/pk/result.json").query.contains("uid=" + weaker.getInt("id")));
        assertEquals("500分", text(activity, R.id.tv_myNameScore));
        assertEquals("400分", text(activity, R.id.tv_oppoNameScore));
        assertEquals("1 0 0", text(activity, R.id.tv_pk_win_count) + " " + text(activity, R.id.tv_pk_tie_count) + " "
                + text(activity, R.id.tv_pk_failue_count));
        assertTrue(shown(activity.findViewById(R.id.pk_end)) && !shown(activity.findViewById(R.id.btn_pk)));

        // The opponent's card, then the result shared as a picture.
        activity.findViewById(R.id.opponent_head).performClick();
        // A tap on the opponent's head opens their card, carrying their uid.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(weaker.getInt("id"), card.getIntExtra("uid", 0));
        // Mounted external storage with free blocks lets the share write the result picture; the
        // following idle covers the share's delayed step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        activity.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The share is started as a chooser, and the real intent travels inside EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(activity.getString(R.string.pk_win_share_content) + "http://127.0.0.1/game.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Continue: the next unused opponent; a shake starts the PK as the button does.
        activity.findViewById(R.id.btn_continue).performClick();
        // Continue returns to the grid with the PK button and picks a new opponent.
        assertTrue(shown(activity.findViewById(R.id.btn_pk)) && shown(grid));
        int next = PkActivity.getOpponentRankItem(activity).getId();
        assertTrue(next != weaker.getInt("id"));
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The accelerometer is added after setup, so a pause and resume is needed for the screen
        // to register its listener on it.
        controller.pause().resume();
        // lastRequestTime is static, so it still holds the value from the first PK; it is zeroed
        // before the shake.
        setStatic(PkActivity.class, "lastRequestTime", 0L);
        // A reading of 20 on the x axis, on top of gravity on z, makes a strong jolt.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {20f, 0f, 9.8f}).build());
        waitShown(activity, R.id.pk_end);
        assertTrue(server.last("/api/v2/sns/pk/result.json").query.contains("uid=" + next));
        // The counts add up: against equal (500 to 500) the PK adds a tie, giving 1 1 0; against
        // stronger (600) it adds a loss, giving 1 0 1.
        assertEquals(next == equal.getInt("id") ? "1 1 0" : "1 0 1", text(activity, R.id.tv_pk_win_count) + " "
                + text(activity, R.id.tv_pk_tie_count) + " " + text(activity, R.id.tv_pk_failue_count));
        controller.pause().stop().destroy();
    }
}
