/*
 * Models the reply that creates a guest account: an int status and a datas object holding the new
 * guest's t_token string.
 */
package com.velderen.bean;

/**
 * 创建游客账号 (/api/common/setTUser), 资源地图首次定位
 */
public class SetTUser {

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
        private String t_token;

        public String getT_token() {
            return t_token;
        }
    }
}
