/*
 * Robolectric tests of the main page tab of MenuActivity, opened either as a guest after location
 * or as a freshly logged-in account. Each test seeds accounts, positions and demands through the
 * backend API helpers and sets the reported location through the velderen.location system
 * property. It then opens the menu and waits on what the views show. The readers users,
 * shownDemand, notice and text turn the list, the flipper, the notice bar and plain text views
 * into strings for the assertions. The menu field is set by one of the two open helpers, and it
 * must be set before any reader runs.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterViewFlipper;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.bean.MainPageBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;
import com.velderen.view.activity.SystemNotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main page tab. */
public class MainPageFragmentTest extends AppTest {

    private MenuActivity menu;

    /**
     * The property is cleared after every test so that a location set by standAt cannot leak into
     * the next test, including tests that never call standAt themselves.
     */
    @After
    public void forgetLocation() {
        System.clearProperty("velderen.location");
    }

    /**
     * Builds six comma-separated fields: latitude, longitude, province, city, district and street.
     * For example, standAt("39.4000", "75.9000", "人民东路1号") yields
     * "39.4000,75.9000,新疆维吾尔自治区,喀什市,喀什市,人民东路1号", and the main page later shows the last four
     * joined with no separator.
     */
    private static void standAt(String lat, String lng, String street) {
        System.setProperty("velderen.location", lat + "," + lng + ",新疆维吾尔自治区,喀什市,喀什市," + street);
    }

    /** A first start at the point: the map locates and sets up the guest, then the user taps the main page tab. */
    private void openMainPageAsGuest() throws Exception {
        // Permissions are granted before the activity is built, so a location request made while
        // the menu starts up is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Waiting for a guest token in CurrentUserDb means the main page tab is tapped only once
        // the guest account exists.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getT_token() != null);
        menu.findViewById(R.id.menu_main_page).performClick();
        // The address view being present marks the main page as inflated; text() would throw on a
        // null view.
        waitUntil(() -> menu.findViewById(R.id.main_page_address) != null);
    }

    /** A registered user logs in on the app's login screen, which opens the main page. */
    private void openMainPageLoggedIn() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "听单人");
        menu = login(phone, "secret1");
        // No tab is tapped on this path; the wait is on the listening-status view of the page that
        // login leads to.
        waitUntil(() -> menu.findViewById(R.id.listener_staus_tv) != null);
    }

    /**
     * Returns the nicknames in adapter order. While there is no adapter the list is empty, so
     * conditions comparing it keep failing instead of throwing. Every item must be a
     * MainPageBean.DatasBean.UserBean, or the cast fails.
     */
    private List<String> users() {
        List<String> names = new ArrayList<>();
        Adapter adapter = ((ListView) menu.findViewById(R.id.main_resources_lv)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((MainPageBean.DatasBean.UserBean) adapter.getItem(i)).getNickname());
        }
        return names;
    }

    /**
     * Gives the title of the flipper's current page, or null while the flipper has no current
     * view.
     */
    private String shownDemand() {
        View shown = ((AdapterViewFlipper) menu.findViewById(R.id.main_resources_av)).getCurrentView();
        return shown == null ? null : ((TextView) shown.findViewById(R.id.main_view_flipper_title)).getText().toString();
    }

    /** The notice the looping notice bar shows now. */
    private String notice() {
        // Children are checked in order and the first visible one wins; null comes back when every
        // child is hidden.
        ViewGroup bar = menu.findViewById(R.id.main_page_system_notice);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) return ((TextView) bar.getChildAt(i)).getText().toString();
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNearbyUsersAndFlipsThroughTheNearbyDemands() throws Exception {
        // The phone stands at 39.4000,75.9000. The seller set below at 39.4010,75.9010 and both
        // demands at 39.4020,75.9020 are only a short way off, so all three are expected on the
        // page.
        standAt("39.4000", "75.9000", "人民东路1号");
        String seller = account(newPhone(), "secret1", "首页商户");
        post("/api/User_Set/setUserInfo", "token", seller, "latitude", "39.4010", "longitude", "75.9010");
        // Both demands are released in this order, each from a new account. The flipper is
        // expected to show the later one, D1租铺面, first.
        for (String title : Arrays.asList("D1买馕坑", "D1租铺面")) {
            post("/api/Supdem/releaseSupdem", "token", account(newPhone(), "secret1", "发布者"), "title", title,
                    "types", "服务", "mode", "1", "address", "新疆维吾尔自治区喀什市人民东路9号", "requirement", title,
                    "supdemlatitude", "39.4020", "supdemlongitude", "75.9020");
        }

        openMainPageAsGuest();

        // Only the seller has a user position set, so the nearby list is expected to hold that one
        // nickname and not the publishers.
        waitUntil(() -> users().equals(Arrays.asList("首页商户")));
        assertEquals("新疆维吾尔自治区喀什市喀什市人民东路1号", text(R.id.main_page_address));
        waitUntil(() -> "D1租铺面".equals(shownDemand()));
        // One tap on the next arrow steps back to the earlier demand, and the isFlipping check
        // shows that a manual step leaves automatic flipping stopped.
        menu.findViewById(R.id.main_page_next_demand).performClick();
        assertEquals("D1买馕坑", shownDemand());
        assertFalse(((AdapterViewFlipper) menu.findViewById(R.id.main_resources_av)).isFlipping());

        ((AdapterViewFlipper) menu.findViewById(R.id.main_resources_av)).getCurrentView()
                .findViewById(R.id.main_view_flipper_layout).performClick();
        // Clicking the current page starts the details screen with the demand title as the name
        // extra and its id as a string extra; "2" is expected for the demand released first.
        Intent details = started(menu);
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D1买馕坑", details.getStringExtra("name"));
        assertEquals("2", details.getStringExtra("id"));
    }

    @Test
    public void theListeningModeLoadsOffAndEachTapSwitchesIt() throws Exception {
        openMainPageLoggedIn();
        // A new account starts with listening off, so the resting label is awaited before any tap.
        waitUntil(() -> "休息中".equals(text(R.id.listener_staus_tv)));

        later();
        menu.findViewById(R.id.listener_staus_layout).performClick();
        waitForToast("接单模式开启成功");
        assertEquals("听单中", text(R.id.listener_staus_tv));
        assertEquals("轻触关闭接单模式", text(R.id.islistener_tv));
        // One tap is checked in three places: the two labels, the openListen flag in
        // CurrentUserDb, and the state "on" read back from /api/Push/getSingleMode with the stored
        // token.
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen());
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        assertEquals("on", post("/api/Push/getSingleMode", "token", token).getJSONObject("datas").getString("state"));

        later();
        menu.findViewById(R.id.listener_staus_layout).performClick();
        waitForToast("接单模式关闭成功");
        assertEquals("休息中", text(R.id.listener_staus_tv));
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen());
    }

    @Test
    public void aGuestIsAskedToLogInToListenAndToldSoByTheNoticeBar() throws Exception {
        standAt("38.4000", "77.2000", "解放路1号");
        openMainPageAsGuest();
        // The login hint is asserted with no wait, so it has to be set by the time the address
        // view exists.
        assertEquals("登陆app即可马上开启接单模式", notice());

        menu.findViewById(R.id.listener_staus_layout).performClick();

        // For a guest, the tap shows a login dialog instead of switching mode, and the openListen
        // flag in CurrentUserDb stays false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否前往账号登陆?", ((TextView) dialog.findViewById(R.id.base_dialog_msg)).getText().toString());
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen());
    }

    @Test
    public void theRefreshButtonShowsTheAddressWhereThePhoneIsNow() throws Exception {
        standAt("37.1000", "79.9000", "北京西路1号");
        openMainPageAsGuest();
        assertEquals("新疆维吾尔自治区喀什市喀什市北京西路1号", text(R.id.main_page_address));

        // Only the street changes in the newly reported location, so the refreshed address differs
        // from the first one just in the street number.
        standAt("37.1000", "79.9000", "北京西路99号");
        menu.findViewById(R.id.main_page_refresh_layout).performClick();

        waitUntil(() -> "新疆维吾尔自治区喀什市喀什市北京西路99号".equals(text(R.id.main_page_address)));
    }

    @Test
    public void aUserReadsTheirNotices() throws Exception {
        openMainPageLoggedIn();

        // A new account's notice bar is expected to show the welcome notice; waiting on it
        // confirms the notices have loaded before the tap.
        waitUntil(() -> "欢迎加入都可信,完善资料、实名认证后可获得更多曝光".equals(notice()));
        menu.findViewById(R.id.main_page_system).performClick();
        assertEquals(SystemNotificationActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void theShortcutsAndTheGuideLeadToTheirScreens() throws Exception {
        standAt("36.1000", "79.0000", "团结路1号");
        openMainPageAsGuest();

        // The default of -1 in getIntExtra keeps a missing extra from passing as tab 0. All
        // demands is expected to reopen MenuActivity on tab 1, and all resources on tab 0.
        menu.findViewById(R.id.main_page_all_demand).performClick();
        Intent next = started(menu);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", -1));
        later();
        menu.findViewById(R.id.main_page_all_resource).performClick();
        assertEquals(0, started(menu).getIntExtra("id", -1));
        later();
        menu.findViewById(R.id.main_resources_fabu).performClick();
        assertEquals(ReleaseAnnouncementActivity.class.getName(), started(menu).getComponent().getClassName());

        // The guide lives in the window's decor view, not in the fragment layout. Its confirm
        // button is absent until the last, topmost decor child is tapped, and confirming it starts
        // the menu on tab 4.
        View decor = menu.getWindow().getDecorView();
        assertNull(decor.findViewById(R.id.guide_home_setting_iknnow));
        ((ViewGroup) decor).getChildAt(((ViewGroup) decor).getChildCount() - 1).performClick();
        decor.findViewById(R.id.guide_home_setting_iknnow).performClick();
        assertEquals(4, started(menu).getIntExtra("id", -1));
    }
}
