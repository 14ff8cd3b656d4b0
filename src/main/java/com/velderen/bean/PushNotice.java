/*
 * Holds the system notices, each with a time and content text.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 系统通知 (/api/Push/getPopupNotice), MainPageFragment 与 SystemNotificationActivity
 */
public class PushNotice {

    private int status;
    /**
     * This stays null when there are no notices, so check it before iterating.
     */
    private List<DatasBean> datas;

    public int getStatus() {
        return status;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 列表中的一项 */
    public static class DatasBean {
        private String notice_time;
        private String notice_content;

        public String getNotice_time() {
            return notice_time;
        }

        public String getNotice_content() {
            return notice_content;
        }
    }
}
