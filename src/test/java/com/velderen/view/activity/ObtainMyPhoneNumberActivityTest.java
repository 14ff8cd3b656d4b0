/*
 * Tests the list of users who obtained my number. obtainedBy sets the shared myToken, has one new
 * account per nickname obtain my number in the given order, logs in and opens the screen. The
 * tests check newest-first paging and opening a user's page, filtering through the search popup,
 * and toggling a follow. Backend follow lists confirm the effect of each follow and unfollow.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Who obtained my phone number, searching them, and following them from the list. */
public class ObtainMyPhoneNumberActivityTest extends SocialScreenTest {

    /**
     * Token of the test user made by obtainedBy, used for backend checks after the screen acts.
     */
    private String myToken;

    /** Logs in as a new user whose number users with these nicknames obtained (in this order); opens the list. */
    private ObtainMyPhoneNumberActivity obtainedBy(String... nicknames) throws Exception {
        String phone = newPhone();
        myToken = account(phone, "secret1", "被获取" + phone);
        String me = userId(myToken);
        for (String nickname : nicknames) {
            // An empty supdemid obtains my number directly; the call order fixes the list order,
            // with the last nickname first.
            post("/api/Frequency_Bao/getFreeMobile", "token", someone(nickname), "supdemid", "", "userid", me);
        }
        login(phone, "secret1");
        return fromMemberCentre("被获取电话", ObtainMyPhoneNumberActivity.class);
    }

    @Test
    public void listsWhoObtainedMyNumberPagesAndOpensTheirPage() throws Exception {
        String[] names = new String[11];
        // Eleven obtainers, one over a ten-row page.
        for (int i = 0; i < names.length; i++) names[i] = "获取者" + i + "-" + newPhone();
        ObtainMyPhoneNumberActivity screen = obtainedBy(names);
        ListView list = screen.findViewById(R.id.getmyphone_lv);
        waitUntil(() -> rows(list).size() == 10);
        assertEquals(names[10], names(list).get(0));

        scrollToEnd(list);
        waitUntil(() -> rows(list).size() == 11);
        assertEquals(names[0], names(list).get(10));

        // Scrolling again after the second page is appended lays out row 10 so it can be clicked.
        scrollToEnd(list);
        rowView(list, 10).findViewById(R.id.item_getphone_viplayout).performClick();
        Intent profile = started(screen);
        assertEquals(InquireOtherPeopleActivity.class.getName(), profile.getComponent().getClassName());
        // The intent carries the row's user id and its nickname.
        assertEquals(rows(list).get(10).getId(), profile.getStringExtra("userid"));
        assertEquals(names[0], profile.getStringExtra("name"));
    }

    @Test
    public void searchShowsOnlyTheMatchingUsers() throws Exception {
        // The key uses the tail of a fresh phone from index 7 on, so it differs on each run and is
        // part of 甲's nickname.
        String key = "号" + newPhone().substring(7);
        ObtainMyPhoneNumberActivity screen = obtainedBy("甲" + key, "乙" + newPhone());
        ListView list = screen.findViewById(R.id.getmyphone_lv);
        waitUntil(() -> rows(list).size() == 2);

        screen.findViewById(R.id.obtain_mynumber_search).performClick();
        // The search field lives in a popup window, reached through the latest popup Robolectric
        // recorded for the application.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText search = popup.getContentView().findViewById(R.id.popup_edi_search);
        search.setText(key);
        // The search runs on the IME search action, not while typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitUntil(() -> names(list).equals(Arrays.asList("甲" + key)));
    }

    @Test
    public void followingAndUnfollowingFromTheList() throws Exception {
        ObtainMyPhoneNumberActivity screen = obtainedBy("被关注-" + newPhone());
        ListView list = screen.findViewById(R.id.getmyphone_lv);
        waitUntil(() -> rows(list).size() == 1);

        rowView(list, 0).findViewById(R.id.item_getphone_attention).performClick();
        waitForToast("关注成功");
        assertTrue(refreshBroadcastSent());
        // After the follow, the first entry of my backend follow list is the row's user.
        assertEquals(rows(list).get(0).getId(), post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "")
                .getJSONArray("datas").getJSONObject(0).getString("id"));

        rowView(list, 0).findViewById(R.id.item_getphone_attention).performClick();
        waitForToast("取消关注成功");
        assertEquals("0", rows(list).get(0).getFollow());
        assertEquals(0, post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "").getJSONArray("datas").length());
    }
}
