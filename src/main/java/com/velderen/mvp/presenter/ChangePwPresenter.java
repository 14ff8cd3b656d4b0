/*
 * Submits a password change through ChangePwModel and turns its result, an Integer error code or a
 * BaseJavaBean, into a message for the view. The message is shown after a 2000 ms one-shot Timer,
 * and the view calls are handed from the Timer's thread to the inherited mHandler. A successful
 * change marks the stored user as logged out.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.ChangePwContract;
import com.velderen.mvp.model.ChangePwModel;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePwPresenter extends BasePresenter<ChangePwContract.IChangePwView>
        implements ChangePwContract.IChangePwPresenter, ChangePwContract.onGetData {


    private ChangePwContract.IChangePwView view;
    private ChangePwModel model = new ChangePwModel();

    @Override
    public void changePassWord(String oldPassword, String newPassword) {
        // The listener is set on every call, so no earlier setup is needed.
        model.setListener(this);
        model.changePassWord(oldPassword, newPassword);
    }

    @Override
    public void changePassWordResult(final Object result, final String newPassword) {
        if (view == null) {
            view = getMvpView();
        }
        // Loading appears only once the model has answered, and it covers the 2000 ms wait.
        view.showLoading();
        final Timer requestTimer = new Timer();
        timer = requestTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTimer.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof Integer) {
                            // Code 1001 and codes 10002 to 10005 each map to a message. Any other
                            // code only hides the loading indicator.
                            switch ((Integer) result) {
                                case 1001:
                                    view.changePassWordResult("请重新登录");
                                    break;
                                case 10002:
                                    view.changePassWordResult("旧密码不正确");
                                    break;
                                case 10003:
                                    view.changePassWordResult("密码修改失败");
                                    break;
                                case 10004:
                                    view.changePassWordResult("设置的密码长度少于6位");
                                    break;
                                case 10005:
                                    view.changePassWordResult("设置的密码长度大于18位");
                                    break;
                            }
                        } else {
                            BaseJavaBean response = (BaseJavaBean) result;
                            // Success here is status 201, not 200; any other status shows nothing.
                            switch (response.status) {
                                case 201:
                                    view.changePassWordResult("密码修改成功,请重新登录");
                                    // Both updates target the User row whose id is 1, not a row
                                    // looked up by user id.
                                    DbManagement.getInstance().update(User.class, "isLogin", false, "id", "=", 1);
                                    DbManagement.getInstance().update(User.class, "password", null, "id", "=", 1);// the password is not kept on the device
                                    break;
                            }
                        }
                        view.hideLoading();

                    }
                });
            }
        }, 2000);
    }
}
