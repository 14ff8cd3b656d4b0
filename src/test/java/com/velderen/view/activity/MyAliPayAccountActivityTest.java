/*
 * Reaches MyAliPayAccountActivity by tapping through the member centre, settings and account
 * management, checking what the Alipay row shows on the way. One test changes an existing binding:
 * the first save tap only switches to editing and shows the name field, and the second saves. The
 * other checks the empty-account and empty-name toasts. It then sets up a pending WeChat
 * withdrawal on the server and expects the save to be refused, with the account still empty.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import org.junit.Test;

/** Binding or changing my Alipay account from Settings → 账户管理. */
public class MyAliPayAccountActivityTest extends PaySupport {

    /**
     * Set by each test before myAlipay, and read by boundAccount.
     */
    private String token;

    /** Logs in and goes member centre → 设置 → 账户管理 → 我的支付宝 (the row showing {@code shown}). */
    private MyAliPayAccountActivity myAlipay(String phone, String shown) throws Exception {
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> menu.findViewById(R.id.member_center_lv) != null);
        // Row 9 of the member centre list opens 设置.
        tapMemberRow(menu, 9);
        SettingActivity settings = follow(menu, SettingActivity.class);
        ListView settingRows = settings.findViewById(R.id.setting_lv);
        waitUntil(() -> settingRows.getAdapter() != null);
        // Row 5 of the settings list is 账户管理. Its view is built from the adapter and clicked,
        // instead of a row laid out on screen.
        settingRows.getAdapter().getView(5, null, settingRows).findViewById(R.id.item_setting_layou).performClick();
        AccountManagementActivity accounts = follow(settings, AccountManagementActivity.class);
        ListView accountRows = accounts.findViewById(R.id.account_management_lv);
        waitUntil(() -> accountRows.getAdapter() != null);
        // Row 1 is the Alipay row. It shows the bound name, or 未绑定 when nothing is bound.
        View alipayRow = accountRows.getAdapter().getView(1, null, accountRows);
        assertEquals(shown, text(alipayRow, R.id.account_management_isbinding));
        alipayRow.findViewById(R.id.account_management_layou).performClick();
        return follow(accounts, MyAliPayAccountActivity.class);
    }

    private String boundAccount() throws Exception {
        return post("/api/User_Get/getMyPayInfo", "token", token).getJSONObject("datas").getJSONObject("alipay").getString("account");
    }

    @Test
    public void aBoundAccountIsChanged() throws Exception {
        String phone = newPhone();
        token = account(phone, "secret1", "支付宝甲");
        post("/api/User_Set/aliPayBing", "token", token, "account", "old@example.com", "name", "李四");
        MyAliPayAccountActivity alipay = myAlipay(phone, "李四");
        assertEquals("old@example.com", text(alipay, R.id.my_alipay_account));
        // With an account bound, the name field stays hidden until editing starts.
        assertEquals(View.GONE, alipay.findViewById(R.id.my_alipay_name_layout).getVisibility());

        // The first tap only switches to editing: the button becomes 保存 and the name field
        // appears.
        tap(alipay.findViewById(R.id.my_alipay_save));
        assertEquals("保存", text(alipay, R.id.my_alipay_save));
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.my_alipay_name_layout).getVisibility());
        ((EditText) alipay.findViewById(R.id.my_alipay_account)).setText("new@example.com");
        tap(alipay.findViewById(R.id.my_alipay_save));

        waitForToast("支付宝账号绑定成功");
        // After saving, the screen returns to settings.
        follow(alipay, SettingActivity.class);
        assertEquals("new@example.com", boundAccount());
    }

    @Test
    public void theFormIsCheckedAndAPendingWithdrawalRefusesIt() throws Exception {
        String phone = newPhone();
        token = account(phone, "secret1", "支付宝乙");
        MyAliPayAccountActivity alipay = myAlipay(phone, "未绑定");
        EditText account = alipay.findViewById(R.id.my_alipay_account);

        // The empty account is checked first, then the empty name.
        tap(alipay.findViewById(R.id.my_alipay_save));
        waitForToast("请填写账号");
        account.setText("mine@example.com");
        tap(alipay.findViewById(R.id.my_alipay_save));
        waitForToast("请填写姓名");

        // a withdrawal to WeChat is being processed
        post("/api/User/addFastMyCard", "token", token, "num", "11010519491231002X", "name", "张三");
        give(token, "deposit", 300.0);
        post("/api/User_Set/wxPayBing", "token", token, "openid", "o-" + phone, "nickname", "微信零钱");
        // The cash-type SMS code must be requested before openBondCash can send it.
        post("/api/common/code", "token", token, "codetype", "cash");
        // paymenttype 2 with a WeChat binding leaves 100 of the 300 deposit pending as a
        // withdrawal.
        post("/api/User/openBondCash", "token", token, "paymenttype", "2", "money", "100",
                "code", BackendServer.lastSmsCode(phone));
        ((EditText) alipay.findViewById(R.id.my_alipay_name)).setText("张三");
        tap(alipay.findViewById(R.id.my_alipay_save));
        waitForToast("上次提现正在处理中,请等待处理后再次绑定");
        // An empty account from the server shows the refused save stored nothing.
        assertEquals("", boundAccount());
    }
}
