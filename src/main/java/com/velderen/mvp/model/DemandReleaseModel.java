/*
 * Loads the current user's released Supdem entries by page and ends one of them. Each parsed
 * response goes to the callback from setCallBack. Both calls read the login token from the stored
 * current user when invoked.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandReleaseBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.DemandReleaseContract;
import com.velderen.net.OkHttpManager;

public class DemandReleaseModel {

    private DemandReleaseContract.onGetData callBack;

    public void setCallBack(DemandReleaseContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    /**
     * page is sent as text, so page 2 posts "2". The response is parsed as DemandReleaseBean.
     */
    public void getMyReleaseSupdem(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem_Get/getMyReleaseSupdem", DemandReleaseBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.getMyReleaseSupdemResult(data);
            }
        }, "token", token, "page", page + "");
    }

    /**
     * Ending an entry needs only the token and the supdemid. The reply is parsed as the generic
     * BaseJavaBean.
     */
    public void endSupdem(String supdemid) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem_Set/endSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.endSupdemResult(data);
            }
        }, "token", token, "supdemid", supdemid);
    }

}
