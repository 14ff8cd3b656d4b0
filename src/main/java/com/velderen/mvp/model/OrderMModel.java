/*
 * Reads and writes the user's single-mode settings with two asynchronous posts, both taking the
 * token from the local user table. The listener set by setCallBack receives a base result after a
 * write and a GetOrderModeBean after a read.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.OrderModeContract;
import com.velderen.net.OkHttpManager;

public class OrderMModel {
    /**
     * Set this before calling either method, since both callbacks use it unchecked.
     */
    private OrderModeContract.onGetData callBack;

    public void setCallBack(OrderModeContract.onGetData callBack) {
        this.callBack = callBack;
    }

    /**
     * Every argument is posted unchanged as a string under its own name, beside the token. Callers
     * must format the coordinates and distance themselves, because nothing is checked here.
     */
    public void setSingleMode(String state, String t_longitude, String t_latitude, String key, String address, String distance) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/Push/setSingleMode", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.setSingleModeResult(o);
            }
        }, "token",token,"state",state,"t_longitude",t_longitude,"t_latitude",t_latitude
                ,"key",key,"address",address,"distance",distance);
    }

    public void getSingleMode(){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/Push/getSingleMode", GetOrderModeBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getSingleModeResult(o);
            }
        }, "token",token);
    }
}
