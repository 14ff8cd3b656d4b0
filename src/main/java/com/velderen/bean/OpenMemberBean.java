/*
 * Holds the user's membership state together with the price options for buying or renewing it. The
 * vip object describes the current card and its usage counts. The vip_price list holds one entry
 * per purchasable option, which may carry an activity discount. Every number is text and must be
 * parsed before any arithmetic or comparison.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我的会员 (/api/User_Vip/getMyVip), DouVeldeRenVIPActivity 与 OpenMemberActivity
 */
public class OpenMemberBean {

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
         * This stays null when absent, so check it before reading the card's details.
         */
        private VipBean vip;
        private List<VipPriceBean> vip_price;

        public VipBean getVip() {
            return vip;
        }

        public List<VipPriceBean> getVip_price() {
            return vip_price;
        }

        /** 会员卡信息 */
        public static class VipBean {
            private String grade;
            private String msg;
            private String end_time;
            /**
             * These are remaining or used counts for each way of getting a phone number. They are
             * held as strings.
             */
            private String free_frequency;
            private String share_frequency;
            private String vip_frequency;
            private String bao_frequency;

            public String getGrade() {
                return grade;
            }

            public String getMsg() {
                return msg;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getFree_frequency() {
                return free_frequency;
            }

            public String getShare_frequency() {
                return share_frequency;
            }

            public String getVip_frequency() {
                return vip_frequency;
            }

            public String getBao_frequency() {
                return bao_frequency;
            }
        }

        /** 会员价格 */
        public static class VipPriceBean {
            /**
             * This is the option's id, which is sent back when that option is bought.
             */
            private String price_id;
            private String price;
            private String newprice;
            /**
             * This flag decides whether activityprice and activityname apply. It is text, so
             * compare it as a string.
             */
            private String is_activity;
            /**
             * This only has meaning when is_activity marks the option as discounted.
             */
            private String activityprice;
            private String activityname;

            public String getPrice_id() {
                return price_id;
            }

            public String getPrice() {
                return price;
            }

            public String getNewprice() {
                return newprice;
            }

            public String getIs_activity() {
                return is_activity;
            }

            public String getActivityprice() {
                return activityprice;
            }

            public String getActivityname() {
                return activityname;
            }
        }
    }
}
