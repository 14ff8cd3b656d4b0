/*
 * Opens the system notices from the main page's notice button, once with a logged-in account and
 * once without any session. The logged-in account sees the single welcome notice the backend keeps
 * for a new account, along with its time. Without a session, the screen shows its login panel,
 * whose button opens the password login.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velderen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The system notices, opened from the main page.
 */
public class SystemNotificationActivityTest extends AppTest {

    private static SystemNotificationActivity openFromMainPage(MenuActivity menu) throws Exception {
        // The main page view is added after the menu is set up, so the test waits for the button
        // to exist before tapping it.
        waitUntil(() -> menu.findViewById(R.id.main_page_system) != null);
        menu.findViewById(R.id.main_page_system).performClick();
        return follow(menu, SystemNotificationActivity.class);
    }

    @Test
    public void aLoggedInUserSeesTheNoticesTheServerKeepsForHim() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345", "通知J40");
        MenuActivity menu = login(phone, "abc12345");
        // Switching to the main page tab puts the notice button on screen.
        menu.findViewById(R.id.menu_main_page).performClick();
        SystemNotificationActivity notices = openFromMainPage(menu);

        RecyclerView list = notices.findViewById(R.id.system_notifitycation_rv);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // A newly made account has exactly one notice, the welcome text.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView content = list.getChildAt(0).findViewById(R.id.system_notifi_content);
        assertEquals("欢迎加入都可信,完善资料、实名认证后可获得更多曝光", content.getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.system_notifi_time)).getText().length() > 0);
    }

    @Test
    public void withoutLoginItAsksToLogIn() throws Exception {
        // The menu is built with no login, so the notices screen has no token to load with.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 2)).setup().get();
        SystemNotificationActivity notices = openFromMainPage(menu);
        // Without a session the login panel is shown, and its button opens the password login.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.system_notifi_login_layout).getVisibility());
        notices.findViewById(R.id.system_notifi__login).performClick();
        follow(notices, AdminAndPassWordLoginActivity.class);
    }
}
