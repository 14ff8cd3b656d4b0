/*
 * Shows the user's sign-ups and handles three actions on them through AlreadySignUpModel: marking
 * a demand not suitable, fetching a contact number and following a user. Only
 * getMyEnrollSupdemDetailed registers this presenter as the model's callback, and only its result
 * handler fills the cached view, so the other handlers use the view cached there. An Integer
 * result is an error code; only the not-suitable result turns codes into messages, and the other
 * handlers drop them.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlreadySignUpBean;
import com.velderen.bean.GetUserMobile;
import com.velderen.mvp.contract.AlreadySignUpContract;
import com.velderen.mvp.model.AlreadySignUpModel;

public class AlreadySignUpPresenter extends BasePresenter<AlreadySignUpContract.IAlreadySignUpView> implements AlreadySignUpContract.IAlreadySignUpPresenter,AlreadySignUpContract.onGetData{
    private AlreadySignUpModel model;
    private AlreadySignUpContract.IAlreadySignUpView view;

    public AlreadySignUpPresenter() {
        model=new AlreadySignUpModel();
    }
    @Override
    public void getMyEnrollSupdemDetailed(int page, String keyword, String supdemid) {
        model.setCallBack(this);
        model.getMyEnrollSupdemDetailed(page,keyword,supdemid);
    }

    /**
     * This and the next two requests do not call setCallBack, so they must follow
     * getMyEnrollSupdemDetailed, which registers this presenter.
     */
    @Override
    public void demandNotSuitable(String userid, String supdemid, int position) {
        model.demandNotSuitable(userid,supdemid,position);
    }

    @Override
    public void demandGetMobile(String userid, String supdemid) {
        model.demandGetMobile(userid,supdemid);
    }

    @Override
    public void userFollow(String userid, String state) {
        model.userFollow(userid,state);
    }

    @Override
    public void getMyEnrollSupdemDetailedResult(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        if (obj instanceof Integer){
        }else {
            AlreadySignUpBean bean= (AlreadySignUpBean) obj;
            // Only status 200 passes the sign-up list to the view.
            if (bean.getStatus()==200){
                view.getMyEnrollSupdemDetailedSuccess(bean);
            }
        }
    }

    @Override
    public void demandNotSuitableResult(Object obj, int position) {
        if (obj instanceof Integer){
            // Codes 10001 to 10007 cover a missing user id, a missing demand, a demand in
            // violation, a completed, ended or expired demand, and an illegal operation; other
            // codes give no message.
            switch ((int)obj){
                case 10001:
                    view.demandNotSuitableFailure("用户id不存在");
                    break;
                case 10002:
                    view.demandNotSuitableFailure("此条需求不存在");
                    break;
                case 10003:
                    view.demandNotSuitableFailure("此需求已违规,无法操");
                    break;
                case 10004:
                    view.demandNotSuitableFailure("需求已完成,无法操作");
                    break;
                case 10005:
                    view.demandNotSuitableFailure("需求已结束,无法操作");
                    break;
                case 10006:
                    view.demandNotSuitableFailure("需求已失效,无法操作");
                    break;
                case 10007:
                    view.demandNotSuitableFailure("请不要非法操作");
                    break;
            }
        }else {
            BaseJavaBean javaBean= (BaseJavaBean) obj;
            if (javaBean.isSuccess()){
                view.demandNotSuitableSuccess(javaBean.msg,position);
            }
        }
    }

    @Override
    public void demandGetMobileResult(Object obj) {
        if (obj instanceof Integer){
        }else {
            GetUserMobile mobile= (GetUserMobile) obj;
            // Only status 200 passes the mobile data to the view.
            if (mobile.getStatus()==200){
                view.getUserMobileSuccess(mobile.getDatas());
            }
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        if (obj instanceof Integer){

        }else {
            BaseJavaBean baseJavaBean= (BaseJavaBean) obj;
            if (baseJavaBean.isSuccess()){
                view.userFollowResult(baseJavaBean.msg);
            }
        }
    }
}
