/*
 * Fetches the list of cities available for demand filtering and passes the parsed CityBean
 * response to the callback set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.bean.CityBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.CityChooseContract;
import com.velderen.net.OkHttpManager;

public class CityChooseModel {
    private CityChooseContract.onGetData callBack;


    public void setCallBack(CityChooseContract.onGetData callBack){
        this.callBack = callBack;
    }

    public void getSupdemCity(){
        String dbToken = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String dbT_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String key = "t_token";
        String value = dbT_Token;
        // Uses the same token choice as the other models: a non-null, non-empty token is sent as
        // token, and otherwise the stored t_token is sent under the name t_token.
        if (dbToken != null && !dbToken.isEmpty()) {
            key = "token";
            value = dbToken;
        }

        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Get/getSupdemCity", CityBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getSupdemCityResult(o);
            }
        },key, value);
    }
}
