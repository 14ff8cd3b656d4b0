/*
 * Checks that a pushed custom message becomes a notification carrying the message's title and
 * text, and that tapping it would open ObtainMyPhoneNumberActivity. The test builds the message
 * JSON, starts the service with it and polls the notification manager until the notification
 * appears.
 */
package com.velderen.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velderen.AppTest;
import com.velderen.view.activity.ObtainMyPhoneNumberActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * UMengPushIntentService started as the push service starts a custom message service, with
 * the message JSON in the "body" extra: it shows the message as a notification.
 */
public class UMengPushIntentServiceTest extends AppTest {

    @Test
    public void aMessageBecomesANotificationThatOpensTheObtainedNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title, text and ticker sit in the message's own body object, which is nested inside
        // the outer JSON; that outer JSON travels as the intent's "body" string.
        JSONObject message = new JSONObject().put("msg_id", "j42").put("display_type", "custom")
                .put("body", new JSONObject().put("title", "号码获取提醒J42").put("text", "有人获取了你的号码").put("ticker", "号码获取提醒J42"));
        Robolectric.buildService(UMengPushIntentService.class, new Intent(app, UMengPushIntentService.class)
                .putExtra("body", message.toString())).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitUntil keeps the main looper running until a notification with id 100 exists.
        waitUntil(() -> shadowOf(manager).getNotification(100) != null);
        Notification n = shadowOf(manager).getNotification(100);
        assertEquals("号码获取提醒J42", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人获取了你的号码", n.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent, and its shadow's saved intent exposes the component it
        // would start.
        assertEquals(ObtainMyPhoneNumberActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
