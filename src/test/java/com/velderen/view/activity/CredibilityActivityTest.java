/*
 * Tests the credibility screen opened from the first cell of the member centre grid, and the log
 * screen behind it. The first test certifies the user's real name through the backend before
 * opening. It then checks the score, the ranking the backend reports and the newest log row. The
 * second test writes eleven extra entries straight into the backend account and scrolls to load
 * another page. The third checks that a guest is sent to the login page.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My credibility score, my ranking and the log of what changed it. */
public class CredibilityActivityTest extends MemberCentreTest {

    @Test
    public void showsMyScoreRankingAndItsLog() throws Exception {
        MenuActivity menu = memberCentre("吴可信");
        // The certification adds the +10 entry that the newest log row shows, and the score of 70
        // awaited below includes it.
        post("/api/User/addFastMyCard", "token", token, "num", "11010519491231002X", "name", "吴可信");

        tapCell(menu, 0);
        CredibilityActivity score = follow(menu, CredibilityActivity.class);

        JSONObject mine = post("/api/Reliability/getReliability", "token", token).getJSONObject("datas");
        waitUntil(() -> "70".equals(text(score, R.id.credibility_degree)));
        // The ranking is compared with the backend's own answer rather than with a fixed value.
        assertEquals(mine.getString("ranking"), text(score, R.id.credibility_tv));

        tap(score.findViewById(R.id.credibility_inquire));
        CredibilityRecordingActivity log = follow(score, CredibilityRecordingActivity.class);
        ListView rows = log.findViewById(R.id.credibility_lv);
        // Footer rows are subtracted so that only log entries are counted: the registration entry
        // plus the certification entry make 2.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("通过实名认证", ((TextView) newest.findViewById(R.id.item_credibility_content)).getText().toString());
        assertEquals("+10", ((TextView) newest.findViewById(R.id.item_credibility_value)).getText().toString());
        assertEquals(View.GONE, log.findViewById(R.id.credibility_nodata).getVisibility());
    }

    @Test
    public void reachingTheLastRowOfTheLogLoadsTheNextPage() throws Exception {
        MenuActivity menu = memberCentre("郑可信");
        // The log list is read from the account by reflection and changed in place, so the app
        // sees these entries with no request for adding them.
        List<Map<String, Object>> log = ReflectionHelpers.getField(PaySupport.backendAccount(token), "reliabilityLog");
        for (int i = 1; i <= 11; i++) {
            // Each entry is inserted at index 0, which leaves entry 11 first and the registration
            // entry last. Eleven added plus that one make 12.
            log.add(0, new HashMap<>(Map.of("time", "2024-01-" + (10 + i), "content", "记录" + i, "reliability", "+1")));
        }
        tapCell(menu, 0);
        CredibilityActivity score = follow(menu, CredibilityActivity.class);
        tap(score.findViewById(R.id.credibility_inquire));
        ListView rows = follow(score, CredibilityRecordingActivity.class).findViewById(R.id.credibility_lv);
        waitUntil(() -> rows.getAdapter() != null);

        PaySupport.scrollToEnd(rows);

        // The test waits for at least 12 rows and then asserts exactly 12, so a page loaded twice
        // would fail it.
        waitUntil(() -> rows.getCount() - rows.getFooterViewsCount() >= 12);
        assertEquals(12, rows.getCount() - rows.getFooterViewsCount());
        View oldest = rows.getAdapter().getView(11, null, rows);
        assertEquals("注册账号,初始可信度", ((TextView) oldest.findViewById(R.id.item_credibility_content)).getText().toString());
    }

    @Test
    public void loggedOutAsksMeToLogIn() throws Exception {
        // Nobody logs in here, so the member centre tab opens as a guest.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> menu.findViewById(R.id.member_center_rv) != null);
        tapCell(menu, 0);
        CredibilityActivity score = follow(menu, CredibilityActivity.class);

        assertEquals(View.VISIBLE, score.findViewById(R.id.credibility_degree_login_layout).getVisibility());
        tap(score.findViewById(R.id.credibility_degree_login));
        follow(score, AdminAndPassWordLoginActivity.class);
    }
}
