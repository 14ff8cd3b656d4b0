/*
 * Models the share reply as an int status and a datas object holding the single url string that
 * the share points to.
 */
package com.velderen.bean;

/**
 * 分享链接 (/api/User/Share): 分享需求、个人主页或 app
 */
public class ShareBean {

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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
