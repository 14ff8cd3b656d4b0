/*
 * Tests the three tabs of my demands (published, collected and signed up) with accounts and
 * demands made through the API. user returns an array: index 0 is passed to openMyDemands and
 * index 1 is used as the API token. Each test opens a tab, finds its row by title, performs the
 * row's action, and waits for the toast and then the new row state or the empty layout. listOf
 * bridges the delay between a tab switch and its list being filled. dragToTheEnd and rows support
 * the paging test on the collection tab.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** "我的需求" with my published, collected and signed-up demands. */
public class MyDemandActivityTest extends DemandAppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tab's list once its fragment is in and its first rows are shown. */
    private static ListView listOf(MyDemandActivity demands, int id) throws Exception {
        // The list and its adapter exist only once the tab's fragment is attached and its data has
        // arrived, so the view is looked up again on each poll instead of being held.
        waitUntil(() -> demands.findViewById(id) != null && ((ListView) demands.findViewById(id)).getAdapter() != null
                && ((ListView) demands.findViewById(id)).getAdapter().getCount() > 0);
        return demands.findViewById(id);
    }

    @Test
    public void listsMyPublishedDemandsAndEndsOne() throws Exception {
        String[] me = user("发布者一");
        publish(me[1], "我发布的叉车", "", "0");
        MyDemandActivity demands = openMyDemands(me[0]);
        ListView list = listOf(demands, R.id.demand_release_lv);

        View row = row(list, "我发布的叉车");
        assertEquals("报名中", text(row, R.id.demand_release_status));
        // A new demand with no enrollee shows the 报名中 status and this waiting message.
        assertEquals("还没有人报名,请耐心等待或丰富资源", text(row, R.id.demand_release_releaseSupdemStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.demand_release_edit).getVisibility());

        // Ending a demand first asks for confirmation in the shared base dialog, which is the
        // latest dialog shown.
        row.findViewById(R.id.demand_release_over).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要结束此需求吗?", ((TextView) dialog.findViewById(R.id.base_dialog_msg)).getText().toString());
        assertEquals("结束", ((TextView) dialog.findViewById(R.id.base_dialog_confirm)).getText().toString());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        waitForToast("需求已结束");
        // The row is looked up again on each poll because the list rebinds its rows after it
        // reloads.
        waitUntil(() -> "已结束".equals(text(row(list, "我发布的叉车"), R.id.demand_release_status)));
        View ended = row(list, "我发布的叉车");
        // Once ended, the row offers republish and hides the end button.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.demand_release_republish).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.demand_release_over).getVisibility());
    }

    @Test
    public void listsMyCollectedDemandsAndRemovesOne() throws Exception {
        String[] owner = user("发布者二");
        String[] me = user("收藏者二");
        String id = publish(owner[1], "我收藏的推土机", "", "0");
        post("/api/Supdem/collectSupdem", "token", me[1], "supdemid", id, "state", "on");
        MyDemandActivity demands = openMyDemands(me[0]);

        demands.findViewById(R.id.my_demand_collection).performClick();
        ListView list = listOf(demands, R.id.demand_collection_lv);
        withText(row(list, "我收藏的推土机"), "取消收藏").performClick();

        waitForToast("取消收藏成功");
        View empty = demands.findViewById(R.id.demand_collection_nodata_layout);
        // Removing the only collected demand leaves nothing, so the no-data layout takes the place
        // of the list.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void listsTheDemandsISignedUpForAndCancelsOne() throws Exception {
        String[] owner = user("发布者三");
        String[] me = user("报名者三");
        String id = publish(owner[1], "我报名的钩机", "", "0");
        post("/api/Supdem/enrollOneSupdem", "token", me[1], "supdemid", id, "state", "on");
        MyDemandActivity demands = openMyDemands(me[0]);

        demands.findViewById(R.id.my_demand_signup).performClick();
        ListView list = listOf(demands, R.id.demand_signup_lv);
        withText(row(list, "我报名的钩机"), "取消报名").performClick();

        waitForToast("取消报名成功");
        View empty = demands.findViewById(R.id.demand_signup_nodata_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** The list is flung to its end, and a finger then drags it up once more. */
    private static void dragToTheEnd(ListView list) throws Exception {
        // setSelection only jumps the list near its end without any touch; the drag below supplies
        // the gesture that the paging reacts to.
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-width, one pixel above the bottom edge.
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves, 100 ms apart, each a further twentieth of y up; with y = 799 the
        // finger goes from 799 to 399.5, which is y/2.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * y / 20, 0));
        }
        // The finger lifts at the last move's point, 100 ms after that move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y / 2, 0));
    }

    private static int rows(ListView list) {
        // Counts only the data rows, leaving out any header or footer views the list holds.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void scrollingToTheEndOfMyCollectionsLoadsTheNextPage() throws Exception {
        String[] me = user("收藏者四");
        for (int i = 1; i <= 11; i++) {
            String[] owner = user("发布者四" + i);
            post("/api/Supdem/collectSupdem", "token", me[1], "supdemid", publish(owner[1], "翻页收藏" + i, "", "0"), "state", "on");
        }
        MyDemandActivity demands = openMyDemands(me[0]);
        demands.findViewById(R.id.my_demand_collection).performClick();
        ListView list = listOf(demands, R.id.demand_collection_lv);
        assertEquals(10, rows(list));

        dragToTheEnd(list);

        waitUntil(() -> rows(list) == 11);
        // Both the oldest and the newest collection are looked up, to show the second page was
        // appended rather than replacing the first.
        row(list, "翻页收藏1");
        row(list, "翻页收藏11");
        withText(row(list, "翻页收藏1"), "取消收藏").performClick();
        waitForToast("取消收藏成功");
        waitUntil(() -> rows(list) == 10);
        // The quote after the title makes sure 翻页收藏10 and 翻页收藏11 in the JSON text do not count as
        // a match for 翻页收藏1.
        assertFalse(post("/api/Supdem_Get/getMyCollectSupdem", "token", me[1], "page", "1").toString().contains("翻页收藏1\""));
    }

    @Test
    public void withoutLoginOnlyTheLoginPromptShows() throws Exception {
        // A null account opens the screen with no one logged in.
        MyDemandActivity demands = openMyDemands(null);

        assertEquals(View.VISIBLE, demands.findViewById(R.id.my_demand_login_layout).getVisibility());
        assertEquals(View.GONE, demands.findViewById(R.id.my_demand_layout).getVisibility());
        demands.findViewById(R.id.my_demand_login).performClick();
        follow(demands, AdminAndPassWordLoginActivity.class);
    }
}
