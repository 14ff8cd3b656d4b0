/*
 * Opens the VIP purchase from member-centre row 0 and pays through both channels with PaySupport's
 * pay: 1 for Alipay and 0 for WeChat Pay, as the test names pair them. Alipay answers unpaid here,
 * so a cancel toast shows and one vip order exists. WeChat Pay makes an order with payment type
 * "2" and no result toast follows.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Opening VIP from the member centre, paying by Alipay or WeChat Pay (both answer unpaid here). */
public class OpenMemberActivityTest extends PaySupport {

    private OpenMemberActivity openFromTheMemberCentre() throws Exception {
        MenuActivity menu = memberCentre();
        // The member-centre list must exist before one of its rows can be tapped.
        waitUntil(() -> menu.findViewById(R.id.member_center_lv) != null);
        tapMemberRow(menu, 0);
        OpenMemberActivity open = follow(menu, OpenMemberActivity.class);
        // Waiting for the price shows the screen has finished loading its data.
        waitUntil(() -> "68".equals(text(open, R.id.open_member_acti_price)));
        return open;
    }

    @Test
    public void alipayOrderIsMadeAndTheUnpaidAnswerShowsCancelled() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "会员甲");
        login(phone, "secret1");
        OpenMemberActivity open = openFromTheMemberCentre();
        assertEquals("98", text(open, R.id.open_member_original));
        assertEquals("开通会员", text(open, R.id.open_member_buy));

        open.findViewById(R.id.open_member_buy).performClick();
        pay(1);

        waitForToast("取消支付");
        assertEquals(1, orders(token, "vip").size());
    }

    @Test
    public void weChatPayMakesAWeChatOrderThatNothingAnswers() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "会员丁");
        login(phone, "secret1");
        OpenMemberActivity open = openFromTheMemberCentre();

        open.findViewById(R.id.open_member_buy).performClick();
        pay(0);

        // The wait ends once the order exists and the payment dialog has closed.
        waitUntil(() -> orders(token, "vip").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", ReflectionHelpers.getField(orders(token, "vip").get(0), "paymenttype"));
        // WeChat Pay never answers here, so none of the three payment result toasts appears.
        assertFalse(ShadowToast.showedToast("取消支付") || ShadowToast.showedToast("支付错误") || ShadowToast.showedToast("支付成功"));
    }
}
