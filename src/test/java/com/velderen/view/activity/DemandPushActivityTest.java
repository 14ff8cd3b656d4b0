/*
 * Tests the screen that a push about a new demand opens while the app is running. pushedDemand
 * starts the app with a location, logs in a new account and has a demand published. It then passes
 * a push message to the push agent's handler and builds the screen from the intent that handler
 * started. The tests check the fields shown and that signing up closes the screen, or that a
 * second sign-up keeps it open and shows the server's answer.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The demand a push brings up while the app is in front, and signing up for it there.
 */
public class DemandPushActivityTest extends PushCase {

    /** A logged-in user gets a push about a demand another user has published; returns the screen. */
    private static DemandPushActivity pushedDemand(String title) throws Exception {
        startAppLocated();
        String phone = newPhone();
        account(phone, "abc12345", "接单J36");
        login(phone, "abc12345");
        String id = publishDemand(title);
        // The handler is called directly with the message, as it would be when a push arrives, and
        // the activity it starts is read next.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), message("附近有新需求", 1, demand(id, title)));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DemandPushActivity.class, opened).setup().get();
    }

    private static String text(DemandPushActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserSeesThePushedDemandAndSignsUp() throws Exception {
        DemandPushActivity push = pushedDemand("修冰箱J36");
        assertEquals("修冰箱J36", text(push, R.id.popupwindow_demand_title));
        // The address, type and content fields each contain the title, so each field is checked
        // against its own expected text.
        assertEquals("广东省深圳市福田区修冰箱J36", text(push, R.id.popupwindow_demand_address));
        assertEquals("维修", text(push, R.id.popupwindow_demand_type));
        assertEquals("上门修理修冰箱J36", text(push, R.id.popupwindow_demand_content));
        assertEquals("1.11km", text(push, R.id.popupwindow_demand_distance));

        push.findViewById(R.id.popupwindow_demand_signup).performClick();
        waitForToast("报名成功");
        assertTrue(push.isFinishing());
    }

    @Test
    public void signingUpTwiceShowsTheServersAnswer() throws Exception {
        DemandPushActivity push = pushedDemand("修洗衣机J36");
        push.findViewById(R.id.popupwindow_demand_signup).performClick();
        waitForToast("报名成功");
        // A new screen built from the same intent signs up for the same demand again. The server
        // refuses, its answer is shown as a toast, and the screen stays open.
        DemandPushActivity again = Robolectric.buildActivity(DemandPushActivity.class, push.getIntent()).setup().get();
        again.findViewById(R.id.popupwindow_demand_signup).performClick();
        waitForToast("你已报名此需求");
        assertFalse(again.isFinishing());
    }
}
