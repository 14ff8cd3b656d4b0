/*
 * Carries the name and number of a user who signed up for a demand, fetched on request.
 */
package com.velderen.bean;

/**
 * 报名用户的联系电话 (/api/Supdem_Get/getMyEnrollSupdemDetailedMobile), DemandAlreadySignUpActivity
 */
public class GetUserMobile {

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
         * Both fields stay null when the response leaves them out.
         */
        private String name;
        private String contact;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }
    }
}
