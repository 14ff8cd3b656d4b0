/*
 * Stand-in for Umeng push's com.umeng.message.MsgConstant: the notification sound/lights/vibration
 * setting values that the stand-in PushAgent stores and UmengMessageHandler applies.
 */
package com.umeng.message;

/**
 * 推送常量。
 */
public class MsgConstant {
    /** 由 SDK 开启（声音/闪灯/震动） */
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    /** 由 SDK 关闭（声音/闪灯/震动） */
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
