/*
 * Declares the contract for withdrawing a margin bond: fetching the bond, requesting a
 * verification code, and submitting the withdrawal with the code, mobile number and cash password.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface MarginWithdrawContract {

    interface IMarginView extends MvpView{
        void getMyBondTrueSuccess(String str);
        void requestVerCodeSuccess(String msg);
        void openBondCashSuccess(String msg);
        void openBondCashFailure(String msg);
    }

    interface IMarginPresenter extends MvpPresenter<IMarginView>{
        void getMyBondTrue();
        void requestVerCode();
        /**
         * Only this request has separate success and failure view methods; the other two requests
         * report success alone.
         */
        void openBondCash(String code,String mobile,String cashPass);
    }

    interface onGetData {
        void getMyBondTrueResult(final Object objResult);
        void requestVerCodeResult(final Object checkIsRealNameResultObj);
        void openBondCashResult(final Object objResult);
    }

}
