/*
 * Loads demand filter options and paged demand lists from the backend, and gets the device's
 * current position through the AMap location client. Network results and location fixes both go to
 * the single onGetData listener, so setListener must be called first. The location client exists
 * only after getCurrentLocationLatLng has run; start, pause and destroy act on it and do nothing
 * before then. The class registers itself as the client's listener, so each fix arrives in
 * onLocationChanged.
 */
package com.velderen.mvp.model;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velderen.bean.SpinnerInfo;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.AnnouncementContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;

public class AnnouncementModel implements AMapLocationListener{

    private AnnouncementContract.onGetData onGetData;

    public void setListener(AnnouncementContract.onGetData onGetData){
        this.onGetData = onGetData;
    }

    //声明mlocationClient对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    public void getSupdemSpinner() {

        String dbToken = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String dbT_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String key = "t_token";
        String value = dbT_Token;
        // A non-empty token is sent as token; otherwise the stored t_token is sent under the name
        // t_token.
        if (dbToken != null && !dbToken.equals("")) {
            key = "token";
            value = dbToken;
        }

        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Get/getSupdemSpinner", SpinnerInfo.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.getSupdemSpinnerResult(o);
            }
        }, key, value);
    }


    //获取需求
    public void getSupdem(String city, String keyword, String mode, String types, String arrangement, String status, int page){
        String dbToken = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String dbT_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String lng = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        String lat = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        String k = "t_token";
        String v = dbT_Token;
        if (dbToken != null && !dbToken.equals("")) {
            k = "token";
            v = dbToken;
        }
        // A missing city or missing coordinates are replaced by fixed defaults so the request
        // always carries these fields; only null is replaced, not an empty string.
        if (city == null){
            city = "不限";
        }
        if (lng == null){
            lng = "101.0151212121";
        }
        if (lat == null){
            lat = "40.1524154544";
        }
        // The page is sent as text, so 1 becomes "1"; the other filters are passed as given.
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Get/getSupdem", SupdemBeanInfo.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.getSupdemResult(o);
            }

            // Logs the raw response body in addition to passing on the parsed result.
            @Override
            public void printJson(String json) {
                LogUtils.loge("获取 需求:" + json);
            }
        }, k, v, "city", city, "keyword", keyword, "mode", mode, "types", types, "arrangement",
                arrangement, "status", status, "page", page + "", "longitude", lng, "latitude", lat);
    }

    /**
     * 获取当前经纬度坐标
     * @param context
     */
    public void getCurrentLocationLatLng(Context context) {

        //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        // The options are built fresh and applied before startLocation, so they control this run
        // of the client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(3500);
        // Asks the client to include address details in the AMapLocation it delivers.
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }


    /**
     * 定位监听
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {

        // Null fixes are dropped; a non-null fix is passed on whole, so the listener reads the
        // coordinates and the address from it.
        if (null != location) {

            double latitude = location.getLatitude();//获取纬度
            double longitude = location.getLongitude();//获取经度
            AMapLocation currentLocation = location;
            onGetData.getLocationLatLngResult(currentLocation);

        }
    }


    /**
     * 销毁定位
     */
    public void destroy() {
        // Guards against calls made before getCurrentLocationLatLng has created the client.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 开始定位
     */
    public void start() {
        // Restarts location with the options set earlier; does nothing if no client exists yet.
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void pause() {
        // Stops location updates without releasing the client, so start can resume it; destroy is
        // what releases it.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

}
