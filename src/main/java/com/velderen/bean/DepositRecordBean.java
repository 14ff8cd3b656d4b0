/*
 * Wraps one page of deposit records, with a more flag for paging and one DatasBean per change to
 * the deposit. All values are kept as text, so any arithmetic or comparison must parse them first.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 保证金记录 (/api/User_Get/getMyBondRecord), SecurityDepositRecordActivity
 */
public class DepositRecordBean {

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
    public static class DatasBean {
        /**
         * Each of these is read as an opaque string. Amounts are not numbers here, and a key
         * missing from a row leaves its field null.
         */
        private String bond_time;
        private String bond_type;
        private String bond_money;
        private String bond_new_money;
        private String bond_status;
        private String bond_cont;

        public String getBond_time() {
            return bond_time;
        }

        public String getBond_type() {
            return bond_type;
        }

        public String getBond_money() {
            return bond_money;
        }

        public String getBond_new_money() {
            return bond_new_money;
        }

        public String getBond_status() {
            return bond_status;
        }

        public String getBond_cont() {
            return bond_cont;
        }
    }
}
