/*
 * MVP contract for changing the phone number: the presenter requests a code for a mobile and type,
 * then submits old and new numbers with login name and password. onGetData takes raw responses,
 * and the view receives each result as a generic value.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ChangePhoneNumberContract {

    interface IChangeNumberView extends MvpView {

        <T> void verCodeRequsetResult(T t);

        <T> void changeMobileResult(T t);

    }

    interface IChangeNumberPresenter extends MvpPresenter<IChangeNumberView> {


        /**
         * 修改手机号
         *
         * @param oldMobile
         * @param newMobile
         * @param loginName
         * @param pwd
         */
        void changeMobile(String oldMobile, String newMobile, String loginName, String pwd);

        /**
         * 获取验证码
         *
         * @param mobile
         */
        void requestVerCode(String mobile, String type);
    }

    interface onGetData {

        void verCodeRequsetResult(Object response);

        void changeMobileResult(Object response, String message);
    }
}
