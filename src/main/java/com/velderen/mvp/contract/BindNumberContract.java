/*
 * MVP contract for binding a phone number: the presenter requests a verification code, then
 * submits mobile, code and password. onGetData passes the code response as Object and the bind
 * result as a generic value with a message. The view gets the code response, a token on success, a
 * failure message, or a login message.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface BindNumberContract {


    interface IBindView extends MvpView {

        /**
         * 请求验证码的回调
         *
         * @param stateMessage
         */
        void responseVerCode(Object stateMessage);

        /**
         * 绑定成功回调
         */
        void bindSuccess(String mToken);

        /**
         * 绑定失败
         *
         * @param stateMessage
         */
        void bindFail(String stateMessage);

        /**
         * 登录成功的回调
         *
         * @param stateMessage
         */
        void loginSuccess(String stateMessage);

    }

    interface IBindPresenter extends MvpPresenter<IBindView> {

        /**
         * 绑定手机号
         *
         * @param mobile
         * @param code
         * @param pwd
         */
        void bindPhoneNumber(String mobile, String code, String pwd);

        /**
         * 请求验证码
         *
         * @param mobile
         */
        void requestVerCode(String mobile);

    }

    interface onGetData {

        void responseVerCode(Object response);

        <T> void bindResult(T response, String message);
    }
}
