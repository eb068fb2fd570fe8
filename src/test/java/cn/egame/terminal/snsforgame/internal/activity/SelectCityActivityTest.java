/*
 * Tests the city picker. In one test the geocoder shadow places any position in 广州市. The located
 * city is then shown and posted at once with its position, and a manual search picks 杭州.
 * Confirming it finishes the screen, caches the city and opens the rank list. In the other test no
 * location is found, confirming with nothing picked gives a toast, and a server error on the
 * position call leaves the screen open with its button enabled again.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.LocationHelper;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;
import standin.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectCityActivityTest extends ProfileTestBase {
    /**
     * The position call, checked both for what it sends and as the call made to fail.
     */
    private static final String POSITION = "/api/v2/sns/position/set.json";

    /** The device's geocoder: every position lies in 广州市. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locatedCitySearchAndConfirmGoOnToTheRankList() throws Exception {
        // user is the server's record, which the position calls update in place.
        final JSONObject user = server.users.get(login());
        // Permission, an enabled provider and a last known location are set before startLocation,
        // so the fix is there when the screen opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        LocationHelper.startLocation(app());

        final SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // the located city is shown and sent at once, with its position
        waitFor("located", () -> "广州".equals(user.optString("city")));
        assertEquals("广州市", text(a, R.id.city_selected));
        // The locate button and the manual link must not overlap, and the link must be fully
        // visible, its visible width equal to its width.
        Rect button = new Rect(), link = new Rect();
        assertTrue(a.findViewById(R.id.btn_location_select).getGlobalVisibleRect(button));
        assertTrue(a.findViewById(R.id.select_city_manual_txt).getGlobalVisibleRect(link));
        assertFalse(Rect.intersects(button, link));
        assertEquals(a.findViewById(R.id.select_city_manual_txt).getWidth(), link.width());
        assertEquals("2001", server.last(POSITION).param("city_id"));
        assertEquals("23.13", user.getString("latitude"));

        a.findViewById(R.id.select_city_manual_txt).performClick();
        assertTrue(a.findViewById(R.id.rl_manual_select).isShown());
        a.findViewById(R.id.bt_search).performClick();
        // An empty search gives the "input a city" toast, and a name with '?' gives the "bad name"
        // toast.
        waitFor("empty search", () -> toasted(a, R.string.please_input_city));
        EditText search = (EditText) a.findViewById(R.id.et_search);
        search.setText("杭州?");
        a.findViewById(R.id.bt_search).performClick();
        waitFor("bad name", () -> toasted(a, R.string.city_name_errer));
        search.setText("州");
        a.findViewById(R.id.bt_search).performClick();
        ListView list = (ListView) a.findViewById(R.id.lv_city);
        int row = 0;
        // "州" matches several cities, so the 杭州 row is searched for; if it were missing, the loop
        // would run past the end and getItem would fail.
        while (!"杭州".equals(((CityItem) list.getAdapter().getItem(row)).getCityName())) {
            row++;
        }
        // A null view is enough for the list to take the row as picked.
        list.performItemClick(null, row, row);
        a.findViewById(R.id.bt_location).performClick();
        // Confirming posts the city and province, caches the selection and opens the rank list.
        waitFor("confirmed", () -> a.isFinishing());
        assertEquals("杭州", user.getString("city"));
        assertEquals("浙江", user.getString("province"));
        assertEquals("杭州", CacheStore.getSelectedCity().getCityName());
        assertEquals(RankListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLocationNoPickAndNoServerAreShown() throws Exception {
        // Neither permission nor a location is set, so the located text turns into the failure
        // string.
        login();
        LocationHelper.startLocation(app());
        Intent intent = new Intent(app(), SelectCityActivity.class).putExtra("context_from", 3);
        final SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        waitFor("no location", () -> a.getString(R.string.location_faile).equals(text(a, R.id.city_selected)));
        a.findViewById(R.id.bt_location).performClick();
        waitFor("no pick", () -> toasted(a, R.string.please_select_city));
        // the server can't be reached: the confirm button comes back
        server.on(POSITION, r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        tapHotCity(a, "上海");
        assertTrue(hotCity(a, "上海").isSelected());
        a.findViewById(R.id.bt_location).performClick();
        // The button is disabled while the call is in flight and enabled again once the network
        // error is reported; the screen stays open.
        assertFalse(a.findViewById(R.id.bt_location).isEnabled());
        waitFor("net error", () -> toasted(a, R.string.login_toast_failed_net_error));
        assertTrue(a.findViewById(R.id.bt_location).isEnabled());
        assertFalse(a.isFinishing());
    }

    /**
     * Hot city buttons carry their city name as a tag.
     */
    static View hotCity(SelectCityActivity a, String name) {
        return a.findViewById(R.id.tl_hotlocation).findViewWithTag(name);
    }

    /** A tap on a hot city button (the screen acts on the finger's lift). */
    static void tapHotCity(SelectCityActivity a, String name) {
        // Only an ACTION_UP at 0,0 is dispatched, because the screen acts on that event alone.
        hotCity(a, name).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
