/*
 * Drives the security-deposit screen, reached through the member centre with a fresh account per
 * test, and checks its text, button states, pay popup, dialog and toasts. The first test follows a
 * 300 payment to the Alipay prompt and cancels it; the second feeds amounts into the field and
 * reads the warning after each one.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/** Paying a security deposit from the certification centre (the order stays unpaid here). */
public class PaySecurityDepositActivityTest extends PaySupport {

    @Test
    public void aDepositOrderIsMadeAndTheUnpaidAnswerShowsCancelled() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "押金甲");
        PaySecurityDepositActivity deposit = openDeposit(phone, "押金甲");
        assertEquals("0.00", text(deposit, R.id.security_deposit));
        // A new account has no deposit, so the balance reads 0.00 and withdrawal is disabled.
        assertFalse(deposit.findViewById(R.id.pay_withdrawals_btn).isEnabled());

        ((EditText) deposit.findViewById(R.id.pay_securith_edt)).setText("300");
        assertTrue(deposit.findViewById(R.id.pay_securith_btn).isEnabled());
        assertEquals("叁佰元整", text(deposit, R.id.pay_securith_capital));
        deposit.findViewById(R.id.pay_securith_btn).performClick();
        assertEquals("确认支付300元", text(latestPopup().getContentView(), R.id.popupwindow_pay));
        // Row 1 of the pay popup is Alipay.
        pay(1);
        assertEquals("确定打开支付宝?", dialogText(R.id.base_dialog_msg));
        confirmDialog();

        waitForToast("已取消支付");
        // The order exists before payment, so the cancelled payment still leaves exactly one bond
        // order for this account.
        assertEquals(1, orders(token, "bond").size());
    }

    @Test
    public void theAmountIsCheckedWhileTyping() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "押金乙");
        PaySecurityDepositActivity deposit = openDeposit(phone, "押金乙");
        EditText amount = deposit.findViewById(R.id.pay_securith_edt);

        // 250 breaks the multiple-of-100 rule, while 200 passes it but is below the 300 minimum,
        // so the warning changes and the button stays disabled both times.
        amount.setText("250");
        assertEquals("保证金额必须是100的倍数", text(deposit, R.id.pay_securith_warning_tv));
        assertFalse(deposit.findViewById(R.id.pay_securith_btn).isEnabled());
        amount.setText("200");
        assertEquals("保证金额必须大于或等于300.0", text(deposit, R.id.pay_securith_warning_tv));
        assertFalse(deposit.findViewById(R.id.pay_securith_btn).isEnabled());

        // An empty field hides the warning; the empty amount is only refused on tap, with a toast.
        amount.setText("");
        assertEquals(View.GONE, deposit.findViewById(R.id.pay_securith_warning).getVisibility());
        deposit.findViewById(R.id.pay_securith_btn).performClick();
        waitForToast("请填写保证金额");
    }
}
