package com.velderen.config;

/**
 * 微信开放平台接口地址 (WeChat OAuth). The app id is the one registered in BaseApplication.
 */
public class Api {

    /** 微信 AppID, same as in BaseApplication */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** 微信 AppSecret */
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * 通过授权 code 获取 access_token (reply: access_token, openid, unionid ...)
     */
    public static String getAccessUrl(String code) {
        return ACCESS_TOKEN_URL
                + "?appid=" + WECHAT_APP_ID
                + "&secret=" + WECHAT_APP_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";
    }

    /**
     * 获取微信用户信息 (reply: openid, nickname, sex, province, city, headimgurl, unionid ...)
     */
    public static String getUserInfoUrl(String accessToken, String openid) {
        return USER_INFO_URL
                + "?access_token=" + accessToken
                + "&openid=" + openid;
    }
}
