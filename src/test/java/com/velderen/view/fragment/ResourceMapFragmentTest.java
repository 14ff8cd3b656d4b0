/*
 * Robolectric tests of the resource map tab, which MenuActivity shows when built with no tab
 * extra. Each test places the phone through the velderen.location property, seeds other accounts
 * with positions as resources and opens the map. Two outputs are checked: the marker titles held
 * in the presenter's model, read by reflection, and the first card of the RecyclerView under the
 * map. Marker taps are handed straight to the model as an AMap.OnMarkerClickListener. Arrows,
 * search, relocation, refresh and the map label are driven through their views.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The resource map tab. The map draws nothing here; the markers are those the code adds
 * to the AMap, the card is the RecyclerView under the map.
 */
public class ResourceMapFragmentTest extends AppTest {

    private MenuActivity menu;

    /**
     * Clearing the property after each test keeps one test's position from carrying into the next.
     */
    @After
    public void forgetLocation() {
        System.clearProperty("velderen.location");
    }

    /** The phone stands at this point (the location stand-in reports it). */
    private static void standAt(String lat, String lng, String street) {
        // Six fields are built, and the stored address joins the last four. For example,
        // standAt("44.1000", "86.1000", "北京南路1号") is expected to be stored as
        // "新疆维吾尔自治区乌鲁木齐市天山区北京南路1号".
        System.setProperty("velderen.location", lat + "," + lng + ",新疆维吾尔自治区,乌鲁木齐市,天山区," + street);
    }

    /** Someone else's account with a position there: a resource on the map. */
    private static void resource(String nickname, String lat, String lng, String... fields) throws Exception {
        // The extra fields are appended after token, latitude and longitude as further key-value
        // pairs, so they must come in pairs, such as "labels", "补胎,换机油".
        String token = account(newPhone(), "secret1", nickname);
        List<String> form = new ArrayList<>(Arrays.asList("token", token, "latitude", lat, "longitude", lng));
        form.addAll(Arrays.asList(fields));
        post("/api/User_Set/setUserInfo", form.toArray(new String[0]));
    }

    /** A first start: location allowed, the menu opens on the map, which locates and sets up the guest account. */
    private void openMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The first card's nickname is present only once a resource card has been bound, which is
        // what the tests wait for before reading markers.
        waitUntil(() -> card(R.id.item_resource_map_nickname) != null);
    }

    /**
     * Returns the first ResourceMapFragment among the support fragment manager's fragments, or
     * null if none is attached, in which case model() fails.
     */
    private ResourceMapFragment fragment() {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResourceMapFragment) return (ResourceMapFragment) f;
        }
        return null;
    }

    /** The map's model: it owns the AMap and the markers it added. */
    private Object model() {
        // Reads private fields by name: mPresenter on the fragment, then model on the presenter.
        // Renaming either field breaks these tests at run time, not at compile time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(fragment(), "mPresenter"), "model");
    }

    private List<String> markers() {
        List<String> titles = new ArrayList<>();
        // Titles come back in the order in which the markers sit in markerList.
        for (Marker m : ReflectionHelpers.<List<Marker>>getField(model(), "markerList")) titles.add(m.getTitle());
        return titles;
    }

    /** The text of a view of the card under the map, or null while there is none. */
    private String card(int id) {
        RecyclerView rv = menu.findViewById(R.id.resource_map_rv);
        // Only child 0, the card in view, is read. Null is returned while the list is missing or
        // empty or the card lacks that view, which lets a resource card and a demand card be told
        // apart by id.
        TextView view = rv == null || rv.getChildCount() == 0 ? null : rv.getChildAt(0).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void locatesSetsUpTheGuestAndShowsTheNearbyResources() throws Exception {
        // The near resource is 0.001 off on both axes and the far one 0.05 off. Both are expected
        // as markers, the near one first and on the card.
        standAt("44.1000", "86.1000", "北京南路1号");
        resource("近处老张", "44.1010", "86.1010", "type", "服务");
        resource("远处老李", "44.1500", "86.1500");

        openMap();

        waitForToast("游客账号已初始化成功");
        CurrentUserDb me = DbManagement.getInstance().query(CurrentUserDb.class);
        assertNotNull(me.getT_token());
        // The latitude reported as "44.1000" is expected to be stored with ten decimals, as
        // "44.1000000000".
        assertEquals("44.1000000000", me.getLatitude());
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区北京南路1号", me.getAddress());
        assertEquals(Arrays.asList("近处老张", "远处老李"), markers());
        assertEquals("近处老张", card(R.id.item_resource_map_nickname));
        assertEquals("服务", card(R.id.item_resource_map_type));
    }

    @Test
    public void tappingAMarkerShowsItsResourceOnTheCard() throws Exception {
        standAt("45.1000", "86.1000", "北京南路2号");
        resource("甲店", "45.1010", "86.1010");
        resource("乙店", "45.1500", "86.1500");
        openMap();

        // The tap is simulated by passing the second marker to onMarkerClick on the model, which
        // only works while the model implements AMap.OnMarkerClickListener.
        Marker second = ReflectionHelpers.<List<Marker>>getField(model(), "markerList").get(1);
        ((AMap.OnMarkerClickListener) model()).onMarkerClick(second);

        waitUntil(() -> "乙店".equals(card(R.id.item_resource_map_nickname)));
    }

    @Test
    public void theCardsArrowsStepThroughTheResources() throws Exception {
        standAt("46.1000", "86.1000", "北京南路3号");
        resource("一号", "46.1010", "86.1010");
        resource("二号", "46.1200", "86.1200");
        resource("三号", "46.1500", "86.1500");
        openMap();
        RecyclerView rv = menu.findViewById(R.id.resource_map_rv);

        // Right steps 一号, 二号, 三号 and wraps back to 一号; left from 一号 wraps to 三号. Each click is
        // followed by a wait because the card updates after the click.
        rv.getChildAt(0).findViewById(R.id.resource_map_right).performClick();
        waitUntil(() -> "二号".equals(card(R.id.item_resource_map_nickname)));
        rv.getChildAt(0).findViewById(R.id.resource_map_right).performClick();
        waitUntil(() -> "三号".equals(card(R.id.item_resource_map_nickname)));
        rv.getChildAt(0).findViewById(R.id.resource_map_right).performClick();
        waitUntil(() -> "一号".equals(card(R.id.item_resource_map_nickname)));
        rv.getChildAt(0).findViewById(R.id.resource_map_left).performClick();
        waitUntil(() -> "三号".equals(card(R.id.item_resource_map_nickname)));
    }

    @Test
    public void searchingKeepsTheResourcesThatMatch() throws Exception {
        standAt("47.1000", "86.1000", "北京南路4号");
        resource("修车王", "47.1010", "86.1010", "labels", "补胎,换机油");
        resource("搬家李", "47.1500", "86.1500", "labels", "搬家");
        openMap();

        // "补胎" matches only 修车王's labels "补胎,换机油", so both the markers and the card are expected
        // to narrow to that one resource.
        search(menu.findViewById(R.id.fragment_resource_search), "补胎");

        waitUntil(() -> markers().equals(Collections.singletonList("修车王")));
        assertEquals("修车王", card(R.id.item_resource_map_nickname));
    }

    @Test
    public void aSearchWithNoResultOffersToPublishADemand() throws Exception {
        standAt("48.1000", "86.1000", "北京南路5号");
        resource("卖菜刘", "48.1010", "86.1010");
        openMap();

        search(menu.findViewById(R.id.fragment_resource_search), "没有这种资源");

        // The wait needs the dialog to be showing and its message view to exist. Meanwhile the
        // earlier card stays, and confirming the dialog opens ReleaseAnnouncementActivity.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.base_dialog_msg) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未搜索到任何资源,是否立即去发布需求?",
                ((TextView) dialog.findViewById(R.id.base_dialog_msg)).getText().toString());
        assertEquals("卖菜刘", card(R.id.item_resource_map_nickname));
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(ReleaseAnnouncementActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void reCentringStoresTheNewPositionAndRefreshLoadsItsResources() throws Exception {
        standAt("49.1000", "86.1000", "北京南路6号");
        resource("旧地方", "49.1010", "86.1010");
        resource("新地方", "49.1010", "87.5010");
        openMap();
        // 新地方 lies about 1.4 degrees of longitude east, and the first assertion shows that only
        // 旧地方 is loaded at the start.
        assertEquals(Collections.singletonList("旧地方"), markers());

        standAt("49.1000", "87.5000", "北京南路7号");
        // The location button is checked to store the new longitude, with ten decimals, and the
        // new address in CurrentUserDb. The markers are checked only after the refresh button.
        menu.findViewById(R.id.resource_map_location).performClick();
        waitUntil(() -> "87.5000000000".equals(DbManagement.getInstance().query(CurrentUserDb.class).getLongitude()));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区北京南路7号", DbManagement.getInstance().query(CurrentUserDb.class).getAddress());

        later();
        menu.findViewById(R.id.resource_map_refresh).performClick();
        waitUntil(() -> markers().equals(Collections.singletonList("新地方")));
        waitUntil(() -> "新地方".equals(card(R.id.item_resource_map_nickname)));
    }

    @Test
    public void theLabelSwitchesTheCardBetweenResourceAndDemand() throws Exception {
        standAt("50.1000", "86.1000", "北京南路8号");
        // mysupdem supplies the text that the demand card shows as its content, with the nickname
        // as its title.
        resource("王师傅", "50.1010", "86.1010", "mysupdem", "长期收购旧家电");
        openMap();
        TextView change = menu.findViewById(R.id.fragment_resource_change);

        // Each tap swaps both the card layout and the label text: 需求地图 in demand mode, and 资源地图
        // after switching back.
        change.performClick();
        waitUntil(() -> card(R.id.resource_demand_content) != null);
        assertEquals("需求地图", change.getText().toString());
        assertEquals("王师傅", card(R.id.resource_demand_title));
        assertEquals("长期收购旧家电", card(R.id.resource_demand_content));

        later();
        change.performClick();
        waitUntil(() -> card(R.id.item_resource_map_nickname) != null);
        assertEquals("资源地图", change.getText().toString());
    }
}
