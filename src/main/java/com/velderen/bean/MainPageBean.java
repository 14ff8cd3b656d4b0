/*
 * Holds the home screen payload. It has two parallel lists: nearby users built on UserRow and
 * demand banner items built on LocatedDemandRow.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 首页数据 (/api/Supdem_Get/getIndex), MainPageFragment: 附近用户与需求轮播
 */
public class MainPageBean {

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
         * Either list stays null when its key is absent, so check both before binding.
         */
        private List<UserBean> user;
        /**
         * These items carry coordinates, which are needed to place them on the map.
         */
        private List<SupdemBean> supdem;

        public List<UserBean> getUser() {
            return user;
        }

        public List<SupdemBean> getSupdem() {
            return supdem;
        }

        /** 附近用户 */
        public static class UserBean extends UserRow {
        }

        /** 需求轮播项 */
        public static class SupdemBean extends LocatedDemandRow {
        }
    }
}
