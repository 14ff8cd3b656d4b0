/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeQuery: a forward-geocoding
 * query (place name, optional city) for the stand-in GeocodeSearch.
 */
package com.amap.api.services.geocoder;

/**
 * 地理编码查询：地址名 + 城市。
 */
public class GeocodeQuery {
    private final String locationName;

    /** The city is not used: the stand-in answers every name with the configured point. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    String getLocationName() {
        return locationName;
    }
}
