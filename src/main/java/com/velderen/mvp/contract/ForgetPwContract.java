/*
 * MVP contract for password reset: the presenter requests a code for the mobile, then submits
 * mobile, code, new password and its confirmation. onGetData takes raw responses, the reset one
 * with a message, and the view gets both responses as Object.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ForgetPwContract {

    interface IForgetPwPresenter extends MvpPresenter<IForgetPwView> {

        /**
         * 请求验证码
         *
         * @param mobile
         */
        void requestVerCode(String mobile);

        /**
         * 忘记秘密提交信息
         * @param mobile
         * @param code
         * @param password
         * @param checkPwd
         */
        void changePassword(String mobile,String code,String password,String checkPwd);
    }

    interface IForgetPwView extends MvpView {

        void requestVerCodeResult(Object response);

        void changePasswordResult(Object response);

    }

    interface onGetData {

        void  requestVerCodeResult(Object response);

        void  changePasswordResult(Object response,String message);

    }
}
