/*
 * Tests the version check MenuActivity makes on window focus. The system property
 * velderen.backend.version is the server's latest version and is cleared after each test.
 * menuWithNewerVersion deletes any earlier APK, sets 1.2.0, grants storage permissions and gives
 * the window focus, after which the upgrade popup appears. From the non-Wi-Fi dialog, one test
 * goes on to the download, its progress popup and the installer intent, and another goes to the
 * Wi-Fi settings. The remaining tests check that 1.0.0 brings no popup and that the timeout
 * broadcast deletes a partial file.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.config.Constant;
import com.velderen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The version check MenuActivity makes when its window gets focus, the upgrade popup, the
 * download from the backend stand-in with its progress window, and the installer it then opens;
 * the slow-download warning.
 */
public class MenuActivityUpgradeTest extends AppTest {

    @After
    public void noNewerVersion() {
        System.clearProperty("velderen.backend.version");
    }

    private static MenuActivity menuWithNewerVersion() throws Exception {
        // A file left by an earlier test would otherwise pass the final size check without any
        // download.
        new File(Constant.APK_PATH).delete();
        System.setProperty("velderen.backend.version", "1.2.0");
        // The download writes to external storage, so both permissions are granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("id", 4)).setup();
        // The version check runs on window focus, which setup does not deliver on its own.
        c.windowFocusChanged(true);
        return c.get();
    }

    private static PopupWindow latestPopup() {
        // The latest popup shown from the application: the upgrade popup first, the progress
        // window later.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        MenuActivity menu = menuWithNewerVersion();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.popupwindow_app_upgrade).performClick();

        // not on Wi-Fi: the dialog asks first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检查到当前处于非wifi网路环境,是否依然更新?",
                ((TextView) ask.findViewById(R.id.base_dialog_msg)).getText().toString());
        TextView go = ask.findViewById(R.id.base_dialog_cancel);
        assertEquals("继续", go.getText().toString());
        go.performClick();

        waitForToast("文件已下载");
        // After the download the latest popup is the progress window, not the upgrade one.
        PopupWindow progress = latestPopup();
        // the finished layout shows, then the window closes
        assertTrue(progress.isShowing());
        assertEquals(View.VISIBLE, progress.getContentView().findViewById(R.id.popupwindow_download_finish).getVisibility());
        // The window closes by itself after showing the finished layout, and its text stays at
        // 100%.
        waitUntil(() -> !progress.isShowing());
        assertEquals("100%", ((TextView) progress.getContentView().findViewById(R.id.popupwindow_download_progrss_tv)).getText().toString());
        // The installer is started from the menu activity with the APK MIME type.
        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Constant.APK_PATH).length() > 0);
    }

    @Test
    public void offWifiTheUserMayOpenTheWifiSettingsInstead() throws Exception {
        menuWithNewerVersion();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.popupwindow_app_upgrade).performClick();
        TextView wifi = ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm);
        assertEquals("打开wifi", wifi.getText().toString());
        wifi.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutANewerVersionNoUpgradeIsOffered() throws Exception {
        System.setProperty("velderen.backend.version", "1.0.0");
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup();
        c.windowFocusChanged(true);
        // the answer has been compared with the installed version (which it keeps for the member centre)
        waitUntil(() -> "1.0.0".equals(SharedPreferencesUtil.getInctance("versionName").get("versionName", "")));
        waitUntil(() -> true);
        assertNull(latestPopup());
    }

    /** A download still running after 30 s: the part already written goes, with a warning. */
    @Test
    public void aSlowDownloadIsDroppedWithAWarning() throws Exception {
        File apk = new File(Constant.APK_PATH);
        try (FileOutputStream part = new FileOutputStream(apk)) {
            // 1024 zero bytes act as a partly written APK.
            part.write(new byte[1024]);
        }
        // The timeout broadcast is sent directly instead of letting 30 seconds pass.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.broadcast.NetWorkTimeOut"));
        waitForToast("当前网络环境较差,请检查网络环境设置");
        // The warning toast and the missing file together show the partial download was dropped.
        assertFalse(apk.exists());
    }
}
