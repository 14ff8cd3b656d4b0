/*
 * Contract a delegate uses to create, store and read a presenter and to read its view.
 */
package com.velderen.mvp.delegate;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface BaseDelegateCallback<P extends MvpPresenter, V extends MvpView> {

    P createPresenter();

    P getPresenter();

    V getMvpView();

    void setPresenter();
}
