/*
 * MVP contract for collected demands: the presenter loads a page of collections and removes one by
 * demand id, onGetData takes each raw response as Object, and the view gets a DemandCollectionBean
 * or the cancel message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.DemandCollectionBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface DemandCollectionContract {

    interface IDemandCollectionView extends MvpView{

        void getMyCollectionSupdemSuccess(DemandCollectionBean demandCollectionBean);

        void cancelCollectSupdemSuccess(String stateMessage);
    }

    interface IDemandCollectionPresenter extends MvpPresenter<IDemandCollectionView>{

        /**
         * 获取我的收藏需求
         * @param pageNo  页码
         */
        void getMyCollectionSupdem(int pageNo);

        /**
         * 取消收藏
         * @param supdemId
         */
        void cancelCollectSupdem(String supdemId);
    }

    interface onGetData{

        void getMyCollectionSupdemResult(Object response);

        void cancelCollectSupdemResult(Object response);
    }
}
