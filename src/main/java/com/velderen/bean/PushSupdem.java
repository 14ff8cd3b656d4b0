/*
 * Holds one demand offered in a home popup. Only the inner DatasBean is Serializable, so that
 * item, not the wrapper, is what can be put into a Bundle.
 */
package com.velderen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页需求弹窗 (/api/Push/getPopupSupdem), DemandPushPopupWindow 与 DemandPushDialog
 */
public class PushSupdem {

    /**
     * This wrapper does not implement Serializable. Pass datas, not this object, between screens.
     */
    private int status;
    private DatasBean datas;

    public int getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** datas 部分 */
    public static class DatasBean implements Serializable {
        private String supdemid;
        /**
         * Coordinates are text and must be parsed before they are used on a map.
         */
        private String latitude;
        private String longitude;
        private String name;
        private String title;
        private String time;
        private String address;
        private String distance;
        /**
         * This is the demand mode, held as a string.
         */
        private String mode;
        /**
         * Every field here, including this list, must stay serializable, because DatasBean is
         * Serializable.
         */
        private List<String> types;
        /**
         * This is the end time, kept as unparsed text.
         */
        private String endtime;
        private String requirement;

        public String getSupdemid() {
            return supdemid;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getMode() {
            return mode;
        }

        public List<String> getTypes() {
            return types;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getRequirement() {
            return requirement;
        }
    }
}
