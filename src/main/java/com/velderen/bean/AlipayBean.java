/*
 * Response shape for a payment order: a numeric status and a datas object carrying the order
 * string res. Only getters are declared, so nothing in this class changes the values.
 */
package com.velderen.bean;

/**
 * 支付宝下单结果 (/api/User_Vip/openVip, /api/Frequency_Bao/buyFrequencyBao, /api/User/openBond, paymenttype 1): datas.res 为支付宝订单串
 */
public class AlipayBean {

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
        private String res;

        public String getRes() {
            return res;
        }
    }
}
