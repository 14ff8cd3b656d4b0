/*
 * Fetches the data behind the main screen and reports each result through the onGetData listener
 * given to setListener. Every request except the location one reads the stored current user's
 * token through DbManagement, posts it with its parameters through OkHttpManager, and hands the
 * parsed bean to one matching listener method in its success callback. getCurrentAddress starts a
 * one-shot AMap location request with this object as listener, and onLocationChanged passes the
 * address on and then releases the client. setListener has to be called before any reply arrives,
 * because every callback uses the field directly.
 */
package com.velderen.mvp.model;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.bean.MainPageBean;
import com.velderen.bean.PushNotice;
import com.velderen.bean.PushSupdem;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MainPageContract;
import com.velderen.net.OkHttpManager;

/**
 * 主页面Modle
 */

public class MainPageModel implements AMapLocationListener{
    /** 定位声明类*/
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Receiver for every result in this class; it is set through setListener and read only inside
     * the asynchronous callbacks.
     */
    private MainPageContract.onGetData onGetData;

    public void setListener(MainPageContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }

    /**
     * 获取主页面需要的数据
     */
    public void getMainPageInfo() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String t_token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();


        // Picks which credential identifies the caller: the stored token wins when it is non-null
        // and non-empty, otherwise t_token is sent under its own key, whatever its value. Example:
        // token "" and t_token "abc" gives key "t_token" and value "abc".
        String key="token";
        String value="";
        if (token!=null && !token.equals("")) {
            key="token";
            value=token;
        } else {
            key="t_token";
            value=t_token;
        }
        // Only the success path is handled here; the parsed MainPageBean goes straight to the
        // listener.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Supdem_Get/getIndex", MainPageBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getMainPageInfoResult(object);
            }
        }, key, value);
    }

    /**
     * 设置单量模式
     */
    public void setSingleMode(String state, String t_longitude, String t_latitude, String  key, String address, String distance) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // Each null argument is filled in before posting: coordinates and address fall back to the
        // values stored on the current user record, and key and distance fall back to "0".
        // Example: setSingleMode("1", null, null, null, null, null) sends the stored position and
        // address with key "0" and distance "0".
        if (t_longitude==null) {
            t_longitude=DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        }
        if (t_latitude==null) {
            t_latitude=DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        }
        if (key==null) {
            key="0";
        }
        if (address==null) {
            address= DbManagement.getInstance().query(CurrentUserDb.class).getAddress();
        }
        if (distance==null) {
            distance="0";
        }
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Push/setSingleMode", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.setSingleModeResult(object);
            }
        }, "token", token, "state", state, "t_longitude",t_longitude,"t_latitude",t_latitude,"key",key,"address",address,"distance",distance);

    }

    /**
     * 获取单量模式
     */
    public void getSingleMode() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Push/getSingleMode", GetOrderModeBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getSingleModeResult(object);
            }
        }, "token", token);
    }

    /**
     * 关注用户或取关用户
     */
    public void userFollow(String userid, String state) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.userFollowResult(object);
            }
        }, "token", token, "userid", userid, "state", state);
    }

    /**
     * 获取商品发布-获取弹窗
     */
    public void getPopupSupdem() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Push/getPopupSupdem", PushSupdem.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getPopupSupdemResult(object);
            }
        }, "token", token);
    }

    /**
     * 公告-获取弹窗
     */
    public void getPopupNotice() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Push/getPopupNotice", PushNotice.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getPopupNoticeResult(object);
            }
        }, "token", token);
    }

    public void getCurrentAddress(Context activity){
        // A new client is created on each call and replaces the one held in the field.
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode with address lookup enabled, so the callback carries a readable address
        // for onLocationChanged to forward.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(3500);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any non-null result is forwarded as its address string, and then the client is torn down
        // so this request gives no further updates.
        if (aMapLocation != null) {
            onGetData.getCurrentAddressResult(aMapLocation.getAddress());
            destroy();
        }
    }

    /**
     * Releases the client held in the field; the reference stays set until the next
     * getCurrentAddress replaces it.
     */
    private void destroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
