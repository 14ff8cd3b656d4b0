/*
 * Drives the SMS-code login screen against the test backend. getCode reads the code the backend
 * recorded for a phone, so no real SMS is involved. One test logs in fully and then reopens the
 * screen to check the logged-in shortcut. The other walks through the screen's input checks in the
 * order the screen applies them.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.text;
import static com.velderen.view.activity.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in (or registering) with an SMS code. */
public class VerificationCodeLoginActivityTest extends AppTest {

    /** The SMS login screen, reached from the password login's link. */
    static VerificationCodeLoginActivity openCodeLogin() throws Exception {
        AdminAndPassWordLoginActivity login = Robolectric.buildActivity(AdminAndPassWordLoginActivity.class).setup().get();
        tap(login, R.id.admin_login_to_vercode);
        // The code login is reached through the password screen's link, as it is in the app, and
        // is not built directly.
        return follow(login, VerificationCodeLoginActivity.class);
    }

    /** Types the phone, asks for a code and waits until the countdown runs; returns the code sent. */
    static String getCode(VerificationCodeLoginActivity screen, String phone) throws Exception {
        type(screen, R.id.code_login_edit_phonenumber, phone);
        tap(screen, R.id.code_login_get_code);
        // The code request is answered asynchronously, so the countdown label is checked only
        // after the success toast has appeared.
        waitForToast("验证码获取成功");
        assertTrue(text(screen, R.id.code_login_get_code).endsWith("秒后可重新发送"));
        // The code comes from the backend's record for this phone; a code typed without this
        // request fails, as the second test shows.
        return BackendServer.lastSmsCode(phone);
    }

    @Test
    public void aKnownPhoneLogsInWithTheCodeAndIsThenKnownAsLoggedIn() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "短信用户");
        VerificationCodeLoginActivity screen = openCodeLogin();

        type(screen, R.id.code_login_edit_validatecode, getCode(screen, phone));
        tap(screen, R.id.code_login_btn);

        // A successful login starts the next screen with the int extra id 1; -1 is the fallback,
        // so a missing extra fails the assert.
        assertEquals(1, started(screen).getIntExtra("id", -1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        CurrentUserDb session = DbManagement.getInstance().query(CurrentUserDb.class);
        assertTrue(session.getToken().length() > 0);
        assertEquals(phone, session.getBindingNumber());

        // A second screen with only the phone typed and no code: the stored session makes the
        // screen report the account as already logged in and start the same next screen with id 1.
        VerificationCodeLoginActivity again = openCodeLogin();
        type(again, R.id.code_login_edit_phonenumber, phone);
        tap(again, R.id.code_login_btn);
        assertEquals("账号已登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, started(again).getIntExtra("id", -1));
    }

    @Test
    public void theFieldsAndTheCodeAreChecked() throws Exception {
        VerificationCodeLoginActivity screen = openCodeLogin();

        // The checks come in a fixed order: an empty phone is refused on the get-code button, a
        // 7-digit phone fails the format check on login, and a well-formed phone with no code
        // fails the empty-code check.
        tap(screen, R.id.code_login_get_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.code_login_edit_phonenumber, "1234567");
        tap(screen, R.id.code_login_btn);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(screen, R.id.code_login_edit_phonenumber, phone);
        tap(screen, R.id.code_login_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // a code typed without asking for one on this screen
        type(screen, R.id.code_login_edit_validatecode, "000000");
        tap(screen, R.id.code_login_btn);
        // The code is checked by the server, so the test waits for the error toast instead of
        // reading it straight away.
        waitForToast("验证码错误");
        // After a wrong code, nothing is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
