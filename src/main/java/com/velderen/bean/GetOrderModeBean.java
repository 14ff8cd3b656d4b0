/*
 * Describes the order-taking mode. It pairs an on or off state with the address and range settings
 * that go with it.
 */
package com.velderen.bean;

/**
 * 接单模式 (/api/Push/getSingleMode), MainPageFragment 与 OrderModeActivity; state 为 "on"/"off"
 */
public class GetOrderModeBean {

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
         * This should be compared with "on" or "off" as text. Any other value, or null, matches
         * neither.
         */
        private String state;
        private String address;
        private String key;
        /**
         * This is kept as a string and must be parsed before any numeric use.
         */
        private String distance;

        public String getState() {
            return state;
        }

        public String getAddress() {
            return address;
        }

        public String getKey() {
            return key;
        }

        public String getDistance() {
            return distance;
        }
    }
}
