/*
 * Feeds push messages straight into the message handler and notification-click handler that the
 * push agent holds, using messages built by the shared PushCase helpers. The results are then read
 * from Robolectric shadows: the notification manager's posted notifications, the application's
 * queue of started activities and the sound pool's record of played resources. Whether the app is
 * in the foreground or the background is decided by the process list the test puts into the
 * activity manager. Taps are awaited, because the click handler's activity start can come after
 * handleMessage returns.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velderen.bean.PushDemandBean;
import com.velderen.bean.PushMovable;
import com.velderen.multimedia.SoundPlayUtils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * A push handed to the handlers the app registered with the push agent at start
 * (UmengPushHelper): the notification or screen an arriving message gives, and the page a tapped
 * notification opens.
 */
public class UmengPushTest extends PushCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PushAgent agent() {
        return PushAgent.getInstance(app());
    }

    /** The app's process goes to the background (another app is in front). */
    private static void inBackground() {
        // The single entry carries the app's package name and cached importance, so the app's
        // process reads as not being in front; setProcesses replaces the whole list, so no other
        // entry can count as foreground.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private static Notification latestNotification() {
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // This takes the last notification posted. With none posted, get(-1) throws, and the test
        // fails there instead of on a later null.
        return all.get(all.size() - 1);
    }

    private static String text(Notification n, int id) {
        // The RemoteViews layout is inflated into a throwaway FrameLayout so that its TextViews
        // can be read; if the layout lacks the id, findViewById returns null and the call fails
        // the test.
        return ((TextView) n.contentView.apply(app(), new FrameLayout(app())).findViewById(id)).getText().toString();
    }

    private static Intent tap(String title, org.json.JSONObject custom) throws Exception {
        // The message has 1 in the same argument position as the foreground push, and its payload
        // decides which page the click handler opens.
        agent().getNotificationClickHandler().handleMessage(app(), message(title, 1, custom));
        // The one-element array lets the lambda store the intent it polled, since a lambda may
        // only capture effectively final locals; getNextStartedActivity removes the intent from
        // the queue, so it must be kept at the moment it is seen.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aDemandPushPlaysItsSoundShowsItsNotificationAndOpensTheDemandWhileTheAppIsInFront() throws Exception {
        String id = publishDemand("修空调J33");
        // Earlier plays are cleared so that the wasResourcePlayed check at the end can only pass
        // because of this message.
        shadowOf(SoundPlayUtils.newInstance().mSoundPool).clearPlayed();
        agent().getMessageHandler().handleMessage(app(), message("附近有新需求J33", 1, demand(id, "修空调J33")));

        // In front, the handler starts DemandPushActivity within the handleMessage call, so the
        // intent is read without waiting.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(DemandPushActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, ((PushDemandBean) opened.getSerializableExtra("demand")).getSupdemid());
        Notification n = latestNotification();
        assertEquals("附近有新需求J33", text(n, R.id.notifi_title));
        assertEquals("点击查看附近有新需求J33", text(n, R.id.notif_text));
        assertTrue(shadowOf(SoundPlayUtils.newInstance().mSoundPool).wasResourcePlayed(R.raw.realtime));
    }

    @Test
    public void inTheBackgroundAPushOnlyShowsItsNotification() throws Exception {
        inBackground();
        // Payload kind "3" is the sign-up push, the same kind the last test taps into
        // DemandAlreadySignUpActivity.
        agent().getMessageHandler().handleMessage(app(), message("有人报名了你的需求J33", 1, payload("3", "supdemid", "7")));

        assertEquals("有人报名了你的需求J33", text(latestNotification(), R.id.sign_up_notifi_title));
        // In the background, only the notification is posted: the queue of started activities
        // stays empty.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void tappingADemandPushInTheBackgroundOpensTheAppOnTheDemandDetails() throws Exception {
        inBackground();
        String id = publishDemand("修水管J34");
        Intent menuIntent = tap("附近有新需求J34", demand(id, "修水管J34"));
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        // The tap starts MenuActivity from the application context, not from an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for such a start.
        assertTrue((menuIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The menu is built from the tapped intent itself, so the extras that the click handler
        // put there are what route it on to the demand details.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        Intent details = startedOf(menu, AnnouncementDetailsActivity.class);
        assertEquals(id, details.getStringExtra("supdemid"));
    }

    @Test
    public void tappingTheOtherPushesOpensTheirPages() throws Exception {
        // Four payloads, kinds "0", "2", "3" and a demand, each open a different page; each tap
        // takes its own intent from the queue, so one tap's start cannot be read as another's.
        assertEquals(SystemNotificationActivity.class.getName(),
                tap("系统消息J34", payload("0", "content", "系统维护")).getComponent().getClassName());
        String id = publishDemand("修门锁J34");
        Intent demand = tap("附近有新需求J34", demand(id, "修门锁J34"));
        assertEquals(DemandPushActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(id, ((PushDemandBean) demand.getSerializableExtra("demand")).getSupdemid());
        Intent event = tap("活动预告J34", payload("2", "url", "https://www.example.com/event/j34.html"));
        assertEquals(MenuActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("https://www.example.com/event/j34.html", ((PushMovable) event.getSerializableExtra("movable")).getUrl());
        Intent signUp = tap("报名状态更新J34", payload("3", "supdemid", id));
        assertEquals(DemandAlreadySignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(id, signUp.getStringExtra("supdemid"));
    }
}
