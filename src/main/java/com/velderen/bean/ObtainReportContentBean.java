/*
 * Holds the list of report reasons offered to the user.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 举报原因列表 (/api/Report/getReportReason), ObtainReportContentActivity
 */
public class ObtainReportContentBean {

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
         * This stays null when absent, so check it before building choices.
         */
        private List<ReportreasonBean> reportreason;

        public List<ReportreasonBean> getReportreason() {
            return reportreason;
        }

        /** 一条举报原因 */
        public static class ReportreasonBean {
            /**
             * This is the reason's number as text, which is what gets sent back when a report is
             * made. The cont field is the label shown to the user.
             */
            private String reportreason_num;
            private String reportreason_cont;

            public String getReportreason_num() {
                return reportreason_num;
            }

            public String getReportreason_cont() {
                return reportreason_cont;
            }
        }
    }
}
