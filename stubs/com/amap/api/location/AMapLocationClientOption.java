/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption. Here it holds
 * the settings the app sets; the stand-in AMapLocationClient uses onceLocation, interval and
 * needAddress. Mode, Wi-Fi scan, mock and cache settings are kept but change nothing, since the
 * stand-in has a single location source (the velderen.location setting).
 */
package com.amap.api.location;

/**
 * 定位参数。
 */
public class AMapLocationClientOption {

    /** 定位模式 */
    public enum AMapLocationMode {
        /** 高精度模式 (spelling as in the SDK) */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation = false;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean wifiActiveScan = true;
    private boolean mockEnable = true;
    private boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** true: report one fix per startLocation(); false: report every interval until stopped. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** 连续定位的间隔，单位毫秒 */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** false: the fix carries coordinates only, no address fields. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
