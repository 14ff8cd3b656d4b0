/*
 * Fetches resource filter options and paged resource lists, and sends follow or unfollow requests.
 * Each is an asynchronous POST whose parsed bean goes to the single callback set by setCallBack.
 * The spinner and list requests authenticate with the stored token when it is present and fall
 * back to the t_token otherwise, while the follow request uses only the token. Callers must set
 * the callback first, because every onSuccess calls it directly.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ResourcesListBean;
import com.velderen.bean.ResourcesSpinnerBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.AllResourceContract;
import com.velderen.net.OkHttpManager;

public class AllResourceModel {

    private AllResourceContract.onGetData callBack;


    public void setCallBack(AllResourceContract.onGetData callBack){
        this.callBack = callBack;
    }



    public void getResourcesSpinner(){

        String dbToken = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String dbT_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String key = "t_token";
        String value = dbT_Token;
        // Example: with token "" and t_token "x", the request sends t_token=x; a non-empty token
        // wins and is sent under the name token.
        if (dbToken != null && !dbToken.equals("")) {
            key = "token";
            value = dbToken;
        }

        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Resources/getResourcesSpinner", ResourcesSpinnerBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.getResourcesSpinnerResult(object);
            }
        }, key, value);
    }



    public void getResourcesList(String keyword, String type, String intelligencesort, String idguarantee, String status, int page){
        String dbToken = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String dbT_Token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String key = "t_token";
        String value = dbT_Token;
        if (dbToken != null && !dbToken.equals("")) {
            key = "token";
            value = dbToken;
        }

        // Nulls become empty strings so that each filter parameter is sent with a value; non-empty
        // values pass through unchanged.
        keyword = isEmpty(keyword);
        type = isEmpty(type);
        intelligencesort = isEmpty(intelligencesort);
        idguarantee = isEmpty(idguarantee);
        status = isEmpty(status);

        String lng = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        String lat = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();

        // The page number is sent as text, so 2 becomes "2", together with the stored longitude
        // and latitude.
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Resources/getResourcesList", ResourcesListBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.getResourcesListResult(object);
            }
        },key, value, "keyword", keyword, "longitude", lng, "latitude", lat, "type", type, "intelligencesort", intelligencesort,
                "idguarantee", idguarantee, "status", status, "page", page + "", "from", "app"
        );
    }

    /**
     * Returns "" for null or empty input and returns the input otherwise, so null gives "" and
     * "abc" gives "abc".
     */
    private String isEmpty(String str){
       if (null == str || str.equals("")){
           return "";
       }else {
           return str;
       }
    }


    /**
     * Sends the follow state for userid using only the logged-in token, with no t_token fallback.
     */
    public void userFollow(String userid, String state){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.userFollowResult(o);
            }
        }, "token", token, "userid", userid, "state", state);
    }
}
