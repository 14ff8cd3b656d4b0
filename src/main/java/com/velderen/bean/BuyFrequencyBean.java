/*
 * The frequency package screen's data: surplusnum plus the list of packages offered. Every value,
 * counts and prices included, is kept as a String, so callers must parse before doing arithmetic
 * or comparing amounts.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 次数包信息 (/api/Frequency_Bao/getFrequencyBao), BuyFrequencyActivity; surplusnum 为剩余次数
 */
public class BuyFrequencyBean {

    private String surplusnum;
    private List<DatasBean> datas;

    public String getSurplusnum() {
        return surplusnum;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 列表中的一项 */
    public static class DatasBean {
        private String fbid;
        /**
         * This class holds no rule for choosing between price, newprice and activityprice; that
         * choice is left to the caller.
         */
        private String is_activity;
        private String activityprice;
        private String newprice;
        private String num;
        private String price;

        public String getFbid() {
            return fbid;
        }

        public String getIs_activity() {
            return is_activity;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
