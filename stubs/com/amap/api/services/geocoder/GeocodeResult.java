/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult: the stand-in
 * forward geocoder's answer handed to OnGeocodeSearchListener.onGeocodeSearched.
 */
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * 地理编码结果。
 */
public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
