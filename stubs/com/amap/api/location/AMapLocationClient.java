/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (a device GPS/network
 * location service that can't be had here). On startLocation() it reports a fix to the registered
 * AMapLocationListener on the main thread through a Handler, as the real SDK does: once, or every
 * option interval until stopLocation()/onDestroy() when the option's onceLocation is false.
 *
 * The fix comes from Java system properties, read at each report:
 *   velderen.location          = "latitude,longitude,province,city,district,address"
 *                                e.g. "30.572815,104.066801,四川省,成都市,武侯区,天府大道北段1700号"
 *                                (address = the street part; the address may itself contain commas)
 *   velderen.location.citycode = the city's phone area code reported by getCityCode() (e.g. "028");
 *                                "" when unset and velderen.location is set.
 * When velderen.location is unset or malformed, the fix is a fixed point in Shenzhen:
 *   22.543096,114.057865, 广东省 深圳市 福田区 福中三路市民中心, city code 0755.
 * The error code is always 0 (AMapLocation.LOCATION_SUCCESS).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端。
 */
public class AMapLocationClient {
    static final String PROP_LOCATION = "velderen.location";
    static final String PROP_CITY_CODE = "velderen.location.citycode";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, Math.max(option.getInterval(), 1000));
            }
            if (listener != null) {
                listener.onLocationChanged(readLocation(option.isNeedAddress()));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Only one listener is kept: setting one again replaces the previous. */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts (or restarts) reporting; the first fix is posted to the main thread at once. */
    public void startLocation() {
        mainHandler.removeCallbacks(reportTask);
        started = true;
        mainHandler.post(reportTask);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(reportTask);
    }

    public boolean isStarted() {
        return started;
    }

    /** Stops reporting and drops the listener; the client is not used again afterwards. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Builds the fix from velderen.location (see the file header), or the Shenzhen default.
     */
    private static AMapLocation readLocation(boolean needAddress) {
        double latitude = 22.543096;
        double longitude = 114.057865;
        String[] parts = {"广东省", "深圳市", "福田区", "福中三路市民中心"};
        String cityCode = "0755";
        String setting = System.getProperty(PROP_LOCATION);
        if (setting != null) {
            String[] fields = setting.split(",", 6);
            if (fields.length == 6) {
                try {
                    double lat = Double.parseDouble(fields[0].trim());
                    double lng = Double.parseDouble(fields[1].trim());
                    latitude = lat;
                    longitude = lng;
                    parts = new String[]{fields[2].trim(), fields[3].trim(), fields[4].trim(), fields[5].trim()};
                    cityCode = System.getProperty(PROP_CITY_CODE, "");
                } catch (NumberFormatException ignored) {
                    // malformed coordinates: keep the default point
                }
            }
        }
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        if (needAddress) {
            location.setAddressParts(parts[0], parts[1], parts[2], parts[3], cityCode);
        }
        return location;
    }
}
