/*
 * Backs a Supdem detail screen: loading one entry, following its user, collecting, enrolling and
 * recording a share. Each method posts asynchronously and forwards the parsed bean to the callback
 * registered with setCallBack, which must be set before responses arrive. Only obtainOneSupdem can
 * fall back to t_token when no login token is stored, and only it sends coordinates. The other
 * methods always send the stored token.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandDetailsBean;
import com.velderen.bean.ShareBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.DemandDetailsContract;
import com.velderen.net.OkHttpManager;

public class DemandDetailsModel {

    private DemandDetailsContract.onGetData callBack;

    public void setCallBack(DemandDetailsContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    /**
     * isShowPop is never sent to the server. It is captured so the callback receives it back with
     * the loaded entry.
     */
    public void obtainOneSupdem(String supdemid, final boolean isShowPop) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String t_token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();

        // The name of the credential field depends on whether a login token exists. If token is
        // null or empty, both the name and the value switch to t_token. For example, with token
        // null the pair sent is t_token followed by the stored t_token value.
        String st1 = "token";
        String st2 = "t_token";
        if (token == null || token.equals("")) {
            st1 = st2;
        }
        // This must follow the name choice above. If token were replaced first, the check would
        // test t_token instead, and a non-empty t_token would be sent under the name token.
        if (token == null || token.equals("")) {
            token = t_token;
        }

        // Latitude and longitude come from the stored user record, not from a fresh location fix.
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem_Get/getOneSupdem", DemandDetailsBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.obtainOneSupdemResult(data, isShowPop);
            }
        }, st1, token, "latitude", latitude, "longitude", longitude, "supdemid", supdemid);
    }

    /**
     * state is passed through unchanged. FriendsMsgModel.cancelFollow calls the same endpoint with
     * the state fixed to "off".
     */
    public void userFollow(String userid, String state) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.userFollowResult(data);
            }
        }, "token", token, "userid", userid, "state", state);
    }

    public void collectSupdem(String supdemid, String state) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem/collectSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.collectSupdemResult(data);
            }
        }, "token", token, "supdemid", supdemid, "state", state);
    }

    public void enrollOneSupdem(String supdemid, String state) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Supdem/enrollOneSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.enrollOneSupdemResult(data);
            }
        }, "token", token, "supdemid", supdemid, "state", state);
    }

    /**
     * platform is both sent and handed back with the ShareBean result, so the callback knows which
     * share completed.
     */
    public void shareSupdemid(String supdemid,final String platform) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User/Share", ShareBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.shareSupdemidResult(data,platform);
            }
        }, "token", token, "supdemid", supdemid,"platform",platform);
    }

}
