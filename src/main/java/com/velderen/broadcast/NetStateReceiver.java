/*
 * Turns connectivity broadcasts into messages for the Handler given to its constructor. Each
 * onReceive checks the active network. When one is available, it sends one what code. Otherwise it
 * shows an error toast and sends a different code.
 */
package com.velderen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.velderen.utils.ToastUtils;

public class NetStateReceiver extends BroadcastReceiver {
    private Handler mHandler;

    /**
     * The handler is used in onReceive without a null check, so a non-null Handler is needed here.
     */
    public NetStateReceiver(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int type = info.getType();
            // The switch has only a default branch, so every network type sends the same connected
            // message.
            switch (type) {
                default:
                    // network connected
                    Message message2 = Message.obtain();
                    message2.what = -1593835518;
                    mHandler.sendMessage(message2);
                    break;
            }
        } else {
            //网络关闭时
            ToastUtils.error("当前网络不可用,请检查网络设置");
            Message message = Message.obtain();
            message.what = -1593835519;
            mHandler.sendMessage(message);
        }
    }
}
