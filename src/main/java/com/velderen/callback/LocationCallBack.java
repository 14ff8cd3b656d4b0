package com.velderen.callback;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果回调, handed every location that {@link com.velderen.utils.LocationManager} receives.
 */
public interface LocationCallBack {

    void onLocationChanged(AMapLocation aMapLocation);
}
