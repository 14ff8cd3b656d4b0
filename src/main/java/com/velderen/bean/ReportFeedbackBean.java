/*
 * Wraps one page of report and feedback records. Each row has its content, images, a reply and a
 * processing status.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 举报与反馈记录 (/api/User_Get/getReportFeedback), ReportFeedbackRecordingActivity; 行的 status 0 已提交, 1/2 已处理
 */
public class ReportFeedbackBean {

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

    /** 列表中的一项 */
    public static class DatasBean {
        /**
         * This is the record type, kept as text.
         */
        private String type;
        private String time;
        private String content;
        /**
         * This stays null when the record has no images, so check it before building the gallery.
         */
        private List<String> imgs;
        /**
         * This is a reply message that may be absent before processing.
         */
        private String msg;
        /**
         * Compare this with "0", "1" or "2" as text. A null value matches none of them.
         */
        private String status;

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }
    }
}
