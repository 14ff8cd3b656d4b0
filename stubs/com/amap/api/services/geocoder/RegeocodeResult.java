/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult: the stand-in
 * reverse geocoder's answer handed to OnGeocodeSearchListener.onRegeocodeSearched.
 */
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果。
 */
public class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
