/*
 * MVP contract for changing a password by login name; the raw response reaches onGetData with a
 * message and reaches the view as Object.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ChangePwContract {

    interface IChangePwView extends MvpView {

        void changePassWordResult(Object response);
    }

    interface IChangePwPresenter extends MvpPresenter<IChangePwView> {
        /**
         * 修改密码
         *
         * @param loginName
         * @param pwd
         */
        void changePassWord(String loginName, String pwd);
    }

    interface onGetData {

        void changePassWordResult(Object response, String message);
    }
}
