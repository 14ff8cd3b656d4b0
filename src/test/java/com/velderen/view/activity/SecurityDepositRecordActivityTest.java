/*
 * Drives the deposit records screen, opened from the deposit screen's title button, against
 * account state set on the backend. One test makes a real withdrawal through the backend
 * endpoints, then edits its log entry in place so it reads as refused, and checks the row and the
 * reason dialog. Another seeds twelve paid entries to check paging on reaching the last row, and
 * the last checks the empty state.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** My deposit records, paged, and the reason of a failed one. */
public class SecurityDepositRecordActivityTest extends PaySupport {

    @Test
    public void aRefusedWithdrawalShowsItsReason() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "记录甲");
        // A withdrawal needs a real-name card, a bound Alipay account, a balance, and an SMS code
        // of type cash, so these calls run in that order before `openBondCash`.
        post("/api/User/addFastMyCard", "token", token, "num", "11010519491231002X", "name", "张三");
        post("/api/User_Set/aliPayBing", "token", token, "account", "jilu@example.com", "name", "张三");
        give(token, "deposit", 500.0);
        post("/api/common/code", "token", token, "codetype", "cash");
        // The code the backend last sent to this phone is what authorises the 200 withdrawal from
        // the 500 given.
        post("/api/User/openBondCash", "token", token, "paymenttype", "1", "money", "200", "code", BackendServer.lastSmsCode(phone));
        // the back office refuses it
        List<Map<String, Object>> log = ReflectionHelpers.getField(backendAccount(token), "bondLog");
        // Entry 0 of the account's log is read as the withdrawal just made. Changing its map in
        // place through reflection lets the next records request return it as failed with this
        // reason.
        log.get(0).put("bond_status", "失败");
        log.get(0).put("bond_cont", "支付宝账户与实名不符");

        PaySecurityDepositActivity deposit = openDeposit(phone, "记录甲");
        deposit.findViewById(R.id.base_title_right_layout).performClick();
        SecurityDepositRecordActivity records = follow(deposit, SecurityDepositRecordActivity.class);

        ListView list = records.findViewById(R.id.security_deposit_lv);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("提现", text(row, R.id.deposit_type));
        // The amount 200 is shown with two decimals.
        assertEquals("200.00", text(row, R.id.deposit_money));
        assertEquals("失败", text(row, R.id.deposit_state));
        // Tapping the row of a failed entry opens a dialog that shows the reason kept in
        // bond_cont.
        row.findViewById(R.id.deposit_layout).performClick();
        assertEquals("失败原因", dialogText(R.id.base_dialog_title));
        assertEquals("支付宝账户与实名不符", dialogText(R.id.base_dialog_msg));
    }

    @Test
    public void reachingTheLastRowLoadsTheNextPage() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "记录丙");
        List<Map<String, Object>> log = ReflectionHelpers.getField(backendAccount(token), "bondLog");
        // Counting down adds 1200.00 first and 100.00 last. The first page therefore shows 1200.00
        // to 300.00, and the next page adds 200.00 and 100.00 at positions 10 and 11.
        for (int i = 12; i > 0; i--) {
            // deposits the back office recorded as paid
            log.add(map("bond_time", "2024-01-" + (10 + i), "bond_type", "缴纳", "bond_money", i + "00.00",
                    "bond_new_money", i + "00.00", "bond_status", "成功", "bond_cont", ""));
        }
        PaySecurityDepositActivity deposit = openDeposit(phone, "记录丙");
        deposit.findViewById(R.id.base_title_right_layout).performClick();
        SecurityDepositRecordActivity records = follow(deposit, SecurityDepositRecordActivity.class);
        ListView list = records.findViewById(R.id.security_deposit_lv);
        waitUntil(() -> list.getAdapter() != null);
        // Only the footer is subtracted here; ten of the twelve entries load before any scrolling.
        assertEquals(10, list.getCount() - list.getFooterViewsCount());

        scrollToEnd(list);

        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 12);
        assertEquals("100.00", text(list.getAdapter().getView(11, null, list), R.id.deposit_money));
    }

    @Test
    public void noRecordsShowsTheEmptyText() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "记录乙");
        PaySecurityDepositActivity deposit = openDeposit(phone, "记录乙");
        deposit.findViewById(R.id.base_title_right_layout).performClick();
        SecurityDepositRecordActivity records = follow(deposit, SecurityDepositRecordActivity.class);

        waitUntil(() -> records.findViewById(R.id.security_deposit_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.security_deposit_lv).getVisibility());
    }

    /**
     * Takes alternating keys and values, and the LinkedHashMap keeps them in the order given. An
     * odd count throws ArrayIndexOutOfBoundsException when it reads the missing last value.
     */
    private static Map<String, Object> map(String... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
