package com.velderen.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the tests of other users' pages, reports and feedback share: accounts and demands arranged on
 * the backend stand-in as other phones would, and the popups and dialogs of those screens.
 */
abstract class PeopleAppTest extends AppTest {

    static final String PASSWORD = "secret1";

    /** The account's user id on the backend. */
    static String userid(String token) throws Exception {
        return post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("id");
    }

    /** Publishes a demand as the token's owner would; returns its supdemid. */
    static String publish(String token, String title) throws Exception {
        return post("/api/Supdem/releaseSupdem", "token", token, "title", title, "types", "购买", "mode", "1",
                "address", "成都市天府大道北段1700号", "supdemlatitude", "30.5728", "supdemlongitude", "104.0668",
                "requirement", title + "的要求").getJSONObject("datas").getString("supdemid");
    }

    /** Opens a user's page as the lists and the demand details do (extras userid and name). */
    static InquireOtherPeopleActivity page(String userid, String nickname) throws Exception {
        InquireOtherPeopleActivity page = Robolectric.buildActivity(InquireOtherPeopleActivity.class,
                new Intent().putExtra("userid", userid).putExtra("name", nickname)).setup().get();
        waitUntil(() -> nickname.equals(text(page, R.id.inquire_other_nickname)));
        return page;
    }

    /** Taps "更多" in the title, then the row of the menu popup (0 分享, 1 举报). */
    static void more(Activity a, int row) throws Exception {
        a.findViewById(R.id.base_title_right_layout).performClick();
        ListView lv = popup().findViewById(R.id.popup_more_lv);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.item_more_layout).performClick();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The base dialog shown last: its title, message, and its confirm button tapped when confirm. */
    static String dialog(boolean confirm) {
        Dialog d = ShadowDialog.getLatestDialog();
        String shown = text(d.findViewById(R.id.base_dialog_title)) + "/" + text(d.findViewById(R.id.base_dialog_msg));
        if (confirm) d.findViewById(R.id.base_dialog_confirm).performClick();
        return shown;
    }

    /** The n-th item view of the RecyclerView/ListView-like group once laid out. */
    static View child(ViewGroup group, int n) throws Exception {
        waitUntil(() -> group.getChildCount() > n);
        return group.getChildAt(n);
    }

    /** Drags a finger over the list from one height to another, then lets it come to rest. */
    static void drag(ListView list, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list up until its last row has come to rest in view. */
    static void scrollToEnd(ListView list) {
        do {
            drag(list, list.getHeight() - 10, 10);
        } while (list.getLastVisiblePosition() < list.getCount() - 1);
    }

    /** Scrolls the list back to its top, then pulls it down and lets go. */
    static void pullDown(ListView list) {
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop()) {
            drag(list, 10, list.getHeight() - 10);
        }
        drag(list, 10, list.getHeight() - 10);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
