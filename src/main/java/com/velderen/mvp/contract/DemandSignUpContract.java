/*
 * MVP contract for demands the user signed up to: the presenter loads a page and cancels a sign-up
 * by its enrollment id. onGetData receives each raw response as Object, and the view gets a
 * DemandSignUpBean or a success or failure message for the cancel.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.DemandSignUpBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface DemandSignUpContract {

    interface IDemandSignUpView extends MvpView {

        /**
         * 获取我报名的需求信息
         *
         * @param demandSignUpBean
         */
        void getMySignUpSupdemSuccess(DemandSignUpBean demandSignUpBean);

        /**
         * 取消报名一条需求
         *
         * @param stateMessage
         */
        void cancelEnrollOneSupdemSuccess(String stateMessage);

        void cancelEnrollOneSupdemFailure(String stateMessage);
    }

    interface IDemandSignUpPresenter extends MvpPresenter<IDemandSignUpView> {

        /**
         * 获取我报名的需求信息
         *
         * @param pageNo 页码
         */
        void getMySignUpSupdem(int pageNo);

        /**
         * 取消报名一条需求
         *
         * @param enrollSupdemId
         */
        void cancelEnrollOneSupdem(String enrollSupdemId);

    }

    interface onGetData {

        void getMySignUpSupdemResult(Object response);

        void cancelEnrollOneSupdemResult(Object response);
    }

}
