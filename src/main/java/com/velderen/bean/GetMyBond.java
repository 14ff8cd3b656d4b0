/*
 * Wraps the user's current deposit as a single text value.
 */
package com.velderen.bean;

/**
 * 我的保证金 (/api/User_Get/getMyBond), PaySecurityDepositActivity
 */
public class GetMyBond {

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
         * This is kept as a string and must be parsed before it is used as an amount.
         */
        private String deposit;

        public String getDeposit() {
            return deposit;
        }
    }
}
