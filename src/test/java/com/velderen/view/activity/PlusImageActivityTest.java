/*
 * Robolectric tests of the full-screen image viewer that opens from a picked image, checking the
 * list it hands back after a deletion. The first test runs the whole path. The member centre opens
 * the feedback form, and two gallery picks add tiles. The first tile opens the viewer, where one
 * deletion and the back button leave result code 11. The feedback screen takes that result, and
 * the feedback it submits holds only the second image on the backend. The second test starts the
 * viewer directly with one image and deletes it.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Images full screen, deleting some (from the feedback screen's picked images). */
public class PlusImageActivityTest extends MemberCentreTest {

    /**
     * Measures the grid 1080 pixels wide with an unspecified height and lays it out, so that view
     * holders exist for the tiles; a position still without a holder fails with a null pointer.
     */
    private static View tile(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add tile and picks a photo in the gallery; waits for its upload. */
    private static void addPhoto(FeedbackActivity feedback, RecyclerView grid, String name) throws Exception {
        int tiles = grid.getAdapter().getItemCount();
        // The add tile is the grid's last item, so its position is the count minus one: 0 on an
        // empty grid, 1 after one photo.
        tap(tile(grid, tiles - 1).findViewById(R.id.item_release_demand_add));
        Intent gallery = started(feedback);
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(name))));
        // Each pick adds one tile ahead of the add tile, so the count goes from 1 to 2, then to 3
        // after the second photo.
        waitUntil(() -> grid.getAdapter().getItemCount() == tiles + 1);
    }

    @Test
    public void deletesOneOfTwoPickedImages() throws Exception {
        MenuActivity menu = memberCentre("郑反馈");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListView rows = menu.findViewById(R.id.member_center_lv);
        rows.getChildAt(4).findViewById(R.id.member_center_layout).performClick();
        FeedbackActivity feedback = follow(menu, FeedbackActivity.class);
        RecyclerView grid = feedback.findViewById(R.id.feedback_rv);
        addPhoto(feedback, grid, "one.jpg");
        addPhoto(feedback, grid, "two.jpg");

        tap(tile(grid, 0).findViewById(R.id.item_release_demand_img));
        Intent request = started(feedback);
        PlusImageActivity viewer = Robolectric.buildActivity(PlusImageActivity.class, request).setup().get();
        // Copied before any deletion, so index 1 keeps the URL of the second image, the one that
        // must survive.
        ArrayList<String> shown = new ArrayList<>(request.getStringArrayListExtra("img_list"));
        // The position text reads index over count; after the first of two is deleted, the
        // survivor shows as 1/1.
        assertEquals("1/2", text(viewer, R.id.plus_position_tv));
        tap(viewer.findViewById(R.id.plus_position_del));
        assertEquals("1/1", text(viewer, R.id.plus_position_tv));
        tap(viewer.findViewById(R.id.plus_back_plus_iv));

        // Back after a deletion leaves result code 11, and the viewer's result intent is given to
        // the feedback screen together with the request that opened the viewer.
        assertEquals(11, shadowOf(viewer).getResultCode());
        shadowOf(feedback).receiveResult(request, 11, shadowOf(viewer).getResultIntent());
        // Two tiles are left: the one remaining photo plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("J30 删掉一张图");
        tap(feedback.findViewById(R.id.feedback_submit));
        // Waits until the backend lists exactly one feedback for this token, the one just
        // submitted.
        waitUntil(() -> post("/api/User_Get/getReportFeedback", "token", token).getJSONArray("datas").length() == 1);
        JSONArray imgs = post("/api/User_Get/getReportFeedback", "token", token)
                .getJSONArray("datas").getJSONObject(0).getJSONArray("imgs");
        // The JSON text may escape slashes as "\/", so they are turned back before comparing with
        // the plain URL.
        assertEquals("[\"" + shown.get(1) + "\"]", imgs.toString().replace("\\/", "/"));
    }

    @Test
    public void deletingTheLastImageReturnsAnEmptyList() throws Exception {
        // One URL with hasDelete true: deleting the only image ends the viewer at once with code
        // 11 and an empty list.
        ArrayList<String> one = new ArrayList<>();
        one.add(backend.base() + "/one.png");
        PlusImageActivity viewer = Robolectric.buildActivity(PlusImageActivity.class, new Intent()
                .putStringArrayListExtra("img_list", one).putExtra("hasDelete", true)).setup().get();

        tap(viewer.findViewById(R.id.plus_position_del));

        assertEquals(11, shadowOf(viewer).getResultCode());
        assertEquals(0, shadowOf(viewer).getResultIntent().getStringArrayListExtra("img_list").size());
    }
}
