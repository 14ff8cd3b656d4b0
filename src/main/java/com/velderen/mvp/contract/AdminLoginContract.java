/*
 * MVP contract for admin login: adminLogin takes a name and number, loginResult carries the raw
 * response with those same inputs, and the view gets a token or a failure message.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface AdminLoginContract {

    interface ILoginView extends MvpView {

        void loginSuccess(String mToken);

        void loginFail(String stateMessage);
    }

    interface ILoginPresenter extends MvpPresenter<ILoginView> {

        /**
         * 后台登录
         * @param adminName
         * @param attestationNumber
         */
        void adminLogin(String adminName, String attestationNumber);
    }

    interface onGetData {

        void loginResult(Object response, String adminName, String attestationNumber);
    }
}
