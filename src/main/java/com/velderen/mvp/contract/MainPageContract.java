/*
 * Declares the home page contract: main page info, current address lookup, following a user, the
 * order mode settings and two kinds of popup notices. Each presenter request pairs with an
 * onGetData method that takes a raw Object, or a String for the address, and with view methods
 * that take typed beans or strings.
 */
package com.velderen.mvp.contract;

import android.content.Context;

import com.velderen.bean.GetOrderModeBean;
import com.velderen.bean.MainPageBean;
import com.velderen.bean.PushNotice;
import com.velderen.bean.PushSupdem;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.List;

public interface MainPageContract {

    interface IMainPageView extends MvpView{
        void getMainPageInfoSuccess(MainPageBean mainPageBean);
        void getMainPageInfoEror(String msg);
        void getCurrentAddressSuccess(String address);
        void userFollowSuccess(String msg);

        /*设置模式，查看模式，间隔计数次数*/
        void setSingleModeResult(String msg);
        void getSingleModeResult(GetOrderModeBean orderModeBean);
        void getPopupNoticeSuccess(PushSupdem.DatasBean bean);
        /**
         * This overloads getPopupNoticeSuccess: one form takes a single PushSupdem item and this
         * one takes a list of PushNotice items, so the two popup kinds are told apart by argument
         * type.
         */
        void getPopupNoticeSuccess(List<PushNotice.DatasBean> datasBeans);
    }

    interface IMainPagePresenter extends MvpPresenter<IMainPageView>{
        void getMainPageInfo();
        /**
         * This is the only request that needs a Context, and its result reaches onGetData as a
         * String rather than an Object.
         */
        void getCurrentAddress(Context context);
        void userFollow(String userid,String isFollow);

        /*设置模式，查看模式，间隔计数次数*/
        void setSingleMode(String order_route, String order_beginTime, String order_endTime, String order_minTime, String order_maxTime, String replyMessage);
        void getSingleMode();
        void getPopupNotice();
        void getPopupSupdem();
    }

    interface onGetData {
        void getMainPageInfoResult(Object obj);
        void getCurrentAddressResult(String address);
        void userFollowResult(Object obj);

        /*设置模式，查看模式，间隔计数次数*/
        void setSingleModeResult(Object obj);
        void getSingleModeResult(Object obj);
        void getPopupNoticeResult(Object obj);
        void getPopupSupdemResult(Object obj);
    }

}
