/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem: a point of interest in the
 * stand-in geocoder's reverse-geocoding answer (RegeocodeAddress.getPois()).
 */
package com.amap.api.services.core;

/**
 * 兴趣点：位置、名称、地址摘要、与查询点的距离。
 */
public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private int distance;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The street address of the POI (without province and city). */
    public String getSnippet() {
        return snippet;
    }

    /** Distance in metres from the queried point. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
