package com.velderen.mvp.view;

/**
 * Describe: 显示  定义显示加载进度条   和Mvp分层达到统一
 **/
public interface MvpView {
    /**
     * Every view implements these to show and hide a loading indicator.
     */
    void showLoading();

    void hideLoading();
}
