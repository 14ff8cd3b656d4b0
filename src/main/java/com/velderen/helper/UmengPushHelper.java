/*
 * Holds one process-wide PushAgent and configures it. initUMConfigure sets up analytics, then the
 * push agent's notification behavior and the two custom handlers. It then registers the device,
 * saving the token to SharedPreferences, and adds the vendor push channels. The remaining methods
 * switch push or its sound on and off and report app start. Each of them does nothing until
 * initUMConfigure has set mPushAgent.
 */
package com.velderen.helper;

import com.velderen.app.BaseApplication;
import com.velderen.handler.MyUmengMessageHandler;
import com.velderen.handler.MyUmengNotificationClickHandler;
import com.velderen.utils.LogUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushHelper {
    private static UmengPushHelper mUmengHelper;
    private PushAgent mPushAgent;

    private UmengPushHelper() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null outside it from each creating one.
     */
    public static UmengPushHelper newInstance() {
        if (mUmengHelper == null) {
            synchronized (UmengPushHelper.class) {
                if (mUmengHelper == null) {
                    mUmengHelper = new UmengPushHelper();
                }
            }
        }
        return mUmengHelper;
    }

    /**
     * Must run before the other methods here, since each is skipped while mPushAgent is null; the
     * agent is fully configured before register is called.
     */
    public void initUMConfigure() {
        UMConfigure.init(BaseApplication.getInstance().getContext(), "YOUR_UMENG_APP_KEY",
                "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.setLogEnabled(false);
        //关闭Activity时长的自动统计
        MobclickAgent.openActivityDurationTrack(false);
        //不捕捉未处理的异常
        MobclickAgent.setCatchUncaughtExceptions(false);

        mPushAgent = PushAgent.getInstance(BaseApplication.getInstance());
        //通知所用资源所在的包名
        mPushAgent.setResourcePackageName("com.velderen.view.activity");
        //免打扰时间：23:00 至 07:00
        mPushAgent.setNoDisturbMode(23, 0, 7, 0);
        //友盟推送的声音设置
        mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        //闪灯设置
        mPushAgent.setNotificationPlayLights(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        //友盟震动设置
        mPushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        //通知栏显示的消息数量
        mPushAgent.setDisplayNotificationNumber(3);
        //自定义消息处理方法
        mPushAgent.setMessageHandler(new MyUmengMessageHandler());
        //自定义消息打开动作
        mPushAgent.setNotificationClickHandler(new MyUmengNotificationClickHandler());

        //服务器推送通道检查
        mPushAgent.setPushCheck(true);
        // Saves whatever registration id the agent already has; onSuccess later overwrites the
        // same "deviceToken" key with the token returned by registration.
        SharedPreferencesUtil.getInctance("deviceToken").put("deviceToken",mPushAgent.getRegistrationId());
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                SharedPreferencesUtil.getInctance("deviceToken").put("deviceToken",deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Only the first error string is logged, and the stored token keeps the value
                // written before register.
                LogUtils.loge("推送服务注册失败,返回的错误信息是:"+s);
            }
        });

        // MiPushRegistar, HuaWeiRegister and MeizuRegister are registered with the application
        // instance after the main register call.
        MiPushRegistar.register(BaseApplication.getInstance(), "YOUR_MI_APP_ID",
                "YOUR_MI_APP_KEY");
        HuaWeiRegister.register(BaseApplication.getInstance());
        MeizuRegister.register(BaseApplication.getInstance(), "YOUR_MEIZU_APP_ID",
                "YOUR_MEIZU_APP_KEY");
    }

    /**
     * 关闭推送
     */
    public void disablePush() {
        // Without a prior initUMConfigure this does nothing and shows no toast; otherwise the
        // toast reports the SDK callback's result.
        if (mPushAgent != null) {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.success("推送已关闭");
                }

                @Override
                public void onFailure(String s, String s1) {
                    ToastUtils.error("推送关闭失败");
                }
            });
        }
    }

    /**
     * 开启推送
     */
    public void enablePush() {
        if (mPushAgent != null) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.success("推送已开启");
                }

                @Override
                public void onFailure(String s, String s1) {
                    ToastUtils.error("推送开启失败");
                }
            });
        }
    }

    /**
     * 打开声音
     */
    public void openSound() {
        // Both sound methods change only the SDK's notification sound flag; the SoundPlayUtils
        // clips that MyUmengMessageHandler plays for type "1" are unaffected.
        if (mPushAgent != null) {
            mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        }
    }

    /**
     * 关闭声音
     */
    public void closeSound() {
        if (mPushAgent != null) {
            mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
    }

    /**
     * 在App的main入口处添加
     */
    public void onAppStart() {
        // Forwards app start to the agent only once it exists.
        if (mPushAgent != null) {
            mPushAgent.onAppStart();
        }
    }
}
