/*
 * Downloads a file for the main screen through a MainModel, which reports the finished File to
 * downLoadFileResult and the download progress to onProgress, both on this object.
 */
package com.velderen.mvp.presenter;

import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.MainContract;
import com.velderen.mvp.model.MainModel;

import java.io.File;

/**
 * MainActivity的逻辑实现
 */

public class MainPresenter extends BasePresenter<MainContract.IMainView> implements MainContract.IMainPresenter, MainContract.onGetData, ReqProgressCallBack {

    private MainContract.IMainView view;

    private MainModel manModel = new MainModel();
    @Override

    public void downLoadFile(final String url) {
        // This object is registered twice, once as the result listener and once as the progress
        // callback.
        manModel.setListener(this,this);
        manModel.downLoadFile(url);
    }

    @Override
    public void downLoadFileResult(File file) {
        if(view == null)view=getMvpView();
        view.downLoadFileResult(file);

    }

    @Override
    public void onProgress(final double totalSize, final double currentSize, final int progress, final boolean done) {
        if(view == null)view=getMvpView();
        // Progress is posted to mHandler, so the view update runs on that handler's thread rather
        // than the calling one. The final parameters let the Runnable capture the values.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
               view.progress(totalSize,currentSize,progress,done);
            }
        });
    }

}
