/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the SDK is a device GPS
 * service that can't be had here). Here it is the fix that the stand-in AMapLocationClient reports:
 * an android.location.Location (so it can go to LocationSource.OnLocationChangedListener as the
 * real one does) plus the address fields the app reads.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果：经纬度 + 地址信息 + 错误码。
 */
public class AMapLocation extends Location {
    /** 定位成功的错误码 */
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * The full address as the real SDK formats it: province + city + district + street address.
     */
    public String getAddress() {
        return province + city + district + street;
    }

    /** Filled in by AMapLocationClient when the option asks for an address. */
    void setAddressParts(String province, String city, String district, String street, String cityCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.cityCode = cityCode;
    }
}
