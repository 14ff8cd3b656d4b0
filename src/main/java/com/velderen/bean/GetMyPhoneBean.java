/*
 * Wraps one page of users who fetched this user's phone number. Each row reuses UserRow and adds
 * the time of the fetch.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 获取过我电话的用户 (/api/User_Get/getMyMobile), ObtainMyPhoneNumberActivity
 */
public class GetMyPhoneBean {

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
    public static class DatasBean extends UserRow {
        /**
         * This is the time of the fetch, held as unparsed text.
         */
        private String mobile_time;

        public String getMobile_time() {
            return mobile_time;
        }
    }
}
