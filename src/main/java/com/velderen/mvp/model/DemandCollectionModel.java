/*
 * Lists the current user's collected Supdem entries page by page and removes one entry from the
 * collection. Each response goes to the callback set through setCallBack. Both requests read the
 * login token from the stored current user at call time.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandCollectionBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.DemandCollectionContract;
import com.velderen.net.OkHttpManager;

public class DemandCollectionModel {

    private DemandCollectionContract.onGetData callBack;

    public void setCallBack(DemandCollectionContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    /**
     * Posts the token and page as text (page 1 becomes "1") and passes the parsed
     * DemandCollectionBean result on.
     */
    public void getMyCollectionSupdem(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem_Get/getMyCollectSupdem", DemandCollectionBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.getMyCollectionSupdemResult(data);
            }
        }, "token", token, "page", page + "");
    }

    /**
     * Uncollecting uses the same endpoint as collecting and differs only in the fixed state "off".
     * DemandDetailsModel.collectSupdem sends the caller's state instead.
     */
    public void cancelCollectSupdem(String supdemid) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem/collectSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.cancelCollectSupdemResult(data);
            }
        }, "token", token, "supdemid", supdemid, "state", "off");
    }

}
