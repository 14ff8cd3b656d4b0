/*
 * Forwards a push demand to DemandPushActivity by copying the incoming intent's "demand"
 * serializable extra, unchanged, into a new intent for that activity.
 */
package com.velderen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velderen.bean.PushDemandBean;
import com.velderen.view.activity.DemandPushActivity;

public class NotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        PushDemandBean demandBean = (PushDemandBean) intent.getSerializableExtra("demand");
        Intent intent1 = new Intent(context, DemandPushActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("demand", demandBean);
        intent1.putExtras(bundle);
        // The new-task flag is needed because a receiver's context is not an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
