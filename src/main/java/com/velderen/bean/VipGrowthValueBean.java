/*
 * Models the VIP growth value reply: an int status and a datas object of six strings. These are a
 * message, the three per-level counts, and the plus and reduce values.
 */
package com.velderen.bean;

/**
 * 会员成长值说明 (/api/User_Vip/getVipGrowthValue), MemberGrowingUpActivity
 */
public class VipGrowthValueBean {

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
        private String msg;
        /**
         * The three per-level counts and the two value fields are strings, so parse them before
         * any arithmetic. A missing value stays null.
         */
        private String vip1_cishu;
        private String vip2_cishu;
        private String vip3_cishu;
        private String vip_plus_value;
        private String vip_reduce_value;

        public String getMsg() {
            return msg;
        }

        public String getVip1_cishu() {
            return vip1_cishu;
        }

        public String getVip2_cishu() {
            return vip2_cishu;
        }

        public String getVip3_cishu() {
            return vip3_cishu;
        }

        public String getVip_plus_value() {
            return vip_plus_value;
        }

        public String getVip_reduce_value() {
            return vip_reduce_value;
        }
    }
}
