/*
 * Handles phone-number login by verification code: requestVerCode asks VerCodeLoginModel to send a
 * code, and requestVerCodeLogin submits the number and code. The model answers through
 * responseVerCode and loginResult. Both answers are processed after a 1500 ms delay and then hide
 * loading. updateData writes a successful login or registration into the local account table and
 * the current-user record.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.VerCodeLoginBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.VerCodeLoginContract;
import com.velderen.mvp.model.VerCodeLoginModel;

import java.util.List;

public class VerCodeLoginPresenter extends BasePresenter<VerCodeLoginContract.ILoginView> implements VerCodeLoginContract.ILoginPresenter,VerCodeLoginContract.onGetData{
    private VerCodeLoginContract.ILoginView view;
    private VerCodeLoginModel model = new VerCodeLoginModel();
    @Override
    public <T> void loginResult(final T obj,final String bindNumber) {
        if(view == null){
            view = getMvpView();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(obj instanceof Integer){
                    // Code 1005 goes to loginSuccess, not loginFail, with a prompt to set a login
                    // password; unlisted codes give no message.
                    switch ((Integer)obj){
                        case 1001:
                            view.loginFail("账号已过期,请重新登录");
                            break;
                        case 10001:
                            view.loginFail("验证码错误");
                            break;
                        case 10002:
                            view.loginFail("验证码已过期");
                            break;
                        case 1005:
                            view.loginSuccess("请设置登录密码");
                            break;
                    }
                }else{
                    VerCodeLoginBean response = (VerCodeLoginBean) obj;
                    if(response.getStatus() == 200){
                        updateData(response, bindNumber);
                        view.loginSuccess("登录成功");
                    }else if(response.getStatus() == 201){
                        view.loginSuccess("注册成功");
                        updateData(response, bindNumber);
                    }
                }
                view.hideLoading();
            }
        }, 1500);
    }

    /**
     * 把登录结果写入账号表和当前用户表
     */
    private void updateData(VerCodeLoginBean response, String bindNumber){
        DbManagement mDbManagement = DbManagement.getInstance();

        List<User> all = DbManagement.getInstance().queryAll(User.class);
        boolean saved = false;
        // saved starts true if any row already has this userid or an empty userid, since the loop
        // below fills such rows in and no new row is needed.
        for (User user : all) saved |= user.getUserid() == null || response.getDatas().getUserid().equals(user.getUserid());

        // Example: rows with userids A and B and a response for C leave saved false. At A a new
        // row for C is inserted and saved turns true, and B is then skipped. On an empty table
        // neither loop runs and only the current-user record below changes.
        for (User user : all){
                String userid = user.getUserid();
                if(response.getDatas().getUserid().equals(userid)){
                    mDbManagement.update(User.class, "token", response.getDatas().getToken(), "id", "=", user.getId());
                    mDbManagement.update(User.class, "userid",response.getDatas().getUserid() , "id", "=", user.getId());
                    mDbManagement.update(User.class, "bindingNumber",bindNumber, "id", "=", user.getId());
                    mDbManagement.update(User.class, "isLogin", false, "id", "=", user.getId());
                }else if(userid == null){
                    mDbManagement.update(User.class, "token", response.getDatas().getToken(), "id", "=", user.getId());
                    mDbManagement.update(User.class, "userid", response.getDatas().getUserid(), "id", "=", user.getId());
                    mDbManagement.update(User.class, "bindingNumber", bindNumber, "id", "=", user.getId());
                    mDbManagement.update(User.class, "isLogin", false, "id", "=", user.getId());
                }else if(!saved){
                    saved = true;
                    User mUser = new User();
                    mUser.setToken(response.getDatas().getToken());
                    mUser.setUserid(response.getDatas().getUserid());
                    mUser.setLogin(false);
                    mUser.setBindingNumber(bindNumber);
                    mDbManagement.save(mUser);
                }
        }

        mDbManagement.update(CurrentUserDb.class, "t_token", mDbManagement.query(CurrentUserDb.class).getT_token());
        // The current-user record is updated whether or not a User row changed.
        mDbManagement.update(CurrentUserDb.class, "token", response.getDatas().getToken());
        mDbManagement.update(CurrentUserDb.class, "userid", response.getDatas().getUserid());
        mDbManagement.update(CurrentUserDb.class, "bindingNumber", bindNumber);

    }

    @Override
    public void responseVerCode(final Object obj) {
        if(view == null){
            view = getMvpView();
        }
        // The cast happens before the delay and there is no Integer branch, so obj is expected to
        // be a BaseJavaBean here.
        final BaseJavaBean response = (BaseJavaBean) obj;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(response.isSuccess()){

                    view.responseVerCode("验证码获取成功");
                }else if(response.status == 10001){
                    view.responseVerCode("验证码获取失败");
                }
                view.hideLoading();
            }
        }, 1500);
    }

    @Override
    public void requestVerCode(String phoneNumber) {
        if(view == null){
            view = getMvpView();
        }
        model.setListener(this);
        model.requestVerCode(phoneNumber);
        view.showLoading();
    }

    @Override
    public void requestVerCodeLogin(String phoneNumber, String verCode) {
        if(view == null){
            view = getMvpView();
        }
        // Loading is shown before the request here, whereas requestVerCode shows it after starting
        // the request.
        view.showLoading();
        model.setListener(this);
        model.requestVerCodeLogin(phoneNumber, verCode);
    }
}
