/*
 * Robolectric tests of the demand publishing screen against the backend: a new reserved demand,
 * the form's checks, the one-minute limit, editing and republishing from the user's demand list,
 * and attaching and removing a photo. openPublishScreen logs in, lets the map tab store the user's
 * address and opens the screen from the announcement tab; openFromMyDemand opens it from a row
 * button instead. Publishing tests confirm the notice dialog through publishAndConfirm and read
 * results back through myDemands. The user helper's array is passed with the phone at index 0 and
 * the token at index 1.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** Publishing a demand, editing and republishing one, and its photos. */
public class ReleaseAnnouncementActivityTest extends DemandAppTest {

    /** Logs in, lets the map tab locate the user, and opens the publish screen from the announcement tab. */
    private static ReleaseAnnouncementActivity openPublishScreen(String phone) throws Exception {
        login(phone, PASSWORD);
        // A MenuActivity started with id 0 does the locating; the wait below blocks until the
        // current user's address is stored, which the screen's location button reads later.
        Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 0)).setup();
        waitUntil(() -> !TextUtils.isEmpty(DbManagement.getInstance().query(CurrentUserDb.class).getAddress()));
        // A second MenuActivity, with id 1, shows the announcement tab; its publish button exists
        // only once the tab's view is built, hence the wait.
        MenuActivity announcements = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 1)).setup().get();
        waitUntil(() -> announcements.findViewById(R.id.announcement_publish) != null);
        announcements.findViewById(R.id.announcement_publish).performClick();
        return follow(announcements, ReleaseAnnouncementActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the publish button and confirms the "发布须知" dialog. */
    private static void publishAndConfirm(ReleaseAnnouncementActivity release) throws Exception {
        pause();
        release.findViewById(R.id.releadse_demand_btn).performClick();
        // The latest dialog must be the notice, checked by its title, before its confirm button is
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发布须知", ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
    }

    /** My demands on the backend, newest first. */
    private static JSONArray myDemands(String token) throws Exception {
        // Only page 1, newest first, so index 0 is the latest demand.
        return post("/api/Supdem_Get/getMyReleaseSupdem", "token", token, "page", "1").getJSONArray("datas");
    }

    @Test
    public void publishesANewReservedDemand() throws Exception {
        String[] me = user("发布者五");
        ReleaseAnnouncementActivity release = openPublishScreen(me[0]);
        // A fresh form shows the new-publish button text, unlike the edit and republish texts
        // checked below.
        assertEquals("立即发布", ((TextView) release.findViewById(R.id.releadse_demand_btn)).getText().toString());

        type(release, R.id.release_demand_title, "发布测试起重机");
        release.findViewById(R.id.release_demand_service).performClick();
        ((Spinner) release.findViewById(R.id.release_demand_spinner)).setSelection(1);
        waitUntil(() -> release.findViewById(R.id.release_reservation_yuyue_layout).getVisibility() == View.VISIBLE);
        release.findViewById(R.id.release_reservation_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's view tree is taken as the year; setting next year
        // keeps the chosen time in the future, so the screen's text must start with that year and
        // a dash.
        NumberPicker year = firstNumberPicker(picker.getWindow().getDecorView());
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        year.setValue(nextYear);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String time = ((TextView) release.findViewById(R.id.release_reservation_time)).getText().toString();
        assertTrue(time, time.startsWith(nextYear + "-"));
        pause();
        release.findViewById(R.id.relese_demand_autoloca).performClick();
        // The location button copies the stored address into its own text.
        String address = DbManagement.getInstance().query(CurrentUserDb.class).getAddress();
        assertEquals(address, ((TextView) release.findViewById(R.id.relese_demand_autoloca)).getText().toString());
        type(release, R.id.relese_demand_content, "要一台二十五吨的起重机");
        // The counter updates after the text changes; with the 11-character content it must read
        // 129.
        waitUntil(() -> "129".equals(((TextView) release.findViewById(R.id.relese_demand_content_charcount)).getText().toString()));
        type(release, R.id.release_demand_peoples, "2");
        publishAndConfirm(release);

        waitForToast("需求发布成功");
        // After success the screen starts MenuActivity with id 1, the announcement tab.
        Intent next = started(release);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        JSONObject demand = myDemands(me[1]).getJSONObject(0);
        assertEquals("发布测试起重机", demand.getString("title"));
        assertEquals("服务", demand.getJSONArray("types").getString(0));
        assertEquals("预约需求", demand.getString("mode"));
        assertEquals(time, demand.getString("starttime"));
        assertEquals(address, demand.getString("address"));
        // The name comes back as the fixed text and the contact as the login phone, though the
        // form never typed either.
        assertEquals("保密", demand.getString("name"));
        assertEquals(me[0], demand.getString("contact"));
        assertEquals("长期有效", demand.getString("endtime"));
    }

    /**
     * Depth-first search in child order that returns the first NumberPicker found, or null when
     * the tree holds none.
     */
    private static NumberPicker firstNumberPicker(View root) {
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = firstNumberPicker(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFormIsCheckedBeforePublishing() throws Exception {
        String[] me = user("发布者六");
        ReleaseAnnouncementActivity release = openPublishScreen(me[0]);
        View publish = release.findViewById(R.id.releadse_demand_btn);

        // Each tap shows the message for the first missing field, in the order location, title,
        // type, content; each step fills only that field, so the next tap reaches the next check.
        publish.performClick();
        waitForToast("请选择需求位置");
        pause();
        release.findViewById(R.id.relese_demand_autoloca).performClick();
        pause();
        publish.performClick();
        waitForToast("请填写需求标题");
        type(release, R.id.release_demand_title, "缺类型的需求");
        pause();
        publish.performClick();
        waitForToast("请选择需求类型");
        release.findViewById(R.id.release_demand_buy).performClick();
        pause();
        publish.performClick();
        waitForToast("请填写需求内容");
        // None of the refused taps reached the backend.
        assertEquals(0, myDemands(me[1]).length());
    }

    @Test
    public void aSecondDemandWithinAMinuteIsRefused() throws Exception {
        String[] me = user("发布者七");
        // Publishing through the backend just before opening the screen puts the form's demand
        // within the same minute.
        publish(me[1], "一分钟前的需求", "", "0");
        ReleaseAnnouncementActivity release = openPublishScreen(me[0]);
        type(release, R.id.release_demand_title, "太快的需求");
        release.findViewById(R.id.release_demand_other).performClick();
        release.findViewById(R.id.relese_demand_autoloca).performClick();
        type(release, R.id.relese_demand_content, "再发一条");

        publishAndConfirm(release);

        waitForToast("一分钟只能发一次");
        // Only the demand published through the backend exists.
        assertEquals(1, myDemands(me[1]).length());
    }

    /** Opens the publish screen from a row button of my published demand. */
    private static ReleaseAnnouncementActivity openFromMyDemand(String phone, String title, int button) throws Exception {
        MyDemandActivity demands = openMyDemands(phone);
        // The list view may be absent or empty until the demands load, so both are waited for
        // before the row is found by its title.
        waitUntil(() -> demands.findViewById(R.id.demand_release_lv) != null
                && ((ListView) demands.findViewById(R.id.demand_release_lv)).getCount() > 0);
        row(demands.findViewById(R.id.demand_release_lv), title).findViewById(button).performClick();
        return follow(demands, ReleaseAnnouncementActivity.class);
    }

    @Test
    public void editsAPublishedDemand() throws Exception {
        String[] me = user("发布者八");
        String id = publish(me[1], "待编辑的需求", "", "0");
        ReleaseAnnouncementActivity edit = openFromMyDemand(me[0], "待编辑的需求", R.id.demand_release_edit);
        assertEquals("更新并发布", ((TextView) edit.findViewById(R.id.releadse_demand_btn)).getText().toString());
        assertEquals("待编辑的需求", ((TextView) edit.findViewById(R.id.release_demand_title)).getText().toString());
        // The demand made by publish with these arguments comes back with the lease box checked.
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.release_demand_lease)).isChecked());

        type(edit, R.id.release_demand_title, "编辑过的需求");
        // The edit is sent with a plain click; no notice dialog is confirmed on this path.
        edit.findViewById(R.id.releadse_demand_btn).performClick();

        waitForToast("需求修改成功");
        // After saving, the screen returns to the demand list.
        follow(edit, MyDemandActivity.class);
        JSONObject demand = myDemands(me[1]).getJSONObject(0);
        assertEquals(id, demand.getString("supdemid"));
        assertEquals("编辑过的需求", demand.getString("title"));
        // The same supdemid with the new title and is_edit "1" shows the demand was changed in
        // place, not published again.
        assertEquals("1", demand.getString("is_edit"));
    }

    @Test
    public void republishesAnEndedDemand() throws Exception {
        String[] me = user("发布者九");
        String id = publish(me[1], "结束后重发的需求", "", "0");
        post("/api/Supdem_Set/endSupdem", "token", me[1], "supdemid", id);
        // This user published less than a minute ago, and the limit shown above refuses a second
        // demand within that time.
        aMinuteLater(me[0]);
        ReleaseAnnouncementActivity again = openFromMyDemand(me[0], "结束后重发的需求", R.id.demand_release_republish);
        assertEquals("重新发布", ((TextView) again.findViewById(R.id.releadse_demand_btn)).getText().toString());

        publishAndConfirm(again);

        waitForToast("需求发布成功");
        JSONArray demands = myDemands(me[1]);
        // Republishing adds a second demand instead of reopening the ended one: the new one comes
        // first with the open status, and the old one stays ended.
        assertEquals(2, demands.length());
        assertEquals("结束后重发的需求", demands.getJSONObject(0).getString("title"));
        assertEquals("报名中", demands.getJSONObject(0).getString("status"));
        assertEquals("已结束", demands.getJSONObject(1).getString("status"));
    }

    /** Taps the photo grid's tile at the position. */
    private static void tapTile(ReleaseAnnouncementActivity release, int position, int id) {
        // Creates and binds a fresh holder for the position instead of laying out the grid, so the
        // tap reaches what the adapter binds for that tile; the holder is never attached to the
        // grid.
        RecyclerView grid = release.findViewById(R.id.release_demand_rv);
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder tile = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(tile, position);
        tile.itemView.findViewById(id).performClick();
    }

    /** Picks a small JPEG in the system image picker the add tile opens; waits for its upload. */
    private static void attachPhoto(ReleaseAnnouncementActivity release) throws Exception {
        // On an empty grid the add tile is position 0.
        tapTile(release, 0, R.id.item_release_demand_add);
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        // The picker is started for result with request code 188, and the picked file is delivered
        // back against that same intent.
        assertEquals(188, pick.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        // A blank 64 by 48 JPEG under a unique name in the cache directory is enough to be picked
        // and uploaded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView grid = release.findViewById(R.id.release_demand_rv);
        // Two tiles: the photo and the add tile.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void attachesAPhotoThatIsUploadedAndPublished() throws Exception {
        String[] me = user("发布者十");
        ReleaseAnnouncementActivity release = openPublishScreen(me[0]);
        attachPhoto(release);
        type(release, R.id.release_demand_title, "带图的需求");
        release.findViewById(R.id.release_demand_buy).performClick();
        release.findViewById(R.id.relese_demand_autoloca).performClick();
        type(release, R.id.relese_demand_content, "看图");

        publishAndConfirm(release);

        waitForToast("需求发布成功");
        String url = myDemands(me[1]).getJSONObject(0).getJSONArray("imgs").getString(0);
        // The stored image URL points under the backend's upload path.
        assertTrue(url, url.startsWith(backend.base() + "/upload/"));
    }

    @Test
    public void removesAnAttachedPhotoInTheViewer() throws Exception {
        String[] me = user("发布者十一");
        ReleaseAnnouncementActivity release = openPublishScreen(me[0]);
        attachPhoto(release);

        tapTile(release, 0, R.id.item_release_demand_img);
        ShadowActivity.IntentForResult view = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(PlusImageActivity.class.getName(), view.intent.getComponent().getClassName());
        PlusImageActivity viewer = Robolectric.buildActivity(PlusImageActivity.class, view.intent).setup().get();
        viewer.findViewById(R.id.plus_position_del).performClick();
        // Deleting the only image finishes the viewer at once, and its result code and intent are
        // handed back to the publish screen as its answer.
        assertTrue(viewer.isFinishing());
        shadowOf(release).receiveResult(view.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        // Only the add tile is left.
        assertEquals(1, ((RecyclerView) release.findViewById(R.id.release_demand_rv)).getAdapter().getItemCount());
    }
}
