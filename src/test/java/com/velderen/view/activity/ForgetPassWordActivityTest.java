/*
 * Tests the password reset reached from the change-password screen. open goes through
 * ChangePassWordActivityTest.open, taps the forgot link and checks the masked bound phone. reset
 * types the code and both passwords, then submits. One test requests an SMS code, reads it from
 * the backend and resets the password successfully. The other test checks an empty code, a wrong
 * code and mismatched passwords.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.text;
import static com.velderen.view.activity.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.BackendServer;

import com.velderen.AppTest;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password with an SMS code sent to the bound phone (修改密码 → 忘记密码). */
public class ForgetPassWordActivityTest extends AppTest {

    private static ForgetPassWordActivity open(String phone, String password) throws Exception {
        ChangePassWordActivity change = ChangePassWordActivityTest.open(phone, password);
        tap(change, R.id.change_forget_tv);
        ForgetPassWordActivity screen = follow(change, ForgetPassWordActivity.class);
        // The mask keeps the first three digits and everything from index 7 onward. For
        // 13812345678 it gives 138****5678, which assumes an 11-digit number.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(screen, R.id.forget_number_tv));
        return screen;
    }

    private static void reset(ForgetPassWordActivity screen, String code, String pw1, String pw2) throws Exception {
        type(screen, R.id.forget_edit_validatecode, code);
        type(screen, R.id.forget_edit_passwod1, pw1);
        type(screen, R.id.forget_edit_passwod2, pw2);
        tap(screen, R.id.forget_submit);
    }

    @Test
    public void theCodeSentToTheBoundPhoneSetsANewPassword() throws Exception {
        String phone = newPhone();
        account(phone, "forgot11", "忘了密码的人");
        ForgetPassWordActivity screen = open(phone, "forgot11");

        tap(screen, R.id.forget_get_code);
        waitForToast("验证码获取成功");
        // Once a code is sent, the get-code button shows a countdown ending in "秒后可重新发送".
        assertTrue(text(screen, R.id.forget_get_code).endsWith("秒后可重新发送"));
        // The code used is the last one the backend recorded for this phone.
        reset(screen, BackendServer.lastSmsCode(phone), "remember2", "remember2");

        waitUntil(() -> "密码修改成功".equals(dialogText(R.id.dialog_jump_msg)));
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // After the reset, the password stored in local user row 1 is cleared, and logging in with
        // the new password must still work.
        assertNull(DbManagement.getInstance().query(User.class, 1).getPassword());
        login(phone, "remember2");
    }

    @Test
    public void aWrongCodeOrTwoDifferentPasswordsAreRefused() throws Exception {
        String phone = newPhone();
        account(phone, "forgot11", "又忘了的人");
        ForgetPassWordActivity screen = open(phone, "forgot11");

        // The toast is read at once rather than waited for, so the empty-code check is expected to
        // happen on the tap itself.
        reset(screen, "", "remember2", "remember2");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        reset(screen, "000000", "remember2", "remember2");
        waitForToast("验证码错误");
        // With two different passwords, the test waits for the first error view to become visible
        // and then checks the second one's message.
        reset(screen, "000000", "remember2", "remember3");
        waitUntil(() -> screen.findViewById(R.id.forget_pwerror1).getVisibility() == View.VISIBLE);
        assertEquals("两次输入的密码不一样", text(screen, R.id.forget_pwerror2));
    }
}
