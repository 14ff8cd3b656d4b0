/*
 * MVP contract for the demand list with location: the presenter fetches a filtered, paged demand
 * list, the current location and the spinner filter data, and has pause and destroy hooks.
 * onGetData receives raw responses as Object plus an AMapLocation. The view gets a SupdemBeanInfo
 * or a failure message, latitude, longitude and address as strings, and titled option lists for
 * types, mode, status and arrangement.
 */
package com.velderen.mvp.contract;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.List;

public interface AnnouncementContract {

    interface IAnnouncementView extends MvpView {

        /**
         * 获取需求列表收到结果
         *
         * @param supdemBeanInfo
         */
        void getSupdemResult(SupdemBeanInfo supdemBeanInfo);

        void getLocationLatLngResult(String latitude, String lontitude, String address);

        void getSupdemResultFailure(String stateMessage);

        void getTypesResult(String title, List<String> types);

        void getModeResult(String title, List<String> mode);

        void getStatus(String title, List<String> status);

        void getArrAngement(String title, List<String> arr);

    }

    interface IAnnouncementPresenter extends MvpPresenter<IAnnouncementView> {

        /**
         * 获取需求列表
         *
         * @param queryContent 查询关键词
         * @param selectType   选择的类型(0:需求，1:安排)
         * @param mode         模式
         * @param status       状态
         * @param arrangement  安排
         * @param pageNo       页码
         */
        void getSupdem(String queryContent, String selectType, String mode, String status, String arrangement, String address, int pageNo);

        /**
         * 获取地图定位经纬度
         *
         * @param context
         */
        void getCurrentLocationLatLng(Context context);

        /**
         * 获取发布需求，类型，模式，筛选信息
         */
        void getSupdemSpinner();

        void pause();

        void destroy();

    }

    interface onGetData {

        void getSupdemResult(Object response);

        /**
         * Location comes back as the AMap object, while the view's matching callback takes
         * latitude, longitude and address strings.
         */
        void getLocationLatLngResult(AMapLocation amapLocation);

        void getSupdemSpinnerResult(Object response);

    }
}
