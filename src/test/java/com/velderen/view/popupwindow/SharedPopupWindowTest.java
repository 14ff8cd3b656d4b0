/*
 * Robolectric tests of the share popup opened from the member centre. tapShare opens MenuActivity
 * on tab 4, builds row 5 through the adapter, checks that it is the 分享 row and clicks it. A
 * logged-in user gets the popup and a guest gets a login dialog. Both share paths are expected to
 * end in the toast for the missing client.
 */
package com.velderen.view.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app or my page to WeChat from the member centre (WeChat is not installed here). */
public class SharedPopupWindowTest extends AppTest {

    /** Opens the member centre tab and taps its "分享" row. */
    private static MenuActivity tapShare() throws Exception {
        MenuActivity centre = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> centre.findViewById(R.id.member_center_lv) != null);
        ListView items = centre.findViewById(R.id.member_center_lv);
        // getView builds row 5 from the adapter rather than reading a laid-out child, and the
        // title check fails fast if the rows are reordered.
        View share = items.getAdapter().getView(5, null, items);
        assertEquals("分享", ((TextView) share.findViewById(R.id.member_center_title)).getText().toString());
        share.findViewById(R.id.member_center_layout).performClick();
        return centre;
    }

    @Test
    public void sharesTheAppAndMyPage() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "分享人甲");
        login(phone, "secret1");
        tapShare();

        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView targets = sheet.findViewById(R.id.popupwindow_share_rv);
        // Two targets are expected; index 1 is selected before the personal share is tapped.
        waitUntil(() -> targets.getChildCount() == 2);
        targets.getChildAt(1).findViewById(R.id.popupwindow_share_type_layout).performClick(); // 朋友圈
        sheet.findViewById(R.id.popupwindow_share_person).performClick();
        waitForToast("客官,你还未安装微信客户端");

        // ShadowToast.reset clears Robolectric's record of toasts, so the second wait for the same
        // text has to be met by a toast from the app share.
        ShadowToast.reset();
        tapShare();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_share_app).performClick();
        waitForToast("客官,你还未安装微信客户端");
    }

    @Test
    public void sharingNeedsALogin() throws Exception {
        MenuActivity centre = tapShare();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录提示", ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString());
        // Confirming the login dialog is expected to start AdminAndPassWordLoginActivity from the
        // centre.
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(centre).getComponent().getClassName());
    }
}
