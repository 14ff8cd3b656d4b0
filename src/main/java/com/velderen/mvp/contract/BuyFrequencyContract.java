/*
 * MVP contract for buying usage counts: the presenter creates an order paid by Alipay or WeChat,
 * checks whether an order is paid, and queries current counts. The order response reaches
 * onGetData with its order id. The view then starts WeChat pay from a parameter map and that id,
 * or Alipay from a string, and later hears pay success or failure.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.BuyFrequencyBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.Map;

public interface BuyFrequencyContract {

    interface IBuyFrequencyView extends MvpView {

        void wechatPay(Map<String,String> params,String ordersId);

        void alipay(String result);

        void isPaySuccess(String stateMessage);

        void isPayFailure(String stateMessage);

        /**
         * 查询购买频率返回结果
         *
         */
        void checkBuyFrequencySuccess(BuyFrequencyBean buyFrequencyBean);
    }

    interface IBuyFrequencyPresenter extends MvpPresenter<IBuyFrequencyView> {

        /**
         * 创建订单
         *
         * @param count  次数
         * @param price  价格
         * @param paType 支付方式(0：支付宝 1：微信)
         * @param userId 用户id
         */
        void buyFrequencyBao(String count, String price, String paType, String userId);

        /**
         * 查询是否支付成功
         *
         * @param orderId 订单id
         */
        void checkIsPay(String orderId);

        /**
         * 查询购买频率
         */
        void checkBuyFrequency();
    }

    interface onGetData {

        void paySecurityDepositResult(Object response,String ordersId);

        void checkIsPayResult(Object response);

        void checkBuyFrequencyResult(Object response);
    }
}
