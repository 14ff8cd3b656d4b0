/*
 * Loads pages of the browse record and follows or unfollows users through BrowseRecordModel, with
 * this presenter registered as callback before each request. Integer results are error codes and
 * are dropped.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.BorwseRecordBean;
import com.velderen.mvp.contract.BrowseRecordContract;
import com.velderen.mvp.model.BrowseRecordModel;

public class BrowseRecorduPresenter extends BasePresenter<BrowseRecordContract.IBrowseRecordView> implements BrowseRecordContract.IBrowseRecordPresenter,BrowseRecordContract.onGetData{
    private BrowseRecordModel model;
    private BrowseRecordContract.IBrowseRecordView view;

    public BrowseRecorduPresenter() {
        model=new BrowseRecordModel();
    }
    @Override
    public void getBrowseRecord(int page) {
        model.setCallBack(this);
        model.getBrowseRecord(page);
    }

    @Override
    public void userFollow(String userid, String state) {
        model.setCallBack(this);
        model.userFollow(userid,state);
    }

    @Override
    public void getBrowseRecordResult(Object obj) {
        if(view==null){
            view=getMvpView();
        }
        // Any non-Integer reply is passed to the view without a status check.
        if (obj instanceof Integer){

        }else {
            BorwseRecordBean bean= (BorwseRecordBean) obj;
            view.getBrowseRecordSuccess(bean);
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        // The view here is the one cached by getBrowseRecordResult; a follow reply reaches it only
        // when isSuccess holds.
        if (obj instanceof Integer){

        }else {
            BaseJavaBean bean= (BaseJavaBean) obj;
            if (bean.isSuccess()){
                view.userFollowSuccess(bean.msg);
            }
        }
    }
}
