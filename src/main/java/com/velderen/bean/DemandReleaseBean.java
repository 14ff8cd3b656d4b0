/*
 * One page of the user's released demands, with a status and the more flag. Its DatasBean
 * implements Serializable so a row can travel in a Bundle. That works only if everything the row
 * holds, including the fields inherited from DemandRow, is serializable as well.
 */
package com.velderen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的需求 (/api/Supdem_Get/getMyReleaseSupdem), DemandReleasedFragment; DatasBean 经 Bundle 传给 ReleaseAnnouncementActivity 编辑/重新发布
 */
public class DemandReleaseBean {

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
    public static class DatasBean extends DemandRow implements Serializable {
        private String signedcounts;
        private String counts;
        private String releaseSupdemStatus;
        private String is_edit;
        private String mode;
        /**
         * The coordinates are Strings and must be parsed before they are used as numbers.
         */
        private String latitude;
        private String longitude;
        private String contact;
        private String is_card;
        private String endtime;
        /**
         * Declared as ArrayList rather than List because ArrayList is a serializable type the
         * Bundle-passed row can carry. getImgs hands out this list itself.
         */
        private ArrayList<String> imgs;

        public String getSignedcounts() {
            return signedcounts;
        }

        public String getCounts() {
            return counts;
        }

        public String getReleaseSupdemStatus() {
            return releaseSupdemStatus;
        }

        public String getIs_edit() {
            return is_edit;
        }

        public String getMode() {
            return mode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getContact() {
            return contact;
        }

        public String getIs_card() {
            return is_card;
        }

        public String getEndtime() {
            return endtime;
        }

        public ArrayList<String> getImgs() {
            return imgs;
        }
    }
}
