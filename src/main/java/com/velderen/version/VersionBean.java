package com.velderen.version;

/**
 * 版本检查结果 (/api/common/checkVersion), MenuPresenter 与 UpdateService; datas.version 为最新版本号,
 * datas.url 为新版 apk 的下载地址
 */
public class VersionBean {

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
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
