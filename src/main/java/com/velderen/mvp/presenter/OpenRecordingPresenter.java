/*
 * Fetches a page of membership opening records and passes the bean to the view when its status is
 * 200.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.VipOpenLog;
import com.velderen.mvp.contract.OpenRecordingContract;
import com.velderen.mvp.model.OpenRecordingModel;

public class OpenRecordingPresenter extends BasePresenter<OpenRecordingContract.IOpenRecordingView>
        implements OpenRecordingContract.IOpenRecordingPresenter,OpenRecordingContract.onGetData {
    private OpenRecordingContract.IOpenRecordingView view;
    private OpenRecordingModel model;

    public OpenRecordingPresenter() {
        this.model = new OpenRecordingModel();
    }

    @Override
    public void getVipOpenLog(int page) {
        // The view is not resolved here; getVipOpenLogResult resolves and caches it on the first
        // reply.
        model.setCallBack(this);
        model.getVipOpenLog(page);
    }

    @Override
    public void getVipOpenLogResult(Object object) {
        if(view==null) view = getMvpView();
        // Integer replies are error codes and produce no view update.
        if(!(object instanceof Integer)){
            VipOpenLog bean = (VipOpenLog) object;
            if(bean.getStatus()==200){
                view.getVipOpenLogSuccess(bean);
            }
        }
    }
}
