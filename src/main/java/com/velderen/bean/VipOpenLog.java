/*
 * Models one page of VIP open records: an int status, a string more flag, and rows of time, price,
 * payment type and end time.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 会员开通记录 (/api/User_Vip/getVipOpenLog), MemberOpenRecordingActivity
 */
public class VipOpenLog {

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

    /** 一条会员开通记录 (由 MemberOpenLogListViewAdapter 显示) */
    public static class DatasBean {
        private String time;
        /**
         * Price and both times are strings, so sums or date comparisons need parsing first.
         */
        private String price;
        private String paymenttype;
        private String end_time;

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
