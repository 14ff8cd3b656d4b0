/*
 * Runs the home page: main info, getting and setting the order mode, two kinds of popup, following
 * a user and the current address. Each request method first registers this object as the
 * MainPageModel's listener and then starts the call. The model answers through the matching result
 * method. Integer replies are ignored, and beans are checked for status 200 or isSuccess before
 * the view hears of them. The view is fetched lazily and cached on the first result.
 */
package com.velderen.mvp.presenter;

import android.content.Context;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.bean.MainPageBean;
import com.velderen.bean.PushNotice;
import com.velderen.bean.PushSupdem;
import com.velderen.mvp.contract.MainPageContract;
import com.velderen.mvp.model.MainPageModel;

/**
 * 首页的逻辑实现
 */

public class MainPagePresenter extends BasePresenter<MainPageContract.IMainPageView> implements MainPageContract.IMainPagePresenter, MainPageContract.onGetData {

    private MainPageContract.IMainPageView view;
    private MainPageModel model = new MainPageModel();

    @Override
    public void getMainPageInfo() {
        // The listener is set before every call, so whichever request runs first still has a
        // callback in place.
        model.setListener(this);
        model.getMainPageInfo();
    }

    @Override
    public void getSingleMode() {
        model.setListener(this);
        model.getSingleMode();
    }

    @Override
    public void setSingleMode(String timebucket, String t_longitude, String t_latitude, String t_location_point, String t_location_point_type, String t_distance) {
        model.setListener(this);
        model.setSingleMode(timebucket, t_longitude, t_latitude, t_location_point, t_location_point_type, t_distance);
    }

    @Override
    public void getPopupSupdem() {
        model.setListener(this);
        model.getPopupSupdem();
    }

    @Override
    public void getPopupNotice() {
        model.setListener(this);
        model.getPopupNotice();
    }

    @Override
    public void userFollow(String userid, String isFollow) {
        model.setListener(this);
        model.userFollow(userid, isFollow);
    }

    @Override
    public void getMainPageInfoResult(Object obj) {
        if (view == null) view = getMvpView();
        // An Integer reply is silent, but a bean that is null or not status 200 shows the
        // server-error message. Any bean reply thus gives the view either the data or an error.
        if (!(obj instanceof Integer)) {
            MainPageBean info = (MainPageBean) obj;
            if (info != null && info.getStatus() == 200) view.getMainPageInfoSuccess(info);
            else {
                view.getMainPageInfoEror("服务器错误");
            }
        }
    }

    @Override
    public void getSingleModeResult(Object obj) {
        if (view == null) view = getMvpView();
        if (!(obj instanceof Integer)) {
            GetOrderModeBean bean = (GetOrderModeBean) obj;
            if (bean.getStatus() == 200) view.getSingleModeResult(bean);
        }
    }

    @Override
    public void setSingleModeResult(Object obj) {
        if (view == null) view = getMvpView();
        if (!(obj instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess())
                view.setSingleModeResult(bean.msg);
        }
    }

    @Override
    public void getPopupSupdemResult(Object obj) {
        if (view == null) view = getMvpView();
        if (!(obj instanceof Integer)) {
            PushSupdem supdem = (PushSupdem) obj;
            // The supdem popup is delivered through getPopupNoticeSuccess, the same view method
            // the notice result uses, with the supdem DatasBean as its argument. A null bean or
            // null data stops here.
            if (supdem == null) return;
            if (supdem.getStatus() == 200) {
                PushSupdem.DatasBean bean = supdem.getDatas();
                if (bean != null) view.getPopupNoticeSuccess(bean);
            }
        }

    }

    @Override
    public void getPopupNoticeResult(Object obj) {
        if (view == null) view = getMvpView();
        if (!(obj instanceof Integer)) {
            PushNotice notice = (PushNotice) obj;
            // Only a notice with status 200 reaches the view, and its data is passed as returned.
            if (notice.getStatus() == 200) view.getPopupNoticeSuccess(notice.getDatas());
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        if (view == null) view = getMvpView();
        if (!(obj instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) obj;
            // Only a successful follow reaches the view, carrying the server's msg text.
            if (bean.isSuccess()) view.userFollowSuccess(bean.msg);
        }
    }

    @Override
    public void getCurrentAddress(Context mContext) {
        model.setListener(this);
        model.getCurrentAddress(mContext);
    }

    @Override
    public void getCurrentAddressResult(String address) {
        if (view == null) view = getMvpView();
        // The address is passed straight through, with no Integer or status check like the other
        // results.
        view.getCurrentAddressSuccess(address);
    }
}
