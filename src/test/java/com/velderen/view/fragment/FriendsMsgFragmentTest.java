/*
 * Tests the Friends tab, reached as the menu's friends tab, which lists the users the logged-in
 * user follows. friendsTab creates a follower, follows new users through backend posts and then
 * logs in, so the first load already holds all the follows; followNew keeps using the token that
 * friendsTab saved. The list is driven with synthetic drags, and the results are read both from
 * the adapter's rows and from the backend's own follow list.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.bean.MyFollowBean;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.InquireOtherPeopleActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The users I follow on the Friends tab, searching them and unfollowing one by swiping. */
public class FriendsMsgFragmentTest extends AppTest {

    /**
     * The follower's token, set by friendsTab; followNew needs it, so it must run inside or after
     * friendsTab.
     */
    private String token;

    /** Logs in as a new user who follows users with these nicknames (in this order), opens tab 3. */
    private MenuActivity friendsTab(String... nicknames) throws Exception {
        String phone = newPhone();
        // The account is created and followed before the login, so the tab's first request sees
        // every follow.
        token = account(phone, "secret1", "关注者" + phone);
        for (String nickname : nicknames) {
            followNew(nickname);
        }
        MenuActivity menu = login(phone, "secret1");
        menu.findViewById(R.id.menu_friends_msg).performClick();
        return menu;
    }

    /** Follows a new user with this nickname; returns that user's token. */
    private String followNew(String nickname) throws Exception {
        String other = account(newPhone(), "secret1", nickname);
        // The followed user's numeric id is looked up through that user's own token, and then
        // followed with state "on".
        String id = post("/api/User/getUserInfo", "token", other).getJSONObject("datas").getString("id");
        post("/api/User/userFollow", "token", token, "userid", id, "state", "on");
        return other;
    }

    private static ListView listOf(MenuActivity menu) throws Exception {
        // The list view exists only once the fragment's view has been created after the tab click,
        // so the helper waits for it.
        waitUntil(() -> menu.findViewById(R.id.my_attention_lv) != null);
        return menu.findViewById(R.id.my_attention_lv);
    }

    /** The nicknames the list shows, top first. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Null items, such as header or footer positions, are skipped, so only followed users
            // are returned.
            if (row != null) names.add(((MyFollowBean.DatasBean) row).getNickname());
        }
        return names;
    }

    /** A finger moving over the view from one point to another and lifting. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Each of the ten moves covers a tenth of the distance, 30 ms apart, and the finger lifts
        // at 400 ms. For example, dragging from y = H-10 to 10 moves up by (H-20)/10 each step.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void listsTheFollowedUsersLoadsTheNextPageAndRefreshes() throws Exception {
        // Eleven follows: one more than the ten rows that the first page is checked to hold.
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++) names[i] = "关注页" + i + "-" + newPhone();
        MenuActivity menu = friendsTab(names);
        ListView list = listOf(menu);

        waitUntil(() -> rows(list).size() == 10);
        // The newest follow, names[10], is listed first.
        assertEquals(names[10], rows(list).get(0));
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // An upward drag from near the bottom scrolls the list down; when the last row comes
            // into view, the next page loads.
            drag(list, 100, list.getHeight() - 10, 100, 10);
            waitUntil(() -> true);
        }
        waitUntil(() -> rows(list).size() == 11);
        // The second page adds the single oldest follow, names[0], at the end.
        assertEquals(names[0], rows(list).get(10));

        // a follow made elsewhere: its refresh broadcast reloads the list from page 1
        followNew("广播关注-" + newPhone());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.broadcast.refresh.mainpage"));
        waitUntil(() -> rows(list).get(0).startsWith("广播关注-"));
        // A reload starts again from page 1, so the list is back to ten rows, with the new follow
        // on top.
        assertEquals(10, rows(list).size());

        followNew("新关注-" + newPhone());
        // The list is dragged down until its first row is visible; one more downward drag is then
        // the pull that refreshes.
        while (list.getFirstVisiblePosition() > 0) {
            drag(list, 100, 10, 100, list.getHeight() - 10);
            waitUntil(() -> true);
        }
        drag(list, 100, 10, 100, list.getHeight() - 10);
        waitUntil(() -> rows(list).get(0).startsWith("新关注-"));
        assertEquals(10, rows(list).size());
    }

    @Test
    public void searchShowsOnlyTheMatchingUsers() throws Exception {
        // The key is a fresh phone number's characters from index 7 on, so every run searches for
        // a name no other test has used.
        String key = "搜" + newPhone().substring(7);
        MenuActivity menu = friendsTab("乙" + newPhone());
        ListView list = listOf(menu);
        waitUntil(() -> rows(list).size() == 1);
        // The matching user is given eleven labels; the row later shows only ten of them.
        post("/api/User_Set/setUserInfo", "token", followNew("甲" + key), "labels", "一,二,三,四,五,六,七,八,九,十,十一");

        menu.findViewById(R.id.fragment_attention_search).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText search = popup.getContentView().findViewById(R.id.popup_edi_search);
        search.setText(key);
        // Sending the IME search action is what runs the search; setting the text alone does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitUntil(() -> rows(list).equals(Arrays.asList("甲" + key)));
        // The popup is closed once the search has run.
        assertTrue(!popup.isShowing());
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(10, ((ViewGroup) row.findViewById(R.id.attention_labelsview)).getChildCount());

        row.findViewById(R.id.attention_headimg).performClick();
        Intent profile = started(menu);
        assertEquals(InquireOtherPeopleActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("甲" + key, profile.getStringExtra("name"));
    }

    @Test
    public void swipingARowAndTappingItsMenuUnfollowsTheUser() throws Exception {
        String gone = "取关-" + newPhone(), kept = "留下-" + newPhone();
        MenuActivity menu = friendsTab(gone, kept);
        ListView list = listOf(menu);
        waitUntil(() -> rows(list).size() == 2);

        // The index of the second row in adapter order is converted to a child index by adding the
        // header count and subtracting the first visible position. The list is newest first, so
        // that row is the user in gone.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe runs right to left across the row's vertical middle, which slides its menu
        // into view.
        drag(list, list.getWidth() - 10, y, 10, y);
        ArrayList<View> buttons = new ArrayList<>();
        row.findViewsWithText(buttons, "取消关注", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the menu slid into view", ((View) buttons.get(0).getParent()).getTranslationX() < 0);
        buttons.get(0).performClick();

        // The row disappears at once, before the server's toast arrives.
        assertEquals(Arrays.asList(kept), rows(list));
        waitForToast("取消关注成功");
        // The backend's first page of follows, with an empty keyword, confirms that only the kept
        // user is still followed.
        JSONArray follows = post("/api/User_Get/getMyFollow", "token", token, "page", "1", "keyword", "")
                .getJSONArray("datas");
        assertEquals(1, follows.length());
        assertEquals(kept, follows.getJSONObject(0).getString("nickname"));
    }

    @Test
    public void loggedOutTheTabOffersTheLoginScreen() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_friends_msg).performClick();
        waitUntil(() -> menu.findViewById(R.id.my_attention_login_layout) != null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.my_attention_login_layout).getVisibility());

        menu.findViewById(R.id.my_attention_login).performClick();
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(menu).getComponent().getClassName());

        // logged out, search asks to log in first (after the fragment's 500 ms tap guard)
        long tapped = System.currentTimeMillis();
        // The wait of more than 600 ms clears the 500 ms tap guard, so the search tap is not
        // ignored as coming too soon after the login tap.
        waitUntil(() -> System.currentTimeMillis() - tapped > 600);
        menu.findViewById(R.id.fragment_attention_search).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_msg);
        assertEquals("是否前往账号登陆?", ask.getText().toString());
    }
}
