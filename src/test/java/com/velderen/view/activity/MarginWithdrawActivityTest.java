/*
 * Tests MarginWithdrawActivity, opened from the deposit page, against the backend server.
 * withdrawal creates a user with 500 of deposit and opens the screen. submit picks the account,
 * types the amount and SMS code, and presses determine. One test checks that an Alipay withdrawal
 * of 200 leaves a deposit of 300. Another checks the missing-field toasts and a wrong code in
 * turn. Three more follow the dialogs for a missing Alipay binding, WeChat binding or real-name
 * check. phone and token are set by withdrawal and read by submit and the tests, so withdrawal
 * must run first in each test.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import backend.BackendServer;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.view.activity.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Withdrawing my deposit with an SMS code, and the accounts it needs: binding WeChat (its
 * answer comes to WXEntryActivity as WeChat sends it) and binding Alipay from the withdrawal.
 */
public class MarginWithdrawActivityTest extends PaySupport {

    /**
     * Set by withdrawal. submit uses it to read the SMS code the server generated for this number.
     */
    private String phone;
    /**
     * Session token of the account withdrawal creates, used for direct server calls in the tests.
     */
    private String token;

    /**
     * A user (verified by real name, if so) whose deposit (given on the stand-in, as a paid order
     * would) is 500 opens the withdrawal from the deposit page.
     */
    private MarginWithdrawActivity withdrawal(String nickname, boolean verified) throws Exception {
        phone = newPhone();
        token = account(phone, "secret1", nickname);
        if (verified) {
            // Posts the real-name record. The unverified case skips it, so the later submit is
            // refused for lack of verification.
            post("/api/User/addFastMyCard", "token", token, "num", "11010519491231002X", "name", "张三");
        }
        // The deposit is given directly instead of paid, so the page starts at 500.00.
        give(token, "deposit", 500.0);
        PaySecurityDepositActivity deposit = openDeposit(phone, nickname);
        // Waits for the formatted 500.00, so the withdraw button is pressed only after the balance
        // has loaded.
        waitUntil(() -> "500.00".equals(text(deposit, R.id.security_deposit)));
        deposit.findViewById(R.id.pay_withdrawals_btn).performClick();
        MarginWithdrawActivity withdraw = follow(deposit, MarginWithdrawActivity.class);
        // The withdrawal screen loads the balance again on its own, so it is waited for
        // separately.
        waitUntil(() -> "500.00".equals(text(withdraw, R.id.margin_withdraw_money)));
        return withdraw;
    }

    /** Picks the account (1 支付宝, 2 微信), types the amount, asks for the SMS code, types it, and submits. */
    private void submit(MarginWithdrawActivity withdraw, int account, String amount) throws Exception {
        ((Spinner) withdraw.findViewById(R.id.margin_withdraw_spinner)).setSelection(account);
        ((EditText) withdraw.findViewById(R.id.margin_withdraw_inputmoney)).setText(amount);
        tap(withdraw.findViewById(R.id.margin_withdraw_getcode));
        waitForToast("验证码发送成功");
        // Once the code has been sent, the code button stays disabled.
        assertFalse(withdraw.findViewById(R.id.margin_withdraw_getcode).isEnabled());
        ((EditText) withdraw.findViewById(R.id.margin_withdraw_code)).setText(BackendServer.lastSmsCode(phone));
        tap(withdraw.findViewById(R.id.margin_withdraw_determine));
    }

    @Test
    public void withdrawingToMyAlipayIsSubmitted() throws Exception {
        MarginWithdrawActivity withdraw = withdrawal("提现甲", true);
        post("/api/User_Set/aliPayBing", "token", token, "account", "tixian@example.com", "name", "张三");

        // Index 1 is Alipay. 200 taken from 500 should leave 300.
        submit(withdraw, 1, "200");

        waitForToast("提现申请已提交,请耐心等待");
        // After the toast the screen starts the deposit page and finishes.
        follow(withdraw, PaySecurityDepositActivity.class);
        assertTrue(withdraw.isFinishing());
        // true_deposit reports the remaining 300 (500 minus 200), showing the amount was taken off
        // on the server.
        assertEquals("300", post("/api/User_Get/getMyBondTrue", "token", token).getJSONObject("datas").getString("true_deposit"));
    }

    @Test
    public void theFormIsCheckedBeforeSending() throws Exception {
        MarginWithdrawActivity withdraw = withdrawal("提现乙", true);
        // Each press stops at the first gap, in the order account, amount, code. Each field is
        // filled only after its toast has been seen.
        tap(withdraw.findViewById(R.id.margin_withdraw_determine));
        waitForToast("请选择提现账户");
        ((Spinner) withdraw.findViewById(R.id.margin_withdraw_spinner)).setSelection(1);
        tap(withdraw.findViewById(R.id.margin_withdraw_determine));
        waitForToast("请输入提现金额");
        ((EditText) withdraw.findViewById(R.id.margin_withdraw_inputmoney)).setText("100");
        tap(withdraw.findViewById(R.id.margin_withdraw_determine));
        waitForToast("请输入短信验证码");

        ((EditText) withdraw.findViewById(R.id.margin_withdraw_code)).setText("000000");
        tap(withdraw.findViewById(R.id.margin_withdraw_determine));
        waitForToast("验证码错误");
        follow(withdraw, PaySecurityDepositActivity.class);
    }

    @Test
    public void withoutAlipayTheDialogLeadsToBindingItAndBack() throws Exception {
        MarginWithdrawActivity withdraw = withdrawal("提现丙", true);

        submit(withdraw, 1, "100");
        // The missing Alipay binding is reported after submitting, as a dialog message rather than
        // a toast.
        waitUntil(() -> "您未绑定支付宝,请先绑定后再提交".equals(dialogText(R.id.base_dialog_msg)));
        confirmDialog();
        // Confirming the dialog opens the Alipay binding screen.
        MyAliPayAccountActivity alipay = follow(withdraw, MyAliPayAccountActivity.class);
        ((EditText) alipay.findViewById(R.id.my_alipay_account)).setText("bind@example.com");
        ((EditText) alipay.findViewById(R.id.my_alipay_name)).setText("张三");
        alipay.findViewById(R.id.my_alipay_save).performClick();

        waitForToast("支付宝账号绑定成功");
        // The binding screen closes after saving, and the server returns the new account under
        // datas.alipay.
        assertTrue(alipay.isFinishing());
        assertEquals("bind@example.com", post("/api/User_Get/getMyPayInfo", "token", token)
                .getJSONObject("datas").getJSONObject("alipay").getString("account"));
    }

    @Test
    public void withoutWeChatTheDialogAsksWeChatAndItsAnswerBindsIt() throws Exception {
        MarginWithdrawActivity withdraw = withdrawal("提现丁", true);

        submit(withdraw, 2, "100");
        waitUntil(() -> "您未绑定微信,请先绑定后再提交".equals(dialogText(R.id.base_dialog_msg)));
        confirmDialog();
        // The flag set on confirming, and cleared once WeChat's answer has been handled, shows the
        // answer was taken as a binding for this user.
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat());

        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success value. The code is built from the phone, so it is
        // unique to this account.
        answer.errCode = 0;
        answer.code = "code-" + phone;
        answer.state = "wechat_sdk_login";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(answer)).setup().get();

        waitForToast("微信支付绑定成功");
        // After binding, the app returns to the withdrawal screen.
        follow(entry, MarginWithdrawActivity.class);
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat());
    }

    @Test
    public void withoutRealNameTheDialogLeadsToTheVerification() throws Exception {
        MarginWithdrawActivity withdraw = withdrawal("提现戊", false);
        // Alipay is bound here, so the only thing missing is the real-name verification.
        post("/api/User_Set/aliPayBing", "token", token, "account", "wu@example.com", "name", "张三");

        submit(withdraw, 1, "100");
        waitUntil(() -> "您还未实名认证,无法申请提现,请前往实名认证后再次提交申请".equals(dialogText(R.id.base_dialog_msg)));
        confirmDialog();

        // Confirming this dialog opens the real-name verification screen.
        follow(withdraw, RealNameAuthenticationActivity.class);
    }
}
