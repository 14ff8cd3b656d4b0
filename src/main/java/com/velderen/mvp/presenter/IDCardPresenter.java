/*
 * Drives the real-name check and ID-card submission: each request goes to an IDCardModel, which
 * answers through checkIsRealNameResult or addFastMyCardResult on this same object. A reply is
 * either an Integer code for a failed request or a parsed bean, and the presenter turns that into
 * one view call. The view is fetched from getMvpView on first use and kept in a field. The loading
 * bar shown before the status check is hidden once that check's result arrives.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.RealNameBean;
import com.velderen.mvp.contract.IDCardContract;
import com.velderen.mvp.model.IDCardModel;

/**
 * 实名认证的逻辑实现
 */

public class IDCardPresenter extends BasePresenter<IDCardContract.IDCardView> implements IDCardContract.IDCardPresenter, IDCardContract.onGetData {

    /**
     * Cached view, filled from getMvpView the first time any method here finds it null.
     */
    private IDCardContract.IDCardView view;
    private IDCardModel model = new IDCardModel();


    @Override
    public void checkIsRealName() {
        if (view == null)view = getMvpView();
        view.showLoading();//显示加载条
        // The callback is registered before the request, so the reply lands in
        // checkIsRealNameResult.
        model.setCallBack(this);
        model.checkIsRealName();
    }

    @Override
    public void checkIsRealNameResult(Object obj) {
        if (view == null)view = getMvpView();
        // An Integer means a failed request and only a status 200 bean reaches the view, but
        // hideLoading below runs on every path.
        if (!(obj instanceof Integer)) {
            RealNameBean isRealNameBean = (RealNameBean) obj;
            if (isRealNameBean.getStatus() == 200) {
                view.checkIsRealNameSuccess(isRealNameBean.getDatas().getIs_checked());
            }
        }
        view.hideLoading();
    }


    @Override
    public void addFastMyCard(String name, String id) {
        model.addFastMyCard(name, id);
    }

    @Override
    public void addFastMyCardResult(Object obj) {
        if (view == null)view = getMvpView();
        if (obj instanceof Integer) {
            // Each known code maps to one message; for example 10002 and 10005 both give the
            // empty-name message. An unknown code falls to default and shows nothing.
            switch ((int) obj) {
                case 10001:
                    view.addFastMyCardEror("你已实名认证");
                    break;
                case 10002:
                case 10005:
                    view.addFastMyCardEror("姓名不能为空");
                    break;
                case 10003:
                case 10007:
                    view.addFastMyCardEror("请输入合法的身份证号码");
                    break;
                case 10004:
                    view.addFastMyCardEror("请输入合法的姓名,不能包含特殊字符");
                    break;
                case 10006:
                    view.addFastMyCardEror("身份证号不能为空");
                    break;
                case 10008:
                    view.addFastMyCardEror("手机号格式错误");
                    break;
                case 10010:
                    view.addFastMyCardEror("身份证信息不匹配");
                    break;
                case 10011:
                    view.addFastMyCardEror("您的操作过于频繁,请1分钟后再试");
                    break;
                case 10012:
                    view.addFastMyCardEror("您已提交了3次,请联系客服实名审核");
                    break;
                default:
                    break;
            }
        } else {
            BaseJavaBean cla = (BaseJavaBean) obj;
            // A bean whose isSuccess is false gives no view call at all.
            if (cla.isSuccess())view.addFastMyCardSuccess("认证成功");
        }

    }
}
