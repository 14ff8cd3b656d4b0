/*
 * Lists the user's collected supply/demand items page by page and removes an item from the
 * collection, both through DemandCollectionModel. Results that are Integer codes are ignored. Only
 * a status of 200, or isSuccess(), reaches the view.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandCollectionBean;
import com.velderen.mvp.contract.DemandCollectionContract;
import com.velderen.mvp.model.DemandCollectionModel;

public class DemandCollectionPresenter extends BasePresenter<DemandCollectionContract.IDemandCollectionView>
        implements DemandCollectionContract.IDemandCollectionPresenter, DemandCollectionContract.onGetData {

    private DemandCollectionContract.IDemandCollectionView view;
    private DemandCollectionModel model = new DemandCollectionModel();
    @Override
    public void getMyCollectionSupdem(int page) {
        // The model callback is registered only here, so cancelCollectSupdem relies on this having
        // run first.
        model.setCallBack(this);
        model.getMyCollectionSupdem(page);
    }

    @Override
    public void cancelCollectSupdem(String supdemid) {
        model.cancelCollectSupdem(supdemid);
    }

    @Override
    public void getMyCollectionSupdemResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        if (!(result instanceof Integer)) {
            DemandCollectionBean bean = (DemandCollectionBean) result;
            if (bean.getStatus() == 200) {
                view.getMyCollectionSupdemSuccess(bean);
            }
        }
    }

    @Override
    public void cancelCollectSupdemResult(Object result) {
        // The view field is fetched in getMyCollectionSupdemResult, not here, so a list result
        // must have arrived before a cancel result.
        if (!(result instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) result;
            if (bean.isSuccess()) {
                view.cancelCollectSupdemSuccess(bean.msg);
            }
        }
    }
}
