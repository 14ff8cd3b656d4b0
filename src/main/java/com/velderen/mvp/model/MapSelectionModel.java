/*
 * Drives a map screen where the user picks a point and sees nearby places. initMap configures the
 * AMap view, registers this object as location source, camera listener and touch watcher, then
 * starts continuous location and creates the geocoder. It must run before the lifecycle methods
 * and before doRegeocodeSearched, which use mapView, mAMap and geocodeSearch. A successful fix
 * centres the camera once, gated by a flag held in SharedPreferencesUtil, and reverse-geocodes
 * either the fix or the point given to initMap. After a finger lift, each finished camera move
 * reverse-geocodes the new centre, and the nearby places become MapAddessSelectionInfo entries
 * passed to the callback.
 */
package com.velderen.mvp.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velderen.bean.MapAddessSelectionInfo;
import com.velderen.mvp.contract.MapSelectionContract;
import com.velderen.utils.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图选点
 */

public class MapSelectionModel implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    private MapView mapView;
    private AMap mAMap;
    private Context mContext;

    /** 是否第一次定位*/
    private boolean isFirstLoc = true;
    /** 初始缩放级别*/
    private float zoom = 19;

    /**
     * 定位需要的声明
     */
    private AMapLocationClient mLocationClient = null; //定位发起端
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Map-side listener handed over in activate and cleared in deactivate; every successful fix is
     * pushed to it so the map can show the position.
     */
    private OnLocationChangedListener mLocationChangedListener = null;
    private GeocodeSearch geocodeSearch;//地理编码
    /**
     * One list instance reused for every reverse-geocode result: it is cleared and refilled, and
     * the same object goes to the callback each time.
     */
    private List<MapAddessSelectionInfo> addressListInfo = new ArrayList<>();//地点列表集合
    /**
     * Formats coordinates to ten decimals with US symbols so the separator is always a dot and
     * Double.valueOf can parse the text whatever the device locale. For example, 30.123456789012
     * becomes "30.1234567890" and then 30.123456789.
     */
    DecimalFormat df = new DecimalFormat("##0.0000000000", DecimalFormatSymbols.getInstance(Locale.US));

    private MapSelectionContract.onGetData callBack;

    public void setCallBack(MapSelectionContract.onGetData callBack) {
        this.callBack = callBack;
    }

    /**
     * Gate for lookups on camera stops: a touch lift or a centring fix sets it to true, and
     * moveCamera sets it to its argument, which doRegeocodeSearched passes through unchanged.
     */
    private boolean isSearchBuy;

    /**
     * Optional point given to initMap. When it is set, the first fix still centres on the device,
     * but the lookup and the last camera move use this point; refreshLocation clears it.
     */
    private LatLng latLng;

    public void initMap(MapView mapView, Context mContext, LatLng latLng) {
        this.latLng = latLng;
        this.mapView = mapView;
        this.mContext = mContext;
        mAMap = mapView.getMap();
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);//隐藏logo
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放工具
        // As location source, this object receives the map's own listener through activate, and
        // onLocationChanged depends on that listener.
        mAMap.setLocationSource(this);// 设置定位监听
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);//隐藏指南针
        uiSettings.setScaleControlsEnabled(true);//显示比例尺
        mAMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationStyle(getMyLocationStyle());
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only a finger lift arms the flag, so the camera stop after a drag starts a new
                // address lookup, while moves before any touch or centring do not.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isSearchBuy = true;
                }
            }
        });
        // Location start and geocoder creation come last, after the map settings are in place.
        initLocation();
    }

    /**
     * 定位小图标的样式
     */
    private MyLocationStyle getMyLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Transparent stroke and fill hide the accuracy circle around the position marker.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        return myLocationStyle;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(mContext);
        // This object receives every fix; with once-location off and a 2000 ms interval, fixes
        // keep coming until deactivate stops the client.
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(false);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        // The geocoder is created here, so doRegeocodeSearched and doGeocodeSearch work only after
        // initMap has run.
        initGeocoderSearch();

    }

    /**
     * 创建地址编码、反编码
     */
    private void initGeocoderSearch() {
        // The geocoder is created at most once per instance, and the null check keeps repeat calls
        // from replacing it or its listener.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(mContext);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null or failed fixes are dropped; every successful fix goes to the map listener, which
        // must already be set through activate.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mLocationChangedListener.onLocationChanged(aMapLocation);
            // The flag lives in SharedPreferencesUtil instead of a field and defaults to true.
            // Centring therefore happens on the first successful fix and then stays off, outside
            // this object too, until refreshLocation sets it again.
            boolean isLocation = (boolean) SharedPreferencesUtil.getInctance("location").get("location", true);
            if (isLocation) {
                // Cleared before the camera moves, so the fixes that follow every two seconds skip
                // this block.
                SharedPreferencesUtil.getInctance("location").put("location", false);
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                final LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Passing true arms isSearchBuy, so the camera stop after this animation also
                // looks up places at the centre.
                moveCamera(location, true);
                mLocationChangedListener.onLocationChanged(aMapLocation);
                // Example: when opened with a saved point, the camera first animates to the
                // device, then doRegeocodeSearched moves it on to the saved point and looks up
                // places there.
                if (latLng == null) {
                    doRegeocodeSearched(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                } else {
                    doRegeocodeSearched(new LatLng(latLng.latitude, latLng.longitude));
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The target is the map centre after the move; it is looked up only while isSearchBuy is
        // set.
        LatLng latLng = cameraPosition.target;
        if (isSearchBuy) {
            doRegeocodeSearched(latLng);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stored for onLocationChanged; it stays null until the map calls this method, and
        // deactivate nulls it again.
        mLocationChangedListener = onLocationChangedListener;
    }

    /**
     * 刷新定位
     */
    public void refreshLocation() {
        // Re-arms one-time centring for the next successful fix and drops the initial point, so
        // that lookup uses the device position.
        SharedPreferencesUtil.getInctance("location").put("location", true);
        latLng=null;
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 is handled; any other code leaves the list as it was and does not
        // call the callback.
        switch (i) {
            case 1000:
                List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                // Cleared before refilling so the callback gets only this result's places.
                addressListInfo.clear();
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                for (PoiItem item : poiItems) {
                    LatLonPoint latLonPoint = item.getLatLonPoint();
                    MapAddessSelectionInfo baiduMapAddessSelectionInfo = new MapAddessSelectionInfo();
                    // The address joins province, city and the place snippet with no separator;
                    // the distance becomes text through concatenation with "".
                    baiduMapAddessSelectionInfo.setAddress(province + city + item.getSnippet());
                    // Formatting through df and parsing back trims each coordinate to ten
                    // decimals.
                    baiduMapAddessSelectionInfo.setLatitude(Double.valueOf(df.format(latLonPoint.getLatitude())));
                    baiduMapAddessSelectionInfo.setLongitude(Double.valueOf(df.format(latLonPoint.getLongitude())));
                    baiduMapAddessSelectionInfo.setTitle(item.getTitle());
                    baiduMapAddessSelectionInfo.setDistace(item.getDistance() + "");
                    addressListInfo.add(baiduMapAddessSelectionInfo);
                }
               callBack.getAddressInfoResult(addressListInfo);
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        switch (i) {
            case 1000:
                if (geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                    for (GeocodeAddress address : geocodeResult.getGeocodeAddressList()) {
                        LatLonPoint geocodePoint = address.getLatLonPoint();
                        double latitude = geocodePoint.getLatitude();
                        double longitude = geocodePoint.getLongitude();
                    }
                }
                break;
        }
    }

    /**
     * 响应逆地理编码
     */
    public void doRegeocodeSearched(final LatLng latLng) {
        // Queries places within radius 500 of the point using AMap coordinates; the answer arrives
        // asynchronously in onRegeocodeSearched. The camera then animates to the point and keeps
        // the current isSearchBuy value.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        moveCamera(latLng, isSearchBuy);
    }

    /**
     * 响应地理编码
     */
    public void doGeocodeSearch(final String address, final String citycode) {
        // Looks up coordinates for the address text within citycode; the reply comes back in
        // onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(address, citycode);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 以动画方式将地图移动到指定位置
     */
    public void moveCamera(LatLng latLng, boolean isSearchBuy) {
        // Animates to the point without changing zoom, then records the flag for the next
        // onCameraChangeFinish.
        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        this.isSearchBuy = isSearchBuy;
    }

    /**
     * Lifecycle calls are forwarded to the MapView, which is set only by initMap.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onDestroy() {
        mapView.onDestroy();
        // Clearing the map is followed by deactivate, so location stops along with the view.
        mAMap.clear();
        deactivate();
    }

    @Override
    public void deactivate() {
        // Stops and releases the client, then nulls both fields; location restarts only through a
        // new initMap call.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationChangedListener = null;
        mLocationClient = null;
    }


}
