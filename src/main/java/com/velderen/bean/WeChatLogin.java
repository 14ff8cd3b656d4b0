/*
 * Models the WeChat login reply as an int status and a datas object with userid, token and
 * wechatid strings.
 */
package com.velderen.bean;

/**
 * 微信登录/注册结果 (/api/common/registerWechat), WXEntryActivity; 201 为新用户, 带 wechatid
 */
public class WeChatLogin {

    private int status;
    private DatasBean datas;

    public int getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** datas 部分 */
    public static class DatasBean {
        private String userid;
        private String token;
        /**
         * Read this together with the outer status, because the new-user case is identified by
         * that status code, not by anything in datas.
         */
        private String wechatid;

        public String getUserid() {
            return userid;
        }

        public String getToken() {
            return token;
        }

        public String getWechatid() {
            return wechatid;
        }
    }
}
