/*
 * Declares the menu screen contract: checking the app version and downloading an APK. Progress is
 * reported to the view, and the downloaded File is passed back through onGetData.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.io.File;

public interface MenuContract {

    interface IMenuView extends MvpView{
        void checkAppVersionResult(boolean b, String version);
        /**
         * Here total comes before current, which is the reverse of the value-then-maximum order
         * used by MainContract's progress method.
         */
        void onProgress(double total, double current, int state, boolean isFinish);
        void downLoadAPKSuccess(File file);
    }

    interface IMenuPresenter extends MvpPresenter<IMenuView>{
        void checkAppVersion();
        void downLoadAPK(String download_url);
    }

    interface onGetData {
        void checkAppVersionResult(final Object getAddressInfoObj);
        void downLoadFileResult(File file);
    }

}
