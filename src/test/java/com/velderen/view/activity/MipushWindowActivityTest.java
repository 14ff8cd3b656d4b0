/*
 * Simulates a tap on an offline push by starting MipushWindowActivity with the JSON message in its
 * body extra. The test then follows it to MenuActivity and checks that the window finished. A
 * demand push must start exactly one DemandPushActivity carrying the demand's id, and no
 * AnnouncementDetailsActivity. An event push must start exactly one MovablePushActivity.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velderen.bean.PushDemandBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An offline push (vendor channel) tapped in the notification bar opens MipushWindowActivity
 * with the message in its "body" extra; it hands the payload to MenuActivity, which opens the
 * push's page.
 */
public class MipushWindowActivityTest extends PushCase {

    private static MenuActivity tapOfflinePush(String title, org.json.JSONObject custom) throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MipushWindowActivity.class)
                .putExtra("body", json(title, 1, custom).toString());
        MipushWindowActivity window = Robolectric.buildActivity(MipushWindowActivity.class, tap).setup().get();
        // The window only forwards the payload: it starts MenuActivity and finishes.
        MenuActivity menu = follow(window, MenuActivity.class);
        assertTrue(window.isFinishing());
        return menu;
    }

    @Test
    public void anOfflineDemandPushOpensTheDemandOnce() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345", "离线J35");
        login(phone, "abc12345");
        String id = publishDemand("修电脑J35");

        MenuActivity menu = tapOfflinePush("附近有新需求J35", demand(id, "修电脑J35"));
        // Collects every intent started up to the demand screen, so a second start of the same
        // screen would be counted.
        List<Intent> started = startedUntil(menu, DemandPushActivity.class);
        assertEquals(1, of(started, DemandPushActivity.class).size());
        assertEquals(id, ((PushDemandBean) of(started, DemandPushActivity.class).get(0).getSerializableExtra("demand")).getSupdemid());
        // The demand opens in the push view only, not also in the ordinary details screen.
        assertTrue(of(started, AnnouncementDetailsActivity.class).isEmpty());
    }

    @Test
    public void anOfflineEventPushOpensTheEventPageOnce() throws Exception {
        // A payload of type 2 with a url is the event kind of push.
        MenuActivity menu = tapOfflinePush("活动预告J35", payload("2", "url", "https://www.example.com/event/j35.html"));
        assertEquals(1, of(startedUntil(menu, MovablePushActivity.class), MovablePushActivity.class).size());
    }
}
