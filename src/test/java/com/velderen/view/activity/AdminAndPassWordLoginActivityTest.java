/*
 * Drives the phone-and-password login screen the way a user reaches it, from the member-centre
 * tab, and checks what a login leaves on the device. Each test makes a fresh account on the
 * backend. It opens the login screen by tapping the nickname on MenuActivity started with tab id
 * 4, then fills both fields and presses the login button. The accepted case follows the screen
 * back to MenuActivity and inspects the stored session and saved account through DbManagement. The
 * refused case expects an error toast and no screen change.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in with phone number and password. */
public class AdminAndPassWordLoginActivityTest extends AppTest {

    /**
     * Tab id 4 is the member centre. waitUntil polls until the nickname view exists before the
     * tap, and follow returns the login activity that the tap must have started.
     */
    private AdminAndPassWordLoginActivity openLoginFromTheMemberCentre() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                new android.content.Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> menu.findViewById(R.id.member_nickname) != null);
        menu.findViewById(R.id.member_nickname).performClick();
        return follow(menu, AdminAndPassWordLoginActivity.class);
    }

    /**
     * Only fills in and submits. The outcome is left to the caller, which checks either a started
     * activity or a toast.
     */
    private static void type(AdminAndPassWordLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.admin_login_edit_phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.admin_login_input_password)).setText(password);
        login.findViewById(R.id.admin_login_btn).performClick();
    }

    @Test
    public void logsInStoresTheSessionAndTheMemberCentreShowsTheNickname() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "老王");
        AdminAndPassWordLoginActivity login = openLoginFromTheMemberCentre();

        type(login, phone, "secret1");
        MenuActivity menu = follow(login, MenuActivity.class);

        // The session row is queried without an id, and the saved account is queried as User row
        // 1. Both must agree on the userid, and the session must hold a non-empty token and the
        // phone just typed.
        CurrentUserDb session = DbManagement.getInstance().query(CurrentUserDb.class);
        assertFalse(session.getToken().isEmpty());
        assertEquals(phone, session.getBindingNumber());
        User account = DbManagement.getInstance().query(User.class, 1);
        assertEquals(session.getUserid(), account.getUserid());
        assertTrue(account.isLogin());
        // the password is not kept on the device
        assertNull(session.getPassword());
        assertNull(account.getPassword());

        // A second, freshly built member centre shows the nickname given at account creation, so
        // the stored session alone is enough for the tab to load the profile.
        MenuActivity memberCentre = Robolectric.buildActivity(MenuActivity.class,
                new android.content.Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> "老王".equals(((TextView) memberCentre.findViewById(R.id.member_nickname)).getText().toString()));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "老李");
        AdminAndPassWordLoginActivity login = openLoginFromTheMemberCentre();

        type(login, phone, "wrong12");

        // The refusal must show the server's message, start no activity and leave the session
        // token either null or empty; either state passes the check.
        waitForToast("用户名或密码不正确");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).getToken() == null
                || DbManagement.getInstance().query(CurrentUserDb.class).getToken().isEmpty());
    }
}
