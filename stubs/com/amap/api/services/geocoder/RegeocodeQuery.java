/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery: a
 * reverse-geocoding query (point, search radius in metres, coordinate type) for the stand-in
 * GeocodeSearch.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码查询。
 */
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    /** latLonType (GeocodeSearch.AMAP) is accepted as is: the stand-in has one coordinate system. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    LatLonPoint getPoint() {
        return point;
    }

    float getRadius() {
        return radius;
    }
}
