/*
 * Declares the verification-code login contract: requesting a code for a phone number, then
 * logging in with the phone number and code. loginResult carries a generic value and a message,
 * and the view receives either loginSuccess or loginFail.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface VerCodeLoginContract {

    interface ILoginView extends MvpView {
        void responseVerCode(Object o);
        <T> void loginSuccess(T t);
        void loginFail(String msg);
    }

    interface ILoginPresenter extends MvpPresenter<ILoginView> {
        void requestVerCode(String phone);
        void requestVerCodeLogin(String phone, String code);
    }

    interface onGetData{
        void responseVerCode(Object o);
        <T> void loginResult(T t,String msg);
    }
}
