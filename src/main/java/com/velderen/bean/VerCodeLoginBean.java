/*
 * Models the login and register reply: an int status and a datas object with the userid and token
 * strings that identify the signed-in account.
 */
package com.velderen.bean;

/**
 * 登录/注册结果 (/api/common/loginPassword, /api/common/registerMsg)
 */
public class VerCodeLoginBean {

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
