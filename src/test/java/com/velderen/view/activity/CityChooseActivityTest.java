/*
 * Tests the city picker of the announcements tab against a faked device location. The location
 * comes from a system property, which forgetLocation clears after each test, and the location
 * permissions are granted so the menu can use it. openPickerLocatedIn waits for a token and for
 * the tab's city label before tapping it. pickerRow waits for the picker dialog fragment and finds
 * one of its rows by text with find, and rows reads the demand titles the announcement list
 * currently holds.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Changing the city of the announcements tab with the city picker. */
public class CityChooseActivityTest extends AppTest {

    @After
    public void forgetLocation() {
        // Clearing the property keeps one test's location from leaking into the next.
        System.clearProperty("velderen.location");
    }

    /** Another user publishes a demand in the city. */
    private static void demand(String city, String title) throws Exception {
        // Both demands use the same coordinates, and only the city inside the address differs, so
        // the city decides which list each one belongs to.
        post("/api/Supdem/releaseSupdem", "token", account(newPhone(), "secret1", "发布者"), "title", title,
                "types", "服务", "mode", "1", "address", "新疆维吾尔自治区" + city + "友好路3号",
                "requirement", title, "supdemlatitude", "43.0", "supdemlongitude", "87.0");
    }

    /** Located in the city, the user opens the announcements tab and taps its city. */
    private CityChooseActivity openPickerLocatedIn(String city) throws Exception {
        // The property holds latitude, longitude, province, the city twice, and the street,
        // separated by commas.
        System.setProperty("velderen.location", "43.0,87.0,新疆维吾尔自治区," + city + "," + city + ",友好路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getT_token() != null);
        menu.findViewById(R.id.menu_announcement).performClick();
        // The city label exists only once the tab's fragment is in place, hence the null check
        // before its text is read.
        waitUntil(() -> menu.findViewById(R.id.fragment_announcement_city) != null
                && city.equals(((TextView) menu.findViewById(R.id.fragment_announcement_city)).getText().toString()));
        menu.findViewById(R.id.fragment_announcement_city_layout).performClick();
        return follow(menu, CityChooseActivity.class);
    }

    /** The row of the picker dialog that shows this text. */
    private static View pickerRow(CityChooseActivity screen, String text) throws Exception {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        // The picker rows are found by searching the dialog fragment's whole view tree for their
        // text.
        View found = find(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CityPicker")).getView(), text);
        assertEquals(text, ((TextView) found).getText().toString());
        return found;
    }

    private static View find(View view, String text) {
        // The search is depth-first and checks the view itself before its children, so the first
        // match in tree order wins; a view with no match below it yields null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> rows(MenuActivity menu) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = ((ListView) menu.findViewById(R.id.announcement_lv)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only items of the demand bean type are counted; any other item is skipped.
            if (adapter.getItem(i) instanceof SupdemBeanInfo.DatasBean) {
                titles.add(((SupdemBeanInfo.DatasBean) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void pickingTheLocatedCityShowsItsDemandsAtOnce() throws Exception {
        demand("阿克苏市", "B4收购红枣");
        demand("库尔勒市", "B4收购香梨");
        CityChooseActivity screen = openPickerLocatedIn("阿克苏市");

        // Picking the city already shown must still return to the menu and narrow the list to that
        // city's demand, dropping the other city's.
        pickerRow(screen, "阿克苏市").performClick();

        MenuActivity menu = follow(screen, MenuActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("阿克苏市", ((TextView) menu.findViewById(R.id.fragment_announcement_city)).getText().toString());
        waitUntil(() -> rows(menu).equals(Collections.singletonList("B4收购红枣")));
    }

    @Test
    public void cancellingThePickerJustCloses() throws Exception {
        CityChooseActivity screen = openPickerLocatedIn("库车市");
        // Draining the activities already started leaves the queue empty, so the null check at the
        // end sees only what cancelling starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // 之前打开过的页面
        }

        pickerRow(screen, "取消").performClick();

        // Cancel finishes the picker without starting any screen.
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
