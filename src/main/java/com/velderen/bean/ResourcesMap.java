/*
 * Models the nearby-users map reply. It has an int status and a datas object whose userInfo list
 * holds one entry per user, each with an id, a nickname and coordinates.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 资源地图附近用户 (/api/Resources/getResourcesMap), ResourceMapFragment 的标记
 */
public class ResourcesMap {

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
         * Nothing in the class sets this field, so it stays null when it is never filled. Check it
         * before iterating.
         */
        private List<UserInfoBean> userInfo;

        public List<UserInfoBean> getUserInfo() {
            return userInfo;
        }

        /** 地图上的一个用户 */
        public static class UserInfoBean {
            private String user_id;
            private String nickname;
            /**
             * Latitude and longitude are strings, so they must be parsed to numbers before they
             * are used as coordinates.
             */
            private String latitude;
            private String longitude;

            public String getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
