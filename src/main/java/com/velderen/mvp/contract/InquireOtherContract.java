/*
 * Declares the view, presenter and onGetData callback for looking up another user, following them
 * and sharing their profile. Each presenter request has a matching onGetData result method and a
 * view success method.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ShareBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface InquireOtherContract {

    interface InquireOtherView extends MvpView {
        void getUserInfoSucess(InquireOtherInfoBean.DatasBean datasBean, boolean isFromHomeNumber);

        void userFollowSucess(String isFollow);

        void sharePersonSucess(ShareBean shareBean, String flag);
    }
    interface InquireOtherPresenter extends MvpPresenter<InquireOtherView> {
        void getUserInfo(String userId, boolean isFromHomeNumber);
        void userFollow(String userId, String isFollow);
        void sharePerson(String userId, String click_flag);
    }
    interface onGetData {
        /**
         * The isFromHomeNumber flag is carried with the raw result, so it can reach the view's
         * getUserInfoSucess call; click_flag is carried the same way for sharing.
         */
        void getUserInfoResult(final Object objResult, boolean isFromHomeNumber);
        void userFollowResult(Object getAddressInfoObj);
        void sharePersonResult(final Object objResult, String click_flag);

    }

}
