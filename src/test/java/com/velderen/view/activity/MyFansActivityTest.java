/*
 * Tests the fans screen with followers made by other new accounts through the API. Each logged-in
 * test logs in, opens the screen from the member centre and waits for the expected row count. It
 * then checks newest-first order and paging by ten, follows back and unfollows with one toggle
 * button, and opens a fan's page. The backend follow list and the row's follow flag confirm each
 * toggle.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;


/** My fans, and following a fan back or unfollowing them. */
public class MyFansActivityTest extends SocialScreenTest {

    @Test
    public void listsMyFansNewestFirstAndLoadsTheNextPage() throws Exception {
        String phone = newPhone();
        String me = userId(account(phone, "secret1", "被关注" + phone));
        // Eleven fans, one more than a ten-row page.
        String[] fans = new String[11];
        for (int i = 0; i < fans.length; i++) {
            // Each fan gets its own fresh phone suffix, so every nickname is unique.
            fans[i] = "粉丝" + i + "-" + newPhone();
            post("/api/User/userFollow", "token", someone(fans[i]), "userid", me, "state", "on");
        }
        login(phone, "secret1");

        MyFansActivity screen = fromMemberCentre("关注度", MyFansActivity.class);
        ListView list = screen.findViewById(R.id.my_fans_lv);
        waitUntil(() -> rows(list).size() == 10);
        // The last follower, fans[10], is the newest and comes first.
        assertEquals(fans[10], names(list).get(0));

        scrollToEnd(list);
        // The second page appends the remaining oldest fan at index 10; index 0 is unchanged, so
        // the first page was kept.
        waitUntil(() -> rows(list).size() == 11);
        assertEquals(fans[0], names(list).get(10));
        assertEquals(fans[10], names(list).get(0));
    }

    @Test
    public void followingAFanBackAndUnfollowingThem() throws Exception {
        String phone = newPhone();
        String myToken = account(phone, "secret1", "回关" + phone);
        String fan = someone("粉丝-" + phone);
        post("/api/User/userFollow", "token", fan, "userid", userId(myToken), "state", "on");
        login(phone, "secret1");
        MyFansActivity screen = fromMemberCentre("关注度", MyFansActivity.class);
        ListView list = screen.findViewById(R.id.my_fans_lv);
        waitUntil(() -> rows(list).size() == 1);

        // The same button toggles: the first click follows, sets the flag to "1" and sends the
        // refresh broadcast.
        rowView(list, 0).findViewById(R.id.item_my_fans_attention).performClick();
        waitForToast("关注成功");
        assertEquals("1", rows(list).get(0).getFollow());
        assertTrue(refreshBroadcastSent());
        JSONArray follows = post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "").getJSONArray("datas");
        assertEquals(userId(fan), follows.getJSONObject(0).getString("id"));

        // The second click on the same button unfollows, so the flag goes back to "0" and my
        // follow list is empty again.
        rowView(list, 0).findViewById(R.id.item_my_fans_attention).performClick();
        waitForToast("取消关注成功");
        assertEquals("0", rows(list).get(0).getFollow());
        assertEquals(0, post("/api/User_Get/getMyFollow", "token", myToken, "page", "1", "keyword", "").getJSONArray("datas").length());

        // The vip layout opens the fan's page with the fan's id as the userid extra.
        rowView(list, 0).findViewById(R.id.item_my_fans_vip_layout).performClick();
        assertEquals(userId(fan), started(screen).getStringExtra("userid"));
    }

    @Test
    public void loggedOutTheScreenOffersTheLoginScreen() throws Exception {
        MyFansActivity screen = fromMemberCentre("关注度", MyFansActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_fans_login_layout).getVisibility());

        screen.findViewById(R.id.my_fans_login).performClick();
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
