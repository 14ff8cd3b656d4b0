/*
 * Tests another user's profile page, reached from a demand's details or opened directly. details
 * opens the demand screen and waits for its title. follows returns the viewer's followed ids from
 * the backend, each followed by a comma. The tests cover the page's content, the viewer's own head
 * leading to the edit page, following and unfollowing from both screens (checked against the
 * backend and a refresh broadcast), an unknown user, login prompts, intro image previews and
 * links, the large head image, sharing and reporting.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Another user's page, following, its pictures, sharing and reporting. */
public class InquireOtherPeopleActivityTest extends PeopleAppTest {

    /** Opens the demand's details as the announcement list does, once loaded. */
    private static AnnouncementDetailsActivity details(String supdemid, String title) throws Exception {
        // Builds the details screen with the supdemid and name extras, and waits until the shown
        // title equals the given one.
        AnnouncementDetailsActivity d = Robolectric.buildActivity(AnnouncementDetailsActivity.class,
                new Intent().putExtra("supdemid", supdemid).putExtra("name", title)).setup().get();
        waitUntil(() -> title.equals(text(d, R.id.demand_details_title)));
        return d;
    }

    /** The ids the viewer (the logged-in app) follows, from the backend. */
    private static String follows() throws Exception {
        JSONArray rows = post("/api/User_Get/getMyFollow", "token",
                DbManagement.getInstance().query(CurrentUserDb.class).getToken(), "page", "1").getJSONArray("datas");
        StringBuilder ids = new StringBuilder();
        // Each id is appended with a trailing comma, for example "5,9,". With no follows the
        // result is the empty string.
        for (int i = 0; i < rows.length(); i++) ids.append(rows.getJSONObject(i).getString("id")).append(',');
        return ids.toString();
    }

    @Test
    public void theDemandsPublisherOpensTheirPage() throws Exception {
        String owner = account(newPhone(), PASSWORD, "主页甲");
        // myprofile is a JSON array of blocks. The single Text block is expected as the first
        // intro row.
        post("/api/User_Set/setUserInfo", "token", owner, "type", "装修", "labels", "水电,瓷砖",
                "myprofile", "[{\"Text\":\"专业装修十年\"}]");
        String supdemid = publish(owner, "主页需求一");
        String phone = newPhone();
        account(phone, PASSWORD, "访客甲");
        login(phone, PASSWORD);

        AnnouncementDetailsActivity d = details(supdemid, "主页需求一");
        d.findViewById(R.id.demand_details_headimg).performClick();
        InquireOtherPeopleActivity page = follow(d, InquireOtherPeopleActivity.class);

        waitUntil(() -> "主页甲".equals(text(page, R.id.inquire_other_nickname)));
        assertEquals("主页甲的主页", text(page, R.id.base_title_center_tv));
        assertEquals("装修", text(page, R.id.inquire_other_type));
        assertEquals("+关注", text(page, R.id.inquire_other_attention));
        assertEquals("未缴纳保证金", text(page, R.id.inquire_other_description));
        // The view count is expected to be "1" after this single visit.
        assertEquals("1", text(page, R.id.inquire_other_views));
        RecyclerView intro = page.findViewById(R.id.inquire_other_rv);
        assertEquals("专业装修十年", text(child(intro, 0).findViewById(R.id.item_inquire_other_text)));
    }

    @Test
    public void myOwnDemandsHeadOpensMyOwnPage() throws Exception {
        String phone = newPhone();
        String me = account(phone, PASSWORD, "主页乙");
        String supdemid = publish(me, "主页需求二");
        login(phone, PASSWORD);

        AnnouncementDetailsActivity d = details(supdemid, "主页需求二");
        d.findViewById(R.id.demand_details_headimg).performClick();

        // When the demand's publisher is the logged-in user, the head opens the edit page instead
        // of the profile page.
        assertEquals(PersonaEditMainPageActivity.class.getName(), started(d).getComponent().getClassName());
    }

    @Test
    public void followsAndUnfollowsFromThePage() throws Exception {
        String other = userid(account(newPhone(), PASSWORD, "主页丙"));
        String phone = newPhone();
        account(phone, PASSWORD, "访客丙");
        login(phone, PASSWORD);
        InquireOtherPeopleActivity page = page(other, "主页丙");

        page.findViewById(R.id.inquire_other_attention).performClick();
        // The label is checked right after the tap, before the success toast is waited for, so it
        // is expected to change at once.
        assertEquals("已关注", text(page, R.id.inquire_other_attention));
        waitForToast("关注成功");
        assertTrue(follows().contains(other + ","));
        // Following must also send a broadcast with the main-page refresh action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.broadcast.refresh.mainpage".equals(i.getAction())));

        long tapped = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - tapped > 500); // the double-tap guard reads the wall clock
        page.findViewById(R.id.inquire_other_attention).performClick();
        assertEquals("+关注", text(page, R.id.inquire_other_attention));
        waitForToast("取消关注成功");
        assertTrue(!follows().contains(other + ","));
    }

    @Test
    public void followsAndUnfollowsThePublisherFromTheDemandDetails() throws Exception {
        String owner = account(newPhone(), PASSWORD, "主页丁");
        String supdemid = publish(owner, "主页需求四");
        String phone = newPhone();
        account(phone, PASSWORD, "访客丁");
        login(phone, PASSWORD);
        AnnouncementDetailsActivity d = details(supdemid, "主页需求四");

        d.findViewById(R.id.demand_details_attention).performClick();

        waitForToast("关注成功");
        assertTrue(follows().contains(userid(owner) + ","));
        ImageView icon = d.findViewById(R.id.demand_details_attention);
        // The follow state is read from the icon's background resource: attentioned after
        // following, attention after unfollowing.
        waitUntil(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.attentioned);

        long tapped = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - tapped > 500); // the double-tap guard reads the wall clock
        icon.performClick();
        waitForToast("取消关注成功");
        assertTrue(!follows().contains(userid(owner) + ","));
        waitUntil(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.attention);
    }

    @Test
    public void aUserWhoDoesNotExistLeavesThePageEmpty() throws Exception {
        // Id 999999 is expected not to exist. After two seconds of wall time, the nickname must
        // still be empty.
        InquireOtherPeopleActivity page = Robolectric.buildActivity(InquireOtherPeopleActivity.class,
                new Intent().putExtra("userid", "999999").putExtra("name", "name")).setup().get();
        long opened = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - opened > 2000);
        assertEquals("", text(page, R.id.inquire_other_nickname));
    }

    @Test
    public void followingAndSharingNeedALogin() throws Exception {
        String other = userid(account(newPhone(), PASSWORD, "主页戊"));
        InquireOtherPeopleActivity page = page(other, "主页戊");

        page.findViewById(R.id.inquire_other_attention).performClick();
        // Following while logged out shows the login prompt, which is dismissed. Sharing through
        // menu item 0 shows it again and accepts it, which starts the login screen. The follow
        // label stays unchanged.
        assertEquals("登录提示/是否前往账号登陆?", dialog(false));
        more(page, 0);
        assertEquals("登录提示/是否前往账号登陆?", dialog(true));
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(page).getComponent().getClassName());
        assertEquals("+关注", text(page, R.id.inquire_other_attention));
    }

    @Test
    public void introductionImagesPreviewOrOpenTheirLinks() throws Exception {
        String owner = account(newPhone(), PASSWORD, "主页己");
        String img = backend.base() + "/intro/one.png";
        // Three image blocks use the same picture: one with an empty website, one with a malformed
        // website and one with a valid https link. They become rows 0, 1 and 2.
        post("/api/User_Set/setUserInfo", "token", owner, "myprofile", "[{\"IMG\":{\"ImgUrl\":\"" + img + "\",\"Website\":\"\"}},"
                + "{\"IMG\":{\"ImgUrl\":\"" + img + "\",\"Website\":\"www bad\"}},"
                + "{\"IMG\":{\"ImgUrl\":\"" + img + "\",\"Website\":\"https://example.org/shop\"}}]");
        InquireOtherPeopleActivity page = page(userid(owner), "主页己");
        RecyclerView intro = page.findViewById(R.id.inquire_other_rv);

        child(intro, 0).findViewById(R.id.item_inquire_other_img).performClick();
        // With no website, the image opens a preview popup, and tapping the preview closes it.
        popup().findViewById(R.id.popupwindow_preview_img).performClick();
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        child(intro, 1).findViewById(R.id.item_inquire_other_img).performClick();
        // The malformed link still asks for confirmation, but after confirming the test expects a
        // toast saying the URL is invalid and no jump happens.
        assertEquals("温馨提示/是否打开链接?", dialog(true));
        assertEquals("url地址不合法,无法跳转", ShadowToast.getTextOfLatestToast());

        child(intro, 2).findViewById(R.id.item_inquire_other_img).performClick();
        dialog(true);
        Intent link = started(page);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/shop", link.getDataString());
        // The valid link starts a VIEW intent with that address, and the page finishes.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theHeadImageOpensLarge() throws Exception {
        String owner = account(newPhone(), PASSWORD, "主页庚");
        String img = stored("geng.png");
        post("/api/User_Set/setUserInfo", "token", owner, "img", img);
        InquireOtherPeopleActivity page = page(userid(owner), "主页庚");

        page.findViewById(R.id.inquire_other_headimg).performClick();
        PlusIHeadmageActivity large = follow(page, PlusIHeadmageActivity.class);

        // The large view receives the same URL in headImgUrl, and the test waits until the image
        // has been loaded into it.
        assertEquals(img, large.getIntent().getStringExtra("headImgUrl"));
        waitUntil(() -> ((ImageView) large.findViewById(R.id.head_img_plus)).getDrawable() != null);
    }

    @Test
    public void sharesThePageToWeChat() throws Exception {
        String other = userid(account(newPhone(), PASSWORD, "主页辛"));
        String phone = newPhone();
        account(phone, PASSWORD, "访客辛");
        login(phone, PASSWORD);
        InquireOtherPeopleActivity page = page(other, "主页辛");

        more(page, 0);
        RecyclerView targets = popup().findViewById(R.id.popupwindow_detais_share_rv);
        // Share target 1 is tapped. The test expects the toast saying the chat client is not
        // installed.
        child(targets, 1).findViewById(R.id.popupwindow_share_detais_type_layout).performClick();

        waitForToast("客官,你还未安装微信客户端");
    }

    @Test
    public void reportOpensTheReasonsForThisUser() throws Exception {
        String other = userid(account(newPhone(), PASSWORD, "主页壬"));
        InquireOtherPeopleActivity page = page(other, "主页壬");

        // Menu item 1 is report. It starts the reason list with type user, this user's id and
        // their name.
        more(page, 1);

        Intent report = started(page);
        assertEquals(ObtainReportContentActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("user", report.getStringExtra("type"));
        assertEquals(other, report.getStringExtra("user_supdem_id"));
        assertEquals("主页壬", report.getStringExtra("name"));
    }
}
