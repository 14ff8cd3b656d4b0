/*
 * Holds the payment accounts bound by the user: a WeChat Pay value and an Alipay account object.
 */
package com.velderen.bean;

/**
 * 我的支付账户 (/api/User_Get/getMyPayInfo), AccountManagementActivity
 */
public class PayInfo {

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
         * This is a single text value, unlike alipay, which is nested.
         */
        private String wxpay;
        /**
         * This stays null when no account is bound, so check it before reading its fields.
         */
        private AlipayAccount alipay;

        public String getWxpay() {
            return wxpay;
        }

        public AlipayAccount getAlipay() {
            return alipay;
        }

        /** 绑定的支付宝账户 */
        public static class AlipayAccount {
            private String account;
            private String name;

            public String getAccount() {
                return account;
            }

            public String getName() {
                return name;
            }
        }
    }
}
