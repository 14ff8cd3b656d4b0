/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress: the address the
 * stand-in reverse geocoder found for a point (province, city and the POIs around it).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 逆地理编码得到的地址。
 */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final List<PoiItem> pois;

    RegeocodeAddress(String province, String city, List<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.pois = pois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
