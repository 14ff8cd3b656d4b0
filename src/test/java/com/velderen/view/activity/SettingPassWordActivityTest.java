/*
 * Covers the password screen that appears after a new phone registers by SMS code. The user cannot
 * leave it with the back key. A valid password moves on to the menu without storing the password
 * locally, and the new password then works for a normal login. The checks for an empty second
 * field, a mismatch and a short password each show their own toast.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.type;
import static com.velderen.view.activity.VerificationCodeLoginActivityTest.getCode;
import static com.velderen.view.activity.VerificationCodeLoginActivityTest.openCodeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Setting the login password, asked for after registering with an SMS code. */
public class SettingPassWordActivityTest extends AppTest {

    /** A new phone registered on the SMS login screen, on the password screen the app then opens. */
    private static SettingPassWordActivity registeredBySms(String phone) throws Exception {
        // Registers a new phone by SMS code; the screen shows 注册成功 and then opens the password
        // screen.
        VerificationCodeLoginActivity screen = openCodeLogin();
        type(screen, R.id.code_login_edit_validatecode, getCode(screen, phone));
        tap(screen, R.id.code_login_btn);
        SettingPassWordActivity next = follow(screen, SettingPassWordActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        return next;
    }

    /**
     * Fills both fields and taps next; the result is read afterwards from the latest toast or the
     * started intent.
     */
    private static void enter(SettingPassWordActivity screen, String pw1, String pw2) throws Exception {
        type(screen, R.id.setting_pw1, pw1);
        type(screen, R.id.setting_pw2, pw2);
        tap(screen, R.id.setting_next_btn);
    }

    @Test
    public void theNewAccountGetsItsPasswordAndLogsInWithItLater() throws Exception {
        String phone = newPhone();
        SettingPassWordActivity screen = registeredBySms(phone);
        // The back key is consumed, and the screen stays open until a password is set.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        enter(screen, "newpass1", "newpass1");

        Intent next = started(screen);
        // After saving, the menu is started with id 1.
        assertEquals(1, next.getIntExtra("id", -1));
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // The password is never stored locally; it stays null in the session and in saved user 1.
        assertNull(DbManagement.getInstance().query(CurrentUserDb.class).getPassword());
        assertNull(DbManagement.getInstance().query(User.class, 1).getPassword());
        // Logging in with the new password shows that the server kept it.
        login(phone, "newpass1");
    }

    @Test
    public void thePasswordsAreChecked() throws Exception {
        SettingPassWordActivity screen = registeredBySms(newPhone());

        // An empty second field is refused before the two fields are compared.
        enter(screen, "abcdef1", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        enter(screen, "abcdef1", "abcdef2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        enter(screen, "abc", "abc");
        // The length message is waited for rather than read at once, so it can come after the tap
        // returns.
        waitForToast("密码长度小于6位");
    }
}
