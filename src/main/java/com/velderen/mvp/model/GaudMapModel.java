/*
 * Drives a map screen: it sets up the AMap view, runs a continuous location client, and loads
 * nearby users as markers whenever the camera stops moving. bindListener must be called first,
 * because it builds the map and the location client that every other method uses. When the stored
 * user record still asks for a location, the next good fix is saved to both CurrentUserDb and User
 * and the camera is centred on it; with no temporary token stored, a temporary user is created and
 * its address saved. Each camera stop clears the map and requests users around the new centre.
 * Markers are kept in markerList in the same order as userInfoBeans, so a tapped marker can be
 * matched back to its user. Server results reach the presenter through onGetData, and the host
 * must forward its lifecycle calls to onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy.
 */
package com.velderen.mvp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ResourcesMap;
import com.velderen.bean.SetTUser;
import com.velderen.bean.SetUserAddress;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.GaudMapContract;
import com.velderen.net.OkHttpManager;
import com.velderen.view.activity.R;
import com.velderen.view.custom.MapScaleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One object serves as the map's location source, location fix receiver, marker click listener and
 * camera change listener; initMap and initLocation register it for all four roles.
 */
public class GaudMapModel implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener {
    private Context mContext;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Zoom level for the first camera move and for every moveCamera call; nothing in this class
     * changes it.
     */
    private float zoom = 19.0f;
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private AMapLocationClient mAMapLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption;
    /**
     * Markers from the latest getResourcesMap response, in the same index order as userInfoBeans;
     * emptied together with the map before each request.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Users from the latest response; null until the first response arrives, which onMarkerClick
     * checks before using it.
     */
    private List<ResourcesMap.DatasBean.UserInfoBean> userInfoBeans;
    private MarkerOptions markerOptions;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Keyword of the last getResourcesMap call; onCameraChangeFinish reuses it so panning keeps
     * the current search.
     */
    private String keyword = "";
    private MapScaleView resource_map_previous;
    private GaudMapContract.onGetData onGetData;
    /**
     * Formats coordinates with at least one integer digit and exactly ten decimals, e.g. 31.2304
     * gives 31.2304000000; Locale.US keeps the separator a dot whatever the device locale.
     */
    private DecimalFormat df = new DecimalFormat("##0.0000000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Sets the presenter callback, context, map view and scale view, then builds the map; it must
     * run before any other method, since they all use the map or the location client it creates.
     */
    public void bindListener(GaudMapContract.onGetData onGetData, Context context, MapView mapView, MapScaleView previous) {
        this.onGetData = onGetData;
        mMapView = mapView;
        mContext = context;
        resource_map_previous = previous;
        initMap();
    }

    private void initMap() {
         /* 地图设置 **/
        aMap = mMapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        settings.setLogoBottomMargin(-50);//隐藏logo
        settings.setZoomControlsEnabled(false);//隐藏缩放按钮
        settings.setMyLocationButtonEnabled(false);//隐藏定位按钮
        settings.setMyLocationButtonEnabled(false);
        settings.setCompassEnabled(false);// 设置是否显示指南针
        settings.setScaleControlsEnabled(false);// 设置地图默认的比例尺是否显示
        // With this object as location source, enabling my-location on the next line makes the map
        // hand its listener to activate, and onLocationChanged then feeds each fix to it so the
        // location dot is drawn.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(getMyLocationStyle());
        // Sets the starting zoom before any fix arrives; later moves keep the same level through
        // moveCamera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        // Marker taps and camera stops are routed back to onMarkerClick and onCameraChangeFinish
        // below.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        /* 定位设置 **/
        initLocation();// 初始化定位参数
    }

    /**
     * 设置定位大头针样式
     **/
    private MyLocationStyle getMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//设置地图定位模式
        myLocationStyle.showMyLocation(true);
        // Transparent stroke and fill hide the accuracy circle, while showMyLocation(true) above
        // keeps the dot itself visible.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        return myLocationStyle;
    }

    /**
     * 初始化定位参数
     **/
    private void initLocation() {
        //初始化client
        mAMapLocationClient = new AMapLocationClient(mContext);
        // Every fix, good or failed, arrives in onLocationChanged.
        mAMapLocationClient.setLocationListener(this);// 设置定位回调监听
        //初始化定位参数
        mAMapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅使用设备模式。
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The address is needed because onLocationChanged stores getAddress in the database and
        // sends it to the server.
        mAMapLocationClientOption.setNeedAddress(true);//设置是否返回地址信息
        // Updates keep coming every 2000 ms so the location dot follows the device; the one-time
        // save in onLocationChanged is limited by a database flag instead.
        mAMapLocationClientOption.setOnceLocation(false);//设置是否只定位一次
        mAMapLocationClientOption.setWifiActiveScan(false);//设置是否强制刷新WIFI
        mAMapLocationClientOption.setMockEnable(false);//设置是否允许模拟位置
        mAMapLocationClientOption.setInterval(2000);//设置定位间隔,单位毫秒
        mAMapLocationClientOption.setLocationCacheEnable(false); //设置是否开启定位缓存机制
        mAMapLocationClient.setLocationOption(mAMapLocationClientOption);// 给定位客户端对象设置定位参数
        // Fixes keep coming until deactivate stops the client, which onDestroy calls.
        mAMapLocationClient.startLocation();
    }

    /**
     * 定位监听回调方法
     **/
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results and failed fixes are dropped without moving the dot or touching the
        // database.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // Null until the map calls activate, and again after deactivate.
            if (mOnLocationChangedListener != null) {
                mOnLocationChangedListener.onLocationChanged(aMapLocation);
            }
            // The stored flag makes the save-and-centre step run once each time the flag is set,
            // not on every two-second fix.
            boolean isNeedLocation = DbManagement.getInstance().query(CurrentUserDb.class).isNeedLocation();
            if (isNeedLocation) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                String addres = aMapLocation.getAddress();
                // The flag is cleared first, so the following fixes skip this whole block.
                DbManagement.getInstance().update(CurrentUserDb.class, "isNeedLocation", false);
                DbManagement.getInstance().update(CurrentUserDb.class, "latitude", df.format(latitude));
                DbManagement.getInstance().update(CurrentUserDb.class, "longitude", df.format(longitude));
                DbManagement.getInstance().update(CurrentUserDb.class, "address", addres);

                // The same values are mirrored into the User table so both stores hold the same
                // location.
                DbManagement.getInstance().update(User.class, "latitude", df.format(latitude));
                DbManagement.getInstance().update(User.class, "longitude", df.format(longitude));
                DbManagement.getInstance().update(User.class, "address", addres);
                LatLng latLng = new LatLng(latitude, longitude);
                // The camera animation ends in onCameraChangeFinish, which then loads the users
                // around this position.
                moveCamera(latLng);
                // A temporary user is registered only while no temporary token is stored; setTUser
                // then also saves the address.
                if (DbManagement.getInstance().query(CurrentUserDb.class).getT_token() == null) {
                    setTUser(df.format(latitude), df.format(longitude), addres);
                }
            }
        }
    }

    /**
     * 地图移动到目标经纬度
     *
     * @param latLng 目标地点的经纬度
     **/
    public void moveCamera(LatLng latLng) {
        // The zoom is set in the same update, so the animation always lands at zoom 19 whatever
        // the user had zoomed to.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图移动结束后请求地图资源信息
     **/
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after user pans and programmatic moves alike; the camera's centre becomes the
        // search centre, formatted by df into strings.
        LatLng latLng = cameraPosition.target;
        double lat = latLng.latitude;
        double lon = latLng.longitude;

        /** 获取地图资源信息 **/
        getResourcesMap(keyword, df.format(lat), df.format(lon));
    }


    /**
     * 创建临时用户并保存t_token
     **/
    public void setTUser(String latitude, String longitude, String addres) {
        // Posts the first fix's coordinates and address; the response is parsed as SetTUser.
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/common/setTUser", SetTUser.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                // An Integer result is not a parsed body and is ignored, as is any status other
                // than 200; only a success stores the token and chains setUserAddress.
                if (!(parObject instanceof Integer)) {
                    SetTUser setTUser = (SetTUser) parObject;
                    if (setTUser.getStatus() == 200) {
                        String t_token = setTUser.getDatas().getT_token();
                        // Stored in both tables before setUserAddress runs, so later calls to
                        // getResourcesMap and getUserInfo can fall back to it.
                        DbManagement.getInstance().update(CurrentUserDb.class, "t_token", t_token);
                        DbManagement.getInstance().update(User.class, "t_token", t_token);
                        setUserAddress(t_token, latitude, longitude, addres);
                    }
                }
            }
        }, "latitude", latitude, "longitude", longitude, "address", addres, "from", "app");
    }

    /**
     * 保存用户的位置信息
     **/
    public void setUserAddress(String t_token, String latitude, String longitude, String addres) {
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/common/setAddress", SetUserAddress.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                // Every result, including an Integer one, goes to the presenter unchecked.
                onGetData.setUserAddressResult(parObject);
            }
        }, "t_token", t_token, "latitude", latitude, "longitude", longitude, "address", addres);
    }

    /**
     * 请求地图资源信息并添加Marker
     **/
    public void getResourcesMap(String keyword, String lat, String lon) {
        String token;
        String tokenKey = "token";
        // Saved so later camera stops repeat this search with the same keyword.
        this.keyword = keyword;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String t_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();//未登录时使用t_token
        // A non-empty login token is sent as token; a null or empty one is replaced by the stored
        // temporary token, sent under t_token.
        if (token == null || token.equals("")) {
            tokenKey = "t_token";
            token = t_Token;
        }
        // Old markers and map overlays are removed before the request is sent, so the map stays
        // empty until the response arrives.
        markerList.clear();
        aMap.clear();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/Resources/getResourcesMap", ResourcesMap.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                if (!(parObject instanceof Integer)) {
                    ResourcesMap resourcesMap = (ResourcesMap) parObject;
                    // userInfoBeans is replaced before the status check, but markers are built
                    // only when the status is 200.
                    userInfoBeans = resourcesMap.getDatas().getUserInfo();
                    if (resourcesMap.getStatus() == 200) {
                        for (int i = 0; i < userInfoBeans.size(); i++) {
                            String latitude = userInfoBeans.get(i).getLatitude();
                            String longitude = userInfoBeans.get(i).getLongitude();
                            String name = userInfoBeans.get(i).getNickname();
                            // Coordinates arrive as strings and are parsed here; markers are added
                            // in list order, so markerList index i matches userInfoBeans index i.
                            Marker marker = aMap.addMarker(getMarkerOptions(Double.valueOf(latitude), Double.valueOf(longitude), name));
                            marker.setTitle(name);
                            markerList.add(marker);
                            // The first user's details are requested at once, so the presenter
                            // gets a getUserInfoResult without any tap.
                            if (i == 0) {
                                String userid = userInfoBeans.get(i).getUser_id();
                                getUserInfo(userid);
                            }
                        }
                    }
                }
                // The presenter is told of every response, whether it was parsed or not and
                // whatever its status.
                onGetData.getResourcesMapResult(parObject);
            }
        }, tokenKey, token, "keyword", keyword, "from", "app", "m_longitude", lon, "m_latitude", lat);
    }

    /**
     * 上次请求资源用的关键词
     **/
    public String getKeyword() {
        return keyword;
    }

    /**
     * Marker点击回调
     **/
    @Override
    public boolean onMarkerClick(Marker marker) {
        //判断信息是否为空
        if (userInfoBeans != null) {
            // The tapped marker bounces, and its index in markerList picks the matching user from
            // userInfoBeans, whose details are then requested.
            jumpPoint(marker);
            for (int i = 0; i < markerList.size(); i++) {
                if (markerList.get(i).equals(marker)) {
                    String userid = userInfoBeans.get(i).getUser_id();
                    getUserInfo(userid);
                }
            }
        }
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * 创建用户Marker样式
     **/
    private MarkerOptions getMarkerOptions(double latitude, double longitude, String name) {
        // A new options object is built for each marker; the markerOptions field only ever holds
        // the last one built.
        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(name)));
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.draggable(false);//设置Marker不可拖动
        // An anchor of 0.5, 0.5 centres the icon on the coordinate.
        markerOptions.anchor(0.5f, 0.5f);//指定marker覆盖在目标地理位置时的锚点位置
        markerOptions.period(60);
        markerOptions.zIndex(-1);
        return markerOptions;
    }

    /**
     * 创建Marker视图
     **/
    private View createMarkerView(String name) {
        // The layout is inflated without a parent and turned into the marker icon by
        // BitmapDescriptorFactory.fromView, with the user's name in its text view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_respurce_marker_bg, null);
        ImageView img = view.findViewById(R.id.marker_item_icon);
        TextView marker_item_name = view.findViewById(R.id.marker_item_name);
        marker_item_name.setText(name);
        imageViews.add(img);
        return view;
    }

    /**
     * 获取其他人员信息
     **/
    public void getUserInfo(String userid) {
        String key = "token";
        // Same token choice as getResourcesMap: the login token when it is non-empty, otherwise
        // the temporary one under t_token.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String t_token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();//未登录时使用t_token
        if (token == null || token.equals("")) {
            key = "t_token";
            token = t_token;
        }
        // Sends the coordinates saved from the first location fix, not the camera centre or the
        // latest fix.
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/getUserInfo", InquireOtherInfoBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                onGetData.getUserInfoResult(parObject);
            }
        }, key, token, "userid", userid, "longitude", longitude, "latitude", latitude);
    }

    /**
     * 用户设置关注与取消关注
     **/
    public void userFollow(String userid, String state) {
        String token;
        // Sends only the login token; unlike the user requests above, this one does not fall back
        // to the temporary token.
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                onGetData.userFollowResult(parObject);
            }
        }, "token", token, "userid", userid, "state", state);
    }

    /**
     * 跳动的点
     **/
    public void jumpPoint(final Marker marker) {
        // The Handler is tied to the calling thread's looper, so the call must come from a thread
        // that has one, such as the main thread that delivers marker clicks.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        LatLng markerLatlng = marker.getPosition();
        // The start point is the marker's screen position raised 40 pixels, turned back into map
        // coordinates at the current zoom.
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -40);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1000;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Bounce-interpolates from the raised point down to the marker's real position
                // over 1000 ms: at elapsed 0, t is 0 and the marker sits 40 px up; near 1000 ms, t
                // reaches 1 and the marker rests at its own position.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Runs again about every 16 ms, roughly once per frame, until t reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 定位图标降落
     **/
    private void dropInto(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng markerLatlng = marker.getPosition();
        Projection proj = aMap.getProjection();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // Starts at the map's top edge (screen y 0), directly above the marker.
        Point startPoint = new Point(markerPoint.x, 0);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 800;
        // The fall takes 800 ms and speeds up: halfway through, AccelerateInterpolator gives t =
        // 0.25, so the marker has covered a quarter of the distance.
        final Interpolator interpolator = new AccelerateInterpolator();
        handler.post(new Runnable() {
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 地图生命周期方法
     **/
    public void onCreate(Bundle savedInstanceState) {
        // The host must forward its own lifecycle calls to these methods so the MapView can
        // create, save state, pause and resume.
        mMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onDestroy() {
        mMapView.onDestroy();
        resource_map_previous.destroy();
        aMap.clear();
        // deactivate stops and releases the location client, which would otherwise keep reporting
        // every two seconds.
        deactivate();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after being given this object as location source; the listener draws
        // the location dot from the fixes passed to it.
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        // The null check means a second deactivate does nothing to the already released client.
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }
}
