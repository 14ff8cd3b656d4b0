/*
 * Shows one supply/demand item and handles the actions on it: following its publisher, collecting
 * it, enrolling in it and sharing it. Every action goes to a single DemandDetailsModel whose
 * callback is registered only in obtainOneSupdem, so that call must come first. Results come back
 * through the onGetData methods as either an Integer error code or a bean. Failures with known
 * codes become messages for the view, while the follow, collect and share results only report
 * success.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandDetailsBean;
import com.velderen.bean.ShareBean;
import com.velderen.mvp.contract.DemandDetailsContract;
import com.velderen.mvp.model.DemandDetailsModel;

public class DemandDetailsPresenter extends BasePresenter<DemandDetailsContract.IDemandDetailsView>
        implements DemandDetailsContract.IDemandDetailsPresenter, DemandDetailsContract.onGetData {

    private DemandDetailsContract.IDemandDetailsView view;
    private DemandDetailsModel model = new DemandDetailsModel();

    @Override
    public void obtainOneSupdem(String supdemid, boolean isShowPop) {
        if (view == null) {
            view = getMvpView();
        }
        model.setCallBack(this);
        // isShowPop is passed through the model and comes back unchanged with the result, where it
        // goes to the view along with the item data.
        model.obtainOneSupdem(supdemid, isShowPop);
    }

    @Override
    public void obtainOneSupdemResult(final Object result, final boolean isShowPop) {
        if (view == null) {
            view = getMvpView();
        }
        // The view update runs 1000 ms later through the inherited mHandler. hideLoading is called
        // whatever the result, including unlisted error codes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result instanceof Integer) {
                    switch ((Integer) result) {
                        case 10001:
                            view.obtainOneSupdemFailure("此条需求不存在");
                            break;
                        case 10002:
                            view.obtainOneSupdemFailure("此需求已违规,无法查看");
                            break;
                    }
                } else {
                    DemandDetailsBean demandDetailsBean = (DemandDetailsBean) result;
                    if (demandDetailsBean.getStatus() == 200) {
                        view.obtainOneSupdemSuccess(demandDetailsBean.getDatas(), isShowPop);
                    }
                }
                view.hideLoading();
            }
        }, 1000);
    }

    @Override
    public void userFollow(String userid, String state) {
        // state is handed to the model as is; the success message shown later comes from the
        // response's msg.
        model.userFollow(userid, state);
    }

    @Override
    public void collectSupdem(String supdemid, String state) {
        model.collectSupdem(supdemid, state);
    }

    @Override
    public void enrollOneSupdem(String supdemid, String state) {
        if (view == null) {
            view = getMvpView();
        }
        model.enrollOneSupdem(supdemid, state);
    }

    @Override
    public void enrollOneSupdemResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        if (result instanceof Integer) {
            // Each of the codes 10001 to 10010 maps to its own failure message. Any other code
            // shows nothing, and unlike obtainOneSupdemResult, no loading indicator is hidden
            // here.
            switch ((Integer) result) {
                case 10001:
                    view.enrollOneSupdemFailure("此需求不存在");
                    break;
                case 10002:
                    view.enrollOneSupdemFailure("你已报名此需求");
                    break;
                case 10003:
                    view.enrollOneSupdemFailure("报名失败,请重新报名");
                    break;
                case 10004:
                    view.enrollOneSupdemFailure("你不能报名自己发布的需求");
                    break;
                case 10005:
                    view.enrollOneSupdemFailure("此需求报名已满");
                    break;
                case 10006:
                    view.enrollOneSupdemFailure("您未报名此需求");
                    break;
                case 10007:
                    view.enrollOneSupdemFailure("取消报名失败,请重试");
                    break;
                case 10008:
                    view.enrollOneSupdemFailure("此需求需要实名才能报名,您未实名认证无法报名此需求");
                    break;
                case 10009:
                    view.enrollOneSupdemFailure("此需求已失效,无法报名");
                    break;
                case 10010:
                    view.enrollOneSupdemFailure("此需求已违规,无法报名");
                    break;
            }
        } else {
            BaseJavaBean javaBean = (BaseJavaBean) result;
            if (javaBean.isSuccess()) {
                view.enrollOneSupdemSuccess(javaBean.msg);
            }
        }
    }

    @Override
    public void userFollowResult(Object result) {
        // view is not fetched here. It must already have been set by an earlier obtainOneSupdem or
        // result call, as in collectSupdemResult and shareSupdemidResult.
        if (!(result instanceof Integer)) {
            BaseJavaBean javaBean = (BaseJavaBean) result;
            if (javaBean.isSuccess()) {
                view.userFollowSuccess(javaBean.msg);
            }
        }
    }

    @Override
    public void collectSupdemResult(Object result) {
        if (!(result instanceof Integer)) {
            BaseJavaBean javaBean = (BaseJavaBean) result;
            if (javaBean.isSuccess()) {
                view.collectSupdemSuccess(javaBean.msg);
            }
        }
    }

    @Override
    public void shareSupdemid(String supdemid, String platform) {
        model.shareSupdemid(supdemid, platform);
    }

    @Override
    public void shareSupdemidResult(Object result, String platform) {
        if (!(result instanceof Integer)) {
            ShareBean bean = (ShareBean) result;
            if (bean.getStatus() == 200) {
                // platform is echoed back with the share data, so the view receives both together.
                view.shareSupdemidSuccess(bean, platform);
            }
        }
    }
}
