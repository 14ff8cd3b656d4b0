/*
 * Checks what the app does when the server says a session or an account is incomplete. A token
 * logged out elsewhere makes the member centre's request end the local session: a toast appears,
 * the stored tokens are cleared, a notification leads to the login, and the menu reopens on the
 * main page. Accounts made by SMS code without a password, or by WeChat without a phone, are sent
 * to the matching screen when the member centre opens.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.askWeChat;
import static com.velderen.view.activity.AccountSupport.memberCentre;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.type;
import static com.velderen.view.activity.AccountSupport.weChatAgrees;
import static com.velderen.view.activity.VerificationCodeLoginActivityTest.getCode;
import static com.velderen.view.activity.VerificationCodeLoginActivityTest.openCodeLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.view.fragment.MainPageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * An expired login (any 1001 answer) ends the session, and the server's answers that a password
 * or a phone is still missing lead to the screens that set them.
 */
public class SessionRedirectsTest extends AppTest {

    @Test
    public void anExpiredLoginEndsTheSessionAndLeadsBackToTheLogin() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "过期的人");
        login(phone, "secret1");
        post("/api/User_Set/outLogin", "token", token); // the account logged out on another phone

        // Opening the member centre makes a request with the dead token, which the server answers
        // with 1001.
        MenuActivity menu = memberCentre();

        waitForToast("登录账号已过期,请重新登录");
        // The token is cleared to an empty string, not null, both in the session row and in saved
        // user 1.
        assertEquals("", DbManagement.getInstance().query(CurrentUserDb.class).getToken());
        assertEquals("", DbManagement.getInstance().query(User.class, 1).getToken());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getNotification(0);
        assertEquals("下线通知", notice.extras.getString(Notification.EXTRA_TITLE));
        // The pending intent can hold a back stack of intents; the last one is the screen that
        // opens on top, here the login with id "1".
        Intent[] tapped = shadowOf(notice.contentIntent).getSavedIntents();
        Intent toLogin = tapped[tapped.length - 1];
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("1", toLogin.getStringExtra("id"));

        // After the session ends, a new MenuActivity is started and settles on the main page
        // fragment.
        MenuActivity next = follow(menu, MenuActivity.class);
        waitUntil(() -> shown(next) instanceof MainPageFragment);
    }

    /**
     * Returns the first fragment that is added and not hidden, or null, which makes `waitUntil`
     * try again.
     */
    private static Fragment shown(MenuActivity menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void anAccountWithoutPasswordIsSentToSetOne() throws Exception {
        String phone = newPhone();
        // A new phone logging in by SMS code gets an account with no password, and the app moves
        // to the password screen.
        VerificationCodeLoginActivity screen = openCodeLogin();
        type(screen, R.id.code_login_edit_validatecode, getCode(screen, phone));
        tap(screen, R.id.code_login_btn);
        follow(screen, SettingPassWordActivity.class); // left without setting one

        MenuActivity menu = memberCentre();

        // Reopening the member centre sends the user back to set the password that was skipped.
        follow(menu, SettingPassWordActivity.class);
    }

    @Test
    public void anAccountWithoutPhoneIsSentToBindOne() throws Exception {
        // A WeChat login with a fresh code makes an account with no phone, and the app asks to
        // bind one.
        askWeChat();
        follow(weChatAgrees("code-" + newPhone()), BindPhoneNumberActivity.class); // left without binding

        MenuActivity menu = memberCentre();

        follow(menu, BindPhoneNumberActivity.class);
    }
}
