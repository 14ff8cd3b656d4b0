/*
 * On a timeout broadcast, deletes the file at Constant.APK_PATH if it exists and then shows an
 * error toast about poor network conditions.
 */
package com.velderen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velderen.config.Constant;
import com.velderen.utils.ToastUtils;

import java.io.File;

public class NetWorkTimeOutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(Constant.APK_PATH);
        if (file.exists()){
            file.delete();
        }
        ToastUtils.error("当前网络环境较差,请检查网络环境设置");
    }
}
