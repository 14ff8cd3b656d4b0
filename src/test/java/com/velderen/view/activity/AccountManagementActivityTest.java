/*
 * Drives the payment accounts screen. An account gets an Alipay binding on the backend, then the
 * user logs in and opens the screen from the settings. The test checks that row 0 is an unbound
 * WeChat, row 1 shows the Alipay name, and the Alipay account is stored locally. Tapping Alipay
 * opens MyAliPayAccountActivity. Tapping WeChat starts an auth request, and its simulated approval
 * binds WeChat pay, which shows in two toasts, a refreshed row and the backend's pay info.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static com.velderen.view.activity.AccountSupport.weChatAgrees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;

/** The payment accounts (settings row 账户管理). */
public class AccountManagementActivityTest extends AppTest {

    /**
     * This asks the adapter for a new row view instead of reading the one on screen, so each call
     * reflects the adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String bound(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.account_management_isbinding)).getText().toString();
    }

    @Test
    public void showsTheBoundAlipayAndAnUnboundWeChat() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "有支付宝的人");
        post("/api/User_Set/aliPayBing", "token", token, "account", "zfb" + phone + "@example.com", "name", "张三");
        SettingActivity setting = settings(phone, "secret1");

        tapSettingRow(setting, 5);
        AccountManagementActivity screen = follow(setting, AccountManagementActivity.class);
        ListView list = screen.findViewById(R.id.account_management_lv);
        // The rows are read through the adapter, so the test waits until the screen has set one.
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("我的微信", ((TextView) row(list, 0).findViewById(R.id.account_management_title)).getText().toString());
        assertEquals("未绑定", bound(list, 0));
        assertEquals("张三", bound(list, 1));
        assertEquals("zfb" + phone + "@example.com",
                DbManagement.getInstance().query(CurrentUserDb.class).getUserAlipayAccount());
        row(list, 1).findViewById(R.id.account_management_layou).performClick();
        follow(screen, MyAliPayAccountActivity.class);

        // the unbound WeChat row asks WeChat, whose answer binds it
        row(list, 0).findViewById(R.id.account_management_layou).performClick();
        // The tap alone has already set isBindingWeChat on the stored user, before any answer from
        // WeChat arrives.
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat());
        weChatAgrees("code-" + phone);
        waitForToast("微信支付绑定成功");
        waitForToast("微信绑定成功");
        // Because each poll rebuilds the row, the check sees the adapter's new data once the
        // binding finishes.
        waitUntil(() -> !"未绑定".equals(bound(list, 0)));
        assertFalse(post("/api/User_Get/getMyPayInfo", "token", token).getJSONObject("datas").getString("wxpay").isEmpty());
    }
}
