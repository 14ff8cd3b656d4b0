/*
 * Opens SettingPassWordActivity from the receiver's context whenever its broadcast arrives,
 * ignoring the incoming intent and passing no extras.
 */
package com.velderen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velderen.view.activity.SettingPassWordActivity;

public class NotSettingPassWordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, SettingPassWordActivity.class);
        context.startActivity(intent1);
    }
}
