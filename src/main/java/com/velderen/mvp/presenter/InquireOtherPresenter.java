/*
 * Loads another user's profile, follows or unfollows them and fetches share data, sending each
 * request to an InquireOtherModel that answers through the matching result method here. A reply is
 * either an Integer for a failed request or a bean. Only a bean with status 200, or with isSuccess
 * for a follow, reaches the view. The type and types arguments come back through the result
 * methods unchanged and are handed to the view with the data.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ShareBean;
import com.velderen.mvp.contract.InquireOtherContract;
import com.velderen.mvp.model.InquireOtherModel;

/**
 * 查看他人信息的逻辑实现
 */
public class InquireOtherPresenter extends BasePresenter<InquireOtherContract.InquireOtherView> implements InquireOtherContract.InquireOtherPresenter, InquireOtherContract.onGetData {

    private InquireOtherContract.InquireOtherView view;
    private InquireOtherModel model = new InquireOtherModel();

    @Override
    public void getUserInfo(String userid, boolean type) {
        if(view == null)view=getMvpView();
        // Only getUserInfo registers the callback; userFollow and sharePerson do not set it
        // themselves.
        model.setCallBack(this);
        model.getUserInfo(userid, type);
    }

    @Override
    public void userFollow(String userid, String isFollow) {
        if(view == null)view=getMvpView();
        // The bar shown here is hidden in userFollowResult on both the Integer path and the bean
        // path.
        view.showLoading();//显示加载条
        model.userFollow(userid, isFollow);
    }


    @Override
    public void getUserInfoResult(Object obj, boolean type) {
        if(view == null)view=getMvpView();
        // An error reply comes as its Integer status: nothing to show.
        if (obj instanceof Integer) return;
        InquireOtherInfoBean userInfoBean = (InquireOtherInfoBean) obj;
        if (userInfoBean.getStatus() == 200) {
            view.getUserInfoSucess(userInfoBean.getDatas(), type);
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        if (obj instanceof Integer) {
            view.hideLoading();
        } else {
            BaseJavaBean followBean = (BaseJavaBean) obj;
            if (followBean.isSuccess()) view.userFollowSucess(followBean.msg);
            view.hideLoading();
        }
    }

    @Override
    public void sharePerson(String userid, String type) {
        model.sharePerson(userid, type);
    }

    @Override
    public void sharePersonResult(Object obj, String types) {
        if (!(obj instanceof Integer)) {
            ShareBean shareBean = (ShareBean) obj;
            // A share reply whose status is not 200 is dropped without a view call.
            if (shareBean.getStatus() == 200) view.sharePersonSucess(shareBean, types);
        }
    }
}
