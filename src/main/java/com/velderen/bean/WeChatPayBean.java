/*
 * Models the WeChat pay order reply: an int status and a datas object holding the order number and
 * a res object with the parameters for starting a WeChat payment. Because package is a Java
 * keyword, res stores the reply's package key as packageX through Gson's SerializedName.
 */
package com.velderen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单结果 (/api/User_Vip/openVip, /api/Frequency_Bao/buyFrequencyBao, /api/User/openBond, paymenttype 2)
 */
public class WeChatPayBean {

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
        private String outTradeNo;
        private ResBean res;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public ResBean getRes() {
            return res;
        }

        /** 调起微信支付的参数 */
        public static class ResBean {
            private String partnerid;
            private String prepayid;
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * This is a long, while the other payment parameters are strings, so it may need
             * converting to text when the parameters are passed on.
             */
            private long timestamp;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
