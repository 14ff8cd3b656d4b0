/*
 * Declares a WeChat login contract whose view and onGetData declare no methods, leaving only
 * requestWeiChatLogin on the presenter.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface WeiChatLoginContract {

    interface ILoginView extends MvpView {

    }

    interface ILoginPresenter extends MvpPresenter<ILoginView> {
        void requestWeiChatLogin();
    }

    interface onGetData{

    }
}
