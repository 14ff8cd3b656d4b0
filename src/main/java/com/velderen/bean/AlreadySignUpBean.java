/*
 * One page of users who signed up for a demand, with a status, the more flag and the rows. Each
 * row adds an enrolment status to the inherited fields.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 需求报名用户列表 (/api/Supdem_Get/getMyEnrollSupdemDetailed), DemandAlreadySignUpActivity
 */
public class AlreadySignUpBean {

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
        private String supdem_enroll_status;

        public String getSupdem_enroll_status() {
            return supdem_enroll_status;
        }

        /**
         * This is the only setter here, so a row's enrolment status can be changed in place after
         * loading while every other value stays as read.
         */
        public void setSupdem_enroll_status(String supdem_enroll_status) {
            this.supdem_enroll_status = supdem_enroll_status;
        }
    }
}
