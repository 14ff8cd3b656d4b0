/*
 * Handles withdrawing a deposit: reading the withdrawable amount, requesting a verification code
 * and submitting the withdrawal, all through a MarginWithdrawModel that calls back into this
 * presenter. Each request shows the loading bar. Each result is posted to mHandler with a 1500 ms
 * delay before the view sees it, so the bar stays up at least that long after the reply. Failures
 * arrive as Integer codes, and only the withdrawal turns those into messages.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.Margin;
import com.velderen.mvp.contract.MarginWithdrawContract;
import com.velderen.mvp.model.MarginWithdrawModel;
import com.velderen.utils.LogUtils;

/**
 * 保证金提现的逻辑实现
 */
public class MarginWithdrawPresenter extends BasePresenter<MarginWithdrawContract.IMarginView> implements MarginWithdrawContract.IMarginPresenter, MarginWithdrawContract.onGetData {

    private MarginWithdrawContract.IMarginView view;
    private MarginWithdrawModel model = new MarginWithdrawModel();

    @Override
    public void getMyBondTrue() {
        if (view == null) view = getMvpView();
        view.showLoading();
        // Only this first request sets the callback; requestVerCode and openBondCash do not set it
        // themselves.
        model.setCallBack(this);
        model.getMyBondTrue();
    }

    @Override
    public void requestVerCode() {
        if (view == null) view = getMvpView();
        view.showLoading();
        model.requestVerCode();
    }

    @Override
    public void openBondCash(String payment, String money, String code) {
        if (view == null) view = getMvpView();
        view.showLoading();
        model.openBondCash(payment, money, code);
    }

    @Override
    public void getMyBondTrueResult(final Object obj) {
        if (view == null) view = getMvpView();
        // The 1500 ms delay runs before both the success call and hideLoading, so an error reply
        // also keeps the bar up that long.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(obj instanceof Integer)) {
                    Margin margin = (Margin) obj;
                    // With status 200, the true_deposit value from the data is what the view
                    // receives as the withdrawable amount.
                    if (margin.getStatus() == 200)
                        view.getMyBondTrueSuccess(margin.getDatas().getTrue_deposit());
                }
                view.hideLoading();
            }
        }, 1500);
    }


    @Override
    public void requestVerCodeResult(final Object obj) {
        if (view == null) view = getMvpView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(obj instanceof Integer)) {
                    BaseJavaBean baseJavaBean = (BaseJavaBean) obj;
                    if (baseJavaBean.isSuccess()) {
                        view.requestVerCodeSuccess(baseJavaBean.msg);
                        // datas must be non-null here, since toString is called on it after a
                        // successful code request.
                        LogUtils.loge(baseJavaBean.datas.toString());
                    }
                }
                view.hideLoading();
            }
        }, 1500);
    }


    @Override
    public void openBondCashResult(final Object obj) {
        if (view == null) view = getMvpView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Integer codes map one to one to messages; for example, 10005 means the amount
                // exceeds the withdrawable limit and 500 a server error. Any other code shows
                // nothing but still hides the bar below.
                if (obj instanceof Integer) {
                    switch ((int) obj) {
                        case 10007:
                            view.openBondCashFailure("未实名认证无法申请提现,请前往实名认证后再次提交");
                            break;
                        case 10001:
                            view.openBondCashFailure("验证码错误");
                            break;
                        case 10002:
                            view.openBondCashFailure("验证码已过期");
                            break;
                        case 10003:
                            view.openBondCashFailure("您未绑定微信,请先绑定后再提交");
                            break;
                        case 10004:
                            view.openBondCashFailure("您未绑定支付宝,请先绑定后再提交");
                            break;
                        case 10005:
                            view.openBondCashFailure("提现金额已超过可提现额度,请修改后重新提交");
                            break;
                        case 10006:
                            view.openBondCashFailure("上次提现正在处理中,请耐心等待");
                            break;
                        case 500:
                            view.openBondCashFailure("服务器错误,请重新提交");
                            break;
                        default:
                            break;
                    }
                } else {
                    BaseJavaBean baseJavaBean = (BaseJavaBean) obj;
                    // A bean with isSuccess false gives no message, only hideLoading.
                    if (baseJavaBean.isSuccess())
                        view.openBondCashSuccess(baseJavaBean.msg);
                }
                view.hideLoading();
            }
        }, 1500);
    }


}
