/*
 * Wraps one page of phone-fetch records. Each row is a RecordRow that may be a user or a demand
 * card, told apart by identification.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我的获取电话记录 (/api/User_Get/getMyGetMobileRecord), ObtainRecordFragment; identification 为 "user" 或 "supdem"
 */
public class ObtainRecordBean {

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
    public static class DatasBean extends RecordRow {
        /**
         * Both of these are kept as text. Which card fields are filled depends on the row's
         * identification.
         */
        private String mobile_time;
        private String mobile_status;

        public String getMobile_time() {
            return mobile_time;
        }

        public String getMobile_status() {
            return mobile_status;
        }
    }
}
