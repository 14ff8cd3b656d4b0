package com.velderen.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velderen.AppTest;
import com.velderen.bean.RecordRow;
import com.velderen.bean.UserRow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the tests of my fans, who obtained my number and my records: other users made on
 * the backend, the member centre entry to each screen, and reading and scrolling its list.
 */
abstract class SocialScreenTest extends AppTest {

    /** A new user with this nickname; returns its token. */
    static String someone(String nickname) throws Exception {
        return account(newPhone(), "secret1", nickname);
    }

    /** The user id the backend gave the account of this token. */
    static String userId(String token) throws Exception {
        return post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("id");
    }

    /** Opens the logged-in user's member centre, taps its cell or row with this title and opens the screen it starts. */
    static <T extends Activity> T fromMemberCentre(String title, Class<T> screen) throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        View[] cell = new View[1];
        waitUntil(() -> (cell[0] = cell(menu.findViewById(R.id.member_center_rv), title)) != null);
        cell[0].performClick();
        return follow(menu, screen);
    }

    private static View cell(RecyclerView grid, String title) {
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                View item = grid.getChildAt(i).findViewById(R.id.member_center_item1);
                return item != null ? item : grid.getChildAt(i).findViewById(R.id.member_center_item2);
            }
        }
        return null;
    }

    /** The rows the list holds (its beans), top first. */
    static List<UserRow> rows(ListView list) {
        List<UserRow> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row != null) rows.add((UserRow) row);
        }
        return rows;
    }

    /** What each row is named by, top first: a user's nickname, a demand's title. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (UserRow row : rows(list)) {
            boolean demand = row instanceof RecordRow && "supdem".equals(((RecordRow) row).getIdentification());
            names.add(demand ? ((RecordRow) row).getTitle() : row.getNickname());
        }
        return names;
    }

    /** The view of the list's row at this data position (in view). */
    static View rowView(ListView list, int position) {
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** Drags the list up with a finger until its last row has come to rest in view. */
    static void scrollToEnd(ListView list) {
        do {
            long down = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, from = list.getHeight() - 10, to = 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, to, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while (list.getLastVisiblePosition() < list.getCount() - 1);
    }

    /** Whether the app has sent the broadcast that asks the main page and the Friends tab to reload. */
    static boolean refreshBroadcastSent() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.broadcast.refresh.mainpage".equals(sent.getAction())) return true;
        }
        return false;
    }
}
