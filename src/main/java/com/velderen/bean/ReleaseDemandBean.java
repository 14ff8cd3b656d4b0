/*
 * Carries the id of a newly released demand.
 */
package com.velderen.bean;

/**
 * 发布需求结果 (/api/Supdem/releaseSupdem), ReleaseAnnouncementActivity
 */
public class ReleaseDemandBean {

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
         * This is the id assigned to the new demand, used by follow-up requests.
         */
        private String supdemid;

        public String getSupdemid() {
            return supdemid;
        }
    }
}
