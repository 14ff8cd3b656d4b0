/*
 * Declares the security deposit contract: paying a deposit by amount and pay type, checking
 * whether an order was paid, and fetching the current bond.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.Map;

public interface PaySecurityContract {

    interface IPaySecurityView extends MvpView{
        void alipay(String result);
        void wechatPay(Map<String,String> map,String orderId);
        void checkIsPayResult(String result);
        void getMyBondResult(String result);
    }

    interface IPaySecurityPresenter extends MvpPresenter<IPaySecurityView>{
        void paySecurityDeposit(String amount,String payType);
        void checkIsPay(String orderNo);
        void getMyBond();
    }

    interface onGetData {
        /**
         * payType is carried with the raw result, so one result method can lead to either the
         * alipay or the wechatPay view call.
         */
        void paySecurityDepositResult(final Object payResultObj,String payType);
        void checkIsPayResult(final Object payInfoObj);
        void getMyBondResult(final Object myBondObj);
    }

}
