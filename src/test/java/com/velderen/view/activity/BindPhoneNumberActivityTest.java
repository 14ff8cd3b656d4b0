/*
 * Covers the bind screen the app opens after a new user registers through WeChat.
 * registeredWithWeChat asks WeChat, answers with a code unique to the call and follows to the bind
 * screen. bind types a phone, requests a code, checks the success toast and countdown label, then
 * types the code the test backend last sent to that phone. It presses next and returns the started
 * intent. A new phone leads to password setup and becomes the session's binding number. The phone
 * of an existing password account logs into that account instead, and the field checks reject
 * empty or malformed input.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.askWeChat;
import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static com.velderen.view.activity.AccountSupport.text;
import static com.velderen.view.activity.AccountSupport.type;
import static com.velderen.view.activity.AccountSupport.weChatAgrees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone number to an account registered with WeChat. */
public class BindPhoneNumberActivityTest extends AppTest {

    /** A new WeChat user, registered by WeChat's answer, on the bind screen the app then opens. */
    private static BindPhoneNumberActivity registeredWithWeChat() throws Exception {
        askWeChat();
        // Building the code from newPhone gives every call a distinct WeChat code, so each call
        // registers a new WeChat user.
        return follow(weChatAgrees("code-" + newPhone()), BindPhoneNumberActivity.class);
    }

    private static Intent bind(BindPhoneNumberActivity screen, String phone) throws Exception {
        type(screen, R.id.binding_edit_phoneNumber, phone);
        tap(screen, R.id.binding_get_code);
        waitForToast("验证码获取成功");
        // After a successful request, the get-code button turns into a countdown label ending in
        // 秒后可重新发送.
        assertTrue(text(screen, R.id.binding_get_code).endsWith("秒后可重新发送"));
        // BackendServer.lastSmsCode returns the code the test backend sent for this phone,
        // standing in for reading the SMS.
        type(screen, R.id.binding_edit_validateCode, BackendServer.lastSmsCode(phone));
        tap(screen, R.id.binding_next_btn);
        return started(screen);
    }

    @Test
    public void aNewPhoneIsBoundAndThenNeedsAPassword() throws Exception {
        String first = newPhone();
        // A phone account logged in first fills User row 1. The test later checks that binding the
        // WeChat account leaves that row's number alone.
        account(first, "secret1", "先登录的人");
        login(first, "secret1");
        BindPhoneNumberActivity screen = registeredWithWeChat();
        // The bind screen, like the agreement screen, must not finish on the hardware back key.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        String phone = newPhone();

        Intent next = bind(screen, phone);

        assertEquals(SettingPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        CurrentUserDb session = DbManagement.getInstance().query(CurrentUserDb.class);
        assertEquals(phone, session.getBindingNumber());
        assertEquals(first, DbManagement.getInstance().query(User.class, 1).getBindingNumber());

        // 账号切换 lists the saved accounts, the WeChat one without a userid among them
        SettingActivity setting = settings();
        tapSettingRow(setting, 8);
        ListView list = follow(setting, SwitchAccountActivity.class).findViewById(R.id.switch_account_lv);
        // The account in use is expected at the second-to-last adapter position. Its row is built
        // straight from getView, with the checked mark visible.
        View inUse = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
        assertEquals(phone, ((TextView) inUse.findViewById(R.id.item_switch_number)).getText().toString());
        assertEquals(View.VISIBLE, inUse.findViewById(R.id.item_switch_checked).getVisibility());
    }

    @Test
    public void thePhoneOfAnAccountWithAPasswordLogsIntoThatAccount() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "老账号");
        // The account's backend id is fetched so the test can compare it with the userid the app
        // stores after the bind logs in.
        String userid = post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("id");
        BindPhoneNumberActivity screen = registeredWithWeChat();

        Intent next = bind(screen, phone);

        assertEquals(4, next.getIntExtra("id", -1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userid, DbManagement.getInstance().query(CurrentUserDb.class).getUserid());
        boolean saved = false;
        // The flags are OR-ed across all saved accounts, so the test passes if any row pairs this
        // userid with this phone, whatever its position.
        for (User account : DbManagement.getInstance().queryAll(User.class)) {
            saved |= userid.equals(account.getUserid()) && phone.equals(account.getBindingNumber());
        }
        assertTrue(saved);
    }

    @Test
    public void theFieldsAndTheCodeAreChecked() throws Exception {
        BindPhoneNumberActivity screen = registeredWithWeChat();

        tap(screen, R.id.binding_get_code);
        // The empty and malformed phone checks, and the empty code check, toast at once and are
        // read immediately. The wrong code "000000" is rejected by the backend, so its toast must
        // be awaited.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.binding_edit_phoneNumber, "2345");
        tap(screen, R.id.binding_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.binding_edit_phoneNumber, newPhone());
        tap(screen, R.id.binding_next_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.binding_edit_validateCode, "000000");
        tap(screen, R.id.binding_next_btn);
        waitForToast("验证码错误");
    }
}
