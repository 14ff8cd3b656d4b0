/*
 * Declares the password setting contract. settingResult carries a generic value and an error
 * message, and the view receives either a generic settingSuccess or a settingFail message.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface SettingPassWordContract {

    interface ISettingView extends MvpView{
        <T> void settingSuccess(T msg);
        void settingFail(String msg);
    }

    interface ISettingPresenter extends MvpPresenter<ISettingView>{
        void settingPassWord(String msg);
    }

    interface onGetData {
        <T> void settingResult(T t, String errorMsg);
    }

}
