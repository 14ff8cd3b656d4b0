/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.LatLonPoint: a latitude/longitude
 * pair used by the stand-in geocoder's queries and answers.
 */
package com.amap.api.services.core;

/**
 * 经纬度坐标点。
 */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
