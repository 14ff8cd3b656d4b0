/*
 * Uploads attachment files and publishes or edits supply and demand posts. An upload reports
 * progress through the ReqProgressCallBack and its result through the contract listener, and
 * setCallBack sets both together, so it must be called first. releaseSupdem posts the form along
 * with the user's stored position and a fixed "from" marker. modifySupdem posts the same form
 * fields keyed by an existing supdemid. Both read the token from the local user table.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ReleaseDemandBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.ReleaseAnnouncementContract;
import com.velderen.net.OkHttpManager;

import java.io.File;

public class ReleaseAnnouncementModel {
    private ReleaseAnnouncementContract.onGetData callBack;
    /**
     * Upload progress listener, passed unchanged to every httpUploadFile call.
     */
    private ReqProgressCallBack reqProgressCallBack;

    public void setCallBack(ReleaseAnnouncementContract.onGetData callBack, ReqProgressCallBack reqProgressCallBack) {
        this.callBack = callBack;
        this.reqProgressCallBack = reqProgressCallBack;
    }

    /**
     * Sends only the file, with no token or other fields, and passes the progress listener
     * straight through; the result goes to updateFileResult.
     */
    public void updateFile(File file) {
        OkHttpManager.getInstance().httpUploadFile(file, reqProgressCallBack, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.updateFileResult(o);
            }
        });
    }

    public void releaseSupdem(String title,
                              String types,
                              String mode,
                              String starttime,
                              String address,
                              String supdemlongitude,
                              String supdemlatitude,
                              String requirement,
                              String name,
                              String contact,
                              String counts,
                              String imgs,
                              String endtime,
                              String card) {

        // Each value comes from a separate query of the stored current user. longitude and
        // latitude are the user's stored position and are sent alongside the post's own
        // supdemlongitude and supdemlatitude.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();


        // All fields are forwarded as strings without validation, so imgs, counts and the time
        // fields must already be formatted by the caller. "from" is always "app".
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/Supdem/releaseSupdem",
                ReleaseDemandBean.class, new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        callBack.releaseSupdemResult(o);
                    }
                }, "token", token, "title", title,
                "types", types,
                "mode", mode,
                "starttime", starttime,
                "address", address,
                "longitude", longitude,
                "latitude", latitude,
                "supdemlongitude", supdemlongitude,
                "supdemlatitude", supdemlatitude,
                "requirement", requirement,
                "name", name,
                "contact", contact,
                "counts", counts,
                "imgs", imgs,
                "endtime", endtime,
                "card", card,
                "from", "app");
    }

    /**
     * Posts the same form fields as releaseSupdem plus supdemid, but without the stored longitude,
     * latitude or "from" marker. The reply is parsed only as a base result rather than a
     * ReleaseDemandBean.
     */
    public void modifySupdem(String supdemid,
                             String title,
                             String types,
                             String mode,
                             String starttime,
                             String address,
                             String supdemlongitude,
                             String supdemlatitude,
                             String requirement,
                             String name,
                             String contact,
                             String counts,
                             String imgs,
                             String endtime,
                             String card) {

        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/Supdem_Set/editSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.modifySupdemResult(o);
            }
        }, "supdemid", supdemid, "title", title, "types", types,
                "mode", mode, "starttime", starttime, "address", address,
                "supdemlongitude", supdemlongitude, "supdemlatitude", supdemlatitude,
                "requirement", requirement, "name", name, "contact", contact,
                "counts", counts, "imgs", imgs, "endtime", endtime,
                "card", card, "token", token);
    }
}
