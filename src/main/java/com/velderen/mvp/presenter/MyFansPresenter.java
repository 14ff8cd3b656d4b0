/*
 * Loads a page of fans in a given order and sends follow or unfollow requests, passing successful
 * replies on to the view.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.MyFansBean;
import com.velderen.mvp.contract.MyFansContract;
import com.velderen.mvp.model.MyFansModel;

public class MyFansPresenter extends BasePresenter<MyFansContract.IMyFansView>
        implements MyFansContract.IMyFansPresenter,MyFansContract.onGetData {
    private MyFansContract.IMyFansView view;
    private MyFansModel model;

    public MyFansPresenter() {
        this.model = new MyFansModel();
    }

    @Override
    public void getFansView(String order, int page) {
        if(view==null)view = getMvpView();
        // userFollow registers no callback, so its reply arrives here only through the
        // registration made by getFansView.
        model.setCallBack(this);
        model.getFansView(order, page);
    }

    @Override
    public void userFollow(String followedId, String operation) {
        model.userFollow(followedId,operation);
    }

    @Override
    public void getFansView(Object object) {
        // Integer replies are error codes and produce no view call; a bean reaches the view only
        // with status 200.
        if(!(object instanceof Integer)){
            MyFansBean bean = (MyFansBean) object;
            if(bean.getStatus()==200){
                view.getFansViewSuccess(bean);
            }
        }
    }

    @Override
    public void userFollowResult(Object object) {
        if(!(object instanceof Integer)){
            BaseJavaBean bean = (BaseJavaBean) object;
            view.userFollowResult(bean.msg);
        }
    }
}
