/*
 * Buys a count package the way a user reaches it. The test logs in as a buyer, opens another
 * user's profile and waits for the get-phone count to load. It opens the phone popup and taps the
 * buy-package row to reach BuyFrequencyActivity. Then it checks the package values loaded from the
 * backend and pays through PaySupport's pay(1). The payment ends cancelled, so only the buy
 * screen's cancel toast appears, and the buyer has one order of type "bao".
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Buying a count package from the phone popup of a user's profile (the order stays unpaid). */
public class BuyFrequencyActivityTest extends PaySupport {

    @Test
    public void thePackageIsShownAndItsOrderAnswersUnpaid() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "买套餐");
        // The seller is created and read in one chain: account returns the seller's token, and
        // getUserInfo turns it into the id the profile page needs.
        String theirId = post("/api/User/getUserInfo", "token", account(newPhone(), "secret2", "卖家"))
                .getJSONObject("datas").getString("id");
        login(phone, "secret1");
        InquireOtherPeopleActivity page = Robolectric.buildActivity(InquireOtherPeopleActivity.class,
                new Intent().putExtra("userid", theirId).putExtra("name", "卖家")).setup().get();
        // The popup is only opened once the get-phone count has text, so it opens with the loaded
        // count.
        waitUntil(() -> ((TextView) page.findViewById(R.id.inquire_other_getphonecounts)).getText().length() > 0);
        page.findViewById(R.id.inquire_other_getphone).performClick();
        latestPopup().getContentView().findViewById(R.id.fp_buy_fp_layout).performClick();

        BuyFrequencyActivity buy = follow(page, BuyFrequencyActivity.class);
        // The unit price is awaited because the package values arrive from the backend after the
        // screen starts.
        waitUntil(() -> "20".equals(text(buy, R.id.frequency_package_unitprice)));
        assertEquals("用光啦", text(buy, R.id.frequency_package_count));
        assertEquals("10", text(buy, R.id.frequency_package_frequency));
        assertEquals("30", text(buy, R.id.frequency_package_original));

        buy.findViewById(R.id.open_frequency_package).performClick();
        pay(1);

        waitForToast("取消支付");
        // the phone popup, closed without paying, hears nothing of this payment
        assertFalse(ShadowToast.showedToast("已取消支付"));
        // Although the payment is cancelled, exactly one "bao" order exists for the buyer's token.
        assertEquals(1, orders(token, "bao").size());
    }
}
