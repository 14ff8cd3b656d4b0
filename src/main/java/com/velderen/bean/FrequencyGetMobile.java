/*
 * Carries the contact returned by the share or count-based phone requests. A share link in url
 * travels alongside the contact and name.
 */
package com.velderen.bean;

/**
 * 分享/次数获取联系电话 (/api/Frequency_Bao/getShareMobile, getCishuMobile), FrequencyPackagePopupWindow; url 为分享链接
 */
public class FrequencyGetMobile {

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
        /**
         * The same bean serves both requests, so url may be absent and null for one of them.
         */
        private String url;
        private String contact;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getContact() {
            return contact;
        }

        public String getName() {
            return name;
        }
    }
}
