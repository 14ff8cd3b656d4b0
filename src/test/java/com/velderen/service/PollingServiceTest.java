package com.velderen.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * PollingService, which nothing in the app starts, started as its host would: it asks the
 * backend stand-in whether the stored token is still valid.
 */
public class PollingServiceTest extends AppTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void poll() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PollingService.class, new Intent(app, PollingService.class).setAction(PollingService.ACTION))
                .create().startCommand(0, 1);
    }

    @Test
    public void aTokenEndedElsewhereGivesTheOfflineNotice() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345", "轮询J41");
        login(phone, "abc12345");
        // the user logs out on another phone: the token ends on the server
        post("/api/User_Set/outLogin", "token", DbManagement.getInstance().query(CurrentUserDb.class).getToken());

        poll();
        waitUntil(() -> shadowOf(notifications()).getNotification(0) != null);
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals("下线通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", DbManagement.getInstance().query(CurrentUserDb.class).getToken());
    }
}
