/*
 * Opens a screen when the user taps a push notification, chosen by the type in the message's
 * custom JSON. Type "0" opens SystemNotificationActivity. Type "1" opens MenuActivity with the
 * PushDemandBean when SystemUtils.isBackground is true, and otherwise broadcasts the bean to
 * NotificationReceiver. Types "2" and "3" reparse the same JSON as PushMovable or PushSignUpBean
 * and open MenuActivity or DemandAlreadySignUpActivity; unknown types do nothing. The SDK's
 * default launch, URL and activity actions are kept, each followed by a toast.
 */
package com.velderen.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velderen.bean.PushDemandBean;
import com.velderen.bean.PushMovable;
import com.velderen.bean.PushSignUpBean;
import com.velderen.broadcast.NotificationReceiver;
import com.velderen.utils.GsonUtils;
import com.velderen.utils.SystemUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.DemandAlreadySignUpActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.SystemNotificationActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class MyUmengNotificationClickHandler extends UmengNotificationClickHandler {

    //按推送类型处理自定义的通知点击动作
    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        // The JSON is read as PushDemandBean first to get the type; a null type makes the switch
        // throw NullPointerException.
        final PushDemandBean pushDemandBean = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushDemandBean.class);
        final String str_type = pushDemandBean.getType();
        switch (str_type) {
            case "0":
                //跳转到系统消息页面
                Intent intent_system = new Intent(context, SystemNotificationActivity.class);
                intent_system.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_system);
                break;
            case "1":
                //需求发布消息,进入详情页
                boolean background = SystemUtils.isBackground(context);
                // This mirrors MyUmengMessageHandler, which opens DemandPushActivity itself only
                // when not in the background; here that foreground case goes to the receiver
                // instead.
                if (background) {
                    Intent intent_click = new Intent(context, MenuActivity.class);
                    Bundle bundle_click = new Bundle();
                    bundle_click.putSerializable("demand", pushDemandBean);
                    intent_click.putExtras(bundle_click);
                    intent_click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent_click);
                } else {
                    // The intent names NotificationReceiver explicitly, so only that class gets
                    // the broadcast; the bean uses the same "demand" key as the MenuActivity path.
                    Intent intent = new Intent(context, NotificationReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("demand", pushDemandBean);
                    intent.putExtras(bundle);
                    intent.setAction("com.velderen.broadcast.NotificationReceiver");
                    context.sendBroadcast(intent);
                }
                break;
            case "2":
                //移动通知
                PushMovable pushMovable = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushMovable.class);
                Intent intent_movable = new Intent(context, MenuActivity.class);
                Bundle bundle_movable = new Bundle();
                bundle_movable.putSerializable("movable", pushMovable);
                intent_movable.putExtras(bundle_movable);
                intent_movable.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_movable);
                break;
            case "3":
                //已报名
                PushSignUpBean pushSignUpBean = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushSignUpBean.class);
                Intent intent_signup = new Intent(context, DemandAlreadySignUpActivity.class);
                Bundle bundle_signup = new Bundle();
                // Only the sign-up demand id is passed on, as a String under "supdemid", not the
                // whole bean.
                bundle_signup.putString("supdemid", pushSignUpBean.getSupdemid());
                intent_signup.putExtras(bundle_signup);
                intent_signup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_signup);
                break;
        }
    }

    //下面调用sdk的默认行为处理
    @Override
    public void launchApp(Context context, UMessage msg) {
        // Runs the SDK's default launch first, then shows a toast; openUrl and openActivity below
        // follow the same pattern.
        super.launchApp(context, msg);
        ToastUtils.success("启动app");
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        ToastUtils.success("打开URL链接");
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        ToastUtils.success("跳转指定界面");
    }
}
