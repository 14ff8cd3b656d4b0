/*
 * Declares the settings contract: logging out, reading user settings, and setting sound and
 * vibration. Each request pairs with an onGetData result method and a view method.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.GetUerSetBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface SettingContract {

    interface ISettingView extends MvpView{
        /**
         * Unlike the other view methods, outLoginResult takes a raw Object, the same type that
         * onGetData's outLoginResult receives, so no typed bean is required here.
         */
        void outLoginResult(Object outLoginDTOObj);
        void getUserSetSuccess(GetUerSetBean getUerSet);
        void userSetSoundSuccess(String msg);
        void userSetVibSuccess(String msg);
    }

    interface ISettingPresenter extends MvpPresenter<ISettingView>{
        void outLogin(String userId);
        void getUserSet();
        void userSetSound(String msg);
        void userSetVib(String msg);
    }

    interface onGetData {
        void outLoginResult(Object outLoginDTOObj);
        void getUserSetResult(Object getUerSet);
        void userSetSoundResult(Object outLoginDTOObj);
        void userSetVibResult(Object outLoginDTOObj);
    }

}
