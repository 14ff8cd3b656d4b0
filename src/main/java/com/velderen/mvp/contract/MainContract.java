/*
 * Declares the contract for downloading a file from a URL: the view receives progress updates and
 * the finished File, while onGetData reports only the file.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.io.File;

public interface MainContract {

    interface IMainView extends MvpView {
        void progress(double progress, double max, int state, boolean isFinish);
        void downLoadFileResult(File apkFile);
    }

    interface IMainPresenter extends MvpPresenter<IMainView>{
        void downLoadFile(String url);
    }

    interface onGetData {
        void downLoadFileResult(File apkFile);
    }

}
