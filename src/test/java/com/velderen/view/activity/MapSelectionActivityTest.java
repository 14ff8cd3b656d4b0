/*
 * Tests MapSelectionActivity twice: once opened for result from ReleaseAnnouncementActivity, once
 * opened directly to use its search dialog. The device position comes from the system property
 * velderen.location. The tests set it, and the @After method clears it so later tests never see
 * it. In the first test the chosen row goes back as result code 1003, with a list of address,
 * latitude and longitude. The test hands that list to the publish screen to check that the address
 * is shown there.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Picking a demand's place on the map, from the publish screen. */
public class MapSelectionActivityTest extends DemandAppTest {

    @After
    public void forgetThePlace() {
        System.clearProperty("velderen.location");
    }

    @Test
    public void picksThePlaceAroundMyPosition() throws Exception {
        // The fields are latitude, longitude, then four address parts. The expected result joins
        // those four parts into one string, with 31.2304 and 121.4737 kept as text.
        System.setProperty("velderen.location", "31.2304,121.4737,上海市,上海市,黄浦区,人民大道200号");
        String[] me = user("选点者");
        login(me[0], PASSWORD);
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 2)).setup().get();
        // The publish button exists only once the tab chosen by extra id 2 has been built, so the
        // test waits for it before clicking.
        waitUntil(() -> home.findViewById(R.id.main_resources_fabu) != null);
        home.findViewById(R.id.main_resources_fabu).performClick();
        ReleaseAnnouncementActivity release = follow(home, ReleaseAnnouncementActivity.class);

        release.findViewById(R.id.relese_demand_map_selection).performClick();
        // The publish screen starts the map for a result, so the intent and request code are read
        // from the shadow instead of starting anything. 1004 is the code the result must come back
        // under.
        ShadowActivity.IntentForResult open = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(1004, open.requestCode);
        MapSelectionActivity map = Robolectric.buildActivity(MapSelectionActivity.class, open.intent).setup().get();
        ListView places = map.findViewById(R.id.map_selection_lv);
        // The place list fills asynchronously after setup; rows can be picked only once the
        // adapter has at least one.
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Selects the row showing the street part of the property's address.
        row(places, "人民大道200号");
        map.findViewById(R.id.base_title_right_layout).performClick();

        assertEquals(1003, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Arrays.asList("上海市上海市黄浦区人民大道200号", "31.2304", "121.4737"),
                new ArrayList<>(result.getStringArrayListExtra("map_selection")));
        // receiveResult matches open.intent to request code 1004. The publish screen therefore
        // handles the result just as it would after a real return.
        shadowOf(release).receiveResult(open.intent, 1003, result);
        assertEquals("上海市上海市黄浦区人民大道200号",
                ((TextView) release.findViewById(R.id.relese_demand_autoloca)).getText().toString());
    }

    @Test
    public void searchingAPlaceByNameMovesThePickToIt() throws Exception {
        // An empty map_selection list means there is no earlier pick to start from.
        MapSelectionActivity map = Robolectric.buildActivity(MapSelectionActivity.class,
                new Intent().putStringArrayListExtra("map_selection", new ArrayList<>())).setup().get();
        ListView places = map.findViewById(R.id.map_selection_lv);
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // The first list loads before the property exists, so only the search and the move after
        // it see this address.
        System.setProperty("velderen.location", "31.2304,121.4737,上海市,上海市,黄浦区,人民大道200号");

        map.findViewById(R.id.map_selection_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText name = search.findViewById(R.id.dialog_poi_search_edt);
        // A name matching nothing leaves the dialog open with a toast. The same dialog is then
        // reused for a name that does match.
        name.setText("没有这个地方");
        search.findViewById(R.id.dialog_poi_search_btn).performClick();
        waitForToast("未搜索到相关地址");
        name.setText("黄浦区");
        search.findViewById(R.id.dialog_poi_search_btn).performClick();
        ListView found = search.findViewById(R.id.dialog_poi_search_lv);
        // The search is expected to give exactly the single place from the property.
        waitUntil(() -> found.getCount() == 1);
        // performItemClick needs a row view, so one built from the adapter for position 0 serves
        // as the tapped row.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        assertFalse(search.isShowing());
        // Choosing a result closes the dialog and reloads the main list around the chosen place,
        // whose first row then shows the street.
        waitUntil(() -> withText(places.getAdapter().getView(0, null, places), "人民大道200号") != null);
    }
}
