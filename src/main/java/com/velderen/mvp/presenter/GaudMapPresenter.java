/*
 * Connects the map screen to GaudMapModel. It forwards the map's lifecycle calls, loads map
 * resources around a position, loads another user's info, follows users and moves the camera.
 * setMapView binds this presenter to the model as its listener along with the map views, so it
 * comes before requests whose results should reach the view. The current position and the location
 * flag are read from and written to the local CurrentUserDb record. Results arrive as either an
 * Integer code or a parsed bean.
 */
package com.velderen.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ResourcesMap;
import com.velderen.bean.SetUserAddress;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.GaudMapContract;
import com.velderen.mvp.model.GaudMapModel;
import com.velderen.view.custom.MapScaleView;

public class GaudMapPresenter extends BasePresenter<GaudMapContract.IMapView> implements GaudMapContract.IMapPresenter, GaudMapContract.onGetData {

    private GaudMapContract.IMapView view;
    private GaudMapModel model = new GaudMapModel();


    @Override
    public void refreshMap() {
        // 以上次的关键词在当前位置重新加载资源
        CurrentUserDb info = DbManagement.getInstance().query(CurrentUserDb.class);
        // Requires a stored CurrentUserDb row. Note that latitude is passed before longitude here.
        getResourcesMap(model.getKeyword(), info.getLatitude(), info.getLongitude());
    }

    @Override
    public void setMapView(Context context, MapView mMapView, MapScaleView mMapScaleView) {

        if (model != null) {

            model.bindListener(this, context, mMapView, mMapScaleView);
        }

    }

    @Override
    public void setUserAddressResult(final Object obj) {

        if (view == null) {
            view = getMvpView();
        }

        // Shown after a 1500 ms delay. Integer codes map to messages, e.g. 1002 when the temporary
        // user is missing. A bean with status 200 reports that the guest account is initialised.
        // The loading indicator is hidden in every case.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (obj instanceof Integer) {
                    switch ((int) obj) {
                        case 1001:
                            view.setUserAddressResult("需要登录");
                            break;
                        case 1002:
                            view.setUserAddressResult("临时用户不存在,请重新设置临时用户");
                            break;
                        case 1003:
                            view.setUserAddressResult("token或t_token不能为空");
                            break;
                        case 10004:
                            view.setUserAddressResult("临时位置设置失败");
                            break;
                    }

                } else {
                    SetUserAddress bean = (SetUserAddress) obj;
                    switch (bean.getStatus()) {
                        case 200:

                            view.setUserAddressResult("游客账号已初始化成功");
                            break;
                    }

                }

                view.hideLoading();

            }
        }, 1500);


    }

    @Override
    public void getResourcesMapResult(Object obj) {

        if (view == null) {
            view = getMvpView();
        }

        // Only a bean with status 200 passes its user list to the view. The indicator shown by
        // getResourcesMap is hidden for every result.
        if (!(obj instanceof Integer)) {
            ResourcesMap map = (ResourcesMap) obj;
            if (map.getStatus() == 200) {
                view.getResourcesMapSuccess(map.getDatas().getUserInfo());
            }
        }

        view.hideLoading();
    }

    @Override
    public void getUserInfo(String mUserId_other_to_ui) {
        model.getUserInfo(mUserId_other_to_ui);
    }

    @Override
    public void getUserInfoResult(Object object) {
        if (view == null) {
            view = getMvpView();
        }

        if (!(object instanceof Integer)) {
            InquireOtherInfoBean otherInfoBean = (InquireOtherInfoBean) object;
            // A null result also passes the instanceof test, so this check keeps it from reaching
            // getStatus.
            if (otherInfoBean != null) {
                if (otherInfoBean.getStatus() == 200) {

                    view.getUserInfoSuccess(otherInfoBean);
                }
            }
        }
    }

    @Override
    public void againLocation() {

        // Only sets the stored flag; no location request is made here.
        DbManagement.getInstance().update(CurrentUserDb.class, "isNeedLocation", true);
    }

    @Override
    public void getResourcesMap(String demand_location, String d_latitude, String d_longtitude) {

        if (view == null) {
            view = getMvpView();
        }

        view.showLoading();
        model.getResourcesMap(demand_location, d_latitude, d_longtitude);
    }

    @Override
    public void userFollow(String userid, String follow) {

        model.userFollow(userid, follow);
    }

    @Override
    public void userFollowResult(Object object) {

        if (view == null){
            view = getMvpView();
        }

        if (!(object instanceof Integer)){
            BaseJavaBean bean = (BaseJavaBean) object;
            // There is no isSuccess check: any bean's message is shown, while Integer codes show
            // nothing.
            view.userFollowSuccess(bean.msg);
        }
    }

    @Override
    public void moveCamera(LatLng latLng) {
        model.moveCamera(latLng);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (model != null) {
            // Lifecycle calls are forwarded to the model in the order the screen delivers them.
            model.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        model.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        model.onPause();
    }

    @Override
    public void onResume() {
        model.onResume();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }
}
