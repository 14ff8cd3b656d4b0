/*
 * Robolectric tests of the resource list opened from the map tab's list button, checked against
 * accounts that other users register on the backend with a position. Each test first creates those
 * accounts. Then openListAt sets the device location through a system property, waits for the map
 * tab to give the user a token, and follows the list button into the screen kept in the field.
 * rows reads the adapter's resource names, and filter works the drawer. The tests cover distance
 * order, paging, drawer filters, search and the empty-search message.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.NavigationView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.bean.ResourcesListBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All resources as a list, opened from the map's "列表" button. */
public class QueryAllResourceActivityTest extends AppTest {

    /**
     * Set only by openListAt; rows and filter read it, so they must run after it.
     */
    private QueryAllResourceActivity screen;

    @After
    public void forgetLocation() {
        // Removes the location openListAt sets, so a later test does not start at this test's
        // position.
        System.clearProperty("velderen.location");
    }

    /** Someone else's account with a position: a resource near the phone. */
    private static void resource(String nickname, String lat, String lng, String... fields) throws Exception {
        // Registers a new account under a fresh phone number and sends its token with the
        // position; extra fields must come as key and value pairs, as the tests pass "type",
        // "labels" and "profile".
        List<String> form = new ArrayList<>(Arrays.asList("token", account(newPhone(), "secret1", nickname),
                "latitude", lat, "longitude", lng));
        form.addAll(Arrays.asList(fields));
        post("/api/User_Set/setUserInfo", form.toArray(new String[0]));
    }

    /** Stands at the point, lets the map locate, and taps its list button. */
    private void openListAt(String lat, String lng) throws Exception {
        // The property holds latitude and longitude followed by four fixed address parts, all
        // separated by commas.
        System.setProperty("velderen.location", lat + "," + lng + ",新疆维吾尔自治区,伊宁市,伊宁市,解放路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Waits until the map tab has stored a token for the current user, and only then taps the
        // list button.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getT_token() != null);
        menu.findViewById(R.id.fragment_resource_listmode).performClick();
        screen = follow(menu, QueryAllResourceActivity.class);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.query_all_resource_lv)).getAdapter();
        // A null adapter or items that are not resources add no names, so an empty result means
        // nothing is loaded yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ResourcesListBean.DatasBean) {
                names.add(((ResourcesListBean.DatasBean) adapter.getItem(i)).getNickname());
            }
        }
        return names;
    }

    /** Opens the filter drawer, checks the button with this text in the group, and confirms. */
    private void filter(int group, String option) throws Exception {
        screen.findViewById(R.id.all_resource_filter).performClick();
        RadioGroup rg = ((NavigationView) screen.findViewById(R.id.all_resource_view)).getHeaderView(0).findViewById(group);
        // The drawer's options fill in later, so the group is polled until it has buttons; every
        // button whose text matches is clicked.
        waitUntil(() -> rg.getChildCount() > 0);
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            if (rb.getText().toString().equals(option)) rb.performClick();
        }
        later();
        ((NavigationView) screen.findViewById(R.id.all_resource_view)).getHeaderView(0)
                .findViewById(R.id.right_resource_determine_btn).performClick();
    }

    @Test
    public void listsTheNearbyResourcesNearestFirst() throws Exception {
        resource("列表近", "43.0010", "81.3010", "profile", "二十年手艺");
        // The first account is 0.001 degrees from the user in each axis and the second 0.1, so the
        // first must be listed first.
        resource("列表远", "43.1000", "81.4000");

        openListAt("43.0000", "81.3000");

        waitUntil(() -> rows().equals(Arrays.asList("列表近", "列表远")));
        assertFalse(((TextView) screen.findViewById(R.id.all_resource_no_search_content)).isShown());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAFilterStartsAgainFromTheFirst() throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            names.add("翻页" + (char) ('A' + i));
            // Latitudes run from 42.1000 for A to 42.2100 for L in steps of 0.01, so distance
            // order matches the names' order; only L, at index 11, gets the other type.
            resource(names.get(i), String.format("42.%04d", 1000 + i * 100), "81.3000", "type", i == 11 ? "租赁" : "服务");
        }
        openListAt("42.1000", "81.3000");
        // The first page shows ten of the twelve.
        waitUntil(() -> rows().size() == 10);

        ListView lv = screen.findViewById(R.id.query_all_resource_lv);
        // Drags until the last row is visible; reaching the end is what asks for the next page,
        // whose two rows the wait below expects.
        do drag(lv); while (lv.getLastVisiblePosition() < lv.getCount() - 1);
        waitUntil(() -> rows().equals(names));

        filter(R.id.right_resource_type_rg, "租赁");
        // The filter reloads from the first page, so only L remains instead of L being added to
        // the rows already loaded.
        waitUntil(() -> rows().equals(Arrays.asList("翻页L")));
    }

    @Test
    public void theDrawerFiltersAndTheSearchBarSearchesTheList() throws Exception {
        resource("筛选甲", "41.0010", "81.3010", "type", "买卖", "labels", "二手手机");
        resource("筛选乙", "41.0020", "81.3020", "type", "服务", "labels", "上门维修");
        resource("筛选丙", "41.0030", "81.3030", "type", "服务", "labels", "开锁");
        openListAt("41.0000", "81.3000");
        waitUntil(() -> rows().size() == 3);

        filter(R.id.right_resource_type_rg, "服务");
        // The drawer keeps the two accounts of the matching type and drops the third.
        waitUntil(() -> rows().equals(Arrays.asList("筛选乙", "筛选丙")));

        later();
        // The search applies on top of the type filter and keeps only the account whose label
        // matches.
        search(screen.findViewById(R.id.all_resource_search), "开锁");
        waitUntil(() -> rows().equals(Arrays.asList("筛选丙")));
    }

    @Test
    public void aSearchWithNoResultSaysSo() throws Exception {
        resource("搜索丁", "40.0010", "81.3010");
        openListAt("40.0000", "81.3000");
        waitUntil(() -> rows().size() == 1);

        search(screen.findViewById(R.id.all_resource_search), "没有这种手艺");

        waitUntil(() -> screen.findViewById(R.id.all_resource_no_search_content).isShown());
        // When the empty-search message shows, the list view is hidden.
        assertFalse(screen.findViewById(R.id.query_all_resource_lv).isShown());
    }
}
