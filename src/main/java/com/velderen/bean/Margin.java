/*
 * Holds the deposit amount the user can withdraw.
 */
package com.velderen.bean;

/**
 * 可提现保证金 (/api/User_Get/getMyBondTrue), MarginWithdrawActivity; true_deposit 为整数文本
 */
public class Margin {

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
         * This is integer text and must be parsed, for example with Integer.parseInt, before it is
         * compared with a requested amount.
         */
        private String true_deposit;

        public String getTrue_deposit() {
            return true_deposit;
        }
    }
}
