/*
 * Pages through the Supdem entries the current user has enrolled in and withdraws an enrollment.
 * Each parsed response goes to the callback from setCallBack, which must be set before results
 * arrive. Both calls read the stored login token at call time.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandSignUpBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.DemandSignUpContract;
import com.velderen.net.OkHttpManager;

public class DemandSignUpModel {

    private DemandSignUpContract.onGetData callBack;

    public void setCallBack(DemandSignUpContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    /**
     * Posts to the getMyEnrollSupdem endpoint with page as text (page 1 is sent as "1"). The
     * result is parsed as DemandSignUpBean.
     */
    public void getMySignUpSupdem(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem_Get/getMyEnrollSupdem", DemandSignUpBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.getMySignUpSupdemResult(data);
            }
        }, "token", token, "page", page + "");
    }

    /**
     * Cancelling uses the enroll endpoint with the state fixed to "off".
     * DemandDetailsModel.enrollOneSupdem lets the caller choose the state.
     */
    public void cancelEnrollOneSupdem(String supdemid) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem/enrollOneSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.cancelEnrollOneSupdemResult(data);
            }
        }, "token", token, "supdemid", supdemid, "state", "off");
    }

}
