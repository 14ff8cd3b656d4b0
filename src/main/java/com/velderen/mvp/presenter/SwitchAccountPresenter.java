/*
 * Switches the active account to a stored User: checkToken sends that user's token to
 * SwitchAccountModel, and checkTokenResult reacts to the answer. Unlike the other presenters here,
 * it shows no loading indicator and handles the result at once without a delay. On a non-Integer
 * result the view is told the switch succeeded, and save copies the user's profile into the
 * current-user record.
 */
package com.velderen.mvp.presenter;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.SwitchAccountContract;
import com.velderen.mvp.model.SwitchAccountModel;

public class SwitchAccountPresenter extends BasePresenter<SwitchAccountContract.ISwitchView> implements SwitchAccountContract.ISwitchPresenter,SwitchAccountContract.onGetData{
    private SwitchAccountContract.ISwitchView view;
    private SwitchAccountModel model = new SwitchAccountModel();
    @Override
    public void checkToken(String token, User user) {
        if(view == null){
            view = getMvpView();
        }

        model.setListener(this);
        model.checkToken(token ,user);
    }

    @Override
    public void checkTokenResult(final Object obj, final User user) {
        if(view == null){
            view = getMvpView();
        }


                if(obj instanceof Integer){
                    // Only 1001 (login expired, sign in again) gives a message; any other code
                    // leaves the view untouched and saves nothing.
                    switch ((int)obj){
                        case 1001:
                            view.checkTokenResult("登录已过期,请重新登录");
                            break;
                    }
                }else{
                    // The view hears of success before the database is written, and the response
                    // body itself is not inspected.
                    view.checkTokenResult("用户切换成功");
                    save(user);
                }


    }

    /**
     * Copies the chosen account over the current-user record, one column per update call. The
     * fields run from the token and login flag through profile, verification, location and payment
     * fields to the password. Column names are string literals, so renaming a field in User or
     * CurrentUserDb is not caught by the compiler and would also need changing here.
     */
    private void save(User newuser) {
        DbManagement mDbManagement = DbManagement.getInstance();
        mDbManagement.update(CurrentUserDb.class, "token", newuser.getToken());
        mDbManagement.update(CurrentUserDb.class, "isLogin", newuser.isLogin());
        mDbManagement.update(CurrentUserDb.class, "openid", newuser.getOpenid());
        mDbManagement.update(CurrentUserDb.class, "unionid", newuser.getUnionid());
        mDbManagement.update(CurrentUserDb.class, "userid", newuser.getUserid());
        mDbManagement.update(CurrentUserDb.class, "province", newuser.getProvince());
        mDbManagement.update(CurrentUserDb.class, "city", newuser.getCity());
        mDbManagement.update(CurrentUserDb.class, "gender", newuser.getGender());
        mDbManagement.update(CurrentUserDb.class, "nickName", newuser.getNickName());
        mDbManagement.update(CurrentUserDb.class, "headImgUrl", newuser.getHeadImgUrl());
        mDbManagement.update(CurrentUserDb.class, "type", newuser.getType());
        mDbManagement.update(CurrentUserDb.class, "enterpriseAuthentication", newuser.getEnterpriseAuthentication());
        mDbManagement.update(CurrentUserDb.class, "storeAuthentication", newuser.getStoreAuthentication());
        mDbManagement.update(CurrentUserDb.class, "bondAuthentication", newuser.getBondAuthentication());
        mDbManagement.update(CurrentUserDb.class, "idAuthentication", newuser.getIdAuthentication());
        mDbManagement.update(CurrentUserDb.class, "isVip", newuser.getIsVip());
        mDbManagement.update(CurrentUserDb.class, "reliability", newuser.getReliability());
        mDbManagement.update(CurrentUserDb.class, "attention", newuser.getAttention());
        mDbManagement.update(CurrentUserDb.class, "hits", newuser.getHits());
        mDbManagement.update(CurrentUserDb.class, "obtainMobileCount", newuser.getObtainMobileCount());
        mDbManagement.update(CurrentUserDb.class, "score", newuser.getScore());
        mDbManagement.update(CurrentUserDb.class, "labels", newuser.getLabels());
        mDbManagement.update(CurrentUserDb.class, "introduce", newuser.getIntroduce());
        mDbManagement.update(CurrentUserDb.class, "servesCope", newuser.getServesCope());
        mDbManagement.update(CurrentUserDb.class, "servesTime", newuser.getServesTime());
        mDbManagement.update(CurrentUserDb.class, "servesRemarks", newuser.getServesRemarks());
        mDbManagement.update(CurrentUserDb.class, "signature", newuser.getSignature());
        mDbManagement.update(CurrentUserDb.class, "latitude", newuser.getLatitude());
        mDbManagement.update(CurrentUserDb.class, "longitude", newuser.getLongitude());
        mDbManagement.update(CurrentUserDb.class, "address", newuser.getAddress());
        mDbManagement.update(CurrentUserDb.class, "userAlipayAccount", newuser.getUserAlipayAccount());
        mDbManagement.update(CurrentUserDb.class, "userAlipayName", newuser.getUserAlipayName());
        mDbManagement.update(CurrentUserDb.class, "bindingNumber", newuser.getBindingNumber());
        // The password is copied too, so whatever the User row holds, including null, replaces the
        // current one.
        mDbManagement.update(CurrentUserDb.class, "password", newuser.getPassword());
    }
}
