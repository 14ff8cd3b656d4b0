/*
 * Wraps one page of reliability change records, with a more flag for paging.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 可信度记录 (/api/Reliability/getReliabilityLog), CredibilityRecordingActivity
 */
public class ReliabilityLogBean {

    private int status;
    /** "0" 表示没有下一页 */
    private String more;
    private List<DatasBean> datas;

    public int getStatus() {
        return status;
    }

    public String getMore() {
        return more;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 一条可信度变动记录 (由 CredibilityListViewAdapter 显示) */
    public static class DatasBean {
        /**
         * This is the time of the change, held as text.
         */
        private String time;
        private String content;
        /**
         * This is the change's score value as a string. Parse it before any arithmetic.
         */
        private String reliability;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getReliability() {
            return reliability;
        }
    }
}
