/*
 * Opens MovablePushActivity as a tapped event push would. The push agent's click handler starts
 * MenuActivity, which then starts the event page with the url from the payload. The tests check
 * that the web view loads an https url, that back starts MenuActivity on tab 2 and finishes the
 * page, and that a javascript: address is never loaded.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The event page an event push opens (tapped notification → MenuActivity → MovablePushActivity).
 */
public class MovablePushActivityTest extends PushCase {

    private static MovablePushActivity tapEventPush(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The click handler is given a built message whose payload is type 2 with the url. The
        // intent it starts is read back from the application's shadow.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message("活动预告J39", 1, payload("2", "url", url)));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // startedOf gives the intent MenuActivity started for the event page, which is then built
        // into the activity.
        return Robolectric.buildActivity(MovablePushActivity.class, startedOf(menu, MovablePushActivity.class)).setup().get();
    }

    @Test
    public void theEventPageLoadsItsUrlAndBackLeadsToTheMainPage() throws Exception {
        MovablePushActivity page = tapEventPush("https://www.example.com/event/j39.html");
        assertEquals("https://www.example.com/event/j39.html",
                shadowOf((WebView) page.findViewById(R.id.moveble_webview)).getLastLoadedUrl());

        page.findViewById(R.id.moveble_back).performClick();
        Intent menu = started(page);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // Back asks MenuActivity for tab id 2 rather than returning to an earlier screen.
        assertEquals(2, menu.getIntExtra("id", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAddressThatIsNoWebUrlIsNotLoaded() throws Exception {
        MovablePushActivity page = tapEventPush("javascript:alert(1)");
        // A null last url means loadUrl was never called for this address.
        assertNull(shadowOf((WebView) page.findViewById(R.id.moveble_webview)).getLastLoadedUrl());
    }
}
