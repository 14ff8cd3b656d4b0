/*
 * Answers connectivity questions from the active network reported by the system
 * ConnectivityManager. The single instance fetches that manager once, from BaseApplication's
 * context, so BaseApplication must exist before the first getInstance call. Both checks then query
 * the current active network on every call.
 */
package com.velderen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velderen.app.BaseApplication;

/**
 * 网络状态: reads the active network from the ConnectivityManager of the application.
 */
public class NetWorkStatUtils {

    private static volatile NetWorkStatUtils mInstance;
    private ConnectivityManager mConnectivityManager;

    private NetWorkStatUtils() {
        mConnectivityManager = (ConnectivityManager) BaseApplication.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetWorkStatUtils getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkStatUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkStatUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否有可用的网络连接
     */
    public boolean isNetworkConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是否是 WIFI
     */
    public boolean isWificonnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A connected mobile or other non-WIFI network gives false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
