/*
 * Wraps an AMap location client as one app-wide object. Construction builds the client for
 * continuous high-accuracy fixes every 2000 ms with address data, then starts it. Each fix goes to
 * the single callback set through setLocationCallBack. It also serves as a map LocationSource:
 * activate stores the map's listener, and deactivate stops and destroys the client. A later
 * initLocation call rebuilds and restarts the client.
 */
package com.velderen.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.velderen.app.BaseApplication;
import com.velderen.callback.LocationCallBack;

public class LocationManager implements
        LocationSource,
        AMapLocationListener {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile LocationManager instance;


    private AMapLocationClient mAMapLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption;
    private OnLocationChangedListener mOnLocationChangedListener;
    private LocationCallBack callBack;

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    private LocationManager() {
        initLocation();
        mAMapLocationClient.setLocationListener(this);
    }

    public void initLocation() {
        // The null check lets initLocation rebuild the client after deactivate has cleared it.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(BaseApplication.getInstance().getContext());
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClientOption = new AMapLocationClientOption();
            mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置返回地址信息
            mAMapLocationClientOption.setNeedAddress(true);
            // 设置持续定位
            mAMapLocationClientOption.setOnceLocation(false);
            // 设置不强制刷新WIFI
            mAMapLocationClientOption.setWifiActiveScan(false);
            // 设置不允许模拟位置
            mAMapLocationClientOption.setMockEnable(false);
            // 设置定位间隔,单位毫秒
            mAMapLocationClientOption.setInterval(2000);
            mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
        }
        // The client is started only when not already running, so repeated calls do not restart
        // it.
        if (!mAMapLocationClient.isStarted()) {
            mAMapLocationClient.startLocation();
        }
    }


    /**
     * Only one callback is held; setting another replaces the previous one.
     */
    public void setLocationCallBack(LocationCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive before a callback is set are dropped.
        if (callBack != null) {
            callBack.onLocationChanged(aMapLocation);
        }

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        // The object itself survives, so location resumes only after initLocation runs again.
        mAMapLocationClient = null;
    }


}
