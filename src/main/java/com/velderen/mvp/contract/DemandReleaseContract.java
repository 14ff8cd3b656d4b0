/*
 * MVP contract for demands the user published: the presenter loads them by page and ends one by
 * id. onGetData takes raw responses, and the view gets a DemandReleaseBean or a success or failure
 * message for ending.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.DemandReleaseBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface DemandReleaseContract {

    interface IDemandReleaseView extends MvpView {

        void getMyReleaseSupdemSuccess(DemandReleaseBean demandReleaseBean);

        void endSupdemSuccess(String stateMessage);

        void endSupdemFailure(String stateMessage);

    }

    interface IDemandReleasePresenter extends MvpPresenter<IDemandReleaseView> {

        /**
         * 获取我的发布需求
         * @param pageNo  页码
         */
        void getMyReleaseSupdem(int pageNo);

        /**
         * 结束需求
         * @param supdemId 需求id
         */
        void endSupdem(String supdemId);
    }

    interface onGetData {

        void getMyReleaseSupdemResult(Object response);

        void endSupdemResult(Object response);
    }
}
