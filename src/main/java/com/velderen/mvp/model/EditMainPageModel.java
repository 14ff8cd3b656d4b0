/*
 * Supports a profile editing screen: uploading a file, loading and saving the user's profile, and
 * taking a single location fix with its address. setListener must be called first, because both
 * the upload progress callback and the result receiver come from it. The location part keeps one
 * AMapLocationClient at a time. getCurrentAddress tears down any previous client and starts a
 * one-shot request, and onLocationChanged forwards the first non-null result and tears the client
 * down again.
 */
package com.velderen.mvp.model;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.EditMainPageContract;
import com.velderen.net.OkHttpManager;

import java.io.File;

public class EditMainPageModel implements AMapLocationListener {

    private EditMainPageContract.onGetData onGetData;
    private ReqProgressCallBack callBack;

    public void setListener(EditMainPageContract.onGetData onGetData, ReqProgressCallBack callBack) {
        this.onGetData = onGetData;
        this.callBack = callBack;
    }

    /**
     * Upload progress goes to the ReqProgressCallBack from setListener. type is only echoed back
     * with the result, so the caller can tell which upload finished when several are started.
     */
    public void updateFile(File file, final int type) {
        OkHttpManager.getInstance().httpUploadFile(file, callBack, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.updateResult(data, type);
            }
        });
    }

    public void getUserInfo() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User/getUserInfo", UserInfoBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.getUserInfoResult(data);
            }
        }, "token", token);
    }

    /**
     * All fourteen values are posted as named fields along with the stored token, and none are
     * checked here. The caller therefore supplies the full profile, including coordinates, on each
     * save.
     */
    public void uploadUserInfo(String headImgUrl, String nickName, String sex, String type,
                               String address, String labels, String profile, String myprofile,
                               String servescope, String servetime, String servename,
                               String mysupdem, String longitude, String latitude) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User_Set/setUserInfo", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.uploadUserInfoResult(data);
            }
        }, "img", headImgUrl, "nickname", nickName, "sex", sex, "type", type,
                "address", address, "token", token, "longitude", longitude, "latitude", latitude,
                "labels", labels, "profile", profile, "myprofile", myprofile, "servescope",
                servescope, "servetime", servetime, "servename", servename, "mysupdem", mysupdem);
    }

    //定位

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    public void getCurrentAddress(Context mContext) {
        // Releasing the old client first stops an earlier request from staying alive and reporting
        // to this same listener.
        destroy();
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode asks for a single result. setNeedAddress requests address details
        // along with the coordinates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(3500);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored and the client keeps running. A real location is forwarded
        // and the client is released, so the next lookup needs another getCurrentAddress call.
        if (amapLocation != null) {
            onGetData.getCurrentAddressResult(amapLocation);
            destroy();
        }
    }

    /**
     * The null check lets this run both before the first request and after a result has already
     * released the client.
     */
    private void destroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

}
