/*
 * Adds coordinates and an image to a demand card for screens that place demands on a map or in a
 * banner.
 */
package com.velderen.bean;

/**
 * 带坐标与图片的需求卡片: MainPageBean.DatasBean.SupdemBean 与 SupdemBeanInfo.DatasBean 共用
 */
public abstract class LocatedDemandRow extends DemandRow {

    /**
     * Coordinates are kept as text, so they must be parsed to double before they are used on a
     * map.
     */
    private String latitude;
    private String longitude;
    private String img;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getImg() {
        return img;
    }
}
