/*
 * Tests the number-reveal popup opened from a user's profile or from a demand's details. profile
 * creates my account and a second user, logs me in and opens that user's page. It stores my token
 * and their phone in fields that the helpers and assertions read later, so it must run before
 * them. Each test then takes one route (free reveal, share, package count or single purchase) and
 * checks the number shown, the toasts, and the backend's counts or orders. The last test dials and
 * then copies a revealed number.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Getting another user's phone number through the popup of their
 * profile page: free, by sharing, with a package count, by a single purchase (unpaid here), and
 * calling or copying it.
 */
public class FrequencyPackagePopupWindowTest extends PaySupport {

    /**
     * Token of the viewer made by the latest profile call. It is used to spend the free reveal,
     * give packages and read orders.
     */
    private String myToken;
    /**
     * Phone of the profiled user, which is the number the popup is expected to reveal.
     */
    private String theirPhone;

    /** I log in and open the profile of a new user; returns the profile page once loaded. */
    private InquireOtherPeopleActivity profile(String nickname) throws Exception {
        String phone = newPhone();
        myToken = account(phone, "secret1", "我" + nickname);
        theirPhone = newPhone();
        // The second account's id is read back from getUserInfo using that account's own token.
        String theirId = post("/api/User/getUserInfo", "token", account(theirPhone, "secret2", nickname))
                .getJSONObject("datas").getString("id");
        login(phone, "secret1");
        return openProfile(theirId, nickname);
    }

    private InquireOtherPeopleActivity openProfile(String userid, String nickname) throws Exception {
        // Builds the page directly with the userid and name extras. The count label filling in is
        // taken as the sign that the page's data has loaded.
        InquireOtherPeopleActivity page = Robolectric.buildActivity(InquireOtherPeopleActivity.class,
                new Intent().putExtra("userid", userid).putExtra("name", nickname)).setup().get();
        TextView counts = page.findViewById(R.id.inquire_other_getphonecounts);
        waitUntil(() -> counts.getText().length() > 0);
        return page;
    }

    /** On another phone I reveal someone else's number for free, using today's free reveal. */
    private void useTodaysFreeRevealElsewhere() throws Exception {
        String otherId = post("/api/User/getUserInfo", "token", account(newPhone(), "secret3", "别人"))
                .getJSONObject("datas").getString("id");
        // Reveals a third user's number with my token and an empty supdemid. This spends today's
        // free reveal on the backend without using the UI.
        post("/api/Frequency_Bao/getFreeMobile", "token", myToken, "supdemid", "", "userid", otherId);
    }

    /** Taps 获取电话 and returns the popup's view. */
    private static View phonePopup(InquireOtherPeopleActivity page) {
        page.findViewById(R.id.inquire_other_getphone).performClick();
        return latestPopup().getContentView();
    }

    /** Waits until a popup showing a number is up; returns its view. */
    private static View numberShown() throws Exception {
        // Waits until the latest popup is both showing and has its number section visible.
        waitUntil(() -> latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.fp_phonenumber_layout).getVisibility() == View.VISIBLE);
        return latestPopup().getContentView();
    }

    @Test
    public void freeRevealShowsTheNumber() throws Exception {
        View popup = phonePopup(profile("免费乙"));
        // Before any option is chosen, the buy section of the popup is visible.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.fp_buy_fp_layout).getVisibility());

        popup.findViewById(R.id.fp_free_get_layout).performClick();

        View shown = numberShown();
        assertEquals(theirPhone, text(shown, R.id.fp_phonenumber));
        assertEquals("免费乙", text(shown, R.id.fp_title));
    }

    @Test
    public void freeRevealOfADemandShowsItsContact() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone, "secret2", "发布人");
        // The demand is published with the name 王先生 and an empty contact. The test expects the
        // reveal to show the owner's account phone under that name.
        String supdemid = post("/api/Supdem/releaseSupdem", "token", owner, "title", "号码需求运输", "types", "购买",
                "mode", "1", "starttime", "", "address", "深圳市福田区", "latitude", "22.54", "longitude", "114.05",
                "supdemlatitude", "22.54", "supdemlongitude", "114.05", "requirement", "运一车货", "name", "王先生",
                "contact", "", "counts", "", "imgs", "", "endtime", "", "card", "0", "from", "app")
                .getJSONObject("datas").getString("supdemid");
        String phone = newPhone();
        account(phone, "secret1", "看需求");
        login(phone, "secret1");
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class,
                new Intent().putExtra("supdemid", supdemid).putExtra("name", "号码需求运输")).setup().get();
        waitUntil(() -> "号码需求运输".equals(text(details, R.id.demand_details_title)));
        details.findViewById(R.id.demand_details_getcontact).performClick();

        latestPopup().getContentView().findViewById(R.id.fp_free_get_layout).performClick();

        View shown = numberShown();
        assertEquals(ownerPhone, text(shown, R.id.fp_phonenumber));
        assertEquals("王先生", text(shown, R.id.fp_title));
    }

    @Test
    public void freeRevealUsedUpMeanwhileIsRefused() throws Exception {
        View popup = phonePopup(profile("免费丙"));
        // The free reveal is spent after the popup has opened, so the popup still offers it, and
        // the refusal comes back from the server.
        useTodaysFreeRevealElsewhere();

        popup.findViewById(R.id.fp_free_get_layout).performClick();

        waitForToast("今日免费次数以使用完");
    }

    @Test
    public void sharingRevealsTheNumberAndReachesWeChat() throws Exception {
        View popup = phonePopup(profile("分享丁"));
        assertEquals("1", text(popup, R.id.fp_share_count));
        popup.findViewById(R.id.fp_share_layout).performClick();
        RecyclerView ways = latestPopup().getContentView().findViewById(R.id.popupwindow_detais_share_rv);
        // Measuring and laying out the share list creates its view holders. Without a layout pass,
        // findViewHolderForAdapterPosition would return null.
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 1000);
        ways.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.popupwindow_share_detais_type_layout).performClick();

        View shown = numberShown();
        assertEquals(theirPhone, text(shown, R.id.fp_phonenumber));
        // showedToast looks at every toast shown so far, while the latest toast must be the
        // missing-client message. So the share toast has to come first.
        assertTrue(ShadowToast.showedToast("分享获取"));
        assertEquals("客官,你还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPackageCountRevealsTheNumberAndIsSpent() throws Exception {
        // The page from profile loaded before packages were given, so a second page is opened to
        // read the new count of 2.
        String userid = profile("套餐戊").getIntent().getStringExtra("userid");
        give(myToken, "packages", 2);
        View popup = phonePopup(openProfile(userid, "套餐戊"));
        assertEquals("2", text(popup, R.id.fp_shengyu_tv));

        popup.findViewById(R.id.fp_shengyu_layout).performClick();

        assertEquals(theirPhone, text(numberShown(), R.id.fp_phonenumber));
        // Revealing spends one package, so the backend account goes from 2 to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(backendAccount(myToken), "packages"));
    }

    @Test
    public void aSinglePurchaseMakesAnOrderThatStaysUnpaid() throws Exception {
        String userid = profile("单次庚").getIntent().getStringExtra("userid");
        useTodaysFreeRevealElsewhere();
        View popup = phonePopup(openProfile(userid, "单次庚"));
        // With today's free reveal already used, the free option is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.fp_free_get_layout).getVisibility());

        popup.findViewById(R.id.fp_pay_layout).performClick();
        // The single purchase asks to confirm 3 yuan. After pay(1), the test expects a
        // cancelled-payment toast and one unpaid single order on the backend.
        assertEquals("确认支付3元", text(latestPopup().getContentView(), R.id.popupwindow_pay));
        pay(1);

        waitForToast("已取消支付");
        assertEquals(1, orders(myToken, "single").size());
    }

    @Test
    public void aRevealedNumberIsCalledOrCopied() throws Exception {
        InquireOtherPeopleActivity page = profile("拨打辛");
        phonePopup(page).findViewById(R.id.fp_free_get_layout).performClick();

        numberShown().findViewById(R.id.fp_call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + theirPhone, dial.getDataString());

        // Reopening the profile shows the number straight away, so a number stays revealed for
        // this viewer.
        View again = phonePopup(openProfile(page.getIntent().getStringExtra("userid"), "拨打辛"));
        assertEquals(theirPhone, text(again, R.id.fp_phonenumber));
        again.findViewById(R.id.fp_copy_number).performClick();
        waitForToast("号码已复制到剪切板");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(theirPhone, clip.getText().toString());
    }
}
