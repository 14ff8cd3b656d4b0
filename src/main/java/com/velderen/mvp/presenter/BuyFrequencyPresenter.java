/*
 * Runs a paid flow in three steps: it fetches the current frequency info, starts an Alipay or
 * WeChat Pay order, then checks whether the payment went through. Every request goes to one shared
 * BuyFrequencyModel, which reports back through the onGetData methods here. Each result is either
 * an Integer error code or a response bean. The model callback is registered only in
 * checkBuyFrequency, so that call must come before buyFrequencyBao or checkIsPay.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.BuyFrequencyBean;
import com.velderen.bean.WeChatPayBean;
import com.velderen.mvp.contract.BuyFrequencyContract;
import com.velderen.mvp.model.BuyFrequencyModel;

import java.util.HashMap;
import java.util.Map;

public class BuyFrequencyPresenter extends BasePresenter<BuyFrequencyContract.IBuyFrequencyView> implements
        BuyFrequencyContract.IBuyFrequencyPresenter, BuyFrequencyContract.onGetData {

    private BuyFrequencyModel model = new BuyFrequencyModel();
    private BuyFrequencyContract.IBuyFrequencyView view;
    /**
     * Reused for every WeChat Pay result: the same six keys are overwritten each time, and the
     * same map instance is handed to the view.
     */
    private Map<String, String> map = new HashMap<>();


    @Override
    public void checkBuyFrequency() {
        if (view == null) {
            view = getMvpView();
        }
        // The loading indicator stays visible until checkBuyFrequencyResult hides it after its
        // delay.
        view.showLoading();
        model.setCallBack(this);
        model.checkBuyFrequency();
    }

    @Override
    public void checkBuyFrequencyResult(Object result) {
        // The view is updated 1500 ms later through the inherited mHandler. An Integer result (an
        // error code) shows nothing but still hides the loading indicator.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(result instanceof Integer)) {
                    BuyFrequencyBean bean = (BuyFrequencyBean) result;
                    view.checkBuyFrequencySuccess(bean);
                }
                view.hideLoading();
            }
        }, 1500);
    }

    @Override
    public void buyFrequencyBao(String paymenttype, String type, String supdemid, String fbid) {
        model.buyFrequencyBao(paymenttype, type, supdemid, fbid);
    }

    @Override
    public void paySecurityDepositResult(Object result, String paymenttype) {
        if (view == null) {
            view = getMvpView();
        }
        if (!(result instanceof Integer)) {
            // A paymenttype of "1" means the result is an AlipayBean, and "2" means a
            // WeChatPayBean. Any other value, or a status other than 200, leaves the view
            // untouched.
            if (paymenttype.equals("1")) {
                AlipayBean alipayBean = (AlipayBean) result;

                if (alipayBean.getStatus() == 200) {
                    String orderInfo = alipayBean.getDatas().getRes();
                    view.alipay(orderInfo);
                }

            } else if (paymenttype.equals("2")) {
                WeChatPayBean weChatPayBean = (WeChatPayBean) result;

                if (weChatPayBean.getStatus() == 200) {
                    String orderInfo = weChatPayBean.getDatas().getOutTradeNo();
                    map.put("partnerId", weChatPayBean.getDatas().getRes().getPartnerid());
                    map.put("prepayId", weChatPayBean.getDatas().getRes().getPrepayid());
                    map.put("packageValue", weChatPayBean.getDatas().getRes().getPackageX());
                    map.put("nonceStr", weChatPayBean.getDatas().getRes().getNoncestr());
                    // Concatenating with "" stores the timestamp as a String, whatever its type.
                    map.put("timeStamp", weChatPayBean.getDatas().getRes().getTimestamp() + "");
                    map.put("sign", weChatPayBean.getDatas().getRes().getSign());
                    // The out-trade number goes to the view as its own argument, separate from the
                    // map of signing fields.
                    view.wechatPay(map, orderInfo);
                }
            }
        }

    }

    @Override
    public void checkIsPay(String orderInfo) {
        model.checkIsPay(orderInfo);
    }

    @Override
    public void checkIsPayResult(Object result) {
        // Only codes 10002, 10003 and 10004 produce a failure message. Any other Integer is
        // ignored, and so is a bean whose isSuccess() is false.
        if (result instanceof Integer) {
            switch ((Integer) result) {
                case 10002:
                    view.isPayFailure("订单产生失败");
                    break;
                case 10003:
                    view.isPayFailure("支付类型不对");
                    break;
                case 10004:
                    view.isPayFailure("缴纳保证金需大于200元并且是100的倍数");
                    break;
                }
            } else {
                BaseJavaBean bean = (BaseJavaBean) result;
                if (bean.isSuccess()) {
                    view.isPaySuccess("支付成功");
            }
        }
    }
}
