/*
 * Declares the membership purchase contract: checking member state by mobile number, opening a
 * membership with a pay type, and checking whether an order was paid. openMemberResult carries
 * payType, so one result method can lead to either the alipay or the wechatPay view method.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.OpenMemberBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.Map;

public interface OpenMemberContract {

    interface IOpenMemberView extends MvpView{
        void checkResult(OpenMemberBean openMemberBean);
        void checkIsPayResult(String openMemberBean);
        void alipay(String result);
        void wechatPay(Map<String,String> map, String orderId);
    }

    interface IOpenMemberPresenter extends MvpPresenter<IOpenMemberView>{
        void checkMemberState(String mobileNo);
        void checkIsPay(String orderNo, String payType);
        void openMember(String order_type_QT_VIP, String payType, String upperCapital);
    }

    interface onGetData {
        void checkResult(final Object getAddressInfoObj);
        void checkIsPayResult(final Object payInfoObj);
        void openMemberResult(final Object result,String payType);
    }

}
