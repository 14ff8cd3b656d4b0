/*
 * Fetches paged records and sends follow requests, forwarding a records bean with status 200 or a
 * successful follow message to the view.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ObtainRecordBean;
import com.velderen.mvp.contract.ObtainRecordContract;
import com.velderen.mvp.model.ObtainRecordModel;

public class ObtainRecordPresenter extends BasePresenter<ObtainRecordContract.IObtainRecordView>
        implements ObtainRecordContract.IObtainRecordPresenter, ObtainRecordContract.onGetData {
    private ObtainRecordContract.IObtainRecordView view;
    private ObtainRecordModel model;

    public ObtainRecordPresenter() {
        this.model = new ObtainRecordModel();
    }

    @Override
    public void getMobileRecord(int page) {
        if(view==null) view = getMvpView();
        // userFollow registers no callback of its own, so follow replies reach this presenter only
        // after getMobileRecord has registered it.
        model.setCallBack(this);
        model.getMobileRecord(page);
    }

    @Override
    public void userFollow(String followedId, String operation) {
        model.userFollow(followedId,operation);
    }

    @Override
    public void getMobileRecordResult(Object object) {
        if(view==null)view = getMvpView();
        // Integer replies are error codes and are ignored.
        if(!(object instanceof Integer)){
            ObtainRecordBean bean = (ObtainRecordBean) object;
            if(bean.getStatus()==200){
                view.getMobileRecordSuccess(bean);
            }
        }
    }

    @Override
    public void userFollowResult(Object object) {
        // A follow reply reaches the view only when the bean reports success; error codes and
        // unsuccessful beans are dropped silently.
        if(!(object instanceof Integer)){
            BaseJavaBean bean = (BaseJavaBean) object;
            if(bean.isSuccess()){
                view.userFollowSuccess(bean.msg);
            }
        }
    }
}
