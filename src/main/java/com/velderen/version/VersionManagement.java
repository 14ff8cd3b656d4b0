package com.velderen.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.velderen.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * 版本管理: tells whether the server offers a newer version than the installed one, and starts
 * the system installer for a downloaded APK.
 */
public class VersionManagement {

    /**
     * FileProvider authority of the app (manifest: provider ImageFileProvider).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.velderen.view.activity";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private Context mContext;

    private VersionManagement(Context context) {
        this.mContext = context;
    }

    public static VersionManagement newInstance(Context context) {
        return new VersionManagement(context);
    }

    /**
     * The installed versionName ("" if the package can't be read). It is also kept in the
     * SharedPreferences key "versionName", which the member centre shows as the current version.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.getInctance("versionName").put("versionName", versionName);
        return versionName;
    }

    /**
     * 是否需要更新
     *
     * @param bean 服务器返回的版本信息
     * @return true when the server's version is newer than the installed versionName
     */
    public boolean isNeedUpdate(VersionBean bean) {
        if (bean == null || bean.getDatas() == null) {
            return false;
        }
        return compareVersion(bean.getDatas().getVersion(), getVersionName()) > 0;
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a
     * missing part counts as 0 and a part that is not a number counts as 0.
     *
     * @return a positive number if v1 is newer, 0 if equal, a negative number if older
     */
    private int compareVersion(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            int n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 - n2;
            }
        }
        return 0;
    }

    private int toNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 安装apk: opens the system installer for the file (through the FileProvider from Android 7
     * on). Files that are not .apk are ignored.
     *
     * @param file 需要安装的文件
     */
    public void installApk(File file) {
        if (file == null || !file.getName().endsWith(".apk")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 在新任务中启动 (the context may be the application)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, FILE_PROVIDER_AUTHORITY, file);
            // 赋予临时读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        mContext.startActivity(intent);
    }
}
