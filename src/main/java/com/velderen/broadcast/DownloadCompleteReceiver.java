package com.velderen.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velderen.config.Constant;
import com.velderen.service.UpdateService;
import com.velderen.version.VersionManagement;

import java.io.File;

/**
 * 下载完成广播: when the new version's APK has been downloaded (DownloadManager's
 * ACTION_DOWNLOAD_COMPLETE or the app's own UpdateService.DOWN_LOAD_FINISH_ACTION), opens the
 * installer for the file at Constant.APK_PATH, if it is there.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                || UpdateService.DOWN_LOAD_FINISH_ACTION.equals(action)) {
            File file = new File(Constant.APK_PATH);
            if (file.exists()) {
                VersionManagement.newInstance(context).installApk(file);
            }
        }
    }
}
