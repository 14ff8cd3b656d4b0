/*
 * Lifecycle contract through which a presenter attaches, detaches and destroys its view.
 */
package com.velderen.mvp.presenter;

import com.velderen.mvp.view.MvpView;

public interface MvpPresenter<V extends MvpView> {

    void onDestroy();

    void detachView();

    void attachView(V mvpView);
}
