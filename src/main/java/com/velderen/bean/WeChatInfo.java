/*
 * Models the WeChat user info reply: the openid and unionid, the nickname, the avatar url, an int
 * sex, and the province and city strings.
 */
package com.velderen.bean;

/**
 * 微信用户信息接口的回复 (WXEntryActivity); sex 1 为男
 */
public class WeChatInfo {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * This is an int, so if nothing sets it the value is 0, not the male code 1.
     */
    private int sex;
    private String province;
    private String city;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
