/*
 * Declares the contract for binding an Alipay account by name and account number. The raw result
 * arrives at onGetData, and the view is told of success or failure by message.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface MyAlipayContract {

    interface IMyAlipayView extends MvpView{
        void aliPayBingSuccess(String msg);
        void aliPayBingFailure(String msg);
    }

    interface IMyAlipayPresenter extends MvpPresenter<IMyAlipayView>{
        void aliPayBing(String aliPayName,String aliPayNumber);
    }

    interface onGetData {
        void aliPayBingResult(final Object aliPayBingObj);
    }

}
