/*
 * City list response: a status and datas.address, the city names, read as received with no
 * defaults applied here.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 有需求的城市列表 (/api/Supdem_Get/getSupdemCity), CityChooseActivity
 */
public class CityBean {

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
        private List<String> address;

        public List<String> getAddress() {
            return address;
        }
    }
}
