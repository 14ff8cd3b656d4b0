/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (a geocoding server
 * that can't be had here; no network is used). It answers each query from what it is given and
 * delivers the answer asynchronously on the main looper to the OnGeocodeSearchListener the code set,
 * with result code 1000 (the SDK's success code).
 *
 * Reverse geocoding (getFromLocationAsyn) uses the same setting as the stand-in location client,
 * Java system property velderen.location = "latitude,longitude,province,city,district,address"
 * (default when unset: 22.543096,114.057865, 广东省 深圳市 福田区 福中三路市民中心):
 *  - a point within the query radius of the configured point gets the configured province and city
 *    and one POI at the configured point (title = address, snippet = district + address, distance =
 *    metres from the queried point);
 *  - any other point gets empty province and city and one POI at the point itself whose title and
 *    snippet state its coordinates (distance 0).
 * Forward geocoding (getFromLocationNameAsyn): a name found in the configured place (province, city,
 * district and address, e.g. "深圳市福田区" or "市民中心") gets one address, the configured point under
 * the place's full name; any other name gets an empty list.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 地理编码 / 逆地理编码。
 */
public class GeocodeSearch {
    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    /** The SDK's success code, passed as the listener's second argument. */
    private static final int CODE_SUCCESS = 1000;

    /** 地理编码 / 逆地理编码回调 */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** 逆地理编码（异步）：see the file header for the answer. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(regeocode(query));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** 地理编码（异步）：see the file header for the answer. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String[] setting = readSetting();
        String place = setting[2] + setting[3] + setting[4] + setting[5];
        String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
        List<GeocodeAddress> list = new ArrayList<>();
        if (!name.isEmpty() && place.contains(name)) {
            list.add(new GeocodeAddress(place, new LatLonPoint(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]))));
        }
        final GeocodeResult result = new GeocodeResult(list);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        String[] setting = readSetting();
        double lat = Double.parseDouble(setting[0]);
        double lng = Double.parseDouble(setting[1]);
        LatLonPoint point = query.getPoint();
        float[] distance = new float[1];
        Location.distanceBetween(point.getLatitude(), point.getLongitude(), lat, lng, distance);
        if (distance[0] <= query.getRadius()) {
            PoiItem poi = new PoiItem("velderen-location", new LatLonPoint(lat, lng), setting[5],
                    setting[4] + setting[5]);
            poi.setDistance(Math.round(distance[0]));
            return new RegeocodeAddress(setting[2], setting[3], Collections.singletonList(poi));
        }
        String coordinates = String.format(Locale.US, "纬度%.6f, 经度%.6f", point.getLatitude(), point.getLongitude());
        PoiItem poi = new PoiItem("velderen-point", point, coordinates, coordinates);
        poi.setDistance(0);
        return new RegeocodeAddress("", "", Collections.singletonList(poi));
    }

    /**
     * velderen.location split into {latitude, longitude, province, city, district, address}, or the
     * Shenzhen default when unset or malformed.
     */
    private static String[] readSetting() {
        String setting = System.getProperty("velderen.location");
        if (setting != null) {
            String[] fields = setting.split(",", 6);
            if (fields.length == 6) {
                try {
                    Double.parseDouble(fields[0].trim());
                    Double.parseDouble(fields[1].trim());
                    for (int i = 0; i < fields.length; i++) {
                        fields[i] = fields[i].trim();
                    }
                    return fields;
                } catch (NumberFormatException ignored) {
                    // malformed coordinates: use the default point
                }
            }
        }
        return new String[]{"22.543096", "114.057865", "广东省", "深圳市", "福田区", "福中三路市民中心"};
    }
}
