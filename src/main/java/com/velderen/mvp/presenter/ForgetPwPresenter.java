/*
 * Handles a password reset through ForgetPwModel, with this presenter as the listener. It first
 * requests a verification code, then submits the new password twice along with that code. Each
 * result shows the loading indicator, waits two seconds on a java.util.Timer, and then posts to
 * mHandler so the view is updated on that handler's thread. Each new timer is also stored in the
 * inherited timer field. After a successful change, the password column of the local User row with
 * id 1 is set to null.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.ForgetPwContract;
import com.velderen.mvp.model.ForgetPwModel;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwPresenter extends BasePresenter<ForgetPwContract.IForgetPwView> implements ForgetPwContract.IForgetPwPresenter, ForgetPwContract.onGetData {

    private ForgetPwContract.IForgetPwView view;
    private ForgetPwModel model = new ForgetPwModel();


    @Override
    public void requestVerCode(String token) {

        model.setListener(this);

        model.requestVerCode(token);

    }

    @Override
    public void requestVerCodeResult(Object obj) {

        if (view == null) {
            view = getMvpView();
        }

        // The result is cast to BaseJavaBean without a type check, so this handler expects a bean
        // rather than an Integer code.
        final BaseJavaBean response = (BaseJavaBean) obj;

        view.showLoading();
        final Timer requestTimer = new Timer();
        // Storing the timer in the inherited field replaces any timer kept by an earlier request.
        timer = requestTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each timer runs its single task and is cancelled inside it, which ends the
                // timer's background thread.
                requestTimer.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response.isSuccess()) {
                            view.requestVerCodeResult("验证码获取成功");
                        } else {
                            view.requestVerCodeResult("验证码获取失败");
                        }

                        view.hideLoading();
                    }
                });
            }
        }, 2000);

    }

    @Override
    public void changePassword(String pw1, String pw2, String code, String token) {

        model.setListener(this);
        model.changePassword(pw1, pw2, code, token);

    }

    @Override
    public void changePasswordResult(Object obj, final String pw) {

        if (view == null) {
            view = getMvpView();
        }

        view.showLoading();
        // Reduces both result forms to one status code before the delay: an Integer is the code
        // itself, and a bean gives its status field. For example, an Integer 10002 shows the
        // expired-code message.
        final int status = obj instanceof Integer ? (Integer) obj : ((BaseJavaBean) obj).status;
        final Timer requestTimer = new Timer();
        timer = requestTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTimer.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Codes not listed here show no message, but the loading indicator is
                        // still hidden afterwards.
                        switch (status) {

                            case 200:
                                view.changePasswordResult("密码修改成功");
                                DbManagement.getInstance().update(User.class, "password", null, "id", "=", 1);// the password is not kept on the device
                                break;
                            case 1001:
                                view.changePasswordResult("请重新登录");
                                break;
                            case 1005:
                                view.changePasswordResult("你还未设置过密码");
                                break;
                            case 10001:
                                view.changePasswordResult("验证码错误");
                                break;
                            case 10002:
                                view.changePasswordResult("验证码已过期");
                                break;
                            case 10003:
                                view.changePasswordResult("密码修改失败");
                                break;
                            case 10004:
                                view.changePasswordResult("设置的密码长度少于6位");
                                break;
                            case 10005:
                                view.changePasswordResult("设置的密码长度大于18位");
                                break;
                            case 10006:
                                view.changePasswordResult("两次输入的密码不一样");
                                break;
                            case 10007:
                                view.changePasswordResult("密码不能为空");
                                break;
                        }

                        view.hideLoading();
                    }
                });
            }
        }, 2000);
    }
}
