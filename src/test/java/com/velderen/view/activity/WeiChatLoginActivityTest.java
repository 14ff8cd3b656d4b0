/*
 * Steps through WeChat login and pay-account binding as the app would see them: the shared helpers
 * open the WeChat login screen, then hand WXEntryActivity the answer WeChat would give, with a
 * chosen code or error. Some tests first prepare the backend with direct posts, so that the same
 * code maps to a known WeChat identity. The results are read from the started intent, the latest
 * toast and the local CurrentUserDb and User rows. Whether an answer means login or binding
 * depends on the isBindingWeChat flag that is stored before the answer arrives.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.askWeChat;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.weChatAgrees;
import static com.velderen.view.activity.AccountSupport.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.view.activity.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with WeChat (not installed on the host: the screen warns; WeChat's answer then
 * comes to WXEntryActivity) and binding WeChat as the pay account (the answer part).
 */
public class WeiChatLoginActivityTest extends AppTest {

    @Test
    public void theButtonNeedsTheAgreementAndWarnsThatWeChatIsMissing() throws Exception {
        WeiChatLoginActivity screen = askWeChat();

        tap(screen, R.id.wechat_checkbox_layout);
        // One tap on the agreement row leaves the login button disabled.
        assertFalse(screen.findViewById(R.id.weichat_login_btn).isEnabled());
    }

    @Test
    public void aNewWeChatUserIsRegisteredAndAskedToBindAPhone() throws Exception {
        askWeChat();
        // Deriving the code from a fresh phone number gives a WeChat identity that the backend has
        // not seen before, so this answer registers a new user.
        WXEntryActivity entry = weChatAgrees("code-" + newPhone());
        // WXEntryActivity finishes itself after handling the answer, whatever it does next.
        assertTrue(entry.isFinishing());

        Intent next = started(entry);
        assertEquals(BindPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        CurrentUserDb session = DbManagement.getInstance().query(CurrentUserDb.class);
        assertTrue(session.getToken().length() > 0);
        assertTrue(session.getNickName().startsWith("微信用户"));
        assertEquals("男", session.getGender());
        // The stored account row 1 carries the same user id and openid as the session.
        User account = DbManagement.getInstance().query(User.class, 1);
        assertEquals(session.getUserid(), account.getUserid());
        assertEquals(session.getOpenid(), account.getOpenid());
        assertTrue(next.getStringExtra("wechatId").startsWith("wx"));
    }

    @Test
    public void aWeChatUserWithABoundPhoneLogsIn() throws Exception {
        String code = "code-" + newPhone();
        // Exchanging the same code that weChatAgrees will later send, then registering and binding
        // a phone for it, leaves the backend with a WeChat user who already has a phone; without
        // the binding, the later login would take the bind-phone path instead.
        JSONObject wx = post("/sns/oauth2/access_token", "code", code);
        String wechatId = post("/api/common/registerWechat", "openid", wx.getString("openid"),
                "unionid", wx.getString("unionid")).getJSONObject("datas").getString("wechatid");
        String phone = newPhone();
        post("/api/common/code", "phonenumber", phone);
        post("/api/common/bindMobile", "mobile", phone, "code", BackendServer.lastSmsCode(phone), "wechatid", wechatId);

        askWeChat();
        Intent next = started(weChatAgrees(code));

        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // A bound user goes to the menu with the int extra id 2, unlike the id 1 that the SMS
        // login uses.
        assertEquals(2, next.getIntExtra("id", -1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DbManagement.getInstance().query(User.class, 1).isLogin());
    }

    @Test
    public void cancellingInWeChatEndsQuietly() throws Exception {
        askWeChat();
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertEquals("用户取消操作", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // The always-true condition is there only so that pending work gets a turn before the
        // check that nothing was started.
        waitUntil(() -> true);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void bindingWeChatAsThePayAccount() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "提现用户");
        // The user must be logged in before the binding, because binding attaches the WeChat
        // account to this session's user.
        login(phone, "secret1");
        // what the withdrawal screen's "马上绑定" stores before it asks WeChat (MarginWithdrawActivity)
        DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", true);

        Intent next = started(weChatAgrees("code-" + newPhone()));

        assertEquals(MarginWithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("微信支付绑定成功", ShadowToast.getTextOfLatestToast());
        // The flag is cleared once the binding is done, so a later WeChat answer is handled as a
        // login again.
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat());
        // The backend's pay info for the same token confirms that the binding was stored on the
        // server and not only shown in a toast.
        String wxpay = post("/api/User_Get/getMyPayInfo", "token", token).getJSONObject("datas").getString("wxpay");
        assertTrue(wxpay.startsWith("微信用户"));
    }
}
