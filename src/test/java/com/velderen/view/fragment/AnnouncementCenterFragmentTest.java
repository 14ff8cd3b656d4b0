/*
 * Tests the announcements tab of MenuActivity against the test backend. Each test publishes
 * demands through other users' accounts in a city of its own, sets the location through a system
 * property, and then opens the tab. The helpers share the menu field, so openAnnouncementsIn must
 * run before rows, pull or filter. The list is driven by real touch events and clicks, and the
 * results are read back as the titles in the adapter. Because loading is asynchronous, each
 * expected state is awaited and not read at once.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The demand announcements tab. Each test stands in a city of its own. */
public class AnnouncementCenterFragmentTest extends AppTest {

    /**
     * Set by openAnnouncementsIn and read by the other helpers; it is null until that runs.
     */
    private MenuActivity menu;

    @After
    public void forgetLocation() {
        // Cleared after each test so that the next test does not start in the previous test's
        // city.
        System.clearProperty("velderen.location");
    }

    /** Another user publishes a demand in the city; returns its id. */
    private static String demand(String city, String title, String type) throws Exception {
        // Each demand gets a fresh publisher account, so the demands never belong to the user of
        // the test. All demands share the same coordinates; only the address carries the city.
        String token = account(newPhone(), "secret1", "发布者");
        return post("/api/Supdem/releaseSupdem", "token", token, "title", title, "types", type, "mode", "1",
                "address", "新疆维吾尔自治区" + city + "人民路8号", "requirement", title + ",价格面议",
                "supdemlatitude", "43.0", "supdemlongitude", "87.0", "counts", "3")
                .getJSONObject("datas").getString("supdemid");
    }

    /** A first start in the city: the map locates, then the user taps the announcements tab. */
    private void openAnnouncementsIn(String city) throws Exception {
        // The comma-separated fields are latitude, longitude, province, the city twice and the
        // street, in that order; the province and city are what the assertions read back from the
        // stored preferences.
        System.setProperty("velderen.location", "43.0,87.0,新疆维吾尔自治区," + city + "," + city + ",人民路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // A stored t_token means the menu's start-up request has finished; tapping the tab earlier
        // could load with no token.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getT_token() != null);
        menu.findViewById(R.id.menu_announcement).performClick();
        // The city label is null until the fragment's view exists, so it is checked for null
        // before its text is compared.
        waitUntil(() -> menu.findViewById(R.id.fragment_announcement_city) != null
                && city.equals(((TextView) menu.findViewById(R.id.fragment_announcement_city)).getText().toString()));
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = ((ListView) menu.findViewById(R.id.announcement_lv)).getAdapter();
        // The adapter is null before the first load, which gives an empty list. Items that are not
        // DatasBean are skipped, so only demand titles are compared.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SupdemBeanInfo.DatasBean) {
                titles.add(((SupdemBeanInfo.DatasBean) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** A finger pulls the list down from its top and lets go. */
    private void pull() {
        ListView lv = menu.findViewById(R.id.announcement_lv);
        long t = SystemClock.uptimeMillis();
        // The touch starts at y 10 and makes ten moves 40 px apart, one every 20 ms, ending at y
        // 410; the finger lifts at 1000 ms, which gives a 400 px pull from the top.
        float x = lv.getWidth() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 410, 0));
    }

    /** Opens the filter drawer, checks the button with this text in the group, and confirms. */
    private void filter(int group, String option) throws Exception {
        menu.findViewById(R.id.fragment_announcement_filter).performClick();
        View drawer = ((NavigationView) menu.findViewById(R.id.announcement_view)).getHeaderView(0);
        RadioGroup rg = drawer.findViewById(group);
        // The filter options are added to the group asynchronously, so the loop waits for them
        // first.
        waitUntil(() -> rg.getChildCount() > 0);
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            // Every button whose text matches is clicked; if none matches, nothing is checked and
            // the confirm applies no new choice.
            if (rb.getText().toString().equals(option)) rb.performClick();
        }
        later();
        drawer.findViewById(R.id.right_determine_btn).performClick();
    }

    @Test
    public void theTabLocatesTheCityAndAPullShowsItsDemands() throws Exception {
        demand("阿勒泰市", "B1收购羊毛", "购买");
        demand("塔城市", "B1别处的需求", "购买");

        openAnnouncementsIn("阿勒泰市");
        // The located city and province are stored in preferences, which is how the tab knows
        // which city to list.
        assertEquals("阿勒泰市", SharedPreferencesUtil.getInctance("currentCity").get("currentCity", ""));
        assertEquals("新疆维吾尔自治区", SharedPreferencesUtil.getInctance("province").get("province", ""));

        pull();
        // Only this city's demand is listed; the demand published in the other city is left out.
        waitUntil(() -> rows().equals(Collections.singletonList("B1收购羊毛")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAFilterStartsAgainFromTheFirst() throws Exception {
        List<String> titles = new ArrayList<>();
        // Each insert goes at index 0, so the expected list is newest first: index 0 'L' ... index
        // 11 'A'. Only 'A' (i == 0) has the other type, which the filter later selects.
        for (int i = 0; i < 12; i++) titles.add(0, "B1翻页" + (char) ('A' + i));
        for (int i = 0; i < 12; i++) demand("博乐市", "B1翻页" + (char) ('A' + i), i == 0 ? "租赁" : "服务");
        demand("塔城市", "B1翻页别处", "服务");
        openAnnouncementsIn("博乐市");
        pull();
        // The first page holds ten rows, 'L' down to 'C'.
        waitUntil(() -> rows().equals(titles.subList(0, 10)));

        ListView lv = menu.findViewById(R.id.announcement_lv);
        // The do-while drags at least once and keeps going until the last row is visible, which is
        // what triggers the next page to load.
        do drag(lv); while (lv.getLastVisiblePosition() < lv.getCount() - 1);
        // The second page adds 'B' and 'A', so all twelve rows appear in order.
        waitUntil(() -> rows().equals(titles));

        filter(R.id.industry_classification_rg, "租赁");
        // After the filter, the list starts again from the first page, and only 'A' matches.
        waitUntil(() -> rows().equals(Collections.singletonList("B1翻页A")));
    }

    @Test
    public void searchingKeepsTheDemandsWithTheKeyword() throws Exception {
        demand("哈密市", "B2修理水管", "服务");
        demand("哈密市", "B2粉刷墙面", "服务");
        openAnnouncementsIn("哈密市");

        search(menu.findViewById(R.id.announcement_search), "修理水管");
        waitUntil(() -> rows().equals(Collections.singletonList("B2修理水管")));

        later();
        search(menu.findViewById(R.id.announcement_search), "没有这种需求");
        // A search with no match shows the empty-result view and hides the list.
        waitUntil(() -> menu.findViewById(R.id.no_search_content).isShown());
        assertFalse(menu.findViewById(R.id.announcement_lv).isShown());
    }

    @Test
    public void theDrawerFiltersTheDemands() throws Exception {
        demand("吐鲁番市", "B3买葡萄干", "购买");
        demand("吐鲁番市", "B3租三轮车", "租赁");
        demand("塔城市", "B3别处的需求", "租赁");
        openAnnouncementsIn("吐鲁番市");
        pull();
        // The rows are newest first, so the later demand is listed above the earlier one.
        waitUntil(() -> rows().equals(Arrays.asList("B3租三轮车", "B3买葡萄干")));

        later();
        filter(R.id.industry_classification_rg, "租赁");

        waitUntil(() -> rows().equals(Collections.singletonList("B3租三轮车")));
    }

    @Test
    public void tappingADemandOpensItsDetails() throws Exception {
        String id = demand("和田市", "B5收购玉石", "购买");
        openAnnouncementsIn("和田市");
        pull();
        waitUntil(() -> rows().equals(Collections.singletonList("B5收购玉石")));

        ListView lv = menu.findViewById(R.id.announcement_lv);
        // Child positions count the header views, so the first demand row is the child at
        // getHeaderViewsCount().
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.announcement_layout).performClick();

        Intent details = started(menu);
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("supdemid"));
        // Details receive both the demand id and its title as extras.
        assertEquals("B5收购玉石", details.getStringExtra("name"));
    }

    @Test
    public void theFirstVisitShowsTheGuideWhoseButtonLeadsToTheMainPage() throws Exception {
        openAnnouncementsIn("喀什市");

        // The guide is looked up from the decor view, since it is not inside the fragment's own
        // views.
        View iKnow = menu.getWindow().getDecorView().findViewById(R.id.guide_demand_iknnow);
        iKnow.performClick();

        Intent next = started(menu);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The guide's button starts MenuActivity with the int extra id 2.
        assertEquals(2, next.getIntExtra("id", -1));
    }
}
