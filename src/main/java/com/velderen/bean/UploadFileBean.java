/*
 * Holds the upload reply as an int status and a datas object with one url field, read through
 * getDatas().getUrl().
 */
package com.velderen.bean;

/**
 * 上传图片结果 (/api/User/upload, OkHttpManager.httpUploadFile): datas.url 为图片地址
 */
public class UploadFileBean {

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
