/*
 * Tests the screen of my obtained and browsing records against a live backend. Each test first
 * builds records through API posts, some made by other new accounts, then logs in as the test user
 * and opens the screen from the member centre. It then checks list order, paging, row taps and
 * where they lead. The field myToken is set by me and read by later posts in the same test, so me
 * must run before any post that needs it. opensTheDemand is shared by both record tests, and only
 * the id of the row's clickable layout differs between them.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velderen.bean.RecordRow;

import org.json.JSONArray;
import org.junit.Test;

/** My records of obtained numbers and of browsing, following from a row, opening a demand. */
public class MyBrowsingRecordActivityTest extends SocialScreenTest {

    /**
     * Token of the account made by me in the current test; each logged-in test calls me first, so
     * it never carries over between tests.
     */
    private String myToken;

    private String me(String phone) throws Exception {
        // The fixed password secret1 is the one the later login calls repeat, and the phone in the
        // nickname keeps names distinct across tests.
        myToken = account(phone, "secret1", "记录" + phone);
        return userId(myToken);
    }

    /** A demand someone else published; returns its id. */
    private static String demand(String owner, String title) throws Exception {
        // The returned id is read from datas.supdemid of the publish answer; every other field is
        // fixed, so only the owner token and the title vary.
        return post("/api/Supdem/releaseSupdem", "token", owner, "title", title, "types", "服务", "mode", "1",
                "address", "深圳市南山区", "requirement", "上门", "supdemlatitude", "22.54", "supdemlongitude", "113.93")
                .getJSONObject("datas").getString("supdemid");
    }

    /** Taps the demand row at the end of the list and checks the demand's page is opened. */
    private static void opensTheDemand(MyBrowsingRecordActivity screen, ListView list, int layout, String supdemid) throws Exception {
        // The index is taken before scrolling, and callers check first that the demand is the last
        // row once both pages are loaded.
        int last = rows(list).size() - 1;
        // A ListView only creates views for positions near the visible range, so the list is
        // scrolled before the last row's view is fetched.
        scrollToEnd(list);
        rowView(list, last).findViewById(layout).performClick();
        Intent details = started(screen);
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(supdemid, details.getStringExtra("supdemid"));
        // The name extra must equal the RecordRow name of the same row that was tapped.
        assertEquals(((RecordRow) rows(list).get(last)).getName(), details.getStringExtra("name"));
    }

    @Test
    public void theObtainedRecordListsUsersAndDemandsPagesAndOpensADemand() throws Exception {
        String phone = newPhone();
        // Only the side effect of setting myToken is needed here, not the returned id.
        me(phone);
        String title = "获取需求" + phone, theirs = demand(someone("发布者" + phone), title);
        // Obtaining the number on their demand, with an empty userid, puts the demand into my
        // obtained record; it is the oldest entry, so it ends up last.
        post("/api/Frequency_Bao/getShareMobile", "token", myToken, "supdemid", theirs, "platform", "1", "userid", "");
        String mine = demand(myToken, "我的需求" + phone);
        // Eleven users plus the demand make twelve rows, which is more than one ten-row page: 10
        // rows show first and 12 after scrolling.
        for (int i = 0; i < 11; i++) {
            String enrollee = someone("报名者" + i + "-" + phone);
            post("/api/Supdem/enrollOneSupdem", "token", enrollee, "supdemid", mine, "state", "on");
            // Each enrollee's number obtained through my own demand adds one user row; the last
            // one added, 报名者10, is the newest and heads the list.
            post("/api/Supdem_Get/getMyEnrollSupdemDetailedMobile", "token", myToken, "supdemid", mine, "userid", userId(enrollee));
        }
        // Logging in only after all the posts ensures the screen's first load sees every record.
        login(phone, "secret1");

        MyBrowsingRecordActivity screen = fromMemberCentre("我的记录", MyBrowsingRecordActivity.class);
        ListView list = screen.findViewById(R.id.obtain_record_lv);
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("报名者10-" + phone, names(list).get(0));

        scrollToEnd(list);
        // 12 is 11 users plus 1 demand: index 10 holds the oldest user and index 11 the demand
        // that was obtained before them.
        waitUntil(() -> rows(list).size() == 12);
        assertEquals("报名者0-" + phone, names(list).get(10));
        assertEquals(title, names(list).get(11));
        opensTheDemand(screen, list, R.id.obtain_record_demand_layout, theirs);
    }

    @Test
    public void theBrowsingRecordListsUsersAndDemandsPagesAndOpensADemand() throws Exception {
        String phone = newPhone();
        me(phone);
        String title = "看过需求" + phone, theirs = demand(someone("发布者" + phone), title);
        // Viewing the demand is what puts it into my browsing record; it is viewed before the
        // users, so it sorts last.
        post("/api/Supdem_Get/getOneSupdem", "token", myToken, "supdemid", theirs);
        for (int i = 0; i < 11; i++) {
            // As in the obtained test, eleven viewed profiles give 10 rows on the first page and
            // 12 with the demand after scrolling.
            post("/api/User/getUserInfo", "token", myToken, "userid", userId(someone("看过" + i + "-" + phone)));
        }
        login(phone, "secret1");

        MyBrowsingRecordActivity screen = fromMemberCentre("我的记录", MyBrowsingRecordActivity.class);
        // The browsing list is only reached after switching to its tab here; the obtained list is
        // the one read without a tap.
        screen.findViewById(R.id.my_browsing_views).performClick();
        ListView list = screen.findViewById(R.id.brows_record_lv);
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("看过10-" + phone, names(list).get(0));

        scrollToEnd(list);
        waitUntil(() -> rows(list).size() == 12);
        assertEquals("看过0-" + phone, names(list).get(10));
        assertEquals(title, names(list).get(11));
        opensTheDemand(screen, list, R.id.browse_record_demand_layout, theirs);
    }

    @Test
    public void followingFromARowOfEitherRecord() throws Exception {
        String phone = newPhone();
        me(phone);
        // One user per record, so each list has exactly one row at index 0.
        String obtained = userId(someone("获取过-" + phone)), viewed = userId(someone("浏览过-" + phone));
        // An empty supdemid obtains the user's number directly rather than through a demand.
        post("/api/Frequency_Bao/getFreeMobile", "token", myToken, "supdemid", "", "userid", obtained);
        post("/api/User/getUserInfo", "token", myToken, "userid", viewed);
        login(phone, "secret1");
        MyBrowsingRecordActivity screen = fromMemberCentre("我的记录", MyBrowsingRecordActivity.class);
        ListView obtainedList = screen.findViewById(R.id.obtain_record_lv);
        ListView viewedList = screen.findViewById(R.id.brows_record_lv);
        // Both lists are loaded on opening, before the browsing tab is tapped.
        waitUntil(() -> rows(obtainedList).size() == 1 && rows(viewedList).size() == 1);

        rowView(obtainedList, 0).findViewById(R.id.obtain_record_resource_attention).performClick();
        waitForToast("关注成功");
        assertEquals("1", rows(obtainedList).get(0).getFollow());
        // A successful follow also sends a refresh broadcast, besides setting the row's follow
        // flag to "1".
        assertTrue(refreshBroadcastSent());

        screen.findViewById(R.id.my_browsing_views).performClick();
        rowView(viewedList, 0).findViewById(R.id.browse_record_resource_attention).performClick();
        // The second follow shows no toast that the test waits for, so the backend is polled until
        // the follow list holds both users; it lists the newest first, so viewed comes before
        // obtained.
        waitUntil(() -> post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "")
                .getJSONArray("datas").length() == 2);
        JSONArray follows = post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "").getJSONArray("datas");
        assertEquals(viewed, follows.getJSONObject(0).getString("id"));
        assertEquals(obtained, follows.getJSONObject(1).getString("id"));
        assertEquals("1", rows(viewedList).get(0).getFollow());

        // The vip layout in each row opens that user's page and passes the row's user as the
        // userid extra.
        rowView(viewedList, 0).findViewById(R.id.brows_record_vip_layout).performClick();
        assertEquals(viewed, started(screen).getStringExtra("userid"));
        rowView(obtainedList, 0).findViewById(R.id.obtain_record_resource_viplayout).performClick();
        assertEquals(obtained, started(screen).getStringExtra("userid"));
    }

    @Test
    public void loggedOutTheScreenOffersTheLoginScreen() throws Exception {
        // Nothing is logged in for this test, so the screen shows only its login layout.
        MyBrowsingRecordActivity screen = fromMemberCentre("我的记录", MyBrowsingRecordActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_browsing_login_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.my_browsing_layout).getVisibility());

        screen.findViewById(R.id.my_browsing_login).performClick();
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
