/*
 * Exercises a demand's details screen against the test backend through DemandAppTest's helpers.
 * user() yields an array whose first entry is the phone to log in with and whose second is the
 * token sent to the backend. publish() creates a demand from a token, title, headcount and a flag,
 * and returns its id. Most tests publish as one user and open the demand as another, going through
 * the announcement tab's list. They then check the shown fields, collecting, signing up, the full
 * and real-name cases, the contact and share popups, and the redirect for an unknown demand.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A demand's details page, opened from the announcement tab. */
public class AnnouncementDetailsActivityTest extends DemandAppTest {

    /**
     * Reads the current text of a TextView on the details screen as a plain String.
     */
    private static String text(AnnouncementDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Logs in as the viewer and opens the demand from the announcement tab's list. */
    private AnnouncementDetailsActivity openFromAnnouncements(String viewerPhone, String title) throws Exception {
        // Logs in with the shared PASSWORD, so viewers must have been made by user(), which sets
        // that password.
        login(viewerPhone, PASSWORD);
        return openFromAnnouncements(title);
    }

    /** Opens the demand from the announcement tab's list, as whoever uses the app now. */
    private AnnouncementDetailsActivity openFromAnnouncements(String title) throws Exception {
        // Tab id 1 is the announcement tab. Its list is filled later, so the test waits for a
        // non-empty adapter before looking for the row whose title matches.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 1)).setup().get();
        ListView list = menu.findViewById(R.id.announcement_lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        row(list, title).findViewById(R.id.announcement_layout).performClick();
        AnnouncementDetailsActivity details = follow(menu, AnnouncementDetailsActivity.class);
        // The title is awaited on the details screen so the fields read afterwards hold the loaded
        // demand and not the layout defaults.
        waitUntil(() -> title.equals(text(details, R.id.demand_details_title)));
        return details;
    }

    @Test
    public void showsTheDemandOpenedFromTheAnnouncementList() throws Exception {
        String[] owner = user("发布人甲");
        String[] viewer = user("看客甲");
        // With headcount "5" and flag "1", the screen reports 5 people and 需要实名认证. The real-name
        // test relies on the same flag.
        publish(owner[1], "详情测试挖掘机", "5", "1");

        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "详情测试挖掘机");

        assertEquals("发布人甲", text(details, R.id.demand_details_nickname));
        assertEquals("购买租赁", text(details, R.id.demand_details_type));
        assertEquals("报名中", text(details, R.id.demand_details_status));
        assertEquals("5", text(details, R.id.demand_details_peoples));
        assertEquals("需要实名认证", text(details, R.id.demand_details_realname));
        assertEquals("王先生", text(details, R.id.demand_details_contact));
        assertEquals("+收藏", text(details, R.id.demand_details_collection));
        Button signUp = details.findViewById(R.id.announcement_detailds_signup);
        assertEquals("立即报名", signUp.getText().toString());
        assertTrue(signUp.isEnabled());
    }

    @Test
    public void aGuestSeesTheHeadcountButCannotSignUp() throws Exception {
        String[] owner = user("发布人戊");
        publish(owner[1], "游客看的挖掘机", "5", "1");

        // No login happens first, so the screen is opened as a guest: the headcount still shows,
        // but the sign-up button is disabled.
        AnnouncementDetailsActivity details = openFromAnnouncements("游客看的挖掘机");

        assertEquals("5", text(details, R.id.demand_details_peoples));
        assertFalse(details.findViewById(R.id.announcement_detailds_signup).isEnabled());
    }

    @Test
    public void collectsAndUncollectsTheDemand() throws Exception {
        String[] owner = user("发布人乙");
        String[] viewer = user("看客乙");
        publish(owner[1], "收藏测试吊车", "", "0");
        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "收藏测试吊车");

        // The label flips to 已收藏 at once, before the server's toast is awaited. The viewer's
        // collection list is then fetched straight from the backend, and page 1 must hold this
        // demand first.
        details.findViewById(R.id.demand_details_collection).performClick();
        assertEquals("已收藏", text(details, R.id.demand_details_collection));
        waitForToast("收藏成功");
        assertEquals("收藏测试吊车", post("/api/Supdem_Get/getMyCollectSupdem", "token", viewer[1], "page", "1")
                .getJSONArray("datas").getJSONObject(0).getString("title"));

        pause();
        details.findViewById(R.id.demand_details_collection).performClick();
        assertEquals("+收藏", text(details, R.id.demand_details_collection));
        waitForToast("取消收藏成功");
    }

    @Test
    public void signsUpAndCancelsTheSignUp() throws Exception {
        String[] owner = user("发布人丙");
        String[] viewer = user("看客丙");
        publish(owner[1], "报名测试搬家", "3", "0");
        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "报名测试搬家");
        Button signUp = details.findViewById(R.id.announcement_detailds_signup);

        // The button reads 取消报名 as soon as the success toast arrives. It is checked again after
        // the signed count reaches 1, so the count refresh must not reset the label.
        signUp.performClick();
        waitForToast("报名成功");
        assertEquals("取消报名", signUp.getText().toString());
        waitUntil(() -> "1".equals(text(details, R.id.demand_details_signedcounts)));
        assertEquals("取消报名", signUp.getText().toString());

        pause();
        signUp.performClick();
        waitForToast("取消报名成功");
        assertEquals("立即报名", signUp.getText().toString());
        waitUntil(() -> "0".equals(text(details, R.id.demand_details_signedcounts)));
    }

    @Test
    public void aDemandForVerifiedUsersOffersTheRealNameCheck() throws Exception {
        String[] owner = user("发布人丁");
        String[] viewer = user("看客丁");
        publish(owner[1], "实名测试保洁", "", "1");
        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "实名测试保洁");

        details.findViewById(R.id.announcement_detailds_signup).performClick();
        // The real-name dialog appears asynchronously, so the test waits for the latest dialog to
        // be showing before reading its message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("此需求需要实名才能报名,您还未实名认证无法报名此需求",
                ((TextView) dialog.findViewById(R.id.base_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        // Confirming the dialog starts the real-name screen with the string extra id set to "1".
        Intent next = started(details);
        assertEquals(RealNameAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void aFullDemandCannotBeSignedUpFor() throws Exception {
        String[] owner = user("发布人戊");
        String[] first = user("先到者");
        String[] viewer = user("看客戊");
        // With headcount "1", a different user enrolling through the API with state "on" fills the
        // demand before the viewer opens it. The button therefore reads 报名已满 and is disabled.
        String id = publish(owner[1], "满员测试装修", "1", "0");
        post("/api/Supdem/enrollOneSupdem", "token", first[1], "supdemid", id, "state", "on");

        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "满员测试装修");

        Button signUp = details.findViewById(R.id.announcement_detailds_signup);
        assertEquals("报名已满", signUp.getText().toString());
        assertFalse(signUp.isEnabled());
    }

    @Test
    public void theContactButtonOpensTheWaysToGetTheNumber() throws Exception {
        String[] owner = user("发布人己");
        String[] viewer = user("看客己");
        publish(owner[1], "号码测试运输", "", "0");
        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "号码测试运输");

        details.findViewById(R.id.demand_details_getcontact).performClick();

        // The popup is taken from the application shadow's latest popup window. For a fresh
        // viewer, its share count must read "1", and the three ways to get the number must be
        // visible.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.fp_getphone_layout).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.fp_free_get_layout).getVisibility());
        assertEquals("1", ((TextView) content.findViewById(R.id.fp_share_count)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.fp_buy_fp_layout).getVisibility());
    }

    @Test
    public void sharingReachesWeChatWhichIsNotInstalled() throws Exception {
        String[] owner = user("发布人庚");
        String[] viewer = user("看客庚");
        publish(owner[1], "分享测试维修", "", "0");
        AnnouncementDetailsActivity details = openFromAnnouncements(viewer[0], "分享测试维修");

        details.findViewById(R.id.base_title_right_layout).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks the 分享 row of the more-menu popup, which replaces the latest popup with the share
        // popup read next.
        row((ListView) more.getContentView().findViewById(R.id.popup_more_lv), "分享").findViewById(R.id.item_more_layout).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView targets = share.getContentView().findViewById(R.id.popupwindow_detais_share_rv);
        // The holder for position 0 is created and bound by hand from the adapter, then its layout
        // is tapped. The Robolectric device has no WeChat client, so the app answers with its
        // not-installed toast.
        RecyclerView.ViewHolder friends = targets.getAdapter().createViewHolder(targets, 0);
        targets.getAdapter().bindViewHolder(friends, 0);
        friends.itemView.findViewById(R.id.popupwindow_share_detais_type_layout).performClick();

        waitForToast("客官,你还未安装微信客户端");
    }

    @Test
    public void aDemandThatDoesNotExistLeadsBackToTheAnnouncements() throws Exception {
        // The screen is started directly with an id the backend does not know. It must show the
        // missing-demand toast and start MenuActivity on tab 1.
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class,
                new Intent().putExtra("supdemid", "999999").putExtra("name", "不存在")).setup().get();

        waitForToast("此条需求不存在");
        Intent next = started(details);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }
}
