/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener: the callback
 * through which the stand-in AMapLocationClient reports each fix (on the main thread).
 */
package com.amap.api.location;

/**
 * 定位回调监听。
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
