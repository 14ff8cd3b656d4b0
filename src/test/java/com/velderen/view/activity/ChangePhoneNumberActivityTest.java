/*
 * Tests moving an account to a new phone number, which needs one SMS code for the old number and
 * one for the new. open logs in through settings, follows the row and checks that the current
 * number is masked. code taps a get-code button, waits for the success toast and returns the code
 * the backend last sent to that number. The success test checks that only the account in use is
 * moved and logged out. The other test walks the local checks in order until the server rejects a
 * wrong old code.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static com.velderen.view.activity.AccountSupport.text;
import static com.velderen.view.activity.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import backend.BackendServer;

import com.velderen.AppTest;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone number (settings row 更换手机号). */
public class ChangePhoneNumberActivityTest extends AppTest {

    private static ChangePhoneNumberActivity open(String phone) throws Exception {
        SettingActivity setting = settings(phone, "secret1");
        tapSettingRow(setting, 3);
        ChangePhoneNumberActivity screen = follow(setting, ChangePhoneNumberActivity.class);
        // Only the first three digits and the digits from the eighth on are kept. For 13812345678
        // the screen shows 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(screen, R.id.change_number));
        return screen;
    }

    /** Asks for a code with the button, waits for it; returns the code sent to the phone. */
    private static String code(ChangePhoneNumberActivity screen, int button, String phone) throws Exception {
        tap(screen, button);
        waitForToast("验证码获取成功");
        // Resetting the toasts makes the next code request wait for its own success toast instead
        // of matching this one.
        ShadowToast.reset();
        return BackendServer.lastSmsCode(phone);
    }

    @Test
    public void bothCodesMoveTheAccountToTheNewPhone() throws Exception {
        String first = newPhone(), phone = newPhone();
        account(first, "secret1", "先登录的人");
        account(phone, "secret1", "换号的人");
        // Logging in as first before open logs in the second account leaves two rows in the local
        // User table. The checks below then show that only row 2, the account in use, was moved.
        login(first, "secret1");
        ChangePhoneNumberActivity screen = open(phone);
        String newPhone = newPhone();

        // The first code goes to the old number. The new number is typed before the second code is
        // requested, because that code is sent to the number just typed.
        type(screen, R.id.change_edit_validatecode1, code(screen, R.id.change_get_code1, phone));
        type(screen, R.id.change_edit_phonenumber, newPhone);
        type(screen, R.id.change_edit_validatecode2, code(screen, R.id.change_get_code2, newPhone));
        tap(screen, R.id.change_submit);

        waitUntil(() -> "手机号更换成功".equals(dialogText(R.id.dialog_jump_msg)));
        assertEquals("手机号已更换成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(first, DbManagement.getInstance().query(User.class, 1).getBindingNumber());
        User account = DbManagement.getInstance().query(User.class, 2);
        assertEquals(newPhone, account.getBindingNumber());
        // The moved account is logged out, and logging in with the new number and the same
        // password succeeds.
        assertFalse(account.isLogin());
        login(newPhone, "secret1");
    }

    @Test
    public void theCodesAndTheNewPhoneAreChecked() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "输错码的人");
        ChangePhoneNumberActivity screen = open(phone);

        // With every field empty the first check to fail is the old code. Each step below fills
        // one more field to reach the next check.
        tap(screen, R.id.change_submit);
        assertEquals("旧手机号验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.change_edit_validatecode1, "000000");
        tap(screen, R.id.change_submit);
        assertEquals("新手机号验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.change_edit_validatecode2, "000000");
        // 12345 is too short to be a phone number, so it is refused on the device.
        type(screen, R.id.change_edit_phonenumber, "12345");
        tap(screen, R.id.change_submit);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // Every field now passes the local checks, so the request goes out and 000000 fails on the
        // server as the old number's code. The result shows both in the error view and in a toast.
        type(screen, R.id.change_edit_phonenumber, newPhone());
        tap(screen, R.id.change_submit);
        waitUntil(() -> screen.findViewById(R.id.changenumber_codeerror1).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", text(screen, R.id.changenumber_codeerror1));
        assertEquals("旧手机号验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
