/*
 * Declares the member center contract: loading user info, setting the user status and sharing a
 * person or the app. Raw results come back through onGetData and reach the view as a UserInfoBean,
 * a status string or a ShareBean.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.ShareBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface MemCenterContract {

    interface IMemberView extends MvpView{
        void getUserInfoSuccess(UserInfoBean userInfoBean);
        void getUserInfoFailure(String str);
        void setUserStatusSuccess(String userStatus);
        void sharePersonOrAppSuccess(ShareBean shareBean, String shareId, String shareObjId);
    }


    interface IMemberPresenter extends MvpPresenter<IMemberView>{
        void getUserInfo(String getUserInfoURL);
        void setUserStatus(String myStatus);
        void sharePersonOrApp(String shareId, String shareObjId);
    }


    interface onGetData {
        void getUserInfoResult(final Object getAddressInfoObj);
        void setUserStatusResult(Object getAddressInfoObj);
        /**
         * shareId and shareObjId are carried with the raw result, so the view's
         * sharePersonOrAppSuccess can receive the pair that started the request.
         */
        void sharePersonOrAppResult(final Object getAddressInfoObj, String shareId, String shareObjId);
    }

}
