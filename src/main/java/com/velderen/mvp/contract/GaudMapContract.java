/*
 * MVP contract for the AMap resource map: the presenter follows the host's lifecycle (create,
 * resume, pause, save state, destroy) and gets the MapView and scale view through setMapView. It
 * then relocates, refreshes, moves the camera, loads resources by type, area and keyword, fetches
 * a user's details and toggles follows. onGetData receives each raw response as Object, including
 * one for setting the user's address, and the view gets the resource users, user details, and
 * follow or address messages.
 */
package com.velderen.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ResourcesMap;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;
import com.velderen.view.custom.MapScaleView;

import java.util.List;

public interface GaudMapContract {

    interface IMapView extends MvpView {

        /**
         * 获取资源地图
         *
         * @param userInfoBeans
         */
        void getResourcesMapSuccess(List<ResourcesMap.DatasBean.UserInfoBean> userInfoBeans);

        void getUserInfoSuccess(InquireOtherInfoBean inquireOtherInfoBean);

        void userFollowSuccess(String stateMessage);

        void setUserAddressResult(String stateMessage);
    }

    interface IMapPresenter extends MvpPresenter<IMapView> {

        void onResume();

        void onPause();

        /**
         * Redeclares MvpPresenter's onDestroy so it sits with the other lifecycle hooks.
         */
        @Override
        void onDestroy();

        void onCreate(Bundle savedInstanceState);

        void onSaveInstanceState(Bundle outState);

        void setMapView(Context context, MapView mapView, MapScaleView scaleView);

        /**
         * 重新定位
         */
        void againLocation();

        /**
         * 获取资源地图,默认全部
         *
         * @param type    筛选类型 (1：震动杆，2：电耗车，3：三轮车，4：五菱，5：七座，6：中型车，7：小货车，8：大货车)
         * @param area    筛选区域
         * @param keyword 筛选关键词
         */
        void getResourcesMap(String type, String area, String keyword);

        /**
         * 获取用户详细信息
         *
         * @param userId 用户id
         */
        void getUserInfo(String userId);

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);

        /**
         * 刷新
         */
        void refreshMap();

        /**
         * 移动地图
         *
         * @param latLng 地图中心坐标
         */
        void moveCamera(LatLng latLng);
    }

    interface onGetData {

        void getResourcesMapResult(Object response);

        void getUserInfoResult(Object response);

        void userFollowResult(Object response);

        void setUserAddressResult(Object response);
    }
}
