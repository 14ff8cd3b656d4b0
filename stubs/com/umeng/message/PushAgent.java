/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (the push service needs Umeng's servers,
 * which can't be had here). One agent per process. register() reports a device token made on this
 * machine (a random UUID kept for the process) through onSuccess on the main thread; enable/disable
 * switch the agent's state and answer onSuccess on the main thread; notification settings are
 * stored and applied by UmengMessageHandler's default notification. The handlers the code sets are
 * kept: getMessageHandler()/getNotificationClickHandler() return them, so a test can hand a
 * UMessage to them (handleMessage) as the push service would.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.UUID;

/**
 * 友盟推送入口。
 */
public class PushAgent {
    private static PushAgent instance;
    /** 本进程的设备 token（本机生成，进程内不变） */
    private static final String DEVICE_TOKEN = UUID.randomUUID().toString().replace("-", "");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String registrationId = "";
    private boolean enabled = true;
    private int noDisturbStartHour, noDisturbStartMinute, noDisturbEndHour, noDisturbEndMinute;
    private int playSound = MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    private int playLights = MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    private int playVibrate = MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    private int displayNotificationNumber = 0;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** 通知所用资源所在的包名（the stand-in's default notification uses the app icon） */
    public void setResourcePackageName(String packageName) {
    }

    /** 免打扰时段：in it the default notification plays no sound, lights or vibration. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbStartHour = startHour;
        noDisturbStartMinute = startMinute;
        noDisturbEndHour = endHour;
        noDisturbEndMinute = endMinute;
    }

    /** MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE / NOTIFICATION_PLAY_SDK_DISABLE */
    public void setNotificationPlaySound(int playSound) {
        this.playSound = playSound;
    }

    public void setNotificationPlayLights(int playLights) {
        this.playLights = playLights;
    }

    public void setNotificationPlayVibrate(int playVibrate) {
        this.playVibrate = playVibrate;
    }

    public int getNotificationPlaySound() {
        return playSound;
    }

    /** 通知栏最多显示的消息数量（0 = 不限）：newer notifications replace the oldest. */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** 服务器推送通道检查（there is no server to check here） */
    public void setPushCheck(boolean pushCheck) {
    }

    /** The device token, "" until register() has succeeded. */
    public String getRegistrationId() {
        return registrationId;
    }

    /** 注册推送：reports this process's device token through onSuccess on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                registrationId = DEVICE_TOKEN;
                if (callback != null) {
                    callback.onSuccess(DEVICE_TOKEN);
                }
            }
        });
    }

    /** 开启推送 */
    public void enable(final IUmengCallback callback) {
        setEnabled(true, callback);
    }

    /** 关闭推送 */
    public void disable(final IUmengCallback callback) {
        setEnabled(false, callback);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 统计应用启动（no statistics server here: nothing is recorded） */
    public void onAppStart() {
    }

    private void setEnabled(final boolean enable, final IUmengCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                enabled = enable;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    int getNotificationPlayLights() {
        return playLights;
    }

    int getNotificationPlayVibrate() {
        return playVibrate;
    }

    int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    /** Whether the current local time lies in the no-disturb period (which may span midnight). */
    boolean isInNoDisturbTime() {
        int start = noDisturbStartHour * 60 + noDisturbStartMinute;
        int end = noDisturbEndHour * 60 + noDisturbEndMinute;
        if (start == end) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }
}
