/*
 * Tests the feedback form in its two modes. As a report, it is reached from a user's page or a
 * demand's details through the reason list. As plain feedback, it is reached from the member
 * centre. Each successful test fills the content, submits, waits for the success toast, and then
 * reads the newest record back from the backend to check its type, its content and, for feedback,
 * the uploaded picture URL. The other tests cover blank content, refused photo permissions and
 * submitting without a login.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Reporting a user or a demand, and sending feedback, with pictures. */
public class FeedbackActivityTest extends PeopleAppTest {

    /**
     * The three permissions the picture tile asks for. The result arrays passed to
     * onRequestPermissionsResult give one grant or denial per entry, in this order.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The newest report/feedback record of the logged-in user, from the backend. */
    private static JSONObject lastRecord() throws Exception {
        // Reads page 1 of the logged-in user's records, using the token from the local
        // current-user row, and takes entry 0 as the newest. getJSONObject(0) throws if the list
        // is empty.
        return post("/api/User_Get/getReportFeedback", "token",
                DbManagement.getInstance().query(CurrentUserDb.class).getToken(), "page", "1")
                .getJSONArray("datas").getJSONObject(0);
    }

    /** Taps the reason on the reason list and returns the feedback form it opens. */
    private static FeedbackActivity reason(ObtainReportContentActivity reasons, String reason) throws Exception {
        // Goes through every row of the reason list and clicks each row whose text equals the
        // reason. If none matches, nothing is clicked. If several match, each one is clicked.
        ListView lv = reasons.findViewById(R.id.obtain_report_content_lv);
        // The list gets its adapter only once the reasons arrive, so rows are not read before
        // then.
        waitUntil(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.report_reason_cont)).equals(reason)) {
                // A null view is passed, and i is used as both the position and the id.
                lv.performItemClick(null, i, i);
            }
        }
        return follow(reasons, FeedbackActivity.class);
    }

    private static void submit(FeedbackActivity form, String content) {
        ((EditText) form.findViewById(R.id.feedback_content)).setText(content);
        form.findViewById(R.id.feedback_submit).performClick();
    }

    @Test
    public void reportsAUserFromTheirPage() throws Exception {
        String other = userid(account(newPhone(), PASSWORD, "被举报甲"));
        String phone = newPhone();
        account(phone, PASSWORD, "举报人甲");
        login(phone, PASSWORD);
        InquireOtherPeopleActivity page = page(other, "被举报甲");
        more(page, 1);
        FeedbackActivity form = reason(follow(page, ObtainReportContentActivity.class), "虚假信息");

        assertEquals("举报用户", text(form, R.id.base_title_center_tv));
        assertEquals("用户", text(form, R.id.feedback_type));
        assertEquals("被举报甲", text(form, R.id.feedback_name));
        // The content is typed with spaces between words. The record check below expects it stored
        // without them: "冒充商家骗取定金".
        submit(form, "冒充 商家 骗取 定金");

        waitForToast("举报成功,我们会尽快处理");
        // After a successful report the form finishes itself.
        assertTrue(form.isFinishing());
        JSONObject record = lastRecord();
        assertEquals("举报用户", record.getString("type"));
        assertEquals("冒充商家骗取定金", record.getString("content"));
    }

    @Test
    public void reportsADemandFromItsDetails() throws Exception {
        String supdemid = publish(account(newPhone(), PASSWORD, "被举报乙"), "举报需求一");
        String phone = newPhone();
        account(phone, PASSWORD, "举报人乙");
        login(phone, PASSWORD);
        // Opens the details screen directly, with the supdemid and name extras that the
        // announcement list would pass.
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class,
                new Intent().putExtra("supdemid", supdemid).putExtra("name", "举报需求一")).setup().get();
        more(details, 1);
        FeedbackActivity form = reason(follow(details, ObtainReportContentActivity.class), "违法违规");

        assertEquals("举报需求", text(form, R.id.base_title_center_tv));
        assertEquals("需求", text(form, R.id.feedback_type));
        assertEquals("举报需求一", text(form, R.id.feedback_name));
        submit(form, "违禁品交易");

        waitForToast("举报成功,我们会尽快处理");
        assertEquals("举报需求", lastRecord().getString("type"));
    }

    @Test
    public void sendsFeedbackWithAPictureFromTheMemberCentre() throws Exception {
        String phone = newPhone();
        account(phone, PASSWORD, "反馈人甲");
        login(phone, PASSWORD);
        MenuActivity centre = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        // The member-centre list is looked up by id only after the wait, so it exists before its
        // adapter is used.
        waitUntil(() -> centre.findViewById(R.id.member_center_lv) != null);
        ListView items = centre.findViewById(R.id.member_center_lv);
        items.getAdapter().getView(4, null, items).findViewById(R.id.member_center_layout).performClick(); // 反馈及投诉
        FeedbackActivity form = follow(centre, FeedbackActivity.class);
        assertEquals("意见反馈", text(form, R.id.base_title_center_tv));
        assertEquals("提交反馈", text(form, R.id.feedback_submit));

        // the add tile asks for the camera and storage, then opens the system picker
        RecyclerView pictures = form.findViewById(R.id.feedback_rv);
        // While no picture is chosen, child 0 of the picture list is the add tile.
        child(pictures, 0).findViewById(R.id.item_release_demand_add).performClick();
        // The permissions are granted on the shadow application before the callback is delivered
        // by hand, so any check the activity makes afterwards sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        // The request code is taken from the activity's last permission request, so the callback
        // matches whatever code the form used.
        form.onRequestPermissionsResult(shadowOf(form).getLastRequestedPermission().requestCode, PHOTO_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 40×30 RGB JPEG is written to the app cache. Its file URI is returned as the picker's
        // result, giving the form a real image to read and upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The item count goes from one to two once the chosen picture is added next to the add
        // tile.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);

        submit(form, "希望 增加 夜间模式");

        waitForToast("反馈成功,感谢您的宝贵意见");
        assertTrue(form.isFinishing());
        JSONObject record = lastRecord();
        assertEquals("意见反馈", record.getString("type"));
        assertEquals("希望增加夜间模式", record.getString("content"));
        String url = record.getJSONArray("imgs").getString(0);
        // The URL is passed as the failure message so a mismatch shows it. A prefix of the backend
        // base plus /upload/ means the picture went through the upload.
        assertTrue(url, url.startsWith(backend.base() + "/upload/"));
    }

    @Test
    public void emptyContentIsRefusedAndPhotosNeedThePermissions() throws Exception {
        String phone = newPhone();
        account(phone, PASSWORD, "反馈人乙");
        login(phone, PASSWORD);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Content of only spaces counts as empty, as the toast below shows.
        submit(feedback, "   ");
        waitForToast("反馈内容不能为空");

        // The type, name, user_supdem_id and reason extras put the form into report mode, which
        // has its own empty-content message.
        FeedbackActivity report = Robolectric.buildActivity(FeedbackActivity.class, new Intent().putExtra("type", "user")
                .putExtra("name", "某人").putExtra("user_supdem_id", "1").putExtra("reason", "1")).setup().get();
        submit(report, "");
        waitForToast("举报内容不能为空");

        RecyclerView pictures = report.findViewById(R.id.feedback_rv);
        child(pictures, 0).findViewById(R.id.item_release_demand_add).performClick();
        // All three permissions are denied, which leads to the warning dialog instead of the
        // picker.
        report.onRequestPermissionsResult(shadowOf(report).getLastRequestedPermission().requestCode, PHOTO_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("温馨提示/拒绝相关权限将无法正常使用app", dialog(false));
    }

    @Test
    public void submittingNeedsALogin() throws Exception {
        // No login happens in this test, so submitting shows the login prompt. Accepting it starts
        // the password login screen.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        submit(feedback, "没有登录的反馈");

        assertEquals("登录提示/是否前往账号登陆?", dialog(true));
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(feedback).getComponent().getClassName());
    }
}
