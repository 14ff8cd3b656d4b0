/*
 * Declares the fans list contract: loading a page of a user's fans and setting the follow state
 * for a user, with raw results sent through onGetData.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.MyFansBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface MyFansContract {

    interface IMyFansView extends MvpView{
        void getFansViewSuccess(MyFansBean myFansBean);
        void userFollowResult(String msg);
    }

    interface IMyFansPresenter extends MvpPresenter<IMyFansView>{
        /**
         * currentPage picks which page of fans to load, so paging is done by repeated calls.
         */
        void getFansView(String userid, int currentPage);
        void userFollow(String userid,String isFollow);
    }

    interface onGetData {
        void getFansView(final Object getAddressInfoObj);
        void userFollowResult(Object getAddressInfoObj);
    }

}
