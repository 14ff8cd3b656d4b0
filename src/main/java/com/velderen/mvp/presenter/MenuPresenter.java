/*
 * Drives the app update check and package download for the menu screen. checkAppVersion registers
 * this object as both the result callback and the progress callback on the model. The model then
 * reports back through checkAppVersionResult, onProgress and downLoadFileResult, and each of these
 * forwards to the view. The view is resolved from getMvpView on the first callback that needs it
 * and then reused.
 */
package com.velderen.mvp.presenter;

import com.velderen.app.BaseApplication;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.MenuContract;
import com.velderen.mvp.model.MenuModel;
import com.velderen.version.VersionBean;
import com.velderen.version.VersionManagement;

import java.io.File;

public class MenuPresenter extends BasePresenter<MenuContract.IMenuView> implements
        MenuContract.IMenuPresenter, MenuContract.onGetData,ReqProgressCallBack {
    private MenuContract.IMenuView view;
    private MenuModel model;

    public MenuPresenter() {
        this.model = new MenuModel();
    }

    @Override
    public void checkAppVersion() {
        // downLoadAPK sets no callback of its own, so download results and progress reach this
        // presenter through the registration made here.
        model.setCallBack(this,this);
        model.checkAppVersion();
    }

    @Override
    public void onProgress(double totalSize, double currentSize, int progress, boolean done) {
        if(view==null)view = getMvpView();
        // Posted through mHandler so the view is updated on that handler's thread rather than on
        // the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onProgress(totalSize,currentSize,progress,done);
            }
        });
    }

    @Override
    public void checkAppVersionResult(Object object) {
        if(view==null)view = getMvpView();
        // An Integer reply is an error code and is dropped; a bean reaches the view only with
        // status 200.
        if(!(object instanceof Integer)){
            VersionBean bean = (VersionBean) object;
        if(bean.getStatus()==200){
            boolean flag = VersionManagement.newInstance(BaseApplication.getInstance().getContext())
                    .isNeedUpdate(bean);
            view.checkAppVersionResult(flag,bean.getDatas().getUrl());
         }
        }
    }

    @Override
    public void downLoadAPK(String apkUrl) {
        model.downLoadFile(apkUrl);
    }

    @Override
    public void downLoadFileResult(File file) {
        if(view==null)view = getMvpView();
        if(file != null && file.exists()){
            view.downLoadAPKSuccess(file);
        }
    }
}
