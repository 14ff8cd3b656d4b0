/*
 * Declares the order mode contract: saving a mode made of a route, a time window, minimum and
 * maximum times and a reply message, and reading it back as a GetOrderModeBean.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.GetOrderModeBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface OrderModeContract {

    interface IOrderModeView extends MvpView{
        void setSingleModeResult(String msg);
        void getSingleModeResult(GetOrderModeBean orderModeBean);
    }

    interface IOrderModePresenter extends MvpPresenter<IOrderModeView>{
        /**
         * Every field is passed as a String, so any number or time formatting has to be done by
         * the caller.
         */
        void setSingleMode(String order_route,String order_beginTime,String order_endTime,String order_minTime,
                           String order_maxTime,String replyMessage);

        void getSingleMode();
    }

    interface onGetData {
        void setSingleModeResult(Object obj);
        void getSingleModeResult(final Object obj);
    }

}
