/*
 * Tests the order-taking mode screen. orderMode creates an account, saves a mode for it through
 * the API, logs in, opens the screen from member-centre row 1 and waits for the saved address,
 * leaving its token in the token field. Tests change the switch, distance, keyword and location,
 * save through the title's right button, and check the toast, the next intent, the local
 * CurrentUserDb listen flag and the backend state, often by building the screen again. The Before
 * and After methods set and clear a Robolectric system property around each test.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Setting my order-taking mode from the member centre. */
public class OrderModeActivityTest extends PaySupport {

    /**
     * Account token made by orderMode in the current test.
     */
    private String token;

    /**
     * The keyword spinner's listener selects the item it was told of; Android tells only of a
     * change, as Robolectric's real spinner selection does (its default tells of every call).
     */
    @Before
    public void realSpinnerSelection() {
        // Set before each test, because the spinners are created inside the tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared after each test so that later test classes get Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Sets the mode as on another phone (on, 20 km, at 旧地址), logs in (the main page shows the mode
     * and sends nothing back) and opens 接单模式 from the member centre; returns it once loaded.
     */
    private OrderModeActivity orderMode(String nickname) throws Exception {
        String phone = newPhone();
        token = account(phone, "secret1", nickname);
        // Key "0" shows as 不限 and distance "20" as 20km, as the first test asserts.
        post("/api/Push/setSingleMode", "token", token, "state", "on", "key", "0", "distance", "20", "address", "旧地址",
                "t_latitude", "22.5", "t_longitude", "114.0");
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> menu.findViewById(R.id.member_center_lv) != null);
        tapMemberRow(menu, 1);
        OrderModeActivity mode = follow(menu, OrderModeActivity.class);
        waitUntil(() -> "旧地址".equals(text(mode, R.id.ordermode_address)));
        return mode;
    }

    @Test
    public void theSavedModeShowsAndAPointPickedOnTheMapIsSaved() throws Exception {
        OrderModeActivity mode = orderMode("听单甲");
        Spinner distance = mode.findViewById(R.id.ordermode_distance_spinner);
        assertEquals("20km", distance.getSelectedItem());
        assertEquals("不限", ((Spinner) mode.findViewById(R.id.ordermode_keyword_spinner)).getSelectedItem());
        assertEquals(View.VISIBLE, mode.findViewById(R.id.ordermode_open_layout).getVisibility());

        ((Switch) mode.findViewById(R.id.ordermode_switch)).setChecked(true);
        // Position 1 is 10km, as the reload below confirms.
        distance.setSelection(1);
        tap(mode.findViewById(R.id.ordermode_map_point));
        Intent pick = started(mode);
        assertEquals(MapSelectionActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back the map picker's result with code 1003 and a list of place name, latitude and
        // longitude.
        shadowOf(mode).receiveResult(pick, 1003, new Intent().putStringArrayListExtra("map_selection",
                new ArrayList<>(Arrays.asList("科技园南区", "22.540000", "113.950000"))));
        assertEquals("科技园南区", text(mode, R.id.ordermode_address));
        mode.findViewById(R.id.base_title_right_layout).performClick();

        waitForToast("接单模式开启成功");
        Intent next = started(mode);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // After saving, the menu is started with extra id 2.
        assertEquals(2, next.getExtras().getInt("id"));
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen());
        // A freshly built screen reloads from the backend, which shows the new address and
        // distance were saved.
        OrderModeActivity again = Robolectric.buildActivity(OrderModeActivity.class).setup().get();
        waitUntil(() -> "科技园南区".equals(text(again, R.id.ordermode_address)));
        assertEquals("10km", ((Spinner) again.findViewById(R.id.ordermode_distance_spinner)).getSelectedItem());

        // saved again unchanged, the location stays
        ShadowToast.reset();
        again.findViewById(R.id.base_title_right_layout).performClick();
        waitForToast("接单模式开启成功");
        assertEquals("科技园南区", post("/api/Push/getSingleMode", "token", token).getJSONObject("datas").getString("address"));
        // The backend still holds the latitude string from the map pick, read by reflection from
        // its account object.
        assertEquals("22.540000", ReflectionHelpers.getField(backendAccount(token), "modeLat"));
    }

    @Test
    public void autoLocationSavesWhereIAmAndTheSwitchTurnsItOff() throws Exception {
        OrderModeActivity mode = orderMode("听单乙");
        // not located yet: the fields keep their start values and the mode is saved
        ((Switch) mode.findViewById(R.id.ordermode_switch)).setChecked(true);
        // With no location fix yet, auto-location leaves the address as it was, and saving still
        // succeeds.
        tap(mode.findViewById(R.id.ordermode_auto_location));
        tap(mode.findViewById(R.id.base_title_right_layout));
        waitForToast("接单模式开启成功");
        assertEquals("on", post("/api/Push/getSingleMode", "token", token).getJSONObject("datas").getString("state"));
        ShadowToast.reset();
        // where I am, as the resource map tab located me
        Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 0)).setup();
        // Polls the local user record until a location result has stored an address.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getAddress() != null);
        CurrentUserDb me = DbManagement.getInstance().query(CurrentUserDb.class);
        ((Switch) mode.findViewById(R.id.ordermode_switch)).setChecked(true);
        tap(mode.findViewById(R.id.ordermode_auto_location));
        // Auto-location now fills in the address stored in the local user record.
        assertEquals(me.getAddress(), text(mode, R.id.ordermode_address));
        tap(mode.findViewById(R.id.base_title_right_layout));
        waitForToast("接单模式开启成功");
        assertEquals(me.getAddress(), post("/api/Push/getSingleMode", "token", token).getJSONObject("datas").getString("address"));

        OrderModeActivity again = Robolectric.buildActivity(OrderModeActivity.class).setup().get();
        waitUntil(() -> me.getAddress().equals(text(again, R.id.ordermode_address)));
        ((Switch) again.findViewById(R.id.ordermode_switch)).setChecked(false);
        ShadowToast.reset();
        again.findViewById(R.id.base_title_right_layout).performClick();
        // Turning the switch off saves state off and clears the local listen flag.
        waitForToast("接单模式关闭成功");
        assertEquals("off", post("/api/Push/getSingleMode", "token", token).getJSONObject("datas").getString("state"));
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen());
    }

    @Test
    public void theFeedbackKeywordOfAVipWithKeywordsIsSavedAndShownAgain() throws Exception {
        OrderModeActivity mode = orderMode("听单丁");
        // VIP status ends one hour from now (3600_000 ms).
        give(token, "vipEnd", System.currentTimeMillis() + 3600_000L);
        // These labels serve as the keywords; together with VIP they allow the feedback keyword.
        post("/api/User_Set/setUserInfo", "token", token, "labels", "保洁,搬家");
        ((Switch) mode.findViewById(R.id.ordermode_switch)).setChecked(true);
        ((Spinner) mode.findViewById(R.id.ordermode_keyword_spinner)).setSelection(1);
        mode.findViewById(R.id.base_title_right_layout).performClick();
        waitForToast("接单模式开启成功");

        OrderModeActivity again = Robolectric.buildActivity(OrderModeActivity.class).setup().get();
        // Waiting for the 20km value from setup shows the reload has finished before the keyword
        // is read.
        waitUntil(() -> "20km".equals(((Spinner) again.findViewById(R.id.ordermode_distance_spinner)).getSelectedItem()));
        // Keyword position 1 reloads as 听反补关键词.
        assertEquals("听反补关键词", ((Spinner) again.findViewById(R.id.ordermode_keyword_spinner)).getSelectedItem());
    }

    @Test
    public void theFeedbackKeywordNeedsVipThenKeywords() throws Exception {
        OrderModeActivity mode = orderMode("听单丙");
        ((Switch) mode.findViewById(R.id.ordermode_switch)).setChecked(true);
        ((Spinner) mode.findViewById(R.id.ordermode_keyword_spinner)).setSelection(1);
        mode.findViewById(R.id.base_title_right_layout).performClick();

        // Without VIP, saving with the feedback keyword asks first, and confirming leads to
        // opening a membership.
        waitUntil(() -> "亲,只有会员才能开通反哺关键词哦,是否前往开通会员呢?".equals(dialogText(R.id.base_dialog_msg)));
        confirmDialog();
        follow(mode, OpenMemberActivity.class);

        give(token, "vipEnd", System.currentTimeMillis() + 3600_000L);
        tap(mode.findViewById(R.id.base_title_right_layout));
        // With VIP but no labels, a second dialog asks for keywords, and confirming opens my page
        // with id "1".
        waitUntil(() -> "亲,您的个人资料未设置关键词,请先设置后再开启反补关键词哦".equals(dialogText(R.id.base_dialog_msg)));
        confirmDialog();
        Intent next = started(mode);
        assertEquals(PersonaEditMainPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getExtras().getString("id"));
    }

    @Test
    public void loggedOutItLeadsToTheLogin() throws Exception {
        // Built with no one logged in, so only the login layout shows.
        OrderModeActivity mode = Robolectric.buildActivity(OrderModeActivity.class).setup().get();
        assertEquals(View.VISIBLE, mode.findViewById(R.id.ordermode_login_layout).getVisibility());

        mode.findViewById(R.id.ordermode__login).performClick();

        follow(mode, AdminAndPassWordLoginActivity.class);
    }
}
