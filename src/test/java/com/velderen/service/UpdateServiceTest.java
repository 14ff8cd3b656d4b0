/*
 * Runs UpdateService in two cases. With the velderen.backend.version property set to a newer
 * version, it must download the package to Constant.APK_PATH, show the completion toast and a
 * finished-download notification, and stop itself. Without that property it must only record the
 * version name, post no notification and write no file. The property is cleared after each test,
 * so every test starts with no newer version.
 */
package com.velderen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.config.Constant;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * UpdateService, which nothing in the app starts, started as its host would: it checks the
 * version with the backend stand-in and downloads a newer package with a progress notification.
 */
public class UpdateServiceTest extends AppTest {

    @After
    public void noNewerVersion() {
        System.clearProperty("velderen.backend.version");
    }

    private static UpdateService start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)).create().startCommand(0, 1).get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNewerVersionIsDownloadedWithItsProgressInTheNotificationBar() throws Exception {
        // Any package left behind earlier is removed, so the later length check proves that this
        // run wrote the file.
        new File(Constant.APK_PATH).delete();
        System.setProperty("velderen.backend.version", "1.3.0");
        UpdateService service = start();

        waitForToast("已经完成更新");
        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf(notifications()).getNotification(0);
        // contentView is a RemoteViews, and applying it inflates the notification's custom layout
        // so the title text can be read.
        TextView title = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notifi_download_title);
        assertEquals("下载完成,点击开始安装", title.getText().toString());
        assertTrue(new File(Constant.APK_PATH).length() > 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutANewerVersionNothingIsDownloaded() throws Exception {
        new File(Constant.APK_PATH).delete();
        start();
        // The stored versionName reading 1.0.0 is taken as the sign that the version check has
        // run.
        waitUntil(() -> "1.0.0".equals(SharedPreferencesUtil.getInctance("versionName").get("versionName", "")));
        // This runs the main looper one more 100 ms step, letting anything posted after the check
        // run before the assertions.
        waitUntil(() -> true);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertFalse(new File(Constant.APK_PATH).exists());
    }
}
