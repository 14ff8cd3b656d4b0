/*
 * Drives the VIP card screen from start to finish. vipCard makes a fresh account, sets its VIP end
 * date and package count on the backend, logs in, and follows the first member-centre row to the
 * card. The tests check the card's labels, that renewal opens the purchase screen, that a paid
 * order is listed in the opening records, and that the grade row shows the growth values the
 * backend reports. vipCard sets the token field, and later backend posts read it, so vipCard must
 * run first in each test.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** My VIP card and my VIP opening records; VIP is given on the stand-in by the test. */
public class DouVeldeRenVIPActivityTest extends PaySupport {

    /**
     * Thirty days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000. That is above int's
     * maximum of 2,147,483,647, so the first factor is a long literal to keep the product from
     * overflowing.
     */
    private static final long MONTH = 30L * 24 * 3600 * 1000;

    /**
     * Token of the account made by the latest vipCard call, so orders and growth data are read for
     * the same user the screen shows.
     */
    private String token;

    /** A VIP (given on the stand-in, as a paid order would) logs in and taps 我的vip. */
    private DouVeldeRenVIPActivity vipCard(String nickname) throws Exception {
        String phone = newPhone();
        token = account(phone, "secret1", nickname);
        // The VIP end is set one month after the current time, so the account is still an active
        // VIP while the test runs.
        give(token, "vipEnd", System.currentTimeMillis() + MONTH);
        give(token, "packages", 7);
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        // Waiting for this user's nickname makes sure the member centre has loaded before row 0 is
        // tapped.
        waitUntil(() -> nickname.equals(text(menu, R.id.member_nickname)));
        tapMemberRow(menu, 0);
        return follow(menu, DouVeldeRenVIPActivity.class);
    }

    @Test
    public void aVipSeesTheCardWithItsCounts() throws Exception {
        DouVeldeRenVIPActivity card = vipCard("会员乙");

        waitUntil(() -> "VIP会员".equals(text(card, R.id.velderen_vip_grade)));
        assertEquals("会员乙", text(card, R.id.velderen_vip_nickname));
        // The test never sets the free count, so "3" must come from the backend's VIP data. "7"
        // matches the packages given in vipCard.
        assertEquals("3", text(card, R.id.velderen_vip_free_counts));
        assertEquals("7", text(card, R.id.velderen_vip_remaining));
        card.findViewById(R.id.velderen_vip_renewal).performClick();
        OpenMemberActivity renew = follow(card, OpenMemberActivity.class);
        assertEquals("会员续费", text(renew, R.id.open_member_buy));
    }

    @Test
    public void theOpeningRecordsListThePaidOrders() throws Exception {
        DouVeldeRenVIPActivity card = vipCard("会员丙");
        // Places a VIP order with payment type 1 and price id 2. The next line sets the first such
        // order's paid flag directly on the backend, so it is listed without a real payment.
        post("/api/User_Vip/openVip", "token", token, "paymenttype", "1", "price_id", "2");
        ReflectionHelpers.setField(orders(token, "vip").get(0), "paid", true);

        card.findViewById(R.id.velderen_vip_recording).performClick();
        MemberOpenRecordingActivity records = follow(card, MemberOpenRecordingActivity.class);

        ListView list = records.findViewById(R.id.member_openrecoding_lv);
        // The wait asks for more than one adapter item before row 0 is built and read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        // The first row must show ¥198, the price expected for the order placed with price_id 2.
        assertEquals("¥198", text(row, R.id.item_open_log_price));
    }

    /** The grade row opens the growth levels, as the server gives them. */
    @Test
    public void theGradeRowShowsTheGrowthLevels() throws Exception {
        DouVeldeRenVIPActivity card = vipCard("会员丁");
        // The growth data is fetched from the backend first, so the screen is compared with the
        // same values rather than fixed numbers.
        JSONObject growth = post("/api/User_Vip/getVipGrowthValue", "token", token).getJSONObject("datas");

        card.findViewById(R.id.velderen_vip_grade_layout).performClick();
        MemberGrowingUpActivity levels = follow(card, MemberGrowingUpActivity.class);

        // A non-empty first-level count is the sign that the screen has filled in the server data.
        waitUntil(() -> !text(levels, R.id.first_level_counts).isEmpty());
        assertEquals(growth.getString("msg"), text(levels, R.id.member_growingup_description));
        assertEquals(growth.getString("vip1_cishu"), text(levels, R.id.first_level_counts));
        assertEquals(growth.getString("vip3_cishu"), text(levels, R.id.third_level_counts));
        assertEquals(growth.getString("vip_reduce_value"), text(levels, R.id.vip_reduce_points));
    }
}
