/*
 * Checks the server for a newer app version each time the service is started. When
 * VersionManagement says an update is needed, it downloads the file to Constant.APK_PATH and shows
 * progress in a custom notification. The class is itself the ReqProgressCallBack passed to the
 * download, so onProgress edits the Notification that initNotification builds; initNotification
 * must therefore run before the download begins. After the download callback succeeds, it shows a
 * toast and stops the service. installApk and setPermission prepare a downloaded file and launch
 * the package installer for it.
 */
package com.velderen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.velderen.app.BaseApplication;
import com.velderen.broadcast.DownloadCompleteReceiver;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.config.Constant;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.version.VersionBean;
import com.velderen.version.VersionManagement;
import com.velderen.view.activity.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 更新版本服务
 */
public class UpdateService extends Service implements ReqProgressCallBack {
    public static final String DOWN_LOAD_FINISH_ACTION = "com.broadcast.DownloadComplete";
    private NotificationManager notificationManager;//状态栏通知管理器
    private NotificationCompat.Builder builder;
    private Notification mNotification;
    private DownloadCompleteReceiver receiver;

    private void initNotification() {
        receiver = new DownloadCompleteReceiver();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(UpdateService.this);
        builder.setTicker("示例应用版本更新");
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setVibrate(new long[]{50, 50});
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(Color.GREEN, 1000, 1000);
        builder.setSmallIcon(R.mipmap.doukexin);
        // Custom layout whose title, time, progress bar and size views onProgress later updates
        // through their view ids.
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.item_notification_update_contentview);
        mRemoteViews.setTextViewText(R.id.notifi_download_title, "正在下载更新(");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        mRemoteViews.setTextViewText(R.id.notifi_time, sdf1.format(new Date()));
        builder.setContent(mRemoteViews);
        mNotification = builder.build();
        // Kept on mNotification so onProgress can edit these RemoteViews and re-post the same
        // object.
        mNotification.contentView = mRemoteViews;
    }

    @Override
    public void onProgress(double totalSize, double currentSize, int progress, boolean done) {
        // progress is treated as a percentage: the bar maximum is 100, so progress 45 draws the
        // bar 45% full and the text "45%".
        mNotification.contentView.setProgressBar(R.id.notifi_download_progrss, 100, progress, false);
        // Sizes print as doubles with MB appended; currentSize 2.5 and totalSize 10.0 give
        // "(2.5MB" and "10.0MB)" in two separate views.
        mNotification.contentView.setTextViewText(R.id.notifi_download_currentsize, "(" + currentSize + "MB");
        mNotification.contentView.setTextViewText(R.id.notifi_download_totalsize, totalSize + "MB)");
        mNotification.contentView.setTextViewText(R.id.notifi_download_progrss_tv, progress + "%");

        if (done) {
            mNotification.contentView.setTextViewText(R.id.notifi_download_title, "下载完成,点击开始安装");
        }
        // Re-posting with id 0 updates the single download notification in place on every progress
        // call.
        notificationManager.notify(0, mNotification);
        LogUtils.loge("文件总大小:" + totalSize);
        LogUtils.loge("当前下载进度:" + currentSize);
        LogUtils.loge("progress:" + progress);
        LogUtils.loge("是否下载完成:" + done);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkAppVersion();
        // Returns the superclass result, so the service restarts under Service's default start
        // mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查app更新
     */
    public void checkAppVersion() {
        OkHttpManager.getInstance().httpPostAsy("https://app-server.example/api/common/checkVersion", VersionBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // An Integer result carries no bean and is skipped; only a VersionBean with status
                // 200 is compared with the installed version.
                if (!(obj instanceof Integer)) {
                    VersionBean bean = (VersionBean) obj;
                    if (bean.getStatus() == 200) {
                        boolean isNeedUpdate = VersionManagement.newInstance(BaseApplication.getInstance().getContext()).isNeedUpdate(bean);
                        if (isNeedUpdate) {
                            //请求下载
                            initNotification();
                            // The notification is built before the download starts because
                            // onProgress dereferences mNotification and notificationManager.
                            downLoadFile(bean.getDatas().getUrl());
                        }

                    }
                }
            }
        }, "banben_app", "1", "banben_type", "3");
    }

    /**
     * 下载服务器下载文件
     */
    public void downLoadFile(String path) {
        OkHttpManager.getInstance().httpDownLoadFile(path, Constant.APK_PATH, this, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                ToastUtils.success("已经完成更新");
                UpdateService.this.stopSelf();
            }
        });
    }

    /**
     * 安装app
     *
     * @param file 需要安装的文件
     */
    public void installApk(File file) {
        setPermission(Constant.APK_PATH);
        // Only a file whose name ends in .apk is handed to the installer; any other file is
        // ignored.
        if (file.getName().endsWith(".apk")) {
            Intent intent = new Intent();
            //在新任务中启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //执行动作
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri;
            String type;
            //安装类型
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //通过FileProvider获取文件Uri
                uri = FileProvider.getUriForFile(UpdateService.this, "com.velderen.view.activity", file);
                type = "application/vnd.android.package-archive";
                //赋予临时权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置intent的data和Type属性
                intent.setDataAndType(uri, type);
            } else {
                uri = Uri.fromFile(file);
                type = "application/vnd.android.package-archive";
                //设置intent的data和Type属性。
                intent.setDataAndType(uri, type);
            }

            //跳转
            startActivity(intent);
        }
    }

    /**
     * 修改下载文件权限
     *
     * @param path 更改文件权限的路径
     */
    public static void setPermission(String path) {
        // Mode 644 gives the owner read and write and everyone else read. exec starts the process
        // without waiting for it, and an IOException is only printed.
        String command = "chmod 644 " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
