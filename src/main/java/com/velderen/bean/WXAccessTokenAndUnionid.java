/*
 * Uses Gson's SerializedName to map the two needed keys of the WeChat access_token reply onto
 * camel-case fields. Gson skips the reply's other keys.
 */
package com.velderen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 access_token 接口的回复 (WXEntryActivity 授权登录)
 */
public class WXAccessTokenAndUnionid {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("openid")
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
