/*
 * Result of binding a phone number: a status code, with the user id and token inside datas. Only
 * getters are declared, so the values stay as received.
 */
package com.velderen.bean;

/**
 * 绑定手机号结果 (/api/common/bindMobile), BindPhoneNumberActivity
 */
public class BindPhoneNmber {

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

        public String getUserid() {
            return userid;
        }

        public String getToken() {
            return token;
        }
    }
}
