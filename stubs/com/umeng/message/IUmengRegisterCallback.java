/*
 * Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback: the stand-in PushAgent.register
 * reports the device token through onSuccess.
 */
package com.umeng.message;

/**
 * 推送注册回调。
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
