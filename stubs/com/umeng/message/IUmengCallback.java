/*
 * Stand-in for Umeng push's com.umeng.message.IUmengCallback: the stand-in PushAgent.enable/disable
 * answer through onSuccess.
 */
package com.umeng.message;

/**
 * 开启/关闭推送回调。
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
