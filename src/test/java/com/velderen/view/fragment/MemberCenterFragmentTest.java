/*
 * Robolectric tests of MenuActivity opened on tab 4, the member centre. Accounts, follows and
 * profile fields are seeded through the backend API, and an account is logged in where needed.
 * memberCentre builds the menu and waits for the stat grid before anything is read. Assertions use
 * grid cells through stat, text views through text and the stored CurrentUserDb row, and they
 * follow taps into popups, dialogs and the next activities.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.PlusIHeadmageActivity;
import com.velderen.view.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The member centre (MenuActivity tab 4). */
public class MemberCenterFragmentTest extends AppTest {

    /**
     * The id extra 4 selects the member centre. Returning only once the grid exists lets stat and
     * text be called at once.
     */
    private static MenuActivity memberCentre() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> menu.findViewById(R.id.member_center_rv) != null);
        return menu;
    }

    /** The value text of a stat cell (0 可信度, 1 关注度, 2 访问量, 3 被获取电话). */
    private static String stat(MenuActivity menu, int position) {
        RecyclerView grid = menu.findViewById(R.id.member_center_rv);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out yet, so
        // stat gives null then and wait conditions on it stay false instead of throwing.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
        return cell == null ? null : ((TextView) cell.itemView.findViewById(R.id.member_menu_content)).getText().toString();
    }

    private static String text(MenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMySummaryAndStoresIt() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "张师傅");
        String fan = account(newPhone(), "secret1", "粉丝");
        String myId = post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("id");
        // The fan following myId is what makes stat cell 1 read "1". The sex, labels and phone set
        // here are expected back in CurrentUserDb once the centre loads.
        post("/api/User/userFollow", "token", fan, "userid", myId);
        post("/api/User_Set/setUserInfo", "token", token, "sex", "男", "labels", "水电,维修");
        login(phone, "secret1");

        MenuActivity menu = memberCentre();

        waitUntil(() -> "1".equals(stat(menu, 1)));
        assertEquals("张师傅", text(menu, R.id.member_nickname));
        assertEquals(myId, text(menu, R.id.member_userid));
        assertEquals("休息", text(menu, R.id.member_center_statue_tv));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.member_center_statue).getVisibility());
        assertEquals("0", stat(menu, 3));
        CurrentUserDb me = DbManagement.getInstance().query(CurrentUserDb.class);
        assertEquals(myId, me.getUserid());
        assertEquals("男", me.getGender());
        // Labels sent as "水电,维修" come back stored with a trailing comma, "水电,维修,".
        assertEquals("水电,维修,", me.getLabels());
        assertEquals("1", me.getAttention());
        assertEquals(phone, me.getBindingNumber());
    }

    @Test
    public void loggedOutShowsDashesAndNoStatus() throws Exception {
        MenuActivity menu = memberCentre();

        // Without a login, each checked stat shows "-" and both the status row and the id row are
        // GONE.
        waitUntil(() -> "-".equals(stat(menu, 0)));
        assertEquals("-", stat(menu, 3));
        assertEquals(View.GONE, menu.findViewById(R.id.member_center_statue).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.member_center_id_layout).getVisibility());
    }

    @Test
    public void switchesMyWorkStatus() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "李工");
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> "李工".equals(text(menu, R.id.member_nickname)));

        menu.findViewById(R.id.member_center_statue).performClick();

        // The new label is asserted straight after the click, before the toast, so it is expected
        // on screen at once. The status read back from /api/User/getUserInfo then confirms it was
        // saved.
        assertEquals("忙碌", text(menu, R.id.member_center_statue_tv));
        waitForToast("状态切换成功");
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        assertEquals("忙碌", post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("status"));
    }

    @Test
    public void sharesMyCardUpToWeChatWhichIsNotInstalled() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "王姐");
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> "王姐".equals(text(menu, R.id.member_nickname)));

        ListView rows = menu.findViewById(R.id.member_center_lv);
        // getChildAt(5) takes the sixth laid-out row, so at least six rows must be on screen. The
        // share popup is then taken as Robolectric's latest popup window.
        rows.getChildAt(5).findViewById(R.id.member_center_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.popupwindow_share_person).performClick();

        waitForToast("客官,你还未安装微信客户端");
    }

    @Test
    public void showsMyAvatarFullSize() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "赵哥");
        String avatar = stored("zhao.png");
        // The string returned by stored is saved as img, and the full-size screen is expected to
        // receive that same string as its headImgUrl extra.
        post("/api/User_Set/setUserInfo", "token", token, "img", avatar);
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> "赵哥".equals(text(menu, R.id.member_nickname)));

        menu.findViewById(R.id.member_headimg).performClick();
        PlusIHeadmageActivity big = follow(menu, PlusIHeadmageActivity.class);

        assertEquals(avatar, big.getIntent().getStringExtra("headImgUrl"));
        // A null drawable means the image has not arrived yet. The back button is expected to
        // finish the activity.
        waitUntil(() -> ((ImageView) big.findViewById(R.id.head_img_plus)).getDrawable() != null);
        big.findViewById(R.id.plus_headimg_back).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void firstRunGuideLeadsFromMyPageCellToMyPage() throws Exception {
        MenuActivity menu = memberCentre();

        // With no login, the first-run guide shows. Its confirm leads to
        // PersonaEditMainPageActivity, whose own guide confirm starts MenuActivity on tab 2 and
        // turns the guide flag off in both CurrentUserDb and User.
        waitUntil(() -> menu.findViewById(R.id.guide_member_iknnow) != null);
        menu.findViewById(R.id.guide_member_iknnow).performClick();
        PersonaEditMainPageActivity page = follow(menu, PersonaEditMainPageActivity.class);

        waitUntil(() -> page.findViewById(R.id.guide_edit_person_iknnow) != null);
        page.findViewById(R.id.guide_edit_person_iknnow).performClick();
        Intent next = started(page);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getExtras().getInt("id"));
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isShowGuide());
        assertFalse(DbManagement.getInstance().query(User.class).isShowGuide());
    }
}
